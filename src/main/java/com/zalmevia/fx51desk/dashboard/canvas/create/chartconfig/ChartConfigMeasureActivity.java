/*
 * Lets the user pick an aggregation method for a chart dimension, then passes the choice on to
 * ChartConfigMeasureFieldActivity instead of returning a result. newIntent packs the dimension,
 * plot type, app and data-source ids, and source, and initData reads them back from the Intent or
 * the saved state. It fills the list via loadMeasures and setupList. A row click makes that row
 * the only checked one, stores its method in dimensionInfo and starts the next screen. This screen
 * stays open behind the next one until a DimensionIndexParams event arrives and finishes it;
 * KindHolder events update the floating network tip.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.MeasureInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartConfigMeasureActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.txt_title)
    FxTextView txtTitle;

    @BindView(R.id.recyclerView_measure)
    RecyclerView recyclerView;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * Never null after initData, where a missing parcel is replaced by a fresh DimensionInfo,
     * because the click handler writes method into it.
     */
    private DimensionInfo dimensionInfo;

    private int plotType;

    /**
     * Only forwarded to the next screen's Intent and to saved state; 0 when absent from the
     * bundle.
     */
    private int appId, dsId;

    private int source;

    private CommonAdapter adapter;

    /**
     * Backing list for the adapter, refilled in place so the adapter's reference stays current.
     */
    private ArrayList<MeasureInfo> measures;

    /**
     * dimensionInfo may be null, since initData substitutes an empty one. The keys here must match
     * initData and onSaveInstanceState.
     */
    public static Intent newIntent(Context context, @Nullable DimensionInfo dimensionInfo, int plotType, int appId, int dsId, int source) {
        Intent intent = new Intent(context, ChartConfigMeasureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dimensionInfo", dimensionInfo);
        bundle.putInt("plot_type", plotType);
        bundle.putInt("app_id", appId);
        bundle.putInt("ds_id", dsId);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_create_config_measure, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Avoids the exception EventBus throws when the same subscriber registers a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Saved state takes priority after recreation; onSaveInstanceState writes the same five
        // keys, so the fields come back with the same values.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            dimensionInfo = bundle.getParcelable("dimensionInfo");
            dimensionInfo = dimensionInfo == null ? new DimensionInfo() : dimensionInfo;
            plotType = bundle.getInt("plot_type");
            appId = bundle.getInt("app_id", 0);
            dsId = bundle.getInt("ds_id", 0);
            source = bundle.getInt("source");
            measures = measures == null ? new ArrayList<>() : measures;
            setTitleByPlotType(plotType);
            txtTitle.setText("请选择度量方式");
            // Refresh only shows the connecting state; the list is not reloaded here.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
            loadMeasures();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The chosen method travels inside dimensionInfo, so loadMeasures marks the same row again
        // after recreation.
        outState.putParcelable("dimensionInfo", dimensionInfo);
        outState.putInt("plot_type", plotType);
        outState.putInt("app_id", appId);
        outState.putInt("ds_id", dsId);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData, and also stops the DimensionIndexParams handler
        // from firing on a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (measures != null) {
            measures.clear();
            measures = null;
        }
        adapter = null;
        super.onDestroy();
    }

    // 1000: network available again, 1001: network lost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kinds other than 1000 and 1001 leave the tip unchanged.
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    /**
     * Closes this screen on any DimensionIndexParams, whatever its content. Apart from back
     * navigation, this is the only path here that finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.DimensionIndexParams holder) {
        onBackPressed();
    }

    private void setTitleByPlotType(int plotType) {
        titleBar.setTitle(ChartConfigUtils.measureTitle(plotType));
    }

    /**
     * Builds one row per aggregateCodes entry, labelled from aggregateLabels at the same index, so
     * the label array must be at least as long. A row is checked when its code equals
     * dimensionInfo.method, and if method matches no code, no row is checked. Example: a method
     * equal to aggregateCodes[1] checks only row 1.
     */
    private void loadMeasures() {
        if (CollectionUtils.isNotEmpty(measures)) {
            measures.clear();
        }
        for (int i = 0; i < ChartConfigUtils.aggregateCodes.length; i++) {
            MeasureInfo measureInfo = new MeasureInfo();
            measureInfo.method = ChartConfigUtils.aggregateCodes[i];
            measureInfo.name = ChartConfigUtils.aggregateLabels[i];
            measureInfo.checked = dimensionInfo == null ? false : dimensionInfo.method == measureInfo.method;
            measures.add(measureInfo);
        }
        txtTitle.setVisibility(View.VISIBLE);

        setupList(measures);
    }

    /**
     * The first call builds the adapter, listener and layout; later calls only redraw. The adapter
     * and listener keep the first list, so callers must pass that same list again, as loadMeasures
     * does.
     */
    private void setupList(final ArrayList<MeasureInfo> items) {
        if (this.adapter == null) {
            this.adapter = new CommonAdapter<MeasureInfo>(this.context, R.layout.item_report_select_listview, items) {
                @Override
                protected void convert(ViewHolder holder, MeasureInfo item, int position) {
                    holder.setText(R.id.txt_name, item.name);
                    holder.setVisible(R.id.img_red_gou, item.checked);
                }
            };
            this.adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                    // Ignores a click whose position is past the end of the list.
                    if (CollectionUtils.isNotEmpty(items) && items.size() > position) {
                        MeasureInfo item = items.get(position);
                        // Single selection: with row 0 checked, tapping row 2 clears every row,
                        // checks row 2 and redraws. Tapping the row that is already checked skips
                        // the redraw but still goes on below.
                        if (!item.checked) {
                            for (MeasureInfo info : items) {
                                info.checked = false;
                            }
                            item.checked = true;
                            adapter.notifyDataSetChanged();
                        }
                        // The shared dimensionInfo carries the method to the next screen. This
                        // activity is not finished, so returning to it shows the row just chosen.
                        dimensionInfo.method = item.method;
                        startActivity(ChartConfigMeasureFieldActivity.createIntent(context, dimensionInfo, plotType, appId, dsId, source));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                    return false;
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
            this.recyclerView.setLayoutManager(layoutManager);
            this.recyclerView.setItemAnimator(new DefaultItemAnimator());
            this.recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

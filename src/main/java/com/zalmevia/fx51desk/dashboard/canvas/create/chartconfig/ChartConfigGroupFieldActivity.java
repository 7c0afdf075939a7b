/*
 * Shows a fixed list of grouping periods for one chart dimension, marks the one already chosen,
 * and sends the user's pick back over EventBus. The caller builds the Intent with newIntent, and
 * initData reads those extras, or the saved state after recreation. It then fills the list through
 * loadConditions and setupList. A row click writes cond_second into the shared DimensionInfo,
 * posts a DimensionParams carrying the original index and source, then finishes. Between initData
 * and onDestroy the screen stays registered on EventBus so connectivity events can switch the
 * floating network tip.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.CondInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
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

public class ChartConfigGroupFieldActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.txt_title)
    FxTextView txtTitle;

    @BindView(R.id.recyclerView_group)
    RecyclerView recyclerView;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * Dimension being edited; the click handler overwrites its cond_second and posts this same
     * object back in the result event.
     */
    private DimensionInfo dimensionInfo;

    private int plotType;

    /**
     * Passed unchanged into the posted DimensionParams; -1 when the bundle has no index entry.
     */
    private int index;

    private int source;

    private CommonAdapter adapter;

    /**
     * Backing list for the adapter, refilled in place so the adapter, which holds this same list,
     * shows the new rows.
     */
    private ArrayList<CondInfo> conditions;

    /**
     * dimensionInfo must be non-null, because the row click writes into it directly. The bundle
     * keys here must match those read in initData and written in onSaveInstanceState.
     */
    public static Intent newIntent(Context context, @NonNull DimensionInfo dimensionInfo, int plotType, int i, int source) {
        Intent intent = new Intent(context, ChartConfigGroupFieldActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dimensionInfo", dimensionInfo);
        bundle.putInt("plot_type", plotType);
        bundle.putInt("index", i);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_create_config_group, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check keeps a repeated initData call from registering twice, which EventBus rejects
        // with an exception.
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
        // After recreation the saved state is used instead of the launching Intent; both carry the
        // same keys, so either one fills the fields below.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            dimensionInfo = bundle.getParcelable("dimensionInfo");
            plotType = bundle.getInt("plot_type");
            index = bundle.getInt("index", -1);
            source = bundle.getInt("source");
            // An existing list is kept so the adapter's reference to it stays valid if this runs
            // again.
            conditions = conditions == null ? new ArrayList<>() : conditions;
            titleBar.setTitle(ChartConfigUtils.groupTitle(plotType));
            txtTitle.setText("请选择分组方式");
            // Refresh only switches the tip to its connecting state; nothing is reloaded here, and
            // the tip changes again only on a KindHolder event.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
            loadConditions();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Conditions are not saved; initData rebuilds them from the static label and key arrays
        // and the restored dimensionInfo.
        outState.putParcelable("dimensionInfo", dimensionInfo);
        outState.putInt("plot_type", plotType);
        outState.putInt("index", index);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData; after this, network events no longer reach the
        // tip.
        EventBus.getDefault().unregister(this);
        if (conditions != null) {
            conditions.clear();
            conditions = null;
        }
        adapter = null;
        super.onDestroy();
    }

    // 1000: network available again, 1001: network lost
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kinds other than 1000 and 1001 leave the tip as it is.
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
     * Builds one row per periodLabels entry, pairing it with periodKeys at the same index, so
     * periodKeys must be at least as long. A row is checked when its key equals
     * dimensionInfo.cond_second. With a null dimensionInfo, or a key that matches no entry,
     * nothing is checked. Example: if cond_second equals periodKeys[2], only row 2 shows the check
     * mark.
     */
    private void loadConditions() {
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditions.clear();
        }
        for (int i = 0; i < ChartConfigUtils.periodLabels.length; i++) {
            CondInfo condInfo = new CondInfo();
            condInfo.name = ChartConfigUtils.periodLabels[i];
            condInfo.cond_second = ChartConfigUtils.periodKeys[i];
            condInfo.checked = dimensionInfo == null ? false : condInfo.cond_second.equals(dimensionInfo.cond_second);
            conditions.add(condInfo);
        }
        txtTitle.setVisibility(View.VISIBLE);
        setupList(conditions);
    }

    /**
     * The first call creates the adapter, click listener and layout manager; later calls only
     * redraw. The adapter and listener keep the first list passed in, so later calls must hand
     * over that same list, as loadConditions does.
     */
    private void setupList(final ArrayList<CondInfo> items) {
        if (this.adapter == null) {
            this.adapter = new CommonAdapter<CondInfo>(this.context, R.layout.item_report_select_listview, items) {
                @Override
                protected void convert(ViewHolder holder, CondInfo item, int position) {
                    holder.setText(R.id.txt_name, item.name);
                    holder.setVisible(R.id.img_red_gou, item.checked);
                }
            };
            this.adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewholder, int position) {
                    // Ignores a click whose position no longer fits the list, for example position
                    // 5 after the list shrank to four rows.
                    if (CollectionUtils.isNotEmpty(items) && items.size() > position) {
                        CondInfo item = items.get(position);
                        dimensionInfo.cond_second = item.cond_second;
                        // The event is posted before finishing, so the receiver gets the updated
                        // dimensionInfo together with the index and source from the Intent.
                        EventBus.getDefault().post(new ParamBeans.DimensionParams(dimensionInfo, index, source));
                        onBackPressed();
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

/*
 * Lists the columns of a data source that are not already used as dimensions, and lets the user
 * pick one as a grouping. initData reads the inputs from saved state or the Intent, sets the bar
 * title from plotType and starts loadData. The load callback refills allCols in place and passes
 * it to setupAdapter. A click marks that row as the single selection and builds a DimensionInfo
 * from it. Date and datetime columns then open ChartConfigGroupFieldActivity; other columns post
 * DimensionParams directly. The activity subscribes to DimensionParams and finishes on any of
 * them, so its own post also closes it.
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
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.DimensionInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartConfigGroupActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_title)
    FxTextView txtTitle;
    @BindView(R.id.recyclerView_group)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Dimensions already configured; a column matching any of them by col_name or by col_desc is
     * left out of the list. It is never null after initData, which replaces a missing list with an
     * empty one.
     */
    private ArrayList<DimensionInfo> dimensionInfos;
    private int plotType;
    private int appId;
    private int dsId;
    /**
     * Passed on unchanged to DimensionParams and ChartConfigGroupFieldActivity. It is -1 when the
     * caller uses the shorter overload or when the key is absent.
     */
    private int index;
    private int source;

    /**
     * Selectable columns from the last load. The adapter holds this same list, so it is cleared
     * and refilled, never replaced.
     */
    private ArrayList<ColInfo> allCols;
    private DashboardRequests dataSource;
    private RequestCall request;

    private CommonAdapter<ColInfo> adapter;


    /**
     * Same as the overload below, with index fixed at -1.
     */
    public static Intent createIntent(Context context, ArrayList<DimensionInfo> dimensionInfos, int plotType, int appId, int dsId, int source) {
        Intent intent = new Intent(context, ChartConfigGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dimensionInfo", dimensionInfos);
        bundle.putInt("plot_type", plotType);
        bundle.putInt("app_id", appId);
        bundle.putInt("ds_id", dsId);
        bundle.putInt("index", -1);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * The keys written here must match those read in initData and written in onSaveInstanceState.
     */
    public static Intent createIntent(Context context, ArrayList<DimensionInfo> dimensionInfos, int plotType, int appId, int dsId, int index, int source) {
        Intent intent = new Intent(context, ChartConfigGroupActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("dimensionInfo", dimensionInfos);
        bundle.putInt("plot_type", plotType);
        bundle.putInt("app_id", appId);
        bundle.putInt("ds_id", dsId);
        bundle.putInt("index", index);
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
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        Bundle bundle = savedInstanceState;
        if(bundle == null) {
            bundle = this.getIntent().getExtras();
        }
        if(bundle != null) {
            this.dimensionInfos = bundle.getParcelableArrayList("dimensionInfo");
            // An absent key yields null. Replacing it with an empty list lets loadData iterate it
            // and keep every column.
            if(dimensionInfos==null){
                this.dimensionInfos = new ArrayList<>();
            }
            // plot_type and source read as 0 when absent, while index falls back to -1, as in the
            // shorter createIntent.
            this.plotType = bundle.getInt("plot_type");
            this.appId = bundle.getInt("app_id",0);
            this.dsId = bundle.getInt("ds_id",0);
            this.index = bundle.getInt("index",-1);
            this.source = bundle.getInt("source");

            this.allCols = allCols == null ? new ArrayList<ColInfo>() : allCols;
            this.dataSource = dataSource == null ? new DashboardRequests(context) : dataSource;

            updateTitle(plotType);

            txtTitle.setText("请选择分组方式");
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                loadData();
            } else {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the inputs are saved. allCols and the selected row are rebuilt by a fresh load
        // after recreation.
        outState.putParcelableArrayList("dimensionInfo", dimensionInfos);
        outState.putInt("plot_type", plotType);
        outState.putInt("app_id", appId);
        outState.putInt("ds_id", dsId);
        outState.putInt("index", index);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (dataSource != null) {
            // Passes the last request to cancelRequest before dropping dataSource. The load
            // callback writes to allCols, which is nulled just below.
            dataSource.cancelRequest(request);
            dataSource = null;
        }

        if (allCols != null) {
            allCols.clear();
            allCols = null;
        }

        adapter = null;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder params) {
        switch (params.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Reloads only while no list has been shown yet, because setupAdapter sets
                // dataLoaded.
                if (!dataLoaded) {
                    loadData();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }
    /**
     * The event's contents are ignored; receiving any DimensionParams is the signal to finish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.DimensionParams params) {
        onBackPressed();
    }

    /**
     * The bar title comes from ChartConfigUtils.groupTitle for the chart's plotType.
     */
    private void updateTitle(int plotType) {
        titleBar.setTitle(ChartConfigUtils.groupTitle(plotType));
    }

    private void loadData() {
        dataSource.cancelRequest(request);
        loadingLayout.setLoadingVisible(true);

        request = dataSource.loadColumns(appId, dsId, new DashboardRequests.ColInfoCallback() {
            @Override
            public void onLoaded(@NonNull ArrayList<ColInfo> data) {
                loadingLayout.setLoadingVisible(false);
                // Cleared in place so the list reference the adapter holds stays valid.
                if (CollectionUtils.isNotEmpty(allCols)) {
                    allCols.clear();
                }
                boolean ischeck;
                // Each returned column is compared with every dimension, and a match on either
                // name or description excludes it. Example: a dimension with col_name city and
                // data city, date, amount give allCols [date, amount].
                for (ColInfo parcel : data) {
                    ischeck = false;
                    for (DimensionInfo dimensionInfo : dimensionInfos) {
                        if (parcel.col_name.equals(dimensionInfo.col_name) || parcel.col_desc.equals(dimensionInfo.col_desc)) {
                            ischeck = true;
                        }
                    }
                    // 如果没有被选中就添加到预选项中
                    if (!ischeck) {
                        allCols.add(parcel);
                    }

                }

                // When every column is excluded or none arrived, the title hides and the
                // no-content view shows. setupAdapter still runs and sets dataLoaded.
                txtTitle.setVisibility(allCols.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                rlNoContent.setVisibility(allCols.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                setupAdapter(allCols);
            }

            @Override
            public void onError(ErrorInfo error) {
                loadingLayout.setLoadingVisible(false);
                floatingTip.showGrayTip(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Creates the adapter over cols and configures the RecyclerView on the first call. Later calls
     * only notify, which works because cols is the allCols list refilled in place.
     */
    private void setupAdapter(final ArrayList<ColInfo> cols) {
        dataLoaded = true;
        if (adapter == null) {
            adapter = new CommonAdapter<ColInfo>(context, R.layout.item_report_select_listview, cols) {
                @Override
                protected void convert(ViewHolder holder, ColInfo cols, int position) {
                    holder.setText(R.id.txt_name,cols.col_desc);
                    // The img_red_gou view is visible only for a row whose checked flag is set.
                    holder.setVisible(R.id.img_red_gou, (cols.checked));
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Drops clicks whose position lies outside the current list.
                    if (!CollectionUtils.isNotEmpty(cols) || cols.size() <= position) {
                        return;
                    }
                    ColInfo colInfo = cols.get(position);
                    boolean ischeck = colInfo.checked;
                    // Single selection: clearing every flag before setting this one leaves at most
                    // one checked row. Clicking the row that is already checked skips the redraw
                    // but still continues below.
                    if (!ischeck) {
                        for (ColInfo info : cols) {
                            info.checked =false;
                        }
                        colInfo.checked = true;
                        adapter.notifyDataSetChanged();
                    }

                    // The result carries only the description, name and type copied from the
                    // clicked row.
                    final DimensionInfo info = new DimensionInfo();
                    info.col_desc = colInfo.col_desc;
                    info.col_name = colInfo.col_name;
                    info.col_type = colInfo.col_type;
                    // Date and datetime columns need a further step in
                    // ChartConfigGroupFieldActivity, which receives plotType, index and source,
                    // and this screen stays open meanwhile. Other columns are posted at once with
                    // an empty cond_second.
                    if ("datetime".equals(info.col_type) || "date".equals(colInfo.col_type)) {
                        startActivity(ChartConfigGroupFieldActivity.newIntent(context, info, plotType, index, source));
                    } else {
                        info.cond_second = "";
                        EventBus.getDefault().post(new ParamBeans.DimensionParams(info, index,source));
                    }
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


}

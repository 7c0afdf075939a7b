/*
 * Shows one dashboard chart: it fetches the chart's data and its configuration through
 * DashboardRequests, draws them in a CanvasPage, and opens the type, drill, edit, slicer and
 * detail screens from two operate bars. Those screens answer through EventBus events, handled on
 * the main thread, which either change the shared slicers list and reload or save the chart and
 * then reload. A non-load-more loadData fetches data first, and its callback then fetches the
 * configuration. Chart, app and data-source ids are read from that configuration and are 0 until
 * it arrives. Each request kind keeps its own call handle, so a new request cancels the pending
 * one of that kind.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ChartCreateParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ChartListHolder;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ConstraintIndexParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ConstraintListHolder;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ConstraintListParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.FlagPairParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.IntPairParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.drill.DrillLevel;
import com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown.CanvasDrillLayerActivity;
import com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown.CanvasDrillLayerBean;
import com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown.CanvasDrillLayerGuideActivity;
import com.zalmevia.fx51desk.dashboard.canvas.drill.setup.CanvasDrillSetupActivity;
import com.zalmevia.fx51desk.dashboard.canvas.drill.setup.CanvasDrillSetupBean;
import com.zalmevia.fx51desk.dashboard.canvas.edit.ChartConfigEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasConfigInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchItemInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.TableCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.QueryJsonBuilder;
import com.zalmevia.fx51desk.dashboard.canvas.general.page.CanvasPage;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CanvasDrillOperateView;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CanvasOperateView;
import com.zalmevia.fx51desk.dashboard.canvas.slicer.ChartSlicerActivity;
import com.zalmevia.fx51desk.dashboard.canvas.slicer.ChartSlicerEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.slicer.ChartSlicerEditBean;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardService;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.evvarex.baselibrary.utils.ActivityTransitionUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Hosts the chart preview; pageIndex, slicers, canvasInfo and canvasConfig are read and replaced
 * by several network callbacks and event handlers.
 */
public class ChartPreviewActivity extends BaseActivity {

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.fl_chart_content) FrameLayout flChartContent;
    @BindView(R.id.floating_tip) FloatingTipView floatingTip;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;
    @BindView(R.id.co_canvas_operate) CanvasOperateView canvasOperateView;
    @BindView(R.id.cdo_drill_operate)  CanvasDrillOperateView canvasDrillOperateView;

    private CanvasPage canvasPage;

    /**
     * When true, loadCanvasConfig disables the type, drill, edit and slicer items, and the flag is
     * passed on to the drill layer screen.
     */
    private boolean beShared;
    /**
     * Starts as an empty object so the operate-bar listeners can test its drill fields before the
     * first load; every successful data load replaces it, load-more pages included.
     */
    private CanvasInfo canvasInfo = new CanvasInfo(); //图表数据
    /**
     * Stays null until loadCanvasConfig succeeds; the id getters fall back to 0 while it is null,
     * and the plot-type event reads its strbody directly.
     */
    private CanvasConfigInfo canvasConfig; //图表配置
    /**
     * Comes from the intent or saved state; a successful save overwrites its plot_type and name,
     * and the same object is posted in ChartListHolder.
     */
    private ChartListInfo chartListInfo;

    private DashboardRequests chartDataApi;
    private DashboardService drillDataApi;
    private RequestCall canvasInfoCall;
    private RequestCall configCall;
    private RequestCall editCall;
    /**
     * Shared by refreshDrillPlotType and refreshDrillData, so starting either one cancels a
     * pending save from the other.
     */
    private Call drillCall;

    /**
     * The CanvasPage and the drill layer bean receive this same list object, so merge and replace
     * edit it in place instead of assigning a new list.
     */
    private ArrayList<ConstraintInfo> slicers;
    /**
     * Reset to 1 by every call that is not load-more, and raised only after a table page arrives,
     * so load-more always asks for the page after the last one shown.
     */
    private int pageIndex = 1; //当页码

    /**
     * The two extra keys must match the ones initData and onSaveInstanceState read and write.
     */
    public static Intent createIntent(@NonNull Context context, @NonNull ChartListInfo chartListInfo, boolean beShared) {
        Intent intent = new Intent(context, ChartPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("chartListInfo", chartListInfo);
        bundle.putBoolean("beShared", beShared);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_preview, null);
    }

    /**
     * Sets up views and listeners first, then reads chartListInfo from the restored state or the
     * intent extras, and starts the first load only when the device is online.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so registration is skipped
        // when it is already in place.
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
        initCanvasPage();
        initOperateListeners();
        // All operate items start disabled; only a successful configuration load turns them back
        // on.
        canvasOperateView.setAllChartItemEnable(false);
        canvasDrillOperateView.hide();

        // A restored bundle takes priority over the launch extras, and both use the same keys.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        // With neither bundle, chartListInfo stays null and nothing is requested.
        if (savedInstanceState == null)
            return;
        chartListInfo = savedInstanceState.getParcelable("chartListInfo");
        beShared = savedInstanceState.getBoolean("beShared", false);
        titleBar.setTitle(chartListInfo.name);
        slicers = slicers == null ? new ArrayList<ConstraintInfo>() : slicers;

        //初始化请求
        chartDataApi = chartDataApi == null ? new DashboardRequests(context) : chartDataApi;
        drillDataApi = drillDataApi == null ? new DashboardService(context) : drillDataApi;

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View v) {
                floatingTip.showConnecting();
            }
        });
        // When offline, no request is made; the chart area is put into the same enabled state that
        // a failed load leaves, and a later kind-1000 event starts the load.
        if (NetworkUtils.isConnected()) {
            loadData(ActionType.NORMAL, AppConstants.SILENT_MODE);
        } else {
            floatingTip.showNoNetwork();
            canvasPage.setCombineChartEnabled(true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only the list entry and the shared flag; slicers and page position are rebuilt by
        // the next load.
        outState.putParcelable("chartListInfo", chartListInfo);
        outState.putBoolean("beShared", beShared);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so that no event can start a request on APIs that are about to be
        // nulled.
        EventBus.getDefault().unregister(this);
        if (chartDataApi != null) {
            chartDataApi.cancelRequest(canvasInfoCall);
            chartDataApi.cancelRequest(configCall);
            // Nulling the API is what saveChart's success callback checks to tell that the screen
            // has closed.
            chartDataApi = null;
        }
        if(drillDataApi != null) {
            drillDataApi.cancelCall(drillCall);
            drillDataApi = null;
        }
        if (slicers != null) {
            slicers.clear();
            slicers = null;
        }
        if (canvasPage!=null) {
            canvasPage.clearData();
        }
        canvasConfig = null;
        super.onDestroy();
    }

    /**
     * Kind 1000 is handled as a restored connection and kind 1001 as a lost one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder kindHolder) {
        switch (kindHolder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Reload on reconnect only while no load has succeeded. The first successful load
                // sets dataLoaded, and nothing in this class clears it.
                if (!dataLoaded) {
                    loadData(ActionType.NORMAL, AppConstants.SILENT_MODE);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    /**
     * firstValue 0 carries a new plot type in secondValue; the chart is saved with its current
     * body, and the PLOTTYPEEDIT reload then copies chartListInfo's new plot_type into the first
     * drill condition.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPairParams params) {
        switch (params.firstValue) {
            case 0:
                int plotType = params.secondValue;
                saveChart(ActionType.PLOTTYPEEDIT,
                        chartListInfo.id, chartListInfo.dashboard_id, chartListInfo.name,
                        getAppId(), getDsId(),
                        plotType, canvasConfig.strbody);
                break;
        }
    }

    /**
     * A true first flag and index 0 both lead to the same plain reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FlagPairParams params) {
        if (params.first) {
            loadData(ActionType.NORMAL, AppConstants.SILENT_MODE);
        } else {
            switch (params.index) {
                case 0:
                    loadData(ActionType.NORMAL, AppConstants.SILENT_MODE);
                    break;
            }
        }
    }

    /**
     * Index 101 is the request code passed to ChartConfigEditActivity by the edit item; when
     * params.replace is true, the save goes through refreshDrillData before reloading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChartCreateParams params) {
        switch (params.index) {
            case 101: {
                ChartCreateInfo chartCreateInfo = params.chart;
                saveChart(ActionType.CHARTEDIT, params.replace,
                        chartCreateInfo.id,
                        chartListInfo.dashboard_id,
                        chartCreateInfo.name,
                        getAppId(),
                        getDsId(),
                        chartCreateInfo.plot_type,
                        chartCreateInfo.bodyJson);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstraintListHolder holder) {
        // Values already entered are kept for slicers with a matching col_desc, and the SLICEREDIT
        // action picks the slicer success tip once the config reloads.
        mergeSlicers(holder.constraints);

        loadData(ActionType.SLICEREDIT, AppConstants.SILENT_MODE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstraintIndexParams params) {
        switch (params.index) {
            case 0:
                // Every slicer with an equal col_desc gets the new value, so duplicates by column
                // stay in step.
                for (ConstraintInfo info : slicers) {
                    if (info.col_desc.equals(params.constraint.col_desc)) {
                        info.value = params.constraint.value;
                    }
                }
                loadData(ActionType.REFRESH,AppConstants.SILENT_MODE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstraintListParams params) {
        switch (params.index) {
            case 0:
                // The whole list is swapped, so slicers missing from the event are dropped rather
                // than merged.
                replaceSlicers(params.constraints);
                loadData(ActionType.REFRESH,AppConstants.SILENT_MODE);
                break;
        }
    }

    /**
     * Builds the CanvasPage, connects its table paging, touch hint and slicer taps to this
     * activity, and adds its view to the content frame.
     */
    private void initCanvasPage() {
        canvasPage = new CanvasPage(this);
        canvasPage.initTableList();
        canvasPage.getScrollTable().setOnLoadDataListener(new ScrollTable.OnLoadDataListener() {
            @Override
            public void onLoadMore() {
                // Load-more mode keeps pageIndex, skips the loading overlay and does not reload
                // the configuration.
                loadData(ActionType.NORMAL, AppConstants.LOAD_MORE_MODE);
            }
        });

        //点击图表的回调设置
        canvasPage.getCombineChartView().setOnTouchHintVisibleListener(new Callback2<Boolean>() {
            @Override
            public void accept(Boolean isShow) {
                toggleDrillOperate(isShow);
            }
        });
        canvasPage.setSlicerListener(new Callback2<Integer>() {
            @Override
            public void accept(Integer pos) {
                // The bounds check ignores taps whose position is past the current list, for
                // example a tap that arrives while the list is being replaced.
                if (slicers != null && slicers.size() > pos) {
                    ChartSlicerEditBean editBean = new ChartSlicerEditBean();
                    editBean.chartId = getChartId();
                    editBean.appId = getAppId();
                    editBean.dsId = getDsId();
                    editBean.constraintInfo = slicers.get(pos);
                    context.startActivity(ChartSlicerEditActivity.createIntent(context, editBean, 0));
                    ActivityTransitionUtils.applyTransition(ChartPreviewActivity.this, 0);
                }
            }
        });
        flChartContent.addView(canvasPage.getView());
    }

    /**
     * Routes the chart operate bar by item index: 0 plot type, 1 drill setup, 2 chart edit, 3
     * slicer list.
     */
    private void initOperateListeners() {
        canvasOperateView.setOnConvertClickListener(new Callback2<Integer>() {
            @Override
            public void accept(Integer type) {
                switch (type) {
                    case 0:
                        // The refresh flag passed on is true when the list entry's plot type is 5
                        // or the data reports exactly one group.
                        boolean refresh = chartListInfo.plot_type == 5 || canvasInfo.groupNum == 1;
                        startActivity(CanvasPlotTypeActivity.createIntent(context, chartListInfo.plot_type,refresh, 0));
                        break;
                    case 1:
                        // Drill setup opens only when the loaded data has at least one drill
                        // condition.
                        if (canvasInfo.drill == null || canvasInfo.drill.drill_condition == null
                                || canvasInfo.drill.drill_condition.isEmpty()) {
                            return;
                        }
                        // The second grouping column's name is sent when at least two new groups
                        // exist; otherwise an empty name is sent.
                        String secondGroupName = "";
                        if (canvasInfo.dimension != null && canvasInfo.dimension.newGroup != null
                                && canvasInfo.dimension.newGroup.size() > 1) {
                            secondGroupName = canvasInfo.dimension.newGroup.get(1).col_desc;
                        }
                        CanvasDrillSetupBean bean = new CanvasDrillSetupBean();
                        bean.chartId = getChartId();
                        bean.appId = getAppId();
                        bean.dsId = getDsId();
                        bean.constraintInfos = canvasInfo.drill.drill_condition;
                        bean.secondGroupName = secondGroupName;
                        startActivity(CanvasDrillSetupActivity.newIntent(context, bean, 0));
                        break;
                    case 2:
                        startActivity(ChartConfigEditActivity.newIntent(context,
                                ChartConfigUtils.toChartCreateInfo(canvasConfig), 101));
                        break;
                    case 3:
                        startActivity(ChartSlicerActivity.createIntent(
                                context, slicers, getChartId(),getAppId(),getDsId()));
                        break;
                }
            }
        });

        // Acts on the point last touched in the combined chart: item 0 opens detail data, item 1
        // drills one level down.
        canvasDrillOperateView.setOnConvertClickListener( new Callback2<Integer>() {
            @Override
            public void accept(Integer type) {
                switch (type) {
                    case 0:
                        CanvasTouchInfo touchInfo = canvasPage.getCombineChartView().getCanvasTouchInfo();
                        ArrayList<CanvasTouchItemInfo> touchItemInfos = touchInfo.yAxisValues;
                        ChartPreviewDetailBean bean = new ChartPreviewDetailBean();
                        bean.chartId = getChartId();
                        bean.filterKey = canvasInfo.filter_key;
                        bean.filterValue = new ArrayList<>();
                        // With several touched y values, the guide screen lets the user choose and
                        // the query carries only the slicers; with exactly one, its filter values
                        // go into both the bean and the query; with none, nothing opens.
                        if (touchItemInfos.size() > 1) {
                            bean.bodyJson = QueryJsonBuilder.buildConditionJson(
                                    ChartConfigUtils.constraintValuesToJson(slicers), null, null);
                            startActivity(ChartPreviewDetailGuideActivity.createIntent(context, bean, touchItemInfos));
                        } else if (touchItemInfos.size() == 1) {
                            bean.filterValue.addAll(touchItemInfos.get(0).filter_value);
                            bean.bodyJson = QueryJsonBuilder.buildConditionJson(
                                    ChartConfigUtils.constraintValuesToJson(slicers), bean.filterValue, null);
                            startActivity(ChartPreviewDetailActivity.createIntent(context, bean));
                        }
                        break;
                    case 1:
                        CanvasDrillLayerBean canvasDrillLayerBean = new CanvasDrillLayerBean();
                        canvasDrillLayerBean.beShared = beShared;
                        canvasDrillLayerBean.source = DrillLevel.nextLevel(0);
                        canvasDrillLayerBean.chartId = getChartId();
                        canvasDrillLayerBean.appId = getAppId();
                        canvasDrillLayerBean.dsId = getDsId();
                        canvasDrillLayerBean.slicers = slicers;
                        canvasDrillLayerBean.drillValues = new ArrayList<>();
                        CanvasTouchInfo canvasTouchInfo = canvasPage.getCombineChartView().getCanvasTouchInfo();
                        // A touched "other" bucket has no single x value, so the guide screen gets
                        // the y values to choose from; otherwise the touched x value is the only
                        // drill value.
                        if (canvasTouchInfo.isOther) {
                            startActivity(CanvasDrillLayerGuideActivity.newIntent(context, canvasDrillLayerBean, canvasTouchInfo.yAxisValues));
                            return;
                        }
                        canvasDrillLayerBean.drillValues.add(canvasTouchInfo.xAxisValue);
                        startActivity(CanvasDrillLayerActivity.newIntent(context, canvasDrillLayerBean));
                        break;
                }
            }
        } );
    }


    /**
     * Sets visibility and text together; callers pass null text when hiding.
     */
    public void showLoading(boolean show, String text) {
        loadingLayout.setLoadingVisible(show);
        loadingLayout.setLoadingText(text);
    }

    public void showTip(String tip,boolean showRefresh,int duration) {
        floatingTip.showTip(tip, showRefresh,duration);
    }

    public void showErrorTip(String errTip,boolean showRefresh,int duration) {
        floatingTip.showGrayTip(errTip, showRefresh,duration);
    }

    /**
     * Requests one page of chart data filtered by the current slicers. Any pending data request is
     * cancelled first, so a refresh supersedes an unfinished load-more. Example: a table showing
     * pages 1 and 2 has pageIndex 3; a slicer change calls this in silent mode, pageIndex returns
     * to 1, and page 1 replaces the table.
     */
    private void loadData(final ActionType actionType, final int mode) {
        chartDataApi.cancelRequest(canvasInfoCall);
        if (mode != AppConstants.LOAD_MORE_MODE) {
            showLoading(true, "正在加载中…");
            pageIndex = 1;
        }
        String queryJson = QueryJsonBuilder.
                buildConditionJson(ChartConfigUtils.constraintValuesToJson(slicers), null, null);
        // In the success path the loading overlay stays up until loadCanvasConfig's callback hides
        // it, so the configuration round trip is part of every full reload.
        canvasInfoCall = chartDataApi.loadCanvas(
                chartListInfo.id, queryJson, pageIndex,new DashboardRequests.CanvasCallback() {
            @Override
            public void onLoaded(@NonNull final CanvasInfo info) {
                dataLoaded = true;
                canvasInfo = info;
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    // The drill plot-type update runs before the config reload because it depends
                    // on canvasInfo just replaced, not on the configuration.
                    if(actionType == ActionType.PLOTTYPEEDIT) {
                        refreshDrillPlotType(chartListInfo.plot_type);
                    }
                    loadCanvasConfig(actionType);
                }
                updateCanvasView(mode, info);

                canvasPage.getCombineChartView().setAxisText(
                        ChartConfigUtils.describeDimension(canvasInfo.plot_type, canvasInfo.dimension),
                        ChartConfigUtils.describeGroupDimension(canvasInfo.plot_type, canvasInfo.dimension));
                // Updates the drill item after every page, load-more included.
                updateDrillEnable(canvasInfo);
            }

            @Override
            public void onError(ErrorInfo error) {
                showErrorTip(error.errorMsg,false,1000);
                // The configuration is still fetched after a failed data load, so the operate
                // items and slicers reflect the server config even when no data is shown.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    loadCanvasConfig(actionType);
                }
                updateCanvasView(mode, null);
            }
        });
    }

    /**
     * Fetches the chart configuration, stores it in canvasConfig, rebuilds the slicers from it and
     * sets which operate items are enabled; both outcomes hide the loading overlay.
     */
    private void loadCanvasConfig(final ActionType actionType) {
        chartDataApi.cancelRequest(configCall);
        showLoading(true, "正在加载中…");
        configCall = chartDataApi.loadCanvasConfig(chartListInfo.id, new DashboardRequests.CanvasConfigCallback() {
            @Override
            public void onLoaded(CanvasConfigInfo configInfo) {
                showLoading(false, null);
                showSuccessTip(actionType);
                canvasConfig = configInfo;
                // Merging keeps the user's current values for columns still configured as slicers;
                // a config with no slicer section empties the list.
                if (canvasConfig.slicer != null) {
                    mergeSlicers(canvasConfig.slicer.condition);
                } else {
                    slicers.clear();
                }

                canvasPage.setSlicerList(slicers);
                // Plot type 4 (table) disables the type and drill items; a shared chart disables
                // all four items.
                canvasOperateView.setChartTypeEnable(!beShared && chartListInfo.plot_type != 4);
                canvasOperateView.setChartDrillEnable(!beShared && chartListInfo.plot_type != 4);
                canvasOperateView.setChartEditEnable(!beShared);
                canvasOperateView.setChartSlicerEnable(!beShared);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLoading(false, null);
                // After a failed config load nothing can be edited, because the id getters would
                // still return 0.
                canvasOperateView.setAllChartItemEnable(false);
                showErrorTip(errorInfo.errorMsg,false,1000);
            }
        });
    }

    /**
     * Plain save that reloads directly without touching drill settings.
     */
    private void saveChart(final ActionType actionType,
                           final int chartId, final int dashboardId, final String name,
                           final int appId, final int dsId,
                           final int plotType, final String bodyJson) {
        saveChart(actionType, false, chartId, dashboardId, name, appId, dsId, plotType, bodyJson);
    }

    /**
     * Saves the chart, updates the local list entry and title only after the server confirms, then
     * either resets drill settings first (replace) or reloads directly.
     */
    private void saveChart(final ActionType actionType, final boolean replace,
                           final int chartId, final int dashboardId, final String name,
                           final int appId, final int dsId,
                           final int plotType, final String bodyJson) {
        chartDataApi.cancelRequest(editCall);
        showLoading(true, "正在编辑中…");
        editCall = chartDataApi.saveChart(
                chartId, dashboardId, name, appId, dsId, plotType, bodyJson, new DashboardRequests.UpdateCallback() {
            @Override
            public void onSaved() {
                chartListInfo.plot_type = plotType;
                chartListInfo.name = name;
                titleBar.setTitle(name);
                if (chartDataApi == null) {
                    // Closed while saving: nothing is reloaded, but the list is still told below.
                } else if (replace) {
                    refreshDrillData(actionType);
                } else {
                    loadData(actionType, AppConstants.SILENT_MODE);
                }
                // Posted even when the screen has closed, so the list that opened this screen
                // shows the new name and plot type.
                EventBus.getDefault().post(new ChartListHolder(chartListInfo));
            }

            @Override
            public void onError(ErrorInfo error) {
                // On failure chartListInfo keeps its old values and no reload runs.
                showLoading(false, null);
                showErrorTip(error.errorMsg,false,1000);
            }
        });
    }

    /**
     * Writes the new plot type into the first drill condition of the loaded data, changing
     * canvasInfo's list in place, and saves the drill settings; the save result is ignored.
     */
    private void refreshDrillPlotType(int type) {
        if (canvasInfo.drill == null || CollectionUtils.isEmpty(canvasInfo.drill.drill_condition)) {
            return;
        }
        drillDataApi.cancelCall(drillCall);
        ArrayList<ConstraintInfo> drillConditions = canvasInfo.drill.drill_condition;
        drillConditions.get(0).plot_type = type;
        String drillJson = ChartConfigUtils.constraintsToDrillJson(drillConditions);
        drillCall = drillDataApi.saveDrill(getChartId(), drillJson, new ActionCallback() {
            @Override
            public void onSuccess() {}

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {}
        });
    }

    /**
     * When the chart has drill conditions, they are replaced by an empty JSON object, "{}", before
     * reloading; the reload runs whether that save succeeds or fails.
     */
    private void refreshDrillData(final ActionType actionType) {
        // Without drill conditions nothing is posted, and the reload starts at once.
        if (canvasInfo.drill == null || CollectionUtils.isEmpty(canvasInfo.drill.drill_condition)) {
            loadData(actionType, AppConstants.SILENT_MODE);
            return;
        }
        drillDataApi.cancelCall(drillCall);

        String drillJson = new JSONObject().toString();
        drillCall = drillDataApi.saveDrill(getChartId(), drillJson, new ActionCallback() {
            @Override
            public void onSuccess() {
                loadData(actionType, AppConstants.SILENT_MODE);
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                loadData(actionType, AppConstants.SILENT_MODE);
            }
        });
    }

    /**
     * The parameter shadows the field of the same name; onLoaded passes the field's current value,
     * and the table and chart branches read the field directly.
     */
    private void updateCanvasView(int mode, CanvasInfo canvasInfo) {
        // A null result means the request failed: a full load resets the page to its empty state,
        // while load-more only stops the table's loading indicator.
        if (canvasInfo == null) {
            if (mode != AppConstants.LOAD_MORE_MODE) {
                canvasPage.setSumVisible(false);
                canvasPage.setConversionHintVisible(false);
                canvasPage.updatePlotType(0);
                canvasPage.showTooMuchData( false, false);
                canvasPage.setCombineChartEnabled(true);
            } else {
                canvasPage.getScrollTable().resetLoading();
            }
            return;
        }
        canvasPage.setSum(canvasInfo.sum);

        // hasData 0 is drawable data, 1 and 2 show the empty and too-much-data states; any other
        // value leaves only the sum updated.
        switch (canvasInfo.hasData) {
            case 0: {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    // The sum is hidden when the list entry's plot type is 4 or 5, and the
                    // conversion hint shows when the server returned a table for a chart listed as
                    // another type.
                    canvasPage.setSumVisible( (chartListInfo.plot_type != 4 && chartListInfo.plot_type != 5));
                    canvasPage.setConversionHintVisible( (canvasInfo.plot_type == 4 && canvasInfo.plot_type!=chartListInfo.plot_type));
                    canvasPage.showTooMuchData( false, false);
                    canvasPage.setCombineChartEnabled(false);
                    canvasPage.updatePlotType(canvasInfo.plot_type);
                }
                switch (canvasInfo.plot_type) {
                    case 4://表格
                        canvasPage.setTableData(mode, (TableCanvasInfo)this.canvasInfo);
                        canvasPage.getScrollTable().resetLoading();
                        // Only table pages advance paging. Example: the first load requests page 1
                        // and leaves pageIndex at 2, so the next load-more requests page 2 and
                        // leaves 3; non-table charts stay at 1.
                        pageIndex ++;
                        break;
                    default:
                        canvasPage.showChartData( this.canvasInfo);
                        break;
                }
                break;
            }
            case 1: {
                canvasPage.setSumVisible( true);
                canvasPage.setConversionHintVisible( false);
                canvasPage.updatePlotType( 0);
                canvasPage.showTooMuchData( false, false);
                canvasPage.setCombineChartEnabled( true);
                break;
            }
            case 2: {
                canvasPage.setSumVisible( false);
                canvasPage.setConversionHintVisible( false);
                canvasPage.updatePlotType( 0);
                canvasPage.setCombineChartEnabled( false);
                // The second flag tells the too-much-data view whether the chart is plot type 5.
                canvasPage.showTooMuchData( true, canvasInfo.plot_type == 5);
                break;
            }
        }
    }

    /**
     * Drilling down needs at least two drill conditions; with zero or one the drill item is
     * disabled, while drill setup only needs one.
     */
    private void updateDrillEnable(@NonNull CanvasInfo canvasInfo) {
        boolean isDrillEnable = !(canvasInfo.drill == null || canvasInfo.drill.drill_condition == null
                || canvasInfo.drill.drill_condition.size() <= 1);
        canvasDrillOperateView.setCanvasDrillEnable(isDrillEnable);
    }

    /**
     * The incoming list decides which slicers exist and in what order; values are copied from
     * current slicers with the same col_desc, with TextUtils.equals treating two null names as
     * equal. Example: current [region=East], incoming [region(empty), year] gives [region=East,
     * year]. The incoming objects are changed and become the list's contents, and null input
     * empties the list.
     */
    private void mergeSlicers(List<ConstraintInfo> constraints) {
        if (constraints != null) {
            for (ConstraintInfo info : constraints) {
                for (ConstraintInfo info2 : slicers) {
                    if (TextUtils.equals(info.col_desc, info2.col_desc)) {
                        info.value = info2.value;
                    }
                }
            }
            slicers.clear();
            slicers.addAll(constraints);
        } else {
            slicers.clear();
        }
    }

    /**
     * Unlike mergeSlicers, no values are carried over, and the page's slicer bar is refreshed at
     * once instead of after the config reload.
     */
    private void replaceSlicers(List<ConstraintInfo> constraints) {
        if(CollectionUtils.isNotEmpty(slicers)){
            slicers.clear();
        }
        if (CollectionUtils.isNotEmpty(constraints)) {
            slicers.addAll(constraints);
        }
        canvasPage.setSlicerList(slicers);
    }

    /**
     * NORMAL matches no case, so plain loads and reloads show no tip.
     */
    private void showSuccessTip(ActionType actionType) {
        switch (actionType) {
            case PLOTTYPEEDIT:
            case CHARTEDIT:
                showTip("编辑成功", false,1000);
                break;
            case SLICEREDIT:
                showTip("修改切片器成功", false,1000);
                break;
            case REFRESH:
                showTip("刷新成功", false,1000);
                break;

        }
    }

    /**
     * Returns 0 until a configuration has loaded; the id getters below follow the same rule.
     */
    private int getChartId() {
        return canvasConfig != null ? canvasConfig.id : 0;
    }

    private int getAppId() {
        return canvasConfig != null ? canvasConfig.app_id : 0;
    }

    private int getDsId() {
        return canvasConfig != null ? canvasConfig.ds_id : 0;
    }

    /**
     * Driven by the combined chart's touch hint, so the drill bar shows only while a point is
     * selected.
     */
    private void  toggleDrillOperate( boolean isShow ) {
        if( isShow ) {
            canvasDrillOperateView.show();
        }else{
            canvasDrillOperateView.hide();
        }
    }

    /**
     * Chooses the success tip after a reload; PLOTTYPEEDIT also pushes the new plot type into the
     * drill settings, and NORMAL shows no tip.
     */
    private enum ActionType {
        NORMAL,
        CHARTEDIT,
        PLOTTYPEEDIT,
        SLICEREDIT, REFRESH
    }
}

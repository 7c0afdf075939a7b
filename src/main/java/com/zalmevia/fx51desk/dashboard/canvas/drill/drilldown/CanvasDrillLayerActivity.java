/*
 * Shows one level of a chart drill-down and lets the user filter it, change its chart type,
 * inspect touched points or drill one level deeper. initData reads a CanvasDrillLayerBean from
 * saved state or the launching intent, then loadCanvas sends the current slicers and drill values
 * to DashboardRequests; the reply is stored in canvasInfo and rendered into a CanvasPage, and it
 * also drives the drill path, axis text and drill button state. Child screens report back through
 * EventBus, and each handler first compares the event's level index with drillLayerBean.source, so
 * only the matching layer in a stack of these activities reacts. Drilling deeper starts a new
 * instance with the next level and one more drill value, while the title bar's right button posts
 * this layer's filter and sort changes to the previous level. pageNum, constraintInfos and
 * canvasInfo are shared by the load, render and event paths.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.drilldown;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.drill.DrillLevel;
import com.zalmevia.fx51desk.dashboard.canvas.drill.setup.CanvasDrillSetupActivity;
import com.zalmevia.fx51desk.dashboard.canvas.drill.setup.CanvasDrillSetupBean;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchItemInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.TableCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.QueryJsonBuilder;
import com.zalmevia.fx51desk.dashboard.canvas.general.page.CanvasPage;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CanvasDrillOperateView;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CanvasOperateView;
import com.zalmevia.fx51desk.dashboard.canvas.preview.CanvasPlotTypeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewDetailActivity;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewDetailBean;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewDetailGuideActivity;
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

import retrofit2.Call;

public class CanvasDrillLayerActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.fl_chart_content)
    FrameLayout flChartContent;

    /* OPERATE */
    @BindView(R.id.co_canvas_operate)
    CanvasOperateView canvasOperateView;
    @BindView(R.id.cdo_drill_operate)
    CanvasDrillOperateView canvasDrillOperateView;

    /* 上下文服务 */
    private DashboardRequests canvasQueryService;
    /**
     * Used only to save a changed drill configuration when the chart type of this level is
     * switched.
     */
    private DashboardService drillQueryService;
    /**
     * Starts empty so that getPlotType and the click handlers can read drill and dimension fields
     * before the first load; each successful load replaces it.
     */
    private CanvasInfo canvasInfo = new CanvasInfo();
    /**
     * The latest canvas request; it is cancelled before each new load and in onDestroy.
     */
    private RequestCall canvasRequest;
    private Call drillCall;

    /**
     * Holds the chart, table, slicer list and drill-path views that every load renders into.
     */
    private CanvasPage canvasPage;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * Next table page to request: reset to 1 by any load that is not a load-more, and incremented
     * after each table page is rendered.
     */
    private int pageNum = 1;

    /* 数据 */
    private ArrayList<ConstraintInfo> constraintInfos;
    /**
     * Its source is this layer's level index, which every event handler compares against the index
     * carried by the event.
     */
    private CanvasDrillLayerBean drillLayerBean;

    /**
     * Both flags are sent to the previous layer when the right title button is pressed, and reset
     * in onDestroy.
     */
    private boolean filterChanged = false;
    private boolean sortChanged = false;

    /**
     * 创建 Intent
     */
    public static Intent newIntent(Context context, @NonNull CanvasDrillLayerBean drillLayerBean) {
        Intent intent = new Intent(context, CanvasDrillLayerActivity.class);
        Bundle extras = new Bundle();
        extras.putParcelable("canvasDrillLayerBean", drillLayerBean);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_canvas_drill_layer, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check keeps the activity from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        /* 点击标题栏 */
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                // Every layer of this class subscribes to CloseDrillEvent and finishes on it, so
                // this closes the whole stack of drill layers at once.
                EventBus.getDefault().post(new ParamBeans.CloseDrillEvent());
            }

            @Override
            public void onRightClick() {
                // 通知上一层更新视图和过滤条件
                EventBus.getDefault().post(new ParamBeans.ConstraintListParams(
                        filterChanged, constraintInfos, sortChanged, DrillLevel.previousLevel(drillLayerBean.source)));
                onBackPressed();
            }
        });

        /* 分页图表列表 */
        initCanvasPage();

        /* 初始化操作按钮的 Listener */
        initOperateListeners();

        /* 默认隐藏图表操作按钮和下钻按钮 */
        canvasOperateView.setAllChartItemEnable(false);
        canvasDrillOperateView.hide();

        /* 获取传递的参数 */
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            drillLayerBean = savedInstanceState.getParcelable("canvasDrillLayerBean");
            // A missing bean is replaced by a default one so that later reads of its fields do not
            // fail.
            if (drillLayerBean == null) drillLayerBean = new CanvasDrillLayerBean();

            // Existing service instances and the slicer list are kept; they are created only when
            // absent, which must happen before setSlicers and loadCanvas use them.
            canvasQueryService = canvasQueryService == null ? new DashboardRequests(context) : canvasQueryService;
            drillQueryService = drillQueryService == null ? new DashboardService(context) : drillQueryService;
            constraintInfos = constraintInfos == null ? new ArrayList<ConstraintInfo>() : constraintInfos;
            setSlicers(drillLayerBean.slicers);

            /* 刷新 Tip 的监听 */
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View errorView) {
                    // The refresh only shows a connecting state; the reload itself happens in the
                    // kind 1000 handler once dataLoaded is false.
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                // 联网时，加载画布
                loadCanvas(AppConstants.SILENT_MODE);
            } else {
                // 未联网时，提示网络不可用
                dataLoaded = false;
                floatingTip.showNoNetwork();
                canvasPage.setCombineChartEnabled(true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the bean lets initData rebuild the same layer after recreation.
        outState.putParcelable("canvasDrillLayerBean", drillLayerBean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        // Pending work is cancelled before the service references are dropped, so no callback is
        // left to render into this finished screen.
        if (canvasQueryService != null) {
            canvasQueryService.cancelRequest(canvasRequest);
            canvasQueryService = null;
        }
        if (drillQueryService != null) {
            drillQueryService.cancelCall(drillCall);
            drillQueryService = null;
        }
        if (constraintInfos != null) {
            constraintInfos.clear();
            constraintInfos = null;
        }
        if (canvasPage != null) {
            canvasPage.clearData();
        }

        filterChanged = false;
        sortChanged = false;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kind 1000 shows the has-network tip and loads the canvas if no data has arrived yet;
        // kind 1001 shows the no-network tip; other kinds are ignored.
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadCanvas(AppConstants.SILENT_MODE);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    // 当前层级的过滤条件被修改时，更新过滤条件并重新加载画布
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ConstraintIndexParams event) {
        // Events for other drill levels are ignored, so only the layer that opened the slicer
        // editor updates.
        if (event.index != drillLayerBean.source) {
            return;
        }

        filterChanged = true;

        // Every slicer with the same col_desc gets the new value; if none matches, nothing
        // changes, but the canvas is still reloaded.
        for (ConstraintInfo constraintInfo : this.constraintInfos) {
            if (constraintInfo.col_desc.equals(event.constraint.col_desc)) {
                constraintInfo.value = event.constraint.value;
            }
        }

        canvasPage.setSlicerList(constraintInfos);
        loadCanvas(AppConstants.SILENT_MODE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.IntPairParams holder) {
        // firstValue is the level index, matching the source passed to CanvasPlotTypeActivity in
        // the convert listener; secondValue is the chosen plot type.
        if (holder.firstValue == drillLayerBean.source) {
            switchPlotType(holder.secondValue);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.FlagPairParams flagPair) {
        // first set closes this layer whatever its level; otherwise, on a matching level, second
        // marks the sort as changed and the canvas reloads in either case.
        if (flagPair.first) {
            onBackPressed();
        } else if (flagPair.index == drillLayerBean.source) {
            if (flagPair.second) {
                sortChanged = true;
            }
            loadCanvas(AppConstants.SILENT_MODE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ConstraintListParams constraintListParams) {
        if (constraintListParams.index != drillLayerBean.source) {
            return;
        }

        // Same mapping as the right-button post: selected means the filters changed and editable
        // means the sort changed.
        filterChanged = constraintListParams.selected;
        sortChanged = constraintListParams.editable;

        // 过滤条件有变化时，保存新的过滤条件
        if (filterChanged) setSlicers(constraintListParams.constraints);

        // If neither flag is set, the event only resets both flags and nothing is reloaded.
        if (filterChanged || sortChanged) {
            loadCanvas(AppConstants.SILENT_MODE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.CloseDrillEvent closeDrillEvent) {
        onBackPressed();
    }

    private void initCanvasPage() {
        canvasPage = new CanvasPage(this);
        canvasPage.initTableList();

        // Scrolling the table to its end asks for the next page, and pageNum is not reset in that
        // mode.
        canvasPage.getScrollTable().setOnLoadDataListener(new ScrollTable.OnLoadDataListener() {
            @Override
            public void onLoadMore() {
                loadCanvas(AppConstants.LOAD_MORE_MODE);
            }
        });
        // The drill operate view is shown only while the chart's touch hint is visible.
        canvasPage.getCombineChartView().setOnTouchHintVisibleListener(new Callback2<Boolean>() {
            @Override
            public void accept(Boolean visible) {
                toggleDrillOperate(visible);
            }
        });
        canvasPage.setSlicerListener(new Callback2<Integer>() {
            @Override
            public void accept(Integer integer) {
                // A null slicer list or an index beyond its end is ignored.
                if (constraintInfos == null || constraintInfos.size() <= integer) {
                    return;
                }

                ChartSlicerEditBean slicerEditBean = new ChartSlicerEditBean();
                slicerEditBean.chartId = getChartId();
                slicerEditBean.appId = getAppId();
                slicerEditBean.dsId = getDsId();
                slicerEditBean.drillValues = drillLayerBean.drillValues;
                slicerEditBean.constraintInfo = constraintInfos.get(integer);

                // The slicer editor also receives this layer's level index.
                context.startActivity(ChartSlicerEditActivity.createIntent(context, slicerEditBean, drillLayerBean.source));
                ActivityTransitionUtils.applyTransition(CanvasDrillLayerActivity.this, 0);
            }
        });

        flChartContent.addView(canvasPage.getView());
    }

    private void initOperateListeners() {
        canvasOperateView.setOnConvertClickListener(new Callback2<Integer>() {
            @Override
            public void accept(Integer integer) {
                switch (integer) {
                    case 0:
                        // 切换图表类型
                        int plot_type = getPlotType();
                        // plotGroup is true when this level's plot type is 5 or the canvas has
                        // exactly one group.
                        boolean plotGroup = plot_type == 5 || (canvasInfo.groupNum == 1);
                        startActivity(CanvasPlotTypeActivity.createIntent(context, plot_type, plotGroup, drillLayerBean.source));
                        break;
                    case 1:
                        // Drill setup opens only when the canvas has a non-empty drill condition
                        // list.
                        if (canvasInfo.drill == null)
                            break;
                        if (canvasInfo.drill.drill_condition == null || canvasInfo.drill.drill_condition.isEmpty())
                            break;
                        // Uses the col_desc of the second entry in dimension.newGroup, or an empty
                        // string when there are fewer than two.
                        String secondGroupName = canvasInfo.dimension != null && canvasInfo.dimension.newGroup != null
                                && canvasInfo.dimension.newGroup.size() > 1 ? canvasInfo.dimension.newGroup.get(1).col_desc : "";
                        CanvasDrillSetupBean drillSetupBean = new CanvasDrillSetupBean();
                        drillSetupBean.chartId = drillLayerBean.chartId;
                        drillSetupBean.appId = getAppId();
                        drillSetupBean.dsId = getDsId();
                        drillSetupBean.constraintInfos = canvasInfo.drill.drill_condition;
                        drillSetupBean.secondGroupName = secondGroupName;
                        startActivity(CanvasDrillSetupActivity.newIntent(context, drillSetupBean, drillLayerBean.source));
                        break;
                    default:
                        break;
                }
            }
        });

        canvasDrillOperateView.setOnConvertClickListener(new Callback2<Integer>() {
            @Override
            public void accept(Integer integer) {
                switch (integer) {
                    case 0:
                        // 触摸信息
                        ArrayList<CanvasTouchItemInfo> barChartItems
                                = canvasPage.getCombineChartView().getCanvasTouchInfo().yAxisValues;
                        ChartPreviewDetailBean chartPreviewDetailBean = new ChartPreviewDetailBean();
                        chartPreviewDetailBean.chartId = getChartId();
                        chartPreviewDetailBean.filterKey = canvasInfo.filter_key;
                        chartPreviewDetailBean.filterValue = new ArrayList<>();

                        // The guide receives no filter values in its body JSON, only the slicers
                        // and drill values; the single-series path adds the touched point's
                        // filter_value.
                        if (barChartItems.size() > 1) {
                            // 多系列信息
                            String constraints = ChartConfigUtils.constraintValuesToJson(constraintInfos);
                            chartPreviewDetailBean.bodyJson
                                    = QueryJsonBuilder.buildConditionJson(constraints, null, drillLayerBean.drillValues);
                            startActivity(ChartPreviewDetailGuideActivity.createIntent(context, chartPreviewDetailBean, barChartItems));
                        } else if (barChartItems.size() == 1) {
                            // 单系列信息
                            chartPreviewDetailBean.filterValue.addAll(barChartItems.get(0).filter_value);

                            String constraints = ChartConfigUtils.constraintValuesToJson(constraintInfos);
                            chartPreviewDetailBean.bodyJson = QueryJsonBuilder.buildConditionJson(
                                    constraints, chartPreviewDetailBean.filterValue, drillLayerBean.drillValues);
                            startActivity(ChartPreviewDetailActivity.createIntent(context, chartPreviewDetailBean));
                        }
                        break;
                    case 1:
                        // 继续下钻
                        CanvasDrillLayerBean drillLayerBean = new CanvasDrillLayerBean();
                        drillLayerBean.beShared = CanvasDrillLayerActivity.this.drillLayerBean.beShared;
                        // For example, a layer at source 1 starts a child at source 2.
                        drillLayerBean.source = DrillLevel.nextLevel(CanvasDrillLayerActivity.this.drillLayerBean.source);
                        drillLayerBean.chartId = getChartId();
                        drillLayerBean.appId = getAppId();
                        drillLayerBean.dsId = getDsId();
                        drillLayerBean.slicers = constraintInfos;
                        // Copied so that adding the touched value does not change this layer's own
                        // drill values.
                        drillLayerBean.drillValues = new ArrayList<>(CanvasDrillLayerActivity.this.drillLayerBean.drillValues);

                        CanvasTouchInfo canvasTouchInfo = canvasPage.getCombineChartView().getCanvasTouchInfo();
                        // An "other" point goes to the guide with its series values and no added
                        // drill value; otherwise the touched x value is appended, e.g. drill
                        // values [] at level 0 become ["x"] at level 1.
                        if (canvasTouchInfo.isOther) {
                            // 进入下钻指引界面
                            startActivity(CanvasDrillLayerGuideActivity.newIntent(context, drillLayerBean, canvasTouchInfo.yAxisValues));
                        } else {
                            // 必须将选中的对应值保存
                            drillLayerBean.drillValues.add(canvasTouchInfo.xAxisValue);
                            startActivity(CanvasDrillLayerActivity.newIntent(context, drillLayerBean));
                        }

                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 显示导航栏下方的 Loading 提示
     *
     * @param visible 可见性
     * @param text    提示文本
     */
    public void showLoading(boolean visible, String text) {
        // Sets visibility and text together; hiding passes null text.
        loadingLayout.setLoadingVisible(visible);
        loadingLayout.setLoadingText(text);
    }

    /**
     * 显示一个 Floating
     *
     * @param text          提示文本
     * @param showRefresh   是否可点击刷新
     * @param duration      显示持续时长（毫秒）
     */
    public void showFloatingTip(String text, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(text, showRefresh, duration);
    }

    /**
     * 加载画布
     *
     * @param operateMode 加载画布的模式，影响 Loading 提示和显示结果
     */
    private void loadCanvas(final int operateMode) {
        // Any earlier request is cancelled before a new one is issued.
        canvasQueryService.cancelRequest(canvasRequest);

        // A full reload restarts paging at page 1 and locks the chart operations until it
        // finishes; a load-more keeps the page number that the last table render advanced.
        if (operateMode != AppConstants.LOAD_MORE_MODE) {
            pageNum = 1;
            // 暂时不允许点击图表配置操作
            canvasOperateView.setAllChartItemEnable(false);
            showLoading(true, "正在加载中…");
        }

        // The right button stays disabled while loading so the previous layer is not notified
        // mid-load; both callbacks enable it again.
        titleBar.setRightButtonEnable(false);
        String constraints = ChartConfigUtils.constraintValuesToJson(constraintInfos);
        // The query body combines this layer's slicers with all drill values chosen so far; no
        // filter values are passed.
        String bodyJson = QueryJsonBuilder.buildConditionJson(constraints, null, drillLayerBean.drillValues);
        canvasRequest = canvasQueryService.loadCanvas(getChartId(), bodyJson, pageNum,
                new DashboardRequests.CanvasCallback() {
                    @Override
                    public void onLoaded(@NonNull CanvasInfo canvasInfo) {
                        // Must be stored before renderCanvas, because getPlotType inside it reads
                        // this field and not the parameter.
                        CanvasDrillLayerActivity.this.canvasInfo = canvasInfo;
                        // 标记画布数据加载成功
                        dataLoaded = true;

                        // 先隐藏 Loading 提示
                        showLoading(false, null);

                        // 设置标题栏
                        titleBar.setTitle(CanvasDrillLayerActivity.this.canvasInfo.name);

                        // 首先渲染画布
                        renderCanvas(operateMode, CanvasDrillLayerActivity.this.canvasInfo);

                        // 更新下钻
                        updateDrillEnabled(CanvasDrillLayerActivity.this.canvasInfo);

                        // 更新下钻路径
                        updateDrillPath(CanvasDrillLayerActivity.this.canvasInfo);

                        // 更新视图上的维度
                        updateChartView(CanvasDrillLayerActivity.this.canvasInfo);

                        // 允许点击标题栏右侧按钮
                        titleBar.setRightButtonEnable(true);

                        // 允许点击图表切换和下钻操作
                        // 非共享时才可切换
                        canvasOperateView.setChartTypeEnable(!drillLayerBean.beShared);
                        // Type switching and drill setup are enabled only when the layer is not
                        // shared.
                        canvasOperateView.setChartDrillEnable(!drillLayerBean.beShared);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // 允许点击标题栏右侧按钮
                        titleBar.setRightButtonEnable(true);

                        // 隐藏 Loading 提示
                        showLoading(false, null);
                        // The error tip is shown for 1000 ms, and renderCanvas with null resets
                        // the page or the table loader.
                        showFloatingTip(errorInfo.errorMsg, false, 1000);

                        renderCanvas(operateMode, null);
                    }
                });
    }

    /**
     * 切换图表类型
     *
     * @param plot_type
     */
    private void switchPlotType(int plot_type) {
        // The drill configuration must have an entry at this layer's level index; otherwise
        // nothing is saved.
        if (canvasInfo.drill == null || canvasInfo.drill.drill_condition == null)
            return;
        if (canvasInfo.drill.drill_condition.size() <= drillLayerBean.source)
            return;

        drillQueryService.cancelCall(drillCall);
        loadingLayout.setLoadingState(true, "正在切换中…");

        // 修改 plot_type，生成下钻 json，并恢复 plot_type
        ArrayList<ConstraintInfo> source = canvasInfo.drill.drill_condition;
        // The level's plot_type is changed just long enough to build the JSON and then restored,
        // so canvasInfo keeps the old type until the reload; e.g. an entry of type 2 is sent as 4
        // and stays 2 locally.
        ConstraintInfo info = source.get(drillLayerBean.source);
        int lastPlotType = info.plot_type;
        info.plot_type = plot_type;
        String drill_conditions = ChartConfigUtils.constraintsToDrillJson(source);
        info.plot_type = lastPlotType;

        drillCall = drillQueryService.saveDrill(getChartId(), drill_conditions, new ActionCallback() {
            @Override
            public void onSuccess() {
                // After saving, a full reload shows the chart in the new type.
                loadingLayout.setLoadingVisible(false);
                // 加载画布
                loadCanvas(AppConstants.SILENT_MODE);
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                loadingLayout.setLoadingVisible(false);
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 分页里子视图进行图表渲染
     * 这里必须更新分页的图表类型
     *
     * @param operateMode 请求操作
     * @param canvasInfo  画布数据信息
     */
    private void renderCanvas(int operateMode, CanvasInfo canvasInfo) {
        // A null canvas means the load failed: a full load falls back to the empty state, while a
        // load-more only resets the table's loading indicator.
        if (canvasInfo == null) {
            if (operateMode != AppConstants.LOAD_MORE_MODE) {
                canvasPage.setSumVisible(false);
                canvasPage.setConversionHintVisible(false);
                canvasPage.updatePlotType(0);
                canvasPage.showTooMuchData(false, false);
                canvasPage.setCombineChartEnabled(true);
            } else {
                canvasPage.getScrollTable().resetLoading();
            }

            return;
        }

        canvasPage.setSum(canvasInfo.sum);

        // 0 means data, 1 no data and 2 too much data, as the case labels state.
        switch (canvasInfo.hasData) {
            case 0: /* 有数据 */
                if (operateMode != AppConstants.LOAD_MORE_MODE) {
                    // Uses the plot type from this level's drill configuration, not the one from
                    // the canvas; e.g. configured 2 with a canvas of 4 hides nothing for the sum
                    // but shows the conversion hint.
                    int drillPlotType = getPlotType();
                    // 表格不显示合计
                    canvasPage.setSumVisible(drillPlotType != 4 && drillPlotType != 5);
                    // 当当前类型为非表格而画布给的是表格时，显示转化提示
                    canvasPage.setConversionHintVisible(
                            canvasInfo.plot_type == 4 && canvasInfo.plot_type != drillPlotType
                    );
                    canvasPage.showTooMuchData(false, false);
                    canvasPage.setCombineChartEnabled(false);
                    // 设置图表类型
                    canvasPage.updatePlotType(canvasInfo.plot_type);
                }
                switch (canvasInfo.plot_type) {
                    case 4:
                        // Plot type 4 is assumed to arrive as a TableCanvasInfo.
                        TableCanvasInfo tableCanvasInfo = (TableCanvasInfo) canvasInfo;
                        canvasPage.setTableData(operateMode, tableCanvasInfo);
                        canvasPage.getScrollTable().resetLoading();
                        // After page 1 renders, pageNum becomes 2, so the next load-more asks for
                        // page 2.
                        pageNum++;
                        break;
                    default:
                        // 将数据给图表渲染
                        canvasPage.showChartData(canvasInfo);
                        break;
                }
                break;
            case 1: /* 无数据 */
                canvasPage.setSumVisible(true);
                canvasPage.setConversionHintVisible(false);
                canvasPage.updatePlotType(0);
                canvasPage.showTooMuchData(false, false);
                canvasPage.setCombineChartEnabled(true);
                break;
            case 2: /* 数据过多 */
                canvasPage.setSumVisible(false);
                canvasPage.setConversionHintVisible(false);
                canvasPage.updatePlotType(0);
                canvasPage.setCombineChartEnabled(false);
                // The second argument is true only when the canvas plot type is 5.
                canvasPage.showTooMuchData(true, canvasInfo.plot_type == 5);
                break;
            default:
                break;
        }
    }

    /**
     * 更新是否可以下钻
     *
     * @param canvasInfo
     */
    private void updateDrillEnabled(@NonNull CanvasInfo canvasInfo) {
        // Needs at least two drill conditions and one beyond the current level; e.g. with 3
        // conditions, source 1 gives 3 > 2 (enabled) and source 2 gives 3 > 3 (disabled).
        boolean drillAvailable = canvasInfo.drill != null && canvasInfo.drill.drill_condition != null
                && canvasInfo.drill.drill_condition.size() > 1;
        drillAvailable = drillAvailable && drillLayerBean.source <= 4
                && canvasInfo.drill.drill_condition.size() > drillLayerBean.source + 1;
        canvasDrillOperateView.setCanvasDrillEnable(drillAvailable);
    }

    /**
     * 更新下钻路径
     *
     * @param canvasInfo
     */
    private void updateDrillPath(@NonNull CanvasInfo canvasInfo) {
        // For conditions [A, B, C], source 2 and drill values [x, y] the path is "A(x) > B(y) >
        // C"; a missing drill value leaves empty parentheses, and an unmet guard leaves the path
        // empty.
        StringBuilder path = new StringBuilder();
        if (canvasInfo.drill != null && canvasInfo.drill.drill_condition != null
                && canvasInfo.drill.drill_condition.size() > drillLayerBean.source
                && drillLayerBean.drillValues != null) {
            int currentLevel = drillLayerBean.source;
            ArrayList<ConstraintInfo> constraintList = canvasInfo.drill.drill_condition;
            for (int level = 0; level <= currentLevel; level++) {
                ConstraintInfo constraintInfo = constraintList.get(level);
                if (level == currentLevel) {
                    path.append(constraintInfo.col_desc);
                } else {
                    path.append(constraintInfo.col_desc).append("(").append(
                            drillLayerBean.drillValues.size() > level ? drillLayerBean.drillValues.get(level) : ""
                    ).append(")").append(" > ");
                }
            }
        }

        // The config view is shown even when the path is empty.
        canvasPage.setChartConfigVisible(true);
        String pathText = path.toString();
        canvasPage.getChartConfigView().setCondition("下钻路径", pathText);
    }

    /**
     * 更新图表上的维度
     *
     * @param canvasInfo
     */
    private void updateChartView(@NonNull CanvasInfo canvasInfo) {
        // The current level's col_desc, or an empty string when the drill configuration has no
        // entry for this level.
        String drillValue = "";
        if (canvasInfo.drill != null && canvasInfo.drill.drill_condition != null
                && canvasInfo.drill.drill_condition.size() > drillLayerBean.source) {
            drillValue = canvasInfo.drill.drill_condition.get(drillLayerBean.source).col_desc;
        }

        canvasPage.getCombineChartView().setAxisText(
                ChartConfigUtils.describeDimensionWithPrefix(canvasInfo.plot_type, drillValue, canvasInfo.dimension),
                ChartConfigUtils.describeGroupDimensionWithPrefix(canvasInfo.plot_type, drillValue, canvasInfo.dimension));
    }

    private void setSlicers(List<ConstraintInfo> constraints) {
        // Expects constraintInfos to exist already, as initData creates it before the first call;
        // a null or empty argument leaves the list empty.
        if (CollectionUtils.isNotEmpty(constraintInfos)) {
            constraintInfos.clear();
        }
        if (CollectionUtils.isNotEmpty(constraints)) {
            constraintInfos.addAll(constraints);
        }

        canvasPage.setSlicerList(constraintInfos);
    }

    /**
     * 获取绘图类型
     *
     * @return
     */
    private int getPlotType() {
        // Returns 0 when the drill configuration has no entry for the current level.
        int plot_type = 0;
        if (canvasInfo.drill != null && canvasInfo.drill.drill_condition != null
                && canvasInfo.drill.drill_condition.size() > drillLayerBean.source) {
            plot_type = canvasInfo.drill.drill_condition.get(drillLayerBean.source).plot_type;
        }

        return plot_type;
    }

    private int getChartId() {
        // These getters return 0 when the bean is null.
        return drillLayerBean != null ? drillLayerBean.chartId : 0;
    }

    private int getAppId() {
        return drillLayerBean != null ? drillLayerBean.appId : 0;
    }

    private int getDsId() {
        return drillLayerBean != null ? drillLayerBean.dsId : 0;
    }

    /**
     * 切换图表操作界面
     *
     * @param visible
     */
    private void toggleDrillOperate(boolean visible) {
        // Called from the touch-hint listener each time the chart's hint visibility changes.
        if (visible) canvasDrillOperateView.show();
        else canvasDrillOperateView.hide();
    }

}

/*
 * Fetches the dashboard list and pages of charts through two repositories and pushes the results
 * into a DashboardContract.View. chartList is the one list shared by all callbacks. Loading a
 * first page replaces its contents and loading more appends to it. updateChart, removeChartById
 * and a finished delete edit it in place and tell the view the affected row index. When
 * loadDashboards finds dashboards it posts the first one as a DashboardSelection on EventBus and
 * does not load charts itself; an empty result clears the charts. onComplete must be the last
 * call, since it nulls the chart repository and the list that the other methods use.
 */
package com.zalmevia.fx51desk.dashboard;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardService;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class DashboardPresenter implements DashboardContract.Presenter {
    private ArrayList<ChartListInfo> chartList;
    private DashboardRequests chartListRepository;
    private DashboardService dashboardRepository;
    private RequestCall chartCall;
    private RequestCall deleteCall;
    private Call dashboardCall;
    private DashboardContract.View view;
    /**
     * Set by loadDashboards to whether the last dashboard fetch returned any rows, and returned by
     * hasMoreCharts; it is false after an error.
     */
    private boolean hasDashboard = false;
    /**
     * Next chart page to request: it is reset to 1 by a refresh and increased only when a page
     * arrives.
     */
    private int pageIndex = 1;
    /**
     * True from the start of a refresh until its response or error, so load-more calls in that
     * window return early.
     */
    private boolean refreshPending = false;

    DashboardPresenter(Context context, DashboardContract.View view) {
        this.view = view;
        chartListRepository = chartListRepository == null ? new DashboardRequests(context) : chartListRepository;
        dashboardRepository = dashboardRepository == null ? new DashboardService(context) : dashboardRepository;

        chartList = chartList == null ? new ArrayList<>() : chartList;
    }

    @Override
    public boolean hasMoreCharts() {
        return hasDashboard;
    }

    @Override
    public void loadDashboards() {
        // Cancels any earlier dashboard fetch so that only the latest response updates the view.
        dashboardRepository.cancelCall(dashboardCall);

        view.showLoading(true, "正在加载中…");
        dashboardCall = dashboardRepository.loadDashboardList(null, 1, new DashboardService.ListCallback() {
            @Override
            public void onSuccess(@NonNull ArrayList<DashboardInfo> list) {
                view.showLoading(false, null);
                //没有数据的处理
                hasDashboard = CollectionUtils.isNotEmpty(list);

                // A non-empty result selects the first dashboard through EventBus; its charts are
                // not fetched here.
                if (CollectionUtils.isNotEmpty(list)) {
                    //选中第一个
                    DashboardInfo dashboardInfo = list.get(0);
                    EventBus.getDefault().post(new ParamBeans.DashboardSelection(dashboardInfo));
                } else {//没有仪表板了，需要新建
                    clearCharts();
                }
                view.setNoDashboardVisible(!hasDashboard);
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                hasDashboard = false;
                clearCharts();
                view.setNoDashboardVisible(true);
                // The list is emptied as well, so the screen shows the no-dashboard state and not
                // the charts of an earlier dashboard.
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void loadCharts(final int dashboardId, final int mode) {
        // Only one chart request runs at a time. A refresh cancels a pending load-more, and a
        // load-more is ignored while a refresh is pending.
        if (mode == AppConstants.LOAD_MORE_MODE && refreshPending) return;
        chartListRepository.cancelRequest(chartCall);

        // Any mode other than LOAD_MORE_MODE counts as a refresh: it restarts at page 1 and
        // disables the view's actions until a callback enables them again.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            pageIndex = 1;
            refreshPending = true;
            view.setActionsEnabled(false);
        }

        chartCall = chartListRepository.searchChartList(dashboardId, null, pageIndex, new DashboardRequests.ChartListCallback() {
            @Override
            public void onLoaded(ArrayList<ChartListInfo> list) {
                // On a refresh the old rows are dropped only once the new page has arrived, so the
                // old list stays on screen while the request runs.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    refreshPending = false;
                    view.setActionsEnabled(true);

                    if (CollectionUtils.isNotEmpty(chartList)) {
                        chartList.clear();
                    }
                }

                chartList.addAll(list);

                //返回满20条时，代表可能还有下一页
                view.setLoadMoreEnabled(list.size() >= 20);
                view.setNoContentVisible(CollectionUtils.isEmpty(chartList));

                // The second argument is true for a refresh, which tells the view that the whole
                // list was replaced rather than extended.
                view.showChartList(chartList, mode != AppConstants.LOAD_MORE_MODE);

                view.stopRefreshing();
                // Example: a refresh sets pageIndex to 1 and its success makes it 2, so the next
                // load-more asks for page 2. A failed request leaves pageIndex unchanged, so the
                // same page is asked for again.
                pageIndex++;

            }

            @Override
            public void onError(ErrorInfo error) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    refreshPending = false;
                    view.setActionsEnabled(true);
                }

                // After any error load-more is turned off, and the rows already held are shown
                // again unchanged.
                view.setLoadMoreEnabled(false);
                view.setNoContentVisible(CollectionUtils.isEmpty(chartList));
                view.showChartList(chartList, mode != AppConstants.LOAD_MORE_MODE);

                view.stopRefreshing();

                // An error with code 1119 ends the request without a tip; any other code shows its
                // message for 1000.
                if (error.errorCode != 1119) {
                    view.showTip(error.errorMsg, false, 1000);
                }
            }
        });
    }

    @Override
    public void clearCharts() {
        //清空当前图表内容
        if (CollectionUtils.isNotEmpty(chartList)) {
            chartList.clear();
        }

        view.setLoadMoreEnabled(false);
        // Unlike a load that returns no rows, clearing hides the no-content view; loadDashboards
        // shows the empty state through setNoDashboardVisible.
        view.setNoContentVisible(false);
        view.showChartList(chartList, true);
        view.stopRefreshing();
    }

    @Override
    public void deleteChart(String relationId, final int position) {
        // Only one delete runs at a time, because starting a new one cancels the previous request.
        chartListRepository.cancelRequest(deleteCall);

        view.showLoading(true, "删除中…");
        deleteCall = chartListRepository.deleteDashboards(relationId, new DashboardRequests.DeleteCallback() {
            @Override
            public void onDeleted() {
                view.showLoading(false, null);
                // The list may have been reloaded while the delete was pending, so the row is
                // found by id rather than by the position taken when the delete started.
                if (chartList != null) removeChartById(relationId);
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void updateChart(ChartListInfo update) {
        // With an empty list the method returns and the view is not notified.
        if (!CollectionUtils.isNotEmpty(chartList)) return;

        int position = -1;
        // Every row with a matching id gets the new name and plot_type. position ends at the last
        // match, and only that row is reported to the view.
        for (int i = 0; i < chartList.size(); i++) {
            ChartListInfo currentItem = chartList.get(i);
            if (currentItem.id == update.id) {
                currentItem.name = update.name;
                currentItem.plot_type = update.plot_type;

                position = i;
            }
        }

        if (position >= 0) {
            view.notifyChartChanged(position);
        }
    }

    @Override
    public void removeChartById(String chartId) {
        // chartId is compared with each row's numeric id as text, so "42" matches id 42; an empty
        // id returns at once.
        if (TextUtils.isEmpty(chartId)) return;

        int position = -1;
        for (int i = 0; i < chartList.size(); i++) {
            ChartListInfo currentItem = chartList.get(i);
            if (chartId.equals(String.valueOf(currentItem.id))) {
                position = i;
            }
        }

        // Only the last matching row is removed. The view gets its index and then refreshes the
        // empty state.
        if (position >= 0 && chartList != null && chartList.size() > position) {
            chartList.remove(position);

            view.notifyChartRemoved(position);
            view.setNoContentVisible(CollectionUtils.isEmpty(chartList));
        }
    }

    @Override
    public boolean canEdit() {
        // Returns true only when no charts are loaded.
        return CollectionUtils.isEmpty(chartList);
    }

    @Override
    public void onComplete() {
        // The chart, dashboard and delete requests are cancelled here. The list is null from here
        // on.
        dashboardRepository.cancelCall(dashboardCall);
        if (chartListRepository != null) {
            chartListRepository.cancelRequest(chartCall);
            chartListRepository.cancelRequest(deleteCall);
            chartListRepository = null;
        }

        if (chartList != null) {
            chartList.clear();
            chartList = null;
        }

        pageIndex = 1;
    }
}

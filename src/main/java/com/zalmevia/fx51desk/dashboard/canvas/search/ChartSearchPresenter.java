/*
 * Runs paged chart searches for one dashboard, keeps the rows loaded so far in chartList, and
 * hands that list to the view after each change. A search that is not in load-more mode starts
 * again at page 1 and replaces the rows, while a load-more appends the next page. Deletes, renames
 * and resets work on the same list and notify the view of the affected position. The search and
 * delete each keep their pending call so that a new one, reset or onComplete can cancel it.
 * onComplete drops the request helper and the list, so it ends this presenter's use.
 */
package com.zalmevia.fx51desk.dashboard.canvas.search;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ChartSearchPresenter implements ChartSearchContract.ChartSearchPresenter {

    private DashboardRequests chartService;
    private ChartSearchContract.ChartSearchView view;

    /**
     * Next page to request: a fresh search sets it back to 1, and each successful page raises it
     * by one. For example, a fresh search loads page 1 and leaves 2, so the next load-more asks
     * for page 2.
     */
    private int pageIndex = 1;
    private ArrayList<ChartListInfo> chartList;       // 报表列表信息

    /**
     * Builds the request helper from the context and starts with an empty result list.
     */
    ChartSearchPresenter(Context context, ChartSearchContract.ChartSearchView view) {
        this.view = view;
        chartService = chartService == null ? new DashboardRequests(context) : chartService;
        chartList = chartList == null ? new ArrayList<ChartListInfo>() : chartList;
    }

    private RequestCall searchCall;
    private RequestCall deleteCall;

    @Override
    public void search(final int dashboardId, String keyword, final int mode) {
        // Cancels a search still pending before starting another one.
        chartService.cancelRequest(searchCall);

        // Any mode other than LOAD_MORE_MODE counts as a fresh search: it shows the loading state
        // and restarts at page 1, while load-more keeps the current page.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            view.setLoadingState(true, "正在搜索中...");
            pageIndex = 1;
        }
        searchCall = chartService.searchChartList(dashboardId, keyword, pageIndex, new DashboardRequests.ChartListCallback() {
            @Override
            public void onLoaded(ArrayList<ChartListInfo> infoList) {
                view.setLoadingState(false, null);
                // A fresh search replaces the rows, and a load-more appends to them.
                if (mode != AppConstants.LOAD_MORE_MODE && CollectionUtils.isNotEmpty(chartList)) {
                    chartList.clear();
                }

                chartList.addAll(infoList);
                // A page of 20 or more rows keeps load-more on, and a shorter page turns it off.
                // For example, 20 rows enables it and 7 disables it.
                view.setLoadMoreEnabled(infoList.size() >= 20);
                view.setNoDataVisible(chartList.isEmpty());
                view.showCharts(chartList, mode != AppConstants.LOAD_MORE_MODE);
                view.stopRefresh();
                // The page only advances on success, so a failed load-more asks for the same page
                // again.
                pageIndex++;
            }

            @Override
            public void onError(ErrorInfo info) {
                view.setLoadingState(false, null);
                // A failed fresh search empties the rows shown, while a failed load-more keeps the
                // rows already loaded and leaves the load-more setting as it was.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    if (CollectionUtils.isNotEmpty(chartList)) {
                        chartList.clear();
                    }
                    view.setLoadMoreEnabled(false);
                    view.setNoDataVisible(chartList.isEmpty());
                    view.showCharts(chartList, mode != AppConstants.LOAD_MORE_MODE);
                }
                view.stopRefresh();
                // Error code 1119 is not shown as a tip; any other error message is shown with a
                // duration of 1000.
                if (info.errorCode != 1119) {
                    view.showFloatingTipState(info.errorMsg, false, 1000);
                }
            }
        });
    }

    @Override
    public void deleteChart(final String id, final int position) {
        // Cancels a pending delete before sending a new one.
        chartService.cancelRequest(deleteCall);

        view.setLoadingState(true, "正在删除中...");
        deleteCall = chartService.deleteDashboards(id, new DashboardRequests.DeleteCallback() {
            @Override
            public void onDeleted() {
                view.setLoadingState(false, null);
                // position was taken when the delete started and the list may have changed since,
                // so the row is looked up by id before removal.
                if (chartList != null) removeChartById(id);
                // 广播已删除的报表 id
                EventBus.getDefault().post(new ParamBeans.TextHolder(id));
            }

            @Override
            public void onError(ErrorInfo info) {
                view.setLoadingState(false, null);
                view.showFloatingTipState(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void removeChartById(String id) {
        // An empty id is ignored. Ids are compared as strings, and with no break the last matching
        // index wins.
        if (!TextUtils.isEmpty(id)) {
            int viewPos = -1;
            for (int i = 0; i < chartList.size(); i++) {
                if (id.equals(String.valueOf(chartList.get(i).id))) {
                    viewPos = i;
                }
            }

            // Removes a single row, tells the view its position, and shows the no-data state once
            // the list is empty.
            if (viewPos >= 0 && chartList != null && chartList.size() > viewPos) {
                chartList.remove(viewPos);
                view.notifyItemRemoved(viewPos);
                view.setNoDataVisible(CollectionUtils.isEmpty(chartList));
            }
        }
    }

    @Override
    public void reset() {
        // Cancels both pending calls; the view is only cleared and refreshed when rows were
        // present.
        view.setLoadingState(false, null);
        if (chartService != null) {
            chartService.cancelRequest(searchCall);
            chartService.cancelRequest(deleteCall);
        }
        if (chartList != null && !chartList.isEmpty()) {
            chartList.clear();
            view.setLoadMoreEnabled(false);
            view.showCharts(chartList, false);
            view.stopRefresh();
        }
    }

    @Override
    public void updateChart(ChartListInfo info) {
        // Matches rows by numeric id and copies name and plot_type into the held row. If the id
        // appears more than once, every match is updated but only the last position is notified.
        int viewPos = -1;
        if (CollectionUtils.isNotEmpty(chartList)) {
            for (int i = 0, size = chartList.size(); i < size; i++) {
                ChartListInfo modelInfo = chartList.get(i);
                if (modelInfo.id == info.id) {
                    modelInfo.name = info.name;
                    modelInfo.plot_type = info.plot_type;
                    viewPos = i;
                }
            }
        }

        if (viewPos >= 0) {
            view.notifyItemChanged(viewPos);
        }
    }

    @Override
    public void onComplete() {
        if (chartService != null) {
            chartService.cancelRequest(searchCall);
            chartService.cancelRequest(deleteCall);
            chartService = null;
        }
        if (chartList != null) {
            chartList.clear();
            chartList = null;
        }

        pageIndex = 1;
    }
}

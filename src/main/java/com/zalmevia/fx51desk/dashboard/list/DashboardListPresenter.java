/*
 * Presenter for the dashboard list screen. It fetches dashboards page by page through
 * DashboardService, keeps the rows it has gathered in one list it owns, and pushes that list to
 * the view along with the loading, empty and load-more states. Deletes and renames change the same
 * list in place and tell the view which row changed, and a successful delete is also posted on
 * EventBus. Each request kind keeps its own Call, so a new request first cancels the earlier one
 * of its kind. onComplete cancels both calls and drops the service and list, so it must be the
 * last call made on the presenter.
 */
package com.zalmevia.fx51desk.dashboard.list;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardService;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class DashboardListPresenter implements DashboardListContract.DashboardListPresenter {

    private DashboardListContract.DashboardListView view;

    private DashboardService model;

    private ArrayList<DashboardInfo> dashboardList;

    private Call searchCall;

    /**
     * Next page to request, starting at 1. It moves forward only after a successful load, and it
     * goes back to 1 on any non-load-more call or in onComplete.
     */
    private int page = 1;

    private Call deleteCall;

    DashboardListPresenter(Context context, DashboardListContract.DashboardListView listView) {
        this.view = listView;
        // Both fields are still unset when the constructor runs, so this always creates a new
        // service and, on the next line, a new empty list.
        this.model = model == null ? new DashboardService(context) : model;
        dashboardList = dashboardList == null ? new ArrayList<>() : dashboardList;
    }

    @Override
    public void loadDashboards(@NonNull String keyword, int mode) {
        // The earlier search is passed to cancelCall before searchCall is replaced, so only the
        // newest search is tracked.
        model.cancelCall(searchCall);
        if (mode == AppConstants.REFRESH_MODE) {
            view.showLoading(true, "正在搜索中…");
        }
        // Refresh and any other mode that is not load-more start again from page 1. Load-more
        // keeps the page left by the last success.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            page = 1;
        }
        searchCall = model.loadDashboardList(keyword, page, new DashboardService.ListCallback() {

            @Override
            public void onSuccess(@NonNull ArrayList<DashboardInfo> infos) {
                if (mode == AppConstants.REFRESH_MODE) {
                    view.showLoading(false, null);
                }
                // A fresh search replaces the rows, while load-more appends to them.
                if (mode != AppConstants.LOAD_MORE_MODE && CollectionUtils.isNotEmpty(dashboardList)) {
                    dashboardList.clear();
                }
                dashboardList.addAll(infos);
                // Twenty items count as a full page. If page 1 returns 20 rows, load-more stays on
                // and page becomes 2; if page 2 then returns 5, load-more turns off and page
                // becomes 3.
                view.setLoadMoreEnabled(infos.size() >= 20);
                view.showEmptyView(CollectionUtils.isEmpty(dashboardList));
                view.showDashboards(dashboardList, mode != AppConstants.LOAD_MORE_MODE);
                view.stopLoadMore();
                page++;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (mode == AppConstants.REFRESH_MODE) {
                    view.showLoading(false, null);
                }
                // A failed fresh search drops the old rows so the empty view shows. A failed
                // load-more keeps what is already listed and leaves page unchanged.
                if (mode != AppConstants.LOAD_MORE_MODE && CollectionUtils.isNotEmpty(dashboardList)) {
                    dashboardList.clear();
                }
                view.setLoadMoreEnabled(false);
                view.showEmptyView(CollectionUtils.isEmpty(dashboardList));
                view.showDashboards(dashboardList, mode != AppConstants.LOAD_MORE_MODE);
                view.stopLoadMore();
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void deleteDashboard(int fid, final int position) {
        model.cancelCall(deleteCall);
        view.showLoading(true, "正在删除中…");
        // The service takes the id as a string, so the int is joined onto an empty string.
        deleteCall = model.deleteDashboard(fid + "", new DashboardService.ItemCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // The position is range-checked before removal because the delete finishes later.
                // An out-of-range position skips both the removal and the event.
                if (dashboardList != null && dashboardList.size() > position) {
                    DashboardInfo messageModel = dashboardList.get(position);
                    dashboardList.remove(position);
                    view.notifyItemRemoved(position);
                    // The event carries the removed item so that subscribers elsewhere can react
                    // to the deletion.
                    EventBus.getDefault().post(new ParamBeans.DashboardHolder(messageModel));
                }
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                view.showLoading(false, null);
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void renameDashboard(int fid, @NonNull String newName) {
        if (CollectionUtils.isNotEmpty(dashboardList)) {
            int index = -1;
            // Only the local copy is renamed and no request is sent. Every entry with a matching
            // id gets the new name, but only the row of the last match is refreshed.
            for (int i = 0; i < dashboardList.size(); i++) {
                DashboardInfo info = dashboardList.get(i);
                if (info.id == fid) {
                    info.name = newName;
                    index = i;
                }
            }
            if (index >= 0) {
                view.notifyItemChanged(index);
            }
        }
    }

    @Override
    public void onComplete() {
        // Cancels both requests and then drops the service and list; after this the fields are
        // null.
        if (model != null) {
            model.cancelCall(searchCall);
            model.cancelCall(deleteCall);
            model = null;
        }
        if (dashboardList != null) {
            dashboardList.clear();
            dashboardList = null;
        }
        page = 1;
    }
}

/*
 * Loads pages of dashboards from DashboardService, keeps the ones that are neither shared nor the
 * chart's own dashboard, and sends the chart to whichever one is checked. A single list object is
 * filled across pages and handed to the view each time. The view flips the checked flags in place,
 * and copy and move then read the checked entry back from the list. Each request first cancels its
 * own previous call, and onComplete cancels all three calls and drops the service and the list.
 */
package com.zalmevia.fx51desk.dashboard.canvas.copy;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardService;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import retrofit2.Call;

public class CopyPresenterImpl implements CopyContract.CopyPresenter {

    private int pageIndex;
    private int excludedId;
    private DashboardService repository;
    private CopyContract.CopyView view;
    private Call loadCall, copyCall, moveCall;
    private ArrayList<DashboardInfo> dashboards;

    CopyPresenterImpl(Context context, CopyContract.CopyView v) {
        pageIndex = 1;
        view = v;
        repository = repository == null ? new DashboardService(context) : repository;
        dashboards = dashboards == null ? new ArrayList<DashboardInfo>() : dashboards;
    }

    @Override
    public void setDashboardId(int dashboardId) {
        excludedId = dashboardId;
    }

    @Override
    public void loadDashboards(final int mode) {
        repository.cancelCall(loadCall);
        // Any mode other than LOAD_MORE_MODE restarts at page 1 and disables the send button until
        // the new list arrives. Load-more keeps pageIndex, which onSuccess advances.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            view.setRightButtonEnabled(false);
            pageIndex = 1;
        }
        loadCall = repository.loadDashboardListPage(null, pageIndex, true, new DashboardService.ListCallback() {
            @Override
            public void onSuccess(@NonNull ArrayList<DashboardInfo> dashboardInfoArrayList) {
                // A refresh clears the old entries only once the new page has arrived, so the
                // previous rows stay on screen while the request runs.
                if (mode != AppConstants.LOAD_MORE_MODE && CollectionUtils.isNotEmpty(dashboards)) {
                    dashboards.clear();
                }

                for (DashboardInfo info : dashboardInfoArrayList) {
                    if (!info.isShared()) {
                        if (excludedId != info.id) {
                            dashboards.add(info);
                        }
                    }
                }

                // Load-more is judged on the raw page size, before filtering. A page of 20 that
                // includes 3 shared dashboards adds 17 rows but still enables load-more, while a
                // page of 19 disables it.
                view.setLoadMoreEnabled(dashboardInfoArrayList.size() >= 20);
                view.showEmptyView(CollectionUtils.isEmpty(dashboards));
                view.showDashboards(dashboards);
                view.finishRefresh();

                // A refresh has replaced the list, so the button state is recomputed from the new
                // entries. Load-more keeps the existing choice.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    updateRightButton();
                }

                // Only a successful response advances the page, so a load-more that fails asks for
                // the same page next time.
                pageIndex ++;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // A failed refresh empties the list and recomputes the button, which disables it.
                // A failed load-more keeps the rows already shown but turns load-more off.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    if (CollectionUtils.isNotEmpty(dashboards)) {
                        dashboards.clear();
                    }
                    updateRightButton();
                }
                view.setLoadMoreEnabled(false);
                view.showEmptyView(CollectionUtils.isEmpty(dashboards));
                view.showDashboards(dashboards);
                view.finishRefresh();
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void copyChart(int chartId) {
        repository.cancelCall(copyCall);
        view.showLoading(true, "正在复制中…");
        // With no dashboard checked the target id stays empty. The right button is only enabled by
        // updateRightButton when some entry is checked.
        String targetId = getCheckedDashboardId();
        copyCall = repository.copyChart(String.valueOf(chartId), targetId, new DashboardService.DataCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.notifyFinished();
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                view.showLoading(false, null);
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void moveChart(int chartId) {
        repository.cancelCall(moveCall);
        view.showLoading(true, "正在移动中…");
        String targetId = getCheckedDashboardId();
        moveCall = repository.moveChart(String.valueOf(chartId), targetId, new DashboardService.FormCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.notifyFinished();
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                view.showLoading(false, null);
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Returns the id of the last checked entry. Because the activity's tap handler allows only one
     * checked row, that entry is the single selection.
     */
    private String getCheckedDashboardId() {
        String id = "";
        if (dashboards != null) {
            for (DashboardInfo info : dashboards) {
                id = info.checked ? String.valueOf(info.id) : id;
            }
        }
        return id;
    }

    @Override
    public void updateRightButton() {
        // Enabled becomes true as soon as any entry is checked and stays true for the rest of the
        // loop.
        boolean enabled = false;
        if (dashboards != null) {
            for (DashboardInfo info : dashboards) {
                enabled = info.checked ? true : enabled;
            }
        }
        view.setRightButtonEnabled(enabled);
    }

    @Override
    public void onComplete() {
        // Each pending call is cancelled through the service before the service reference is
        // dropped. The activity calls this from onDestroy.
        if (repository != null) {
            repository.cancelCall(loadCall);
            repository.cancelCall(copyCall);
            repository.cancelCall(moveCall);
            repository = null;
        }
        if (dashboards != null) {
            dashboards.clear();
            dashboards = null;
        }
        pageIndex = 1;
    }

}

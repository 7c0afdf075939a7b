/*
 * Pairs the presenter and view interfaces for the chart copy/move screen. The activity implements
 * CopyView and calls CopyPresenter, which answers through the view methods when requests complete.
 * CopyPresenter also inherits onComplete from Callback2, which is used for teardown.
 */
package com.zalmevia.fx51desk.dashboard.canvas.copy;

import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class CopyContract {

    public interface CopyPresenter extends Callback2 {
        void setDashboardId(int dashboardId);
        void loadDashboards(int mode);
        void copyChart(int chartId);
        void moveChart(int chartId);
        void updateRightButton();
    }

    public interface CopyView {
        void showDashboards(ArrayList<DashboardInfo> dashboards);
        void setLoadMoreEnabled(boolean enable);
        void finishRefresh();
        void setRightButtonEnabled(boolean enabled);
        void notifyFinished();
        void showLoading(boolean show, String message);
        void showEmptyView(boolean empty);
        void showTip(String message, boolean showRefresh, int duration);
    }
}

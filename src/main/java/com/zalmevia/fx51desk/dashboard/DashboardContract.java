/*
 * Pairs the dashboard screen's two sides. DashboardFragment implements View and constructs a
 * DashboardPresenter with itself as that View. It then drives the Presenter from clicks,
 * pull-to-refresh, load-more and bus events.
 */
package com.zalmevia.fx51desk.dashboard;

import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class DashboardContract {
	/**
	 * Callback2 supplies onComplete, which the fragment calls from onDestroy before dropping its
	 * adapter.
	 */
	public interface Presenter extends Callback2{

        void loadDashboards();

        void clearCharts();

        void removeChartById(String chartId);

        /**
         * The fragment passes AppConstants.SILENT_MODE or AppConstants.LOAD_MORE_MODE as mode.
         */
        void loadCharts(int dashboardId, int mode);

        void deleteChart(String id, int position);

        boolean hasMoreCharts();

        boolean canEdit();

        void updateChart(ChartListInfo info);
    }

    public interface View{

        /**
         * In the fragment, scrollToTop scrolls only when the list is non-empty.
         */
        void showChartList(ArrayList<ChartListInfo> charts, boolean scrollToTop);

        void showTip(String message, boolean showRefresh, int duration);

        void setLoadMoreEnabled(boolean enable);

        void showLoading(boolean show, String message);

        void notifyChartChanged(int position);

        void setActionsEnabled(boolean enabled);

        void notifyChartRemoved(int position);

        void stopRefreshing();

        void setNoDashboardVisible(boolean flag);

        void setNoContentVisible(boolean flag);
    }
}

/*
 * Defines both sides of the chart search screen: the view methods a presenter calls to show
 * results, loading, empty and tip states, and the presenter methods the view calls to search,
 * reset, update, remove and delete charts.
 */
package com.zalmevia.fx51desk.dashboard.canvas.search;

import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class ChartSearchContract {
    public interface ChartSearchView {

        void showCharts(ArrayList<ChartListInfo> charts, boolean scrollToTop);
        void stopRefresh();
        void notifyItemChanged(int position);
        void notifyItemRemoved(int position);
        void setLoadingState(boolean loading, String msg);
        void setNoDataVisible(boolean visible);
        void showFloatingTipState(String msg, boolean showRefresh, int delayed);
        void setLoadMoreEnabled(boolean enable);
    }

    public interface ChartSearchPresenter extends Callback2 {
        /**
         * ChartSearchActivity passes AppConstants.SILENT_MODE for typed searches and
         * LOAD_MORE_MODE for paging.
         */
        void search(int dashboardId, String keyword, int mode);
        void reset();
        void updateChart(ChartListInfo chartInfo);
        void removeChartById(String chartId);
        /**
         * position is the list row, which the presenter can use for the view's notifyItemRemoved
         * after the delete.
         */
        void deleteChart(String chartId, int position);
    }
}

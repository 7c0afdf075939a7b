/*
 * Defines the two sides of the dashboard list screen: the view methods the presenter calls to show
 * lists, row changes, loading, empty state and tips, and the requests the activity sends to the
 * presenter.
 */
package com.zalmevia.fx51desk.dashboard.list;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class DashboardListContract {

    public interface DashboardListView {

        /**
         * needBackTop asks the view to scroll back to the first row.
         */
        void showDashboards(ArrayList<DashboardInfo> list, boolean needBackTop);

        void setLoadMoreEnabled(boolean enabled);

        void notifyItemChanged(int position);

        void notifyItemRemoved(int position);

        void stopLoadMore();

        void showLoading(boolean show, String tip);

        void showEmptyView(boolean show);

        void showTip(String tip, boolean showRefresh, int duration);
    }

    /**
     * Callback2 supplies onComplete, which the activity calls when it is destroyed.
     */
    public interface DashboardListPresenter extends Callback2 {
        void renameDashboard(int id, @NonNull String newName);
        void loadDashboards(@NonNull String keyword, int mode);
        void deleteDashboard(int id, int position);
    }
}

/*
 * Contract between the unshare screen and its presenter. The view interface lists the display
 * updates the presenter drives, and the presenter interface lists the user actions the view
 * forwards.
 */
package com.zalmevia.fx51desk.dashboard.unshare;

import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class DashboardUnShareContract {
    public interface DashboardUnShareView {
        void showEmpty(boolean isEmpty);

        void showError(boolean isError);

        void showLoading(boolean show, String text);

        void showTip(String tip, boolean showRefresh, int duration);

        void showConfirmDialog(String msg);

        void setSelectAll(boolean isSelectAll);

        void finishRefresh();

        void setUnshareEnabled(boolean enabled);

        void refreshItem(int position);

        void showShareUsers(ArrayList<ShareUserInfo> shareUsers, boolean isRefresh);
    }

    /**
     * Through Callback2 it also has onComplete, which the activity calls from onDestroy to release
     * the presenter.
     */
    public interface DashboardUnSharePresenter extends Callback2 {
        void loadShareUsers(String id);

        void unshare(String id);

        void confirmUnshare();

        void toggleItem(int position);

        void selectAll(boolean selectAll);
    }
}

/*
 * Defines the two sides of the share-user search screen: SearchView is what the activity shows on
 * request, and SearchPresenter is what the activity asks of the presenter.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.search;

import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class SearchContract {
    public interface SearchView {


        /**
         * users is the presenter's live result list, which it changes in place between calls.
         */
        void showUsers(ArrayList<ShareUserInfo> users);

        void showConfirmDialog(String text, String userId);

        void setEmptyVisible(boolean visible);

        void setLoadingState(boolean loading, String tip);

        void showTip(String tip, boolean showRefresh, int duration);

        void goBack();
    }

    /**
     * The onComplete cleanup that the activity calls on destroy reaches the presenter through
     * Callback2.
     */
    public interface SearchPresenter extends Callback2 {
        void search(String dashboardId, String keyword);

        void share(String dashboardId, String userId, int source);

        void selectUser(int position);

        void clearResults();
    }
}

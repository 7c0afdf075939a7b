/*
 * Defines the view and presenter roles of the user-search screen. The activity implements the
 * view, and SelectUserSearchPresenterImpl implements the presenter. The presenter also extends
 * Callback2, which supplies the onComplete that the activity calls on destroy.
 */
package com.zalmevia.fx51desk.customershare.share.search.selectusersearch;

import com.zalmevia.fx51desk.customershare.share.selectuser.bean.SelectUserInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class SelectUserSearchContract {
    public interface SelectUserSearchView {
        void showUsers(ArrayList<SelectUserInfo> users);

        void showShareConfirm(String message, SelectUserInfo user);

        void setNoDataVisible(boolean show);

        void showLoading(boolean flag, String message);

        void showTip(String tip, boolean showRefresh, int duration);

        void goBack();
    }

    public interface SelectUserSearchPresenter extends Callback2 {
        void search(String keyword);

        /**
         * cids is passed through unchanged to the share request.
         */
        void share(String cids, SelectUserInfo user, int shareSource);

        void onItemClick(int pos);

        /**
         * Clears the shown results; it does not cancel a fetch in flight.
         */
        void release();
    }
}

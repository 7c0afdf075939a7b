/*
 * Pairs the select-user screen's view and presenter interfaces. The presenter keeps the list and
 * selection and reaches the screen only through View2, while the view forwards user actions
 * through Presenter. Presenter extends Callback2, whose onComplete the activity calls on destroy.
 */
package com.zalmevia.fx51desk.customershare.share.selectuser;

import com.zalmevia.fx51desk.customershare.share.selectuser.bean.SelectUserInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class SelectUserContract {
    public interface View2 {

        void showUsers(ArrayList<SelectUserInfo> users);

        void setSelectEnabled(boolean enable);

        void refreshItem(int position);

        void showNoData(boolean showNoData);

        void showLoading(boolean showLoading, String loadingText);

        void stopRefresh();

        void showShareConfirm(String message);

        void showErrorTip(String title, boolean showRefresh, int duration);

        void close();
    }

    public interface Presenter extends Callback2 {
        void loadUsers(boolean multiSelect);

        void share(String cids,int shareSource);

        /**
         * With selected true the item's check is flipped; with false the item replaces the whole
         * selection and confirmation starts.
         */
        void toggleItem(int position, boolean selected);

        void clearSelection();

        void confirmShare();

        /**
         * Returns the first position whose index letter equals item, or -1 when there is none.
         */
        int findPositionByIndex(String item);

    }
}

/*
 * Pairs the search screen's view interface with its presenter interface: the view shows lists,
 * loading, empty state and tips, while the presenter runs searches and clears the results already
 * shown.
 */
package com.zalmevia.fx51desk.customershare.search;

import com.zalmevia.fx51desk.customershare.sharedetail.bean.ShareDetailInfo;
import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class CustomerShareSearchContract {

    public interface View2 {

        void showDetails(ArrayList<ShareDetailInfo> list);

        void showShareList(ArrayList<ShareListInfo> list);

        void showLoading(boolean show);

        void showEmpty(boolean show);

        void showTip(String message, boolean showRefresh,int duration);
    }

    /**
     * Besides search and clear, the presenter's onComplete teardown, called when the screen is
     * destroyed, comes through Callback2.
     */
    public interface Presenter extends Callback2 {

        /**
         * search some information
         * @param value
         */
        void search(String value);

        /**
         * 将已经安插到UI的数据清除
         */
        void clear();
    }

}

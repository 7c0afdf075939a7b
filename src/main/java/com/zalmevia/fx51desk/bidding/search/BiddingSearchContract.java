/*
 * Defines the contract between the search screen and its presenter. View2 lists the UI updates the
 * presenter may request, and Presenter adds search and clear to Callback2, which supplies the
 * onComplete release call.
 */
package com.zalmevia.fx51desk.bidding.search;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.bidding.list.bean.BiddingPaneInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class BiddingSearchContract {

    public interface View2 {

        /**
         * spanSize is the grid's column count, and hasMore turns load-more on or off.
         */
        void showBiddingList(@NonNull ArrayList<BiddingPaneInfo> paneList, int spanSize, boolean hasMore);

        void setLoadMore(boolean hasMore);

        void stopRefresh();  // 结束刷新

        void showFloatingTip(String tip, boolean showRefresh, int duration);

        void showLoading(boolean isLoading, String loadingText);

        void setNoContentVisible(boolean isVisible);
    }

    public interface Presenter extends Callback2 {

        void search(String key, int requestMode);

        void clear();

    }
}

/*
 * Declares the two roles of the forecast list screen. The presenter loads a page for a group, and
 * the view is told the resulting items and the paging, empty, error and loading states.
 */
package com.zalmevia.fx51desk.forecast.forecastlist;

import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaResultInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class ForecastListContract {

    public interface ForecastListView {
        void showList(ArrayList<LeaResultInfo> items, boolean skuOpen, String group);
        void hideLoading();
        void setErrorVisible(boolean visible);
        void setHasMore(boolean mHasMore);
        /**
         * The presenter always passes showRefresh as false and duration as 1000 for load failures.
         */
        void showError(String error, boolean showRefresh, int duration);
        void setEmpty(boolean mIsEmpty);
    }


    public interface ForecastListPresenter extends Callback2 {
        /**
         * Any mode other than the load-more constant restarts from page one.
         */
        void loadForecastList(String group, int loadMoreMode);
    }


}

/*
 * Pairs the search presenter with its view: the activity implements View2 and calls Presenter, and
 * the presenter answers only through View2.
 */
package com.zalmevia.fx51desk.directional.search;

import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.List;

public class DirectionalSearchContract {
    /**
     * onComplete, which the presenter overrides and the activity calls in onDestroy, comes through
     * Callback2.
     */
    public interface Presenter extends Callback2 {
        /**
         * industryId is sent as the request's industry_id; the activity passes its industryId field.
         */
        void loadData(int mode, String industryId, String keyword);
        void reset();
    }

    public interface View2 {
        void showCompanies(List<DirectionalCompanyInfo> companies, boolean scrollToTopWhenUnempty);
        void showLoading(boolean loading);
        void setLoadMoreEnabled(boolean enable);
        void showEmptyView(boolean visible);
        void stopRefreshing();
        void showTip(String tip, boolean showRefresh, int duration);
    }
}

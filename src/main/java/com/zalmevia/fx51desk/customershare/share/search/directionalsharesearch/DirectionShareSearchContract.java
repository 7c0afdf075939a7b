/*
 * Pairs the presenter and view interfaces of the company share search screen: the activity
 * implements View2 and calls Presenter, and the presenter reports back only through View2.
 */
package com.zalmevia.fx51desk.customershare.share.search.directionalsharesearch;

import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class DirectionShareSearchContract {
    /**
     * onComplete, which the activity calls for teardown, comes from Callback2.
     */
    public interface Presenter extends Callback2 {
        void search(String industryId, String keyword);

        // 点击条目
        void onItemClick(int position);

        void clearResults();

        void share(String comInfoId, String otherId);
    }


    public interface View2 {
        void showCompanies(ArrayList<DirectionalCompanyInfo> companies);

        void showLoading(boolean isLoading, String text);

        void setNoDataVisible(boolean visible);

        void showShareConfirm(DirectionalCompanyInfo companyInfo);

        void closePage();

        void showTip(String text, boolean showRefresh, int duration);
    }
}

/*
 * Pairs the company share-search screen with its presenter. View lists what the presenter drives
 * on screen, including turning load-more on or off and ending a load-more. Presenter lists the
 * screen's actions, where search takes a mode such as silent or load-more, plus onComplete from
 * Callback2 for teardown.
 */
package com.zalmevia.fx51desk.customershare.share.search.intelligentsharesearch;

import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class IntelligentShareSearchContract {

    public interface View {
        void showLoading(boolean loading, String text);
        void setNoDataVisible(boolean visible);
        void showShareConfirm(CombineCompanyInfo company);
        void close();
        void showTip(String tip, boolean refreshEnabled, int delay);
        void showSearchResults(ArrayList<CombineCompanyInfo> companies);

        void setLoadMoreEnabled(boolean enabled);
        void stopLoadMore();
    }

    public interface Presenter extends Callback2 {
        void search(int mode, boolean clueRecommend, String industryId, String keyword);
        void shareToCustomer(String customerId, String otherId);
        void selectItem(int index);

        void clearResults();
    }

}

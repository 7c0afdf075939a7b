/*
 * Contract between the search screen and its presenter. View2 is what the presenter calls to show
 * results, loading, tips and load-more state. Presenter, which also extends Callback2, takes the
 * screen's search, clear and delete requests.
 */
package com.zalmevia.fx51desk.intelligent.search;

import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * 搜索结果列表协议
 */
public class SearchContract {
    public interface View2 {
        void showResults(ArrayList<CombineCompanyInfo> customerInfoList);

        void removeItem(int position);

        void setLoadMoreEnabled(boolean enabled);

        void setEmptyVisible(boolean isShown);

        void showLoading(boolean show, String message);

        void showTip(String msg, boolean showRefresh, int duration);

        void showErrorTip(String msg, boolean showRefresh, int duration);

        void finishLoad();
    }

    public interface Presenter extends Callback2 {

        /**
         * The activity passes AppConstants.SILENT_MODE for typed text and LOAD_MORE_MODE when the
         * list reaches its end.
         */
        void search(int showMode, String keyword, String industryId);

        void clearResults();

        /**
         * position is the row index captured when the long-press menu opened.
         */
        void deleteItem(int position);
    }
}

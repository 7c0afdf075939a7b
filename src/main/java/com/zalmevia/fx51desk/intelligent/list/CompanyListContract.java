/*
 * Defines how the company list screen and its presenter talk to each other: the presenter loads,
 * pages, filters and deletes list items, and reports back only through the CompanyListView
 * methods.
 */
package com.zalmevia.fx51desk.intelligent.list;

import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * Description: 智汇列表
 */

public class CompanyListContract {

    public interface CompanyListView {

        /**
         * Used to remove a single row after a delete, whereas setListData hands over the whole
         * list.
         */
        void notifyItemRemoved(int index);

        void setListData(ArrayList<CombineCompanyInfo> data);

        void setHasMore(boolean hasMore);

        void setEmptyView(boolean show);

        void setErrorVisible(boolean visible);

        void refreshComplete();

        void setActionsEnabled(boolean enabled);

        void showLoading(boolean show, String msg);

        void showMessage(String msg, boolean showRefresh, int duration);

        void showTip(String msg, boolean showRefresh, int duration);
    }

    /**
     * Extends Callback2, whose onComplete the implementation uses to cancel its requests and
     * release its data.
     */
    public interface CompanyListPresenter extends Callback2 {

        void loadFilter(String method, String btnName);

        void loadList(int mode, String type, String label);

        void recommend(String jobId);

        void setSearchMode(boolean isSearch);

        boolean isSearchMode();

        void removeItems(String ids);

        void deleteItem(int index);

        boolean isListEmpty();
    }
}

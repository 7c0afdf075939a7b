/*
 * Pairs the list screen's view interface with its presenter interface. The activity implements the
 * view and owns a presenter, and the presenter calls the view back after each request. The
 * presenter also inherits Callback2, whose onComplete the activity calls in onDestroy to release
 * resources.
 */
package com.zalmevia.fx51desk.customershare.share.intelligentshare;

import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * 智能推荐契约接口
 */
public class IntelligentShareContract {

    public interface IntelligentShareView {
        /**
         * 刷新列表数据
         */
        void showCompanies(ArrayList<CombineCompanyInfo> companies);

        void refreshItem(int position);

        void setEmptyVisible(boolean isVisible);

        void setNoMore(boolean noMore);

        void stopLoading();

        void showLoading(boolean visible, String msg);

        void showShareConfirm(String msg);

        void setSelectButtonEnabled(boolean enabled);

        void showTip(String msg, boolean showRefresh, int duration);
    }

    public interface IntelligentSharePresenter extends Callback2 {

        /**
         * True when the last recommendation-type lookup chose the page-based search source.
         */
        boolean isSearchMode();

        /**
         * Looks up the recommendation type first, then loads page 1 from the matching source.
         * select carries the view's multi-select flag.
         */
        void loadCompanies(String name, String industryId, boolean select);

        /**
         * mode is AppConstants.SILENT_MODE to restart at page 1 or LOAD_MORE_MODE to append the
         * next page.
         */
        void loadPage(int mode, String name, String industryId, boolean select);

        /**
         * 分享数据
         */
        void share(String otherId);

        /**
         * 选中item
         */
        void selectItem(int pos, boolean select);

        /**
         * Empties the selection and unchecks every loaded row.
         */
        void clearSelection();

        /**
         * Shows the share dialog for the current selection, or a tip when nothing is selected.
         */
        void confirmShare();
    }

}

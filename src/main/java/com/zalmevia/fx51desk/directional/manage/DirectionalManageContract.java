/*
 * Defines the two sides of the manage screen. ManageView is what the presenter drives, and
 * ManagePresenter is what the activity calls.
 */
package com.zalmevia.fx51desk.directional.manage;

import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * @class DirectionalManageContract
 * @brief 管理推荐客户列表（收藏客户或分享客户）功能接口类
 */

public class DirectionalManageContract {

    /**
     * Implemented by DirectionalManageActivity; the presenter calls these methods from its request
     * callbacks and selection methods.
     */
    public interface ManageView {
        void setAllSelected(boolean selected);

        void setActionsEnabled(boolean enabled);

        void finishLoadMore();

        void setLoadMoreEnabled(boolean enabled);

        void onItemChanged(int position);

        void notifyDataChanged();

        void showTip(String msg, boolean showRefresh, int duration);

        void showErrorTip(String msg, boolean showRefresh, int duration);

        /**
         * ManagePresenterImpl passes its own list instance here, on both successful and failed
         * loads.
         */
        void onDataLoaded(ArrayList<DirectionalCompanyInfo> list);

        void showLoading(boolean show, String msg);

        void showError(boolean show);

        void showEmpty(boolean show);
    }

    /**
     * Extends Callback2, whose onComplete the activity calls from onDestroy to release requests
     * and data.
     */
    public interface ManagePresenter extends Callback2 {
        /**
         * mode is AppConstants.REFRESH_MODE or LOAD_MORE_MODE. keyword filters by company name and
         * is always "" from the activity.
         */
        void requestList(int mode, String keyword, String industryId);

        void collectFavorites();

        void toggleItem(int position);

        void selectAll(boolean selected);

        /**
         * Selected ids joined with commas and no trailing comma, or an empty string when nothing
         * is selected.
         */
        String getSelectedIds();
    }
}

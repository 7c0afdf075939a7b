/*
 * Pairs the presenter and view interfaces for the favorites share screen: the activity implements
 * View2 and drives a Presenter, which answers through View2 calls.
 */
package com.zalmevia.fx51desk.customershare.share.favoriteshare;

import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class FavoriteShareContract {

    /**
     * Extends Callback2, whose onComplete the activity calls from onDestroy to cancel requests and
     * release data.
     */
    public interface Presenter extends Callback2 {

        /**
         * 加载收藏列表
         */
        void loadFavorites(String queryWord, int loadingMode, boolean multiSelectMode);

        /**
         * 选中或单选
         */
        void checkItem(int position, boolean fromCheckBox);

        /**
         * 确认分享
         */
        void confirmShare();

        /**
         * 分享
         */
        void share(String otherId);

        /**
         * 清空选中项
         */
        void clearSelection();
    }

    /**
     * The presenter makes every call, directly or from its network callbacks;
     * setMultiSelectEnabled controls the button that both enters multi-select and confirms.
     */
    public interface View2 {

        /**
         * 展示收藏列表
         */
        void showFavoriteList(ArrayList<FavoriteInfo> favoriteList);

        /**
         * 显示空内容区
         */
        void showEmptyView(boolean visible);

        /**
         * 显示加载loading
         */
        void showLoading(boolean visible, String hint);

        /**
         * 刷新列表项
         */
        void refreshItem(int position);

        /**
         * 结束刷新操作
         */
        void finishRefresh();

        /**
         * 显示分享确认
         */
        void showShareConfirm(String content);

        /**
         * 设置多选按钮可用状态
         */
        void setMultiSelectEnabled(boolean enabled);

        /**
         * 显示浮动提示控件
         */
        void showTip(String tip, boolean showRefresh, int duration);
    }
}

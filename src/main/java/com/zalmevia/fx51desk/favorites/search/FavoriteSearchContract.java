/*
 * Pairs the view and presenter interfaces for favorite search. The presenter runs queries and
 * cancellations and drives the view, which renders tips, loading, the empty state and results.
 */
package com.zalmevia.fx51desk.favorites.search;

import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class FavoriteSearchContract {
    public interface View2 {
        /**
         * 展示提示信息
         * @param message
         * @param showRefresh
         * @param duration
         */
        void showTip(String message, boolean showRefresh, int duration);

        /**
         * 展示搜索结果
         * @param result
         */
        void showFavorites(ArrayList<FavoriteInfo> result);

        /**
         * Shows or hides the empty-result panel.
         */
        void setNoDataVisible(boolean visible);

        /**
         * 展示加载中
         * @param visible
         */
        void showLoading(boolean visible, String text);

        /**
         * 重新搜索
         */
        void reloadSearch();

        void showErrorTip(String errorMsg, boolean showRefresh, int duration);
    }

    /**
     * onComplete, inherited through Callback2, is the presenter's release hook.
     */
    public interface Presenter extends Callback2 {
        /**
         * 根据关键词搜索收藏
         * @param keyword
         */
        void search(String keyword);

        /**
         * Removes the given customer from favorites; on success the view is asked to reload.
         */
        void cancelFavorite(String custId);

        void clearSearch();
    }
}

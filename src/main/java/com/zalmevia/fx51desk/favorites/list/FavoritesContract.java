/*
 * Pairs the view interface that the favorites screen implements with the presenter interface that
 * drives it, so each side depends only on the other's contract. The presenter also extends
 * Callback2, whose onComplete the activity calls from onDestroy.
 */
package com.zalmevia.fx51desk.favorites.list;

import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * 我的收藏
 */
public class FavoritesContract {
    public interface FavoritesView {

        void showFavorites(ArrayList<FavoriteInfo> favorites);

        void onItemRemoved(int position);

        void onLoadComplete();

        void setManageEnabled(boolean enabled);

        void showLoading(boolean visible, String message);

        void setErrorVisible(boolean visible);

        void setEmptyVisible(boolean visible);

        void showTip(String content, boolean showRefresh, int duration);

        void showErrorTip(String content, boolean showRefresh, int duration);
    }

    public interface FavoritesPresenter extends Callback2 {
        void loadFavorites(String keyword, int showLoading);

        /**
         * position is the row index when the request is made; it is used to remove that row once
         * the cancel succeeds.
         */
        void cancelFavorite(String custId, int position);
    }
}

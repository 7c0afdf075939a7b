/*
 * Declares the two sides of the favorites-management screen: the methods the presenter calls on
 * the view to redraw it, and the methods the activity calls on the presenter for user actions.
 * Presenter extends Callback2, whose onComplete the activity calls from onDestroy to release the
 * presenter.
 */
package com.zalmevia.fx51desk.favorites.manager;

import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class FavoriteManagerContract {

    public interface FavoriteManagerView {

        void showFavorites(ArrayList<FavoriteInfo> favorites);

        void notifyDataChanged();

        void notifyItemChanged(int position);

        void setCheckAllState(boolean checked);

        void setOperateEnabled(boolean enabled);

        void showTip(String tip, boolean showRefresh, int duration);

        void showErrorTip(String tip, boolean showRefresh, int duration);

        void stopRefresh();

        void showLoading(boolean isShow, String loadingText);

        void showError(boolean show);

        void showEmpty(boolean show);
    }

    public interface Presenter extends Callback2 {

        void loadFavorites(String searchKey, int mode);

        void cancelFavorite();

        void toggleItem(int position);

        /**
         * Returns the checked customer ids joined with commas, and an empty string when none are
         * checked.
         */
        String getCheckedCustomerIds();

        void checkAll(boolean checked);
    }
}

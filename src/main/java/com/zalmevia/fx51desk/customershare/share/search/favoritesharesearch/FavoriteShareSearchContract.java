/*
 * Pairs the favorites share-search screen with its presenter: View lists the display operations
 * the presenter calls back into, and Presenter lists the actions the screen triggers, plus
 * onComplete inherited from Callback2 for teardown.
 */
package com.zalmevia.fx51desk.customershare.share.search.favoritesharesearch;

import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class FavoriteShareSearchContract {

    public interface View {
        void showLoading(boolean loading, String text);
        void setNoDataVisible(boolean visible);
        void showShareConfirm(FavoriteInfo info);
        void close();
        void showTip(String tip, boolean refreshEnabled, int delay);
        void showSearchResults(ArrayList<FavoriteInfo> results);
    }

    public interface Presenter extends Callback2 {
        void search(String keyword);
        void shareToCustomer(String customerId, String otherId);
        void selectItem(int index);

        void clearResults();
    }

}

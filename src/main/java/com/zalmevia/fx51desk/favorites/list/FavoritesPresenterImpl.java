/*
 * Loads the favorites list through FavoriteApi and turns each response into calls on the view. It
 * keeps one ArrayList that it refills in place and hands to the view each time. Before each new
 * list or cancel request, the pending request of the same kind is passed to model.cancelRequest.
 * onComplete cancels both requests and drops the model and the list.
 */
package com.zalmevia.fx51desk.favorites.list;

import android.content.Context;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.favorites.list.api.FavoriteApi;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class FavoritesPresenterImpl implements FavoritesContract.FavoritesPresenter {
    private FavoritesContract.FavoritesView view;
    private FavoriteApi model;

    /**
     * Same instance for the presenter's lifetime; the activity's click listeners read from it by
     * position.
     */
    private ArrayList<FavoriteInfo> favorites;

    private RequestCall listCall;
    private RequestCall cancelCall;

    public FavoritesPresenterImpl(Context context, FavoritesContract.FavoritesView view) {
        this.view = view;
        favorites = favorites == null ? new ArrayList<FavoriteInfo>() : favorites;
        model = model == null ? new FavoriteApi(context) : model;
    }

    @Override
    public void loadFavorites(String keyword, int showLoading) {
        // The manage button stays disabled until a response arrives; it is then enabled only for a
        // non-empty list.
        model.cancelRequest(listCall);
        view.setManageEnabled(false);
        listCall = model.queryFavorites(keyword, new FavoriteApi.ListCallback() {
            @Override
            public void onSuccess(ArrayList<FavoriteInfo> result) {
                // Cleared and refilled rather than replaced, so the view and its listeners keep
                // seeing this same list object.
                if (CollectionUtils.isNotEmpty(favorites)) {
                    favorites.clear();
                }
                favorites.addAll(result);
                view.setEmptyVisible(CollectionUtils.isEmpty(favorites));
                view.setErrorVisible(false);
                view.showFavorites(favorites);
                view.onLoadComplete();
                view.setManageEnabled(CollectionUtils.isNotEmpty(favorites));
            }

            // On failure the previous items stay in place and the spinner is stopped just as on
            // success; the empty and error layouts appear only when nothing is left to show.
            @Override
            public void onError(ErrorInfo error) {
                view.setEmptyVisible(CollectionUtils.isEmpty(favorites));//为空是否显示无收藏页面
                view.setErrorVisible(CollectionUtils.isEmpty(favorites));//为空是否显示网络异常
                view.showFavorites(favorites);
                view.onLoadComplete();
                view.showErrorTip(error.errorMsg, false, 1000);
                view.setManageEnabled(CollectionUtils.isNotEmpty(favorites));
            }
        });
    }

    @Override
    public void cancelFavorite(final String custId, final int position) {
        // The loading layout stays up until one of the two callbacks hides it.
        view.showLoading(true, "取消收藏中…");
        model.cancelRequest(cancelCall);
        cancelCall = model.cancelFavorites(custId, new FavoriteApi.BatchCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.showTip("取消收藏成功", false, 1000);
                // Removal uses the position captured at long-press time. It is skipped when that
                // position is no longer inside the list or now holds another customer.
                if (favorites != null && favorites.size() > position
                        && custId.equals(String.valueOf(favorites.get(position).cust_id))) {
                    favorites.remove(position);
                    view.onItemRemoved(position);
                    view.setEmptyVisible(CollectionUtils.isEmpty(favorites));
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                view.showErrorTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void onComplete() {
        if (model != null) {
            model.cancelRequest(listCall);
            model.cancelRequest(cancelCall);
            model = null;
        }
        if (favorites != null) {
            favorites.clear();
            favorites = null;
        }
        model = null;
    }
}

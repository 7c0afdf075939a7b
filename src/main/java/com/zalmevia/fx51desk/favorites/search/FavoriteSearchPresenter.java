/*
 * Runs favorite searches and cancellations through FavoriteApi and pushes each outcome to the
 * view. Results live in one list that is cleared and refilled in place, since the view's adapter
 * keeps that same instance. Each request kind keeps its latest RequestCall, so a newer request of
 * that kind, clearSearch or onComplete can cancel it. onComplete nulls the repository and the
 * list, so search, cancelFavorite and clearSearch must not be called after it.
 */
package com.zalmevia.fx51desk.favorites.search;

import android.content.Context;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.favorites.list.api.FavoriteApi;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FavoriteSearchPresenter implements FavoriteSearchContract.Presenter {
    private FavoriteApi repository;
    private FavoriteSearchContract.View2 view;
    private RequestCall searchCall;
    private RequestCall cancelCall;
    private ArrayList<FavoriteInfo> favorites;

    FavoriteSearchPresenter(Context context, FavoriteSearchContract.View2 view) {
        this.view = view;
        // Both fields are still null at this point, so this always creates a fresh list and a new
        // API instance.
        favorites = favorites == null ? new ArrayList<FavoriteInfo>() : favorites;
        repository = repository == null ? new FavoriteApi(context) : repository;
    }

    @Override
    public void search(String keyword) {
        // Any earlier pending search is cancelled before the new one is issued.
        repository.cancelRequest(searchCall);

        view.showLoading(true, "正在搜索中…");
        searchCall = repository.queryFavorites(keyword, new FavoriteApi.ListCallback() {
            @Override
            public void onSuccess(ArrayList<FavoriteInfo> result) {
                view.showLoading(false, null);

                // The list is cleared rather than reassigned, which keeps the adapter's reference
                // valid.
                if (CollectionUtils.isNotEmpty(favorites)) {
                    favorites.clear();
                }
                favorites.addAll(result);
                view.setNoDataVisible(CollectionUtils.isEmpty(favorites));
                view.showFavorites(favorites);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false, null);

                // A failed search empties the list, so results from the previous query are not
                // left on screen, then reports the error message.
                if (CollectionUtils.isNotEmpty(favorites)) {
                    favorites.clear();
                }
                view.setNoDataVisible(CollectionUtils.isEmpty(favorites));
                view.showFavorites(favorites);
                view.showErrorTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void cancelFavorite(String custId) {
        view.showLoading(true, "正在取消收藏");

        // Only one cancel request is kept: an earlier pending one is cancelled first.
        repository.cancelRequest(cancelCall);
        cancelCall = repository.cancelFavorites(custId, new FavoriteApi.BatchCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);

                // On success the view re-runs its last query, and a level-102 event is posted,
                // which the search activity subscribes to.
                view.reloadSearch();
                view.showTip("取消收藏成功", false, 1000);
                EventBus.getDefault().post(new ParamBeans.LevelHolder(102));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false, null);
                view.showErrorTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void clearSearch() {
        repository.cancelRequest(searchCall);

        // The view is refreshed only when there was something to clear.
        if (favorites != null && !favorites.isEmpty()) {
            favorites.clear();
            view.showFavorites(favorites);
        }
    }

    @Override
    public void onComplete() {
        // Pending requests are cancelled before the repository reference is dropped.
        if (repository != null) {
            repository.cancelRequest(searchCall);
            repository.cancelRequest(cancelCall);

            repository = null;
        }

        if (favorites != null) {
            favorites.clear();
            favorites = null;
        }

        repository = null;
    }
}

/*
 * Runs favorites searches and share requests for the search screen and drives its View. The
 * results list is the one piece of shared state: search refills it in place on each response,
 * selectItem reads it by position, clearResults empties it, and the same object is handed to the
 * view for its adapter. Each request type keeps its latest RequestCall so that a new request,
 * clearResults or onComplete can cancel it. onComplete must be the last call, since it nulls both
 * APIs and the list.
 */
package com.zalmevia.fx51desk.customershare.share.search.favoritesharesearch;

import android.content.Context;

import com.zalmevia.fx51desk.common.bean.ParamBeans.GroupHolder;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.share.api.CustomerShareApi;
import com.zalmevia.fx51desk.favorites.list.api.FavoriteApi;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FavoriteShareSearchPresenter implements FavoriteShareSearchContract.Presenter {

    private FavoriteShareSearchContract.View view;
    private FavoriteApi favoriteApi;
    private CustomerShareApi shareApi;

    private RequestCall searchCall;
    private RequestCall shareCall;

    private ArrayList<FavoriteInfo> results;

    public FavoriteShareSearchPresenter(Context context, FavoriteShareSearchContract.View view) {
        this.view = view;

        // The fields are still null while the constructor runs, so these lines always create a new
        // list and new API objects.
        results = results == null ? new ArrayList<FavoriteInfo>() : results;

        favoriteApi = favoriteApi == null ? new FavoriteApi(context) : favoriteApi;
        shareApi = shareApi == null ? new CustomerShareApi(context) : shareApi;
    }

    @Override
    public void search(String keyword) {
        // The previous search call is passed to cancelRequest before searchCall is replaced, so
        // only the newest query's call is kept.
        favoriteApi.cancelRequest(searchCall);
        view.showLoading(true, "正在搜索中...");
        this.searchCall = favoriteApi.queryFavorites(keyword, new FavoriteApi.ListCallback() {
            @Override
            public void onSuccess(ArrayList<FavoriteInfo> favorites) {
                view.showLoading(false, null);

                // Clear and addAll keep the same list object the adapter was given; for example, 3
                // old rows and 2 hits leave 2 rows.
                if (CollectionUtils.isNotEmpty(results)) {
                    results.clear();
                }
                results.addAll(favorites);

                // The no-data panel follows the refreshed list: shown for zero hits, hidden
                // otherwise.
                view.setNoDataVisible(CollectionUtils.isEmpty(results));
                view.showSearchResults(results);
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);

                // On failure the list is emptied, so the no-data panel shows, the list redraws
                // blank and the error text appears as a tip with refresh disabled.
                if (CollectionUtils.isNotEmpty(results)) {
                    results.clear();
                }

                view.setNoDataVisible(CollectionUtils.isEmpty(results));
                view.showSearchResults(results);

                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void shareToCustomer(String customerId, String otherId) {
        shareApi.cancelRequest(shareCall);
        view.showLoading(true, "正在分享中...");
        this.shareCall = shareApi.requestShare(customerId, otherId, new CustomerShareApi.ShareCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);

                // Success and failure both post a GroupHolder to EventBus, 1000 on success and
                // 1001 on failure, and then close the screen.
                EventBus.getDefault().post(new GroupHolder(1000));
                view.close();
            }

            @Override
            public void onFailure(ErrorInfo error) {
                view.showLoading(false, null);

                EventBus.getDefault().post(new GroupHolder(1001));
                view.close();
            }
        });
    }

    @Override
    public void selectItem(int index) {
        // Positions at or past the list size are ignored; for example, index 5 with 5 results
        // shows no dialog.
        if (results != null && results.size() > index) {
            FavoriteInfo info = results.get(index);
            view.showShareConfirm(info);
        }
    }

    @Override
    public void clearResults() {
        // Cancels a pending share as well as the search, and the view is redrawn only when there
        // were rows to remove.
        favoriteApi.cancelRequest(searchCall);
        shareApi.cancelRequest(shareCall);
        if (results != null && !results.isEmpty()) {
            results.clear();
            view.showSearchResults(results);
        }
    }

    @Override
    public void onComplete() {
        // Each null check makes a repeated call skip that step, and each API cancels its call
        // before its reference is dropped.
        if (favoriteApi != null) {
            favoriteApi.cancelRequest(searchCall);
            favoriteApi = null;
        }
        if (shareApi != null) {
            shareApi.cancelRequest(shareCall);
            shareApi = null;
        }

        if (results != null) {
            results.clear();
            results = null;
        }
    }

}

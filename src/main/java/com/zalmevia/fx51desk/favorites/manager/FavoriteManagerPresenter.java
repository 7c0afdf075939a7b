/*
 * Holds the loaded favorites and the subset the user has checked, and turns user actions into
 * FavoriteApi requests and redraw calls on the view. A load replaces both lists and resets the
 * selection. Toggling a row or checking all rows keeps each item's isChecked flag and
 * checkedFavorites in step, then updates the select-all label and the buttons. Cancelling sends
 * the checked ids and, on success, removes those items locally. onComplete cancels both requests
 * and nulls the fields, after which the presenter is no longer usable.
 */
package com.zalmevia.fx51desk.favorites.manager;

import android.content.Context;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.favorites.list.api.FavoriteApi;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FavoriteManagerPresenter implements FavoriteManagerContract.Presenter {

    private FavoriteManagerContract.FavoriteManagerView view;
    private ArrayList<FavoriteInfo>             favorites;
    private ArrayList<FavoriteInfo>             checkedFavorites;
    private FavoriteApi                    favoriteModel;
    private RequestCall                    loadCall;
    private RequestCall                    cancelCall;


    public FavoriteManagerPresenter(Context context, FavoriteManagerContract.FavoriteManagerView view) {
        this.view = view;
        // Fields have no initializers, so each of these checks sees null and always creates a new
        // instance.
        this.favorites = this.favorites == null ? new ArrayList<FavoriteInfo>() : this.favorites;
        this.checkedFavorites = this.checkedFavorites == null ? new ArrayList<FavoriteInfo>() : this.checkedFavorites;
        this.favoriteModel = this.favoriteModel == null ? new FavoriteApi(context) : this.favoriteModel;
    }

    @Override
    public void loadFavorites(String searchKey, int mode) {

        // Any earlier load request is cancelled first, so only the latest one is kept in loadCall.
        favoriteModel.cancelRequest(loadCall);
        loadCall = favoriteModel.queryFavorites(searchKey, new FavoriteApi.ListCallback() {
            @Override
            public void onSuccess(ArrayList<FavoriteInfo> list) {

                // The checked list is emptied with the main list because the new items replace the
                // old ones, so no earlier selection carries over.
                if (CollectionUtils.isNotEmpty(favorites)) {
                    favorites.clear();
                }
                if (CollectionUtils.isNotEmpty(checkedFavorites)) {
                    checkedFavorites.clear();
                }

                favorites.addAll(list);
                view.showEmpty(CollectionUtils.isEmpty(favorites));
                view.showError(false);
                view.showFavorites(favorites);
                view.stopRefresh();
                // Resetting the select-all label and disabling the buttons keeps the view in step
                // with the now empty checked list.
                view.setCheckAllState(false);
                view.setOperateEnabled(false);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // On error the previous list stays on screen; the error layout appears only when
                // nothing had been loaded, e.g. a failed first load shows both the error layout
                // and the empty label.
                view.showEmpty(CollectionUtils.isEmpty(favorites));
                view.showError(CollectionUtils.isEmpty(favorites));
                view.showFavorites(favorites);
                view.stopRefresh();
                view.showErrorTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void cancelFavorite() {

        favoriteModel.cancelRequest(cancelCall);
        // Both callbacks hide this overlay again, whatever the outcome.
        view.showLoading(true, "取消收藏中…");

        // The ids are taken from the checked list as it is at the moment of the request.
        String ids = getCheckedCustomerIds();
        cancelCall = favoriteModel.cancelFavorites(ids, new FavoriteApi.BatchCallback() {

            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                if (CollectionUtils.isNotEmpty(checkedFavorites)) {
                    // Only the checked items are removed, and the selection is emptied with them.
                    favorites.removeAll(checkedFavorites);
                    checkedFavorites.clear();
                    view.notifyDataChanged();
                }
                view.showTip("取消收藏成功", false, 1000);
                // The activity receives this level too and reloads, so the list is refetched after
                // the local removal.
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
    public void toggleItem(int position) {

        // Positions at or past the end are ignored, e.g. position 5 in a list of 5 items.
        if (!CollectionUtils.isNotEmpty(favorites) || favorites.size() <= position) {
            return;
        }

        FavoriteInfo info = favorites.get(position);
        boolean check = info.isChecked;
        if (check) {
            checkedFavorites.remove(info);
        } else {
            checkedFavorites.add(info);
        }
        info.isChecked = !check;
        view.notifyItemChanged(position);//刷新当前item
        // Select-all shows as active only when every row is checked, e.g. 3 checked out of 3.
        view.setCheckAllState(checkedFavorites.size() == favorites.size());
        view.setOperateEnabled(CollectionUtils.isNotEmpty(checkedFavorites));
    }

    @Override
    public String getCheckedCustomerIds() {

        // Ids are joined with commas and no trailing separator, e.g. checked ids 7, 12 and 30 give
        // "7,12,30"; an empty selection gives "".
        StringBuilder customerIds = new StringBuilder();

        if (CollectionUtils.isNotEmpty(checkedFavorites)) {
            for (int i = 0; i < checkedFavorites.size(); i++) {
                FavoriteInfo info = checkedFavorites.get(i);
                if (i == 0) {
                    customerIds.append(info.cust_id);
                } else {
                    customerIds.append(",").append(info.cust_id);
                }
            }
        }

        return customerIds.toString();
    }

    @Override
    public void checkAll(boolean allChecked) {

        if (!CollectionUtils.isNotEmpty(favorites)) {
            return;
        }

        // Every flag is set first, then the checked list is rebuilt, so afterwards it holds either
        // every item or none.
        for (FavoriteInfo info : favorites) {
            info.isChecked = allChecked;
        }

        if (CollectionUtils.isNotEmpty(checkedFavorites)) {
            checkedFavorites.clear();
        }
        if (allChecked) {
            checkedFavorites.addAll(favorites);
        }

        view.setOperateEnabled(allChecked);
        view.setCheckAllState(allChecked);
        view.notifyDataChanged();
    }

    @Override
    public void onComplete() {
        // Both pending requests are cancelled before the API object is dropped.
        if (favoriteModel != null) {
            favoriteModel.cancelRequest(loadCall);
            favoriteModel.cancelRequest(cancelCall);
            favoriteModel = null;
        }
        if (favorites != null) {
            favorites.clear();
            favorites = null;
        }
        if (checkedFavorites != null) {
            checkedFavorites.clear();
            checkedFavorites = null;
        }
    }
}

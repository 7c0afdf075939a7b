/*
 * Owns the loaded company list and the selection for the manage screen. It fetches pages of 20
 * from RecommendApi, submits favorites through FavoriteApi and pushes each state change to the
 * view. dataList is handed to the view as the adapter's backing list, so it is cleared and
 * appended in place instead of being replaced. selectedList holds the same objects whose isChecked
 * flag is true. onComplete nulls the APIs and lists, so no other method may be called after it.
 */
package com.zalmevia.fx51desk.directional.manage;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.directional.recommenlist.api.RecommendApi;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.zalmevia.fx51desk.favorites.list.api.FavoriteApi;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

/**
 * @class ManagePresenterImpl
 * @brief 管理推荐客户列表（收藏客户或分享客户）功能实现
 */

public class ManagePresenterImpl implements DirectionalManageContract.ManagePresenter {

    private Context context;
    private DirectionalManageContract.ManageView view;
    private RecommendApi companyApi;
    private FavoriteApi favoriteApi;
    /**
     * The last list request, passed to cancelRequest before each new request starts.
     */
    private RequestCall listCall;
    private RequestCall favoriteCall;
    /**
     * Offset for the next load-more, equal to the items loaded so far; two full pages give 40.
     */
    private int loadedCount = 0;

    private ArrayList<DirectionalCompanyInfo> dataList;
    /**
     * Items of dataList that are checked, kept in step with each item's isChecked flag by
     * toggleItem and selectAll.
     */
    private ArrayList<DirectionalCompanyInfo> selectedList;

    public ManagePresenterImpl(Context context, DirectionalManageContract.ManageView view) {
        this.context = context;
        this.view = view;

        // These fields are still null while the constructor runs, so each ternary creates a new
        // object.
        this.companyApi = companyApi == null ? new RecommendApi(this.context) : companyApi;
        this.favoriteApi = favoriteApi == null ? new FavoriteApi(this.context) : favoriteApi;
        this.dataList = dataList == null ? new ArrayList<DirectionalCompanyInfo>() : dataList;
        this.selectedList = selectedList == null ? new ArrayList<DirectionalCompanyInfo>() : selectedList;
    }

    @Override
    public void requestList(final int mode, String keyword, String industryId) {
        companyApi.cancelRequest(listCall);

        // A refresh always starts at 0, and load-more continues at loadedCount; after a refresh
        // that returned 20 items, load-more asks for offset "20".
        final int offset = mode != AppConstants.LOAD_MORE_MODE ? 0 : loadedCount;

        listCall = companyApi.getDirectionalCompanies(String.valueOf(offset), "20", industryId, keyword, new RecommendApi.CompanyListCallback() {
            @Override
            public void onSuccess(ArrayList<DirectionalCompanyInfo> list) {
                // For example, offset 20 plus a 15-item page gives 35.
                loadedCount = offset + list.size();

                if (mode != AppConstants.LOAD_MORE_MODE) {
                    // A refresh drops the old selection, so the favorite and share actions start
                    // disabled.
                    view.setActionsEnabled(false);

                    if (CollectionUtils.isNotEmpty(dataList)) {
                        dataList.clear();
                    }

                    if (CollectionUtils.isNotEmpty(selectedList)) {
                        selectedList.clear();
                    }
                }

                // Appending to the same instance is what the adapter sees, since it was built
                // around this list.
                dataList.addAll(list);

                view.setAllSelected(false);
                // A short page marks the end: 15 items turns load-more off, and 20 keeps it on.
                view.setLoadMoreEnabled(list.size() >= 20);
                view.showEmpty(CollectionUtils.isEmpty(dataList));
                view.showError(false);
                view.onDataLoaded(dataList);
                view.finishLoadMore();
            }

            @Override
            public void onError(ErrorInfo error) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    // A failed refresh shows the error layout only when nothing is loaded; a
                    // failed load-more keeps the existing list on screen.
                    view.showError(CollectionUtils.isEmpty(dataList));
                }

                view.setLoadMoreEnabled(false);
                view.showEmpty(CollectionUtils.isEmpty(dataList));
                // Also called on failure, so the first failed load still creates the adapter and
                // its refresh listener, which makes pull-to-refresh available.
                view.onDataLoaded(dataList);
                view.finishLoadMore();
                view.showErrorTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void collectFavorites() {
        favoriteApi.cancelRequest(favoriteCall);
        view.showLoading(true, "收藏中…");

        String ids = getSelectedIds();

        favoriteCall = favoriteApi.addFavorites(ids, new FavoriteApi.SubmitCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.showTip("收藏成功", false, 1000);
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                view.showErrorTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void toggleItem(int position) {
        // Positions past the end of the list are ignored.
        if (CollectionUtils.isNotEmpty(dataList) && dataList.size() > position) {
            DirectionalCompanyInfo bean = dataList.get(position);
            boolean isChecked = bean.isChecked;

            if (isChecked) {
                // Removes the same object that was added from dataList when it was checked.
                selectedList.remove(bean);
            } else {
                selectedList.add(bean);
            }

            bean.isChecked = !isChecked;
            view.onItemChanged(position);
            // For example, checking the third item of three switches the label to its cancel form.
            view.setAllSelected(selectedList.size() == dataList.size());
            view.setActionsEnabled(CollectionUtils.isNotEmpty(selectedList));
        }
    }

    @Override
    public String getSelectedIds() {
        String ids = "";

        if (CollectionUtils.isNotEmpty(selectedList)) {
            for (DirectionalCompanyInfo item : selectedList) {
                // For example, ids 7 and 9 build "7,9,", and the trailing comma is cut to give
                // "7,9".
                ids += item.id + ",";
            }

            if (!TextUtils.isEmpty(ids)) {
                ids = ids.substring(0, ids.length() - 1);
            }
        }

        return ids;
    }

    @Override
    public void selectAll(boolean selected) {
        // With an empty list, nothing changes, not even the select label.
        if (CollectionUtils.isNotEmpty(dataList)) {
            for (DirectionalCompanyInfo item : dataList) {
                item.isChecked = selected;
            }

            // Clearing first stops items that were toggled earlier from being added twice.
            if (CollectionUtils.isNotEmpty(selectedList)) {
                selectedList.clear();
            }

            if (selected) {
                selectedList.addAll(dataList);
            }

            view.setActionsEnabled(selected);
            view.setAllSelected(selected);
            view.notifyDataChanged();
        }
    }

    @Override
    public void onComplete() {
        // Pending calls are cancelled before the API references are dropped.
        if (companyApi != null) {
            companyApi.cancelRequest(listCall);
            companyApi = null;
        }

        if (favoriteApi != null) {
            favoriteApi.cancelRequest(favoriteCall);
            favoriteApi = null;
        }

        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }

        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }

        loadedCount = 0;
    }
}

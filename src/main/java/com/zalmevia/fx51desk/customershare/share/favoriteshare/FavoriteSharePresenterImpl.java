/*
 * Owns the favorites list and the selected subset for the share screen, and calls the favorites
 * and share APIs. loadFavorites refills the list in place and resets the selection. checkItem
 * edits the selection, confirmShare turns it into the dialog text, and share sends the chosen
 * customer ids. Results go back through View2, except share outcomes, which are posted on EventBus
 * as GroupHolder 1000 or 1001. onComplete cancels both requests and nulls every field, so it must
 * be the last call.
 */
package com.zalmevia.fx51desk.customershare.share.favoriteshare;

import android.content.Context;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.share.api.CustomerShareApi;
import com.zalmevia.fx51desk.favorites.list.api.FavoriteApi;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FavoriteSharePresenterImpl implements FavoriteShareContract.Presenter {

    private FavoriteShareContract.View2 view;
    /**
     * The same instance is cleared and refilled rather than replaced, and that instance is passed
     * on each showFavoriteList call.
     */
    private ArrayList<FavoriteInfo> favoriteList; // 收藏数据


    /**
     * Holds selected favorites in tap order; the first names the dialog text, and all of them form
     * the id list in share.
     */
    private ArrayList<FavoriteInfo> selectedList;
    private FavoriteApi favoriteModel; // 收藏模型
    private CustomerShareApi shareModel; // 分享模型

    // 当前请求任务
    private RequestCall listCall, shareCall;

    /**
     * The fields are still null here, so each ternary creates a new object.
     */
    public FavoriteSharePresenterImpl(Context context, FavoriteShareContract.View2 view) {

        this.view = view;
        // Initialize.
        favoriteList = (favoriteList == null ? new ArrayList<FavoriteInfo>() : favoriteList);
        selectedList = (selectedList == null ? new ArrayList<FavoriteInfo>() : selectedList);
        favoriteModel = (favoriteModel == null ? new FavoriteApi(context) : favoriteModel);
        shareModel = (shareModel == null ? new CustomerShareApi(context) : shareModel);
    }

    @Override
    public void loadFavorites(String queryWord, int loadingMode, final boolean multiSelectMode) {

        // Cancel previous task.
        favoriteModel.cancelRequest(listCall);

        listCall = favoriteModel.queryFavorites(queryWord, new FavoriteApi.ListCallback() {
            @Override
            public void onSuccess(ArrayList<FavoriteInfo> favorites) {

                // An empty result still shows the cleared list, so old rows disappear, then shows
                // the empty view and disables the button.
                if (favorites.isEmpty()) {

                    clearFavoriteList();
                    clearSelection();
                    view.showFavoriteList(favoriteList);
                    view.showEmptyView(true);
                    // Disable multiSelect button.
                    view.setMultiSelectEnabled(false);
                } else {

                    view.showEmptyView(false);
                    // Clear list.
                    clearFavoriteList();
                    // Clear selection.
                    clearSelection();

                    // In multi-select the selection was just cleared, so the button stays disabled
                    // until a checkbox is ticked; otherwise it is enabled for entering
                    // multi-select.
                    if (multiSelectMode) {

                        // Disable multiSelect button.
                        view.setMultiSelectEnabled(false);
                    } else {

                        // Enable multiSelect button.
                        view.setMultiSelectEnabled(true);
                    }

                    // Filled after the clear, so the view sees only this result.
                    favoriteList.addAll(favorites);
                    view.showFavoriteList(favoriteList);
                }

                // 结束刷新
                view.finishRefresh();
            }

            // On error the list is emptied and shown, the button is disabled, and the message is
            // shown for 1000 with no refresh action.
            @Override
            public void onError(ErrorInfo error) {

                // Clear list.
                clearFavoriteList();
                // Clear selection.
                clearSelection();
                view.showFavoriteList(favoriteList);
                // 结束刷新
                view.finishRefresh();
                // Disable multiSelect button.
                view.setMultiSelectEnabled(false);
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Joins the selected cust_id values with commas; for example, ids 7, 9 and 12 give "7,9,12". A
     * loading layer is shown first, and both callbacks hide it before posting the result.
     */
    @Override
    public void share(String otherId) {

        // Cancel previous task.
        shareModel.cancelRequest(shareCall);
        // Show loading.
        view.showLoading(true, "正在分享中...");

        // Get share ids.
        String ids = "";

        for (int i = 0; i < selectedList.size(); i++) {

            // The last id gets no trailing comma, so a single selection gives just that id.
            if (i == selectedList.size() - 1) {

                ids += selectedList.get(i).cust_id;
            } else {

                ids += selectedList.get(i).cust_id + ",";
            }
        }

        shareCall = shareModel.requestShare(ids, otherId, new CustomerShareApi.ShareCallback() {
            @Override
            public void onSuccess() {

                // Dismiss loading.
                view.showLoading(false, null);
                // Notify share success.
                EventBus.getDefault().post(new ParamBeans.GroupHolder(1000));
            }

            @Override
            public void onFailure(ErrorInfo info) {

                // Dismiss loading.
                view.showLoading(false, null);
                // Notify share failure.
                EventBus.getDefault().post(new ParamBeans.GroupHolder(1001));
            }
        });
    }

    /**
     * A checkbox tap toggles the item in or out of the selection; a plain row tap replaces the
     * selection with that one item and asks for confirmation at once.
     */
    @Override
    public void checkItem(int position, boolean fromCheckBox) {

        // Positions at or past the end are ignored, for example a late tap after the list shrank.
        if (favoriteList == null || favoriteList.size() <= position) {

            return;
        }

        // Get current item.
        FavoriteInfo info = favoriteList.get(position);

        if (fromCheckBox) {

            // Change current selection mode.
            boolean isSelected = info.isChecked;

            if (isSelected) {

                // Remove from selection.
                selectedList.remove(info);
            } else {

                // Add current customer to selected customer list.
                selectedList.add(info);
            }

            // The flag is flipped after the list changes, so it matches membership; refreshItem
            // then redraws that row.
            info.isChecked = !isSelected;

            // Refresh current item.
            view.refreshItem(position);

            // Enable or disable multiSelect button.
            view.setMultiSelectEnabled(!selectedList.isEmpty());

        } else {

            // Clear selection.
            clearSelection();
            // Add to selection.
            selectedList.add(info);
            // Confirm share.
            confirmShare();
        }
    }

    @Override
    public void confirmShare() {

        if (selectedList.isEmpty()) {

            view.showTip("请选择要分享的客户", false, 1000);
        } else {

            // One pick gives "\"name\" 吗？"; three picks whose first is named A give "\"A\"
            // 等3个客户吗？", shown under the dialog title.
            String content = ((selectedList.size() == 1) ? ("\"" + selectedList.get(0).cust_name + "\" 吗？") : ("\"" + selectedList.get(0).cust_name + "\" 等" + selectedList.size() + "个客户吗？"));
            view.showShareConfirm(content);
        }
    }

    /**
     * 清空收藏数据
     */
    private void clearFavoriteList() {

        if (favoriteList != null) {

            if (!favoriteList.isEmpty()) {

                favoriteList.clear();
            }
        }
    }

    /**
     * Also unchecks every loaded item, so rows in edit mode show no leftover ticks after the next
     * redraw.
     */
    @Override
    public void clearSelection() {

        if (selectedList != null) {

            if (!selectedList.isEmpty()) {

                selectedList.clear();
            }
        }

        if (favoriteList != null && !favoriteList.isEmpty()) {

            for (FavoriteInfo info : favoriteList) {

                info.isChecked = false;
            }
        }
    }

    /**
     * Called from the activity's onDestroy; afterwards every field is null, so no other method may
     * be called.
     */
    @Override
    public void onComplete() {

        if (favoriteModel != null) {

            favoriteModel.cancelRequest(listCall);
            favoriteModel = null;
        }

        if (shareModel != null) {

            shareModel.cancelRequest(shareCall);
            shareModel = null;
        }

        if (favoriteList != null) {

            favoriteList.clear();
            favoriteList = null;
        }

        if (selectedList != null) {

            selectedList.clear();
            selectedList = null;
        }
    }
}

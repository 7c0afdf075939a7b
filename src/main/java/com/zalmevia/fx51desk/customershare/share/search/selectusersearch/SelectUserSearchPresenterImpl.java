/*
 * Fetches the full user list once, caches it in allUsers, and filters it locally for each keyword
 * by a case-insensitive substring match on the name. Once hasLoadedAll is set, later searches skip
 * the network. filteredUsers is the one list instance handed to the view, so clearing and
 * refilling it is what updates the adapter. share sends cids with the chosen user's id, and on
 * success it posts OrderHolder with the share source and goes back.
 */
package com.zalmevia.fx51desk.customershare.share.search.selectusersearch;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.share.api.CustomerShareApi;
import com.zalmevia.fx51desk.customershare.share.selectuser.bean.SelectUserInfo;
import com.zalmevia.fx51desk.customershare.share.selectuser.request.SelectUserRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SelectUserSearchPresenterImpl implements SelectUserSearchContract.SelectUserSearchPresenter {
    private SelectUserSearchContract.SelectUserSearchView view;
    private SelectUserRequest selectUserModel;
    private CustomerShareApi shareModel;

    private ArrayList<SelectUserInfo> allUsers;
    private ArrayList<SelectUserInfo> filteredUsers;

    /**
     * Set only after a successful fetch; a failure resets it so the next keyword fetches again.
     */
    private boolean hasLoadedAll = false;
    private RequestCall searchCall;
    private RequestCall shareCall;

    SelectUserSearchPresenterImpl(Context context, SelectUserSearchContract.SelectUserSearchView view) {
        this.view = view;

        selectUserModel = (selectUserModel == null ? new SelectUserRequest(context) : selectUserModel);
        shareModel = (shareModel == null ? new CustomerShareApi(context) : shareModel);

        filteredUsers = (filteredUsers == null ? new ArrayList<SelectUserInfo>() : filteredUsers);
        allUsers = (allUsers == null ? new ArrayList<SelectUserInfo>() : allUsers);
    }

    @Override
    public void search(final String keyword) {
        // Cancels a pending fetch, so only the latest keyword filters the result. If "a" and then
        // "ab" are typed quickly, the first fetch is cancelled and the second one filters with
        // "ab".
        selectUserModel.cancelRequest(searchCall);

        view.showLoading(true, "正在搜索中…");

        if (hasLoadedAll) {
            filterUsers(keyword);
        } else {
            searchCall = selectUserModel.fetchUsers(new SelectUserRequest.SelectUserCallback() {
                @Override
                public void onSuccess(ArrayList<SelectUserInfo> users) {
                    hasLoadedAll = true;

                    // The list is refilled in place instead of being reassigned.
                    if (!allUsers.isEmpty()) {
                        allUsers.clear();
                    }
                    allUsers.addAll(users);

                    filterUsers(keyword);
                }

                @Override
                public void onFailure(ErrorInfo error) {
                    hasLoadedAll = false;

                    view.showLoading(false, null);
                    view.setNoDataVisible(true);

                    // Clears matches left from an earlier keyword so they do not stay on screen
                    // after the failure.
                    release();
                    view.showTip(error.errorMsg, false, 1000);
                }
            });
        }
    }

    /**
     * 根据关键字过滤出符合条件的数据 并显示到view
     */
    private void filterUsers(String keyword) {
        // Cleared in place and never reassigned, because the adapter holds this same instance.
        if (!filteredUsers.isEmpty()) {
            filteredUsers.clear();
        }

        if (allUsers != null && !allUsers.isEmpty()) {
            for (SelectUserInfo user : allUsers) {
                // Empty text matches nothing. Keyword "AN" matches any name containing "an" in any
                // case.
                if (!TextUtils.isEmpty(keyword) && user.name.toLowerCase().contains(keyword.toLowerCase())) {
                    filteredUsers.add(user);
                }
            }
        }

        view.setNoDataVisible(filteredUsers.isEmpty());
        view.showUsers(filteredUsers);
        // The spinner is hidden only after the list has been rendered.
        view.showLoading(false, null);
    }

    @Override
    public void share(String cids, final SelectUserInfo user, final int shareSource) {
        shareModel.cancelRequest(shareCall);
        view.showLoading(true, "正在分享中…");
        // The user's numeric id is sent as a string.
        shareCall = shareModel.requestShare(cids, String.valueOf(user.id), new CustomerShareApi.ShareCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // Success posts the shareSource given by the activity and then leaves; failure
                // shows a fixed tip and stays on the screen.
                EventBus.getDefault().post(new ParamBeans.OrderHolder(shareSource));
                view.goBack();
            }

            @Override
            public void onFailure(ErrorInfo error) {
                view.showLoading(false, null);
                view.showTip("分享失败", false, 1000);
            }
        });
    }

    @Override
    public void onItemClick(int pos) {
        // A position at or past the end of the filtered list is ignored.
        if (filteredUsers != null && filteredUsers.size() > pos) {
            SelectUserInfo user = filteredUsers.get(pos);
            // The text finishes the question begun by the dialog title.
            String message = "\"" + user.name + "\" 吗？";
            view.showShareConfirm(message, user);
        }
    }

    @Override
    public void release() {
        // The view is refreshed only when there was something to clear.
        if (filteredUsers != null && !filteredUsers.isEmpty()) {
            filteredUsers.clear();
            view.showUsers(filteredUsers);
        }
    }

    @Override
    public void onComplete() {
        // The null checks keep a repeated call from failing; after this, search and share would
        // dereference null models.
        if (selectUserModel != null) {
            selectUserModel.cancelRequest(searchCall);
            selectUserModel = null;
        }

        if (shareModel != null) {
            shareModel.cancelRequest(shareCall);
            shareModel = null;
        }

        if (filteredUsers != null) {
            filteredUsers.clear();
            filteredUsers = null;
        }
    }
}

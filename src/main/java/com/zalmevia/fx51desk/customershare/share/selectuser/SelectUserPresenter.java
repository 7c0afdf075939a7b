/*
 * Keeps the user list and the current selection, fetching users through SelectUserRequest and
 * sending shares through CustomerShareApi. A load clears both lists and refills users. It then
 * gives each user an index letter, sorts them, marks group heads and hands the same list object to
 * the view. Taps either toggle a check or start a one-user confirmation, and the dialog's positive
 * button calls share. On success, share posts an OrderHolder and closes the view. onComplete
 * cancels both calls and nulls every field, so it must be the last call.
 */
package com.zalmevia.fx51desk.customershare.share.selectuser;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.share.api.CustomerShareApi;
import com.zalmevia.fx51desk.customershare.share.selectuser.request.SelectUserRequest;
import com.zalmevia.fx51desk.customershare.share.selectuser.bean.SelectUserInfo;
import com.zhy.http.okhttp.request.RequestCall;
import com.evvarex.baselibrary.pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

public class SelectUserPresenter implements SelectUserContract.Presenter {

    private SelectUserContract.View2 view;
    private SelectUserRequest api;
    private CustomerShareApi shareApi;

    private ArrayList<SelectUserInfo> users;
    private RequestCall loadCall;
    private RequestCall shareCall;
    private ArrayList<SelectUserInfo> selectedUsers;

    /**
     * Each field is still null here, so each ternary creates a new instance.
     */
    public SelectUserPresenter(Context context, SelectUserContract.View2 view) {
        this.view = view;
        api = api == null ? new SelectUserRequest(context) : api;
        shareApi = shareApi == null ? new CustomerShareApi(context) : shareApi;
        users = users == null ? new ArrayList<SelectUserInfo>() : users;
        selectedUsers = selectedUsers == null ? new ArrayList<SelectUserInfo>() : selectedUsers;
    }

    @Override
    public void loadUsers(boolean multiSelect) {
        api.cancelRequest(loadCall);
        loadCall = api.fetchUsers(new SelectUserRequest.SelectUserCallback() {
            @Override
            public void onSuccess(ArrayList<SelectUserInfo> result) {
                //清空原数据
                clearUsers();
                //刷新后清空全部选中
                clearSelection();

                // An empty or null result leaves users empty but still reaches showUsers, so the
                // adapter is created or refreshed with no rows.
                if (result == null || result.isEmpty()) {
                    view.showNoData(true);
                } else {
                    users.addAll(result);
                    view.showNoData(false);
                }
                view.showUsers(sortAndIndex(users));
                view.stopRefresh();
                // The selection was just cleared, so in multi-select the confirm button stays
                // disabled until something is checked again.
                if (multiSelect) {
                    view.setSelectEnabled(false);
                }
            }

            @Override
            public void onFailure(ErrorInfo error) {
                // On failure the current list and selection are kept.
                view.stopRefresh();
                view.showErrorTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void share(String cids, int shareSource) {
        shareApi.cancelRequest(shareCall);
        view.showLoading(true, "正在分享中….");
        // The ids are joined with commas and no trailing comma; for example, ids 7, 9 and 12 give
        // "7,9,12".
        String uids = "";
        for (int i = 0; i < selectedUsers.size(); i++) {
            if (i == selectedUsers.size() - 1) {
                uids += selectedUsers.get(i).id;
            } else {
                uids += selectedUsers.get(i).id + ",";
            }
        }
        shareCall = shareApi.requestShare(cids, uids, new CustomerShareApi.ShareCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // The event carries shareSource. The activity's order handler closes on it and
                // also shows a tip when it is 1100.
                EventBus.getDefault().post(new ParamBeans.OrderHolder(shareSource));
                view.close();
            }

            @Override
            public void onFailure(ErrorInfo error) {
                view.showLoading(false, null);
                view.showErrorTip(error.errorMsg, false, 1000);
            }
        });

    }

    @Override
    public void toggleItem(int position, boolean selected) {
        // Positions at or past the end of the list are ignored.
        if (users != null && users.size() > position) {
            SelectUserInfo selectUserInfo = users.get(position);
            // The multi-select path keeps selectedUsers in step with each isChecked flag and
            // enables the confirm button only while the selection is non-empty.
            if (selected) {
                boolean checked = selectUserInfo.isChecked;
                if (checked) {
                    selectedUsers.remove(selectUserInfo);
                } else {
                    selectedUsers.add(selectUserInfo);
                }
                selectUserInfo.isChecked = !checked;
                view.refreshItem(position);
                view.setSelectEnabled(!selectedUsers.isEmpty());
            } else {
                // The single-select path makes the tapped user the only selection and opens the
                // confirmation at once.
                clearSelection();
                selectedUsers.add(selectUserInfo);

                confirmShare();
            }
        }
    }

    @Override
    public void confirmShare() {
        // share is reached only from the dialog shown here, so it never runs with an empty
        // selection.
        if (selectedUsers.isEmpty()) {
            view.showErrorTip("请选择要分享的客户", false, 1000);
        } else {
            String message;
            // One user gives their quoted name. Three users give the first name followed by the
            // count 3.
            if (selectedUsers.size() == 1) {
                message = "\"" + selectedUsers.get(0).name + "\" 吗？";
            } else {
                message = "\"" + selectedUsers.get(0).name + "\" 等" + selectedUsers.size() + "个客户吗？";
            }
            view.showShareConfirm(message);
        }
    }

    @Override
    public int findPositionByIndex(String item) {
        // The list is sorted by index letter, so the first match is the head row of that letter's
        // group.
        if (users != null && !users.isEmpty()) {
            for (int i = 0; i < users.size(); i++) {
                if (item.equals(users.get(i).indexText)) return i;
            }
        }
        return -1;
    }

    private void clearUsers() {
        if (users != null && !users.isEmpty()) {
            users.clear();
        }
    }

    @Override
    public void clearSelection() {
        if (selectedUsers != null && !selectedUsers.isEmpty()) {
            selectedUsers.clear();
        }

        if (users != null && !users.isEmpty()) {
            for (SelectUserInfo user : users) {
                user.isChecked = false;
            }
        }
    }

    /**
     * Each non-empty name gets the first character of its pinyin in upper case. A name whose
     * pinyin starts with m gets "M", and one starting with a digit gets "#".
     */
    private ArrayList<SelectUserInfo> sortAndIndex(ArrayList<SelectUserInfo> users) {
        if (users != null && !users.isEmpty()) {
            for (SelectUserInfo user : users) {
                if (!TextUtils.isEmpty(user.name)) {
                    String py = PinyinConverter.toPinyin(user.name).substring(0, 1).toUpperCase();
                    if (py.matches("[A-Z]")) {
                        user.indexText = py;
                    } else {
                        user.indexText = "#";
                    }
                }
            }

            // "#" sorts after every letter and letters sort alphabetically. Collections.sort is
            // stable, so users sharing a letter keep their server order. this.users is the same
            // list as the parameter when called from loadUsers.
            Collections.sort(this.users, new Comparator<SelectUserInfo>() {
                @Override
                public int compare(SelectUserInfo u1, SelectUserInfo u2) {
                    if (u1.indexText.equals("#")) return u2.indexText.equals("#") ? 0 : 1;
                    else if (u2.indexText.equals("#")) return -1;
                    else return u1.indexText.compareTo(u2.indexText);
                }
            });

            // A row shows its letter when it differs from the previous row's; for letters A, A, B
            // the second A gets false and B gets true.
            if (users.size() > 1) {
                for (int i = 0; i < users.size() - 1; i++) {
                    SelectUserInfo info = users.get(i);
                    SelectUserInfo nextInfo = users.get(i + 1);
                    nextInfo.showIndex = !info.indexText.equals(nextInfo.indexText);
                }
            }

            // The first row always heads its group.
            users.get(0).showIndex = true;
        }
        return users;
    }

    @Override
    public void onComplete() {
        // Both calls are cancelled before their APIs are dropped, so no callback arrives after the
        // lists below are nulled.
        if (api != null) {
            api.cancelRequest(loadCall);
            api = null;
        }

        if (shareApi != null) {
            shareApi.cancelRequest(shareCall);
            shareApi = null;
        }

        if (users != null) {
            users.clear();
            users = null;
        }

        if (selectedUsers != null) {
            selectedUsers.clear();
            selectedUsers = null;
        }
    }
}

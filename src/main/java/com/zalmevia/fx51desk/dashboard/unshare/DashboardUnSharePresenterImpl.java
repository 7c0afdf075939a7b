/*
 * Presenter for withdrawing dashboard shares. It loads the shared users through ShareService into
 * shareUsers and tracks the ticked ones in selectedUsers, kept in step with each item's isChecked
 * flag. When the user confirms, it sends the selected ids joined by commas. Every change to the
 * lists is followed by view calls that redraw the rows, the select-all label and the unshare
 * button, and the same shareUsers instance is handed to the view each time. A load or unshare
 * first cancels its earlier Call, and onComplete cancels both and drops all state, so it must be
 * the last call.
 */
package com.zalmevia.fx51desk.dashboard.unshare;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.sharing.ShareService;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import retrofit2.Call;

public class DashboardUnSharePresenterImpl implements DashboardUnShareContract.DashboardUnSharePresenter {

    private DashboardUnShareContract.DashboardUnShareView view;

    private ShareService model;

    /**
     * Holds the rows. The list is cleared and refilled in place, and is replaced only by being
     * nulled in onComplete.
     */
    private ArrayList<ShareUserInfo> shareUsers;

    /**
     * Holds the same ShareUserInfo objects as shareUsers, in the order they were ticked, and must
     * match their isChecked flags.
     */
    private ArrayList<ShareUserInfo> selectedUsers;

    private Call loadCall;

    private Call unshareCall;

    DashboardUnSharePresenterImpl(Context context, DashboardUnShareContract.DashboardUnShareView unShareView) {
        this.view = unShareView;
        // The fields are unset when the constructor runs, so a new service and two empty lists are
        // always created.
        this.model = model == null ? new ShareService(context) : model;
        shareUsers = shareUsers == null ? new ArrayList<>() : shareUsers;
        selectedUsers = selectedUsers == null ? new ArrayList<>() : selectedUsers;
    }

    @Override
    public void loadShareUsers(String id) {
        model.cancelCall(loadCall);
        loadCall = model.loadSharedUsers(id, new ShareService.ShareUsersListener() {
            @Override
            public void onLoaded(ArrayList<ShareUserInfo> shareUserInfos) {
                // A successful reload clears the selection along with the old rows, and the label
                // and button are reset to match.
                if (CollectionUtils.isNotEmpty(shareUsers)) {
                    shareUsers.clear();
                }
                if (CollectionUtils.isNotEmpty(selectedUsers)) {
                    selectedUsers.clear();
                }
                shareUsers.addAll(shareUserInfos);
                view.showEmpty(CollectionUtils.isEmpty(shareUsers));
                view.showError(false);
                view.showShareUsers(shareUsers, true);
                view.finishRefresh();
                view.setSelectAll(false);
                view.setUnshareEnabled(false);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // A failed load keeps the rows already shown, and the error layout appears only
                // when there are none.
                view.showEmpty(CollectionUtils.isEmpty(shareUsers));
                view.showError(CollectionUtils.isEmpty(shareUsers));
                view.showShareUsers(shareUsers, true);
                view.finishRefresh();
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void unshare(String id) {
        model.cancelCall(unshareCall);
        view.showLoading(true, "取消分享中…");
        // The selection is read when the request is sent, but rows are removed only on success.
        unshareCall = model.unshareDashboard(id, joinSelectedIds(), new ShareService.ShareResultListener() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // Removes the selected rows from shareUsers and clears the selection; if nothing
                // is selected, the view is left unchanged.
                if (CollectionUtils.isNotEmpty(selectedUsers)) {
                    shareUsers.removeAll(selectedUsers);
                    selectedUsers.clear();
                    view.showEmpty(CollectionUtils.isEmpty(shareUsers));
                    view.showShareUsers(shareUsers, false);
                    view.setSelectAll(false);
                    view.setUnshareEnabled(false);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false, null);
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void toggleItem(int position) {
        // Positions past the end are ignored, since the list can change after the tap.
        if (shareUsers != null && shareUsers.size() > position) {
            ShareUserInfo shareUserInfo = shareUsers.get(position);
            boolean selected = shareUserInfo.isChecked;
            if (selected) {
                selectedUsers.remove(shareUserInfo);
            } else {
                selectedUsers.add(shareUserInfo);
            }
            shareUserInfo.isChecked = !selected;
            view.refreshItem(position);
            // Select-all is reported when every row is ticked: with 3 users, ticking the third
            // gives 3 == 3 and the label switches to its cancel form.
            view.setSelectAll(selectedUsers.size() == shareUsers.size());
            view.setUnshareEnabled(CollectionUtils.isNotEmpty(selectedUsers));
        }
    }

    @Override
    public void confirmUnshare() {
        // With nothing selected, only a tip is shown and no dialog opens.
        if (selectedUsers.isEmpty()) {
            view.showTip("请选择要取消分享的客户", false, 1000);
        } else {
            String msg;
            // One selection names that user. Several name the first ticked user plus the count, so
            // two ticked gives the first name followed by 等2个客户的分享吗？
            if (selectedUsers.size() == 1) {
                msg = "\"" + selectedUsers.get(0).name + "\" 分享吗？";
            } else {
                msg = "\"" + selectedUsers.get(0).name + "\" 等" + selectedUsers.size() + "个客户的分享吗？";
            }
            view.showConfirmDialog(msg);
        }
    }

    @Override
    public void selectAll(boolean selectAll) {
        // An empty list makes this a no-op and leaves the label and button as they were.
        if (CollectionUtils.isNotEmpty(shareUsers)) {
            for (ShareUserInfo shareUserInfo : shareUsers) {
                shareUserInfo.isChecked = selectAll;
            }
            // The selection is rebuilt from scratch so that no user appears in it twice.
            if (CollectionUtils.isNotEmpty(selectedUsers)) {
                selectedUsers.clear();
            }
            if (selectAll) {
                selectedUsers.addAll(shareUsers);
            }
            view.setSelectAll(selectAll);
            view.setUnshareEnabled(selectAll);
            view.showShareUsers(shareUsers, false);
        }
    }

    /**
     * Joins the selected ids with commas: ids 7 and 9 give 7,9, and the trailing comma is then
     * cut, leaving 7,9. An empty selection returns an empty string.
     */
    private String joinSelectedIds() {
        StringBuilder builder2 = new StringBuilder();
        if (CollectionUtils.isNotEmpty(selectedUsers)) {
            for (ShareUserInfo shareUserInfo : selectedUsers) {
                builder2.append(shareUserInfo.id).append(",");
            }
            if (!TextUtils.isEmpty(builder2.toString())) {
                builder2 = new StringBuilder(builder2.substring(0, builder2.length() - 1));
            }
        }
        return builder2.toString();
    }

    @Override
    public void onComplete() {
        // Called from the activity's onDestroy; afterwards the model and both lists are null.
        if (model != null) {
            model.cancelCall(loadCall);
            model.cancelCall(unshareCall);
            model = null;
        }
        if (shareUsers != null) {
            shareUsers.clear();
            shareUsers = null;
        }
        if (selectedUsers != null) {
            selectedUsers.clear();
            selectedUsers = null;
        }
    }
}

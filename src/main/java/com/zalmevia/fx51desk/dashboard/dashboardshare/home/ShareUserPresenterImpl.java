/*
 * Presenter for the user-picking screen: it loads users through ShareService, keeps only those
 * whose shared value is "0", sorts them by pinyin initial and tracks which of them are selected.
 * The users and selectedUsers lists are the shared state; loadUsers refills both, setItemChecked
 * and clearSelection change them, and confirmShare then shareUsers read selectedUsers. Every
 * result goes back through the ShareUserView callbacks. onComplete cancels both requests and drops
 * the service and lists, so it must be the last call.
 */
package com.zalmevia.fx51desk.dashboard.dashboardshare.home;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.sharing.ShareService;
import com.vinpin.commonutils.CollectionUtils;
import com.evvarex.baselibrary.pinyin.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

/**
 * 功能描述：分享：选择要分享的客户
 */

public class ShareUserPresenterImpl implements ShareUserContract.ShareUserPresenter {

    //view
    private ShareUserContract.ShareUserView view;

    //model
    private ShareService model;

    private ArrayList<ShareUserInfo> users;

    private ArrayList<ShareUserInfo> selectedUsers;

    //客户列表加载请求
    private Call loadCall;

    //分享到客户请求
    private Call shareCall;

    ShareUserPresenterImpl(Context context, ShareUserContract.ShareUserView view) {
        this.view = view;

        model = model == null ? new ShareService(context) : model;
        users = users == null ? new ArrayList<ShareUserInfo>() : users;
        selectedUsers = selectedUsers == null ? new ArrayList<ShareUserInfo>() : selectedUsers;
    }

    @Override
    public void loadUsers(String id, final boolean multiSelect) {
        // A running load is cancelled before a new one starts, so only the latest response fills
        // the lists.
        model.cancelCall(loadCall);

        loadCall = model.loadUsers(id, new ShareService.ShareUsersListener() {
            @Override
            public void onLoaded(ArrayList<ShareUserInfo> data) {
                if (CollectionUtils.isNotEmpty(users)) {
                    users.clear();
                }

                if (CollectionUtils.isNotEmpty(selectedUsers)) {
                    selectedUsers.clear();
                }

                for (ShareUserInfo user : data) {
                    if ("0".equals(user.shared)) {
                        users.add(user);
                    }
                }

                // The no-data hint is decided after filtering, so a response whose users are all
                // filtered out also shows it.
                view.showNoData(CollectionUtils.isEmpty(users));

                view.showUsers(sortUsers(users));

                view.stopRefresh();

                boolean usersEmpty = isUsersEmpty();
                // With no users the select button stays disabled. Otherwise it is enabled in
                // single mode, and disabled in multi mode until setItemChecked reports a
                // selection.
                view.setSelectEnabled(usersEmpty ? false : !multiSelect);
            }

            @Override
            public void onError(ErrorInfo e) {
                view.stopRefresh();

                view.showTip(e.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void shareUsers(String id, final int source) {
        model.cancelCall(shareCall);

        view.showLoading(true, "正在分享中…");

        StringBuilder stringBuilder = new StringBuilder();
        for (ShareUserInfo userInfo : selectedUsers) {
            stringBuilder.append(userInfo.id).append(",");
        }

        // Drops the trailing comma of the joined ids. For ids "a" and "b" the text "a,b," becomes
        // "a,b"; with nothing selected the empty text is kept.
        StringBuilder builder = TextUtils.isEmpty(stringBuilder.toString()) ? stringBuilder : new StringBuilder(stringBuilder.substring(0, stringBuilder.length() - 1));

        shareCall = model.shareDashboard(id, builder.toString(), new ShareService.ShareResultListener() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);

                // The activity subscribes to PositionHolder and closes itself when it arrives.
                EventBus.getDefault().post(new ParamBeans.PositionHolder(source));
            }

            @Override
            public void onError(ErrorInfo e) {
                view.showLoading(false, null);

                view.showTip(e.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void setItemChecked(int position, boolean isChecked) {
        // A position beyond the list is ignored, for example position 3 in a list of 3 users.
        if (users == null || users.size() <= position) {
            return;
        }

        ShareUserInfo userInfo = users.get(position);

        // With isChecked true the row toggles: its checked flag flips, it is added to or removed
        // from selectedUsers, and the confirm button is enabled only while something is selected.
        if (isChecked) {
            boolean userChecked = userInfo.isChecked;
            if (userChecked) {
                selectedUsers.remove(userInfo);
            } else {
                selectedUsers.add(userInfo);
            }

            userInfo.isChecked = !userChecked;
            view.refreshItem(position);

            view.setSelectEnabled(!selectedUsers.isEmpty());
        } else {
            // With isChecked false this acts as a single pick: earlier selections are cleared,
            // only this user is selected and the confirm dialog opens at once.
            clearSelection();

            selectedUsers.add(userInfo);

            confirmShare();
        }
    }

    @Override
    public void confirmShare() {
        if (selectedUsers.isEmpty()) {
            view.showTip("请选择要分享的客户", false, 1000);
        } else {
            String name;
            // One user gives "\"name\" 吗？"; three users give "\"first\" 等3个客户吗？", naming only the
            // first selected user.
            if (selectedUsers.size() == 1) {
                name = "\"" + selectedUsers.get(0).name + "\" 吗？";
            } else {
                name = "\"" + selectedUsers.get(0).name + "\" 等" + selectedUsers.size() + "个客户吗？";
            }
            view.showConfirmDialog(name);
        }
    }

    @Override
    public int findPosition(String initial) {
        if (users != null && !users.isEmpty()) {
            for (int i = 0; i < users.size(); i++) {
                String indexText = users.get(i).indexText;
                if (initial.equals(indexText)) {
                    return i;
                }
            }
        }

        return -1;
    }

    @Override
    public void clearSelection() {
        if (CollectionUtils.isNotEmpty(selectedUsers)) {
            selectedUsers.clear();
        }

        if (users != null && !users.isEmpty()) {
            for (ShareUserInfo user : users) {
                user.isChecked = false;
            }
        }
    }

    public boolean isUsersEmpty() {
        return CollectionUtils.isEmpty(users);
    }

    private ArrayList<ShareUserInfo> sortUsers(ArrayList<ShareUserInfo> arr) {
        if (arr != null && !arr.isEmpty()) {
            for (ShareUserInfo user : arr) {
                if (!TextUtils.isEmpty(user.name)) {
                    // The first pinyin letter is upper-cased; anything outside A-Z becomes "#".
                    // Users with an empty name keep their previous indexText.
                    String firstPinyin = PinyinConverter.toPinyin(user.name).substring(0, 1).toUpperCase();

                    if (firstPinyin.matches("[A-Z]")) {
                        user.indexText = firstPinyin;
                    } else {
                        user.indexText = "#";
                    }
                }
            }

            //排序，根据indexText字母升序排列
            Collections.sort(users, new Comparator<ShareUserInfo>() {
                // "#" sorts after every letter and equal to another "#"; letters compare as
                // strings, so A, #, B becomes A, B, #.
                @Override
                public int compare(ShareUserInfo left, ShareUserInfo right) {
                    if (left.indexText.equals("#")) {
                        return right.indexText.equals("#") ? 0 : 1;
                    } else if (right.indexText.equals("#")) {
                        return -1;
                    }
                    return left.indexText.compareTo(right.indexText);
                }
            });

            if (arr.size() > 1) {
                for (int i = 0; i < arr.size() - 1; i++) {
                    ShareUserInfo first = arr.get(i);
                    ShareUserInfo second = arr.get(i + 1);

                    // A row shows its index header only when its letter differs from the row
                    // above. For A, A, B the flags become true, false, true once the first row is
                    // forced on.
                    second.showIndex = !first.indexText.equals(second.indexText);
                }
            }

            ShareUserInfo firstUser = arr.get(0);
            firstUser.showIndex = true;
        }
        return arr;
    }

    @Override
    public void onComplete() {
        // loadUsers, shareUsers and confirmShare use the model and lists without null checks, so
        // nothing may be called on this presenter after onComplete.
        if (model != null) {
            model.cancelCall(loadCall);
            model.cancelCall(shareCall);

            model = null;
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

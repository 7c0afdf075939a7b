package com.zalmevia.fx51desk.dashboard.dashboardshare.home;

import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * 功能描述：分享：选择要分享的客户
 */

public class ShareUserContract {

    /**
     * Implemented by the activity. The presenter calls these methods from request callbacks and
     * user actions, which assumes the views are bound.
     */
    public interface ShareUserView {

        /**
         * 显示用户列表
         *
         * @param users
         */
        void showUsers(ArrayList<ShareUserInfo> users);

        /**
         * 刷新一行
         *
         * @param position
         */
        void refreshItem(int position);

        /**
         * 设置开启多选的可点击
         *
         * @param enabled
         */
        void setSelectEnabled(boolean enabled);

        /**
         * 刷新停止
         */
        void stopRefresh();

        /**
         * 显示确定分享给哪些客户的弹窗
         *
         * @param users
         */
        void showConfirmDialog(String users);

        /**
         * 进度条显示状态
         *
         * @param loading 是否显示
         * @param msg     进度条文字提示
         */
        void showLoading(boolean loading, String msg);

        /**
         * 是否显示没有数据提示
         *
         * @param noData true显示，false不显示
         */
        void showNoData(boolean noData);

        /**
         * 显示悬浮提示
         *
         * @param msg          显示文字
         * @param showRefresh  是否显示刷新
         * @param duration 显示时长
         */
        void showTip(String msg, boolean showRefresh, int duration);
    }

    /**
     * onComplete comes from Callback2. The activity calls it in onDestroy, and afterwards the
     * presenter is unusable. findPosition returns -1 when no user has the initial.
     */
    public interface ShareUserPresenter extends Callback2 {

        /**
         * 加载用户列表
         *
         * @param id
         * @param multiSelect
         */
        void loadUsers(String id, boolean multiSelect);

        /**
         * 分享给用户
         *
         * @param id
         * @param source
         */
        void shareUsers(String id, int source);

        /**
         * 设置选中状态
         *
         * @param position
         * @param isChecked
         */
        void setItemChecked(int position, boolean isChecked);

        /**
         * 确定分享
         */
        void confirmShare();

        /**
         * 根据首字母下标查找位置
         *
         * @param initial
         * @return
         */
        int findPosition(String initial);

        /**
         * 清空所有已选状态
         */
        void clearSelection();
    }
}

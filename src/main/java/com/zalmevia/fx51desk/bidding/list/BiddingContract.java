/*
 * Declares the contract between the bidding list screen and its presenter. The presenter drives
 * the loading, list, empty, refresh-end and tip state through View2, and the screen asks for data
 * with requestData, passing a load mode.
 */
package com.zalmevia.fx51desk.bidding.list;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.bidding.list.bean.BiddingPaneInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class BiddingContract {

    /**
     * showList's columnCount is the grid's column count.
     */
    public interface View2 {
        // 显示竞价信息列表
        void showList(@NonNull ArrayList<BiddingPaneInfo> paneInfos, int columnCount, boolean hasMore);

        // 设置空集合布局是否显示
        void setEmptyVisible(boolean isVisible);

        // 停止下拉刷新和上拉加载布局
        void finishRefresh();

        //自定义加载页面
        void setLoadingState(boolean showLoading, String desc);

        //显示消息
        void showTip(String message, boolean showRefresh, int duration);
    }

    /**
     * onComplete, reached through Callback2, is what the screen calls on destroy to release the
     * presenter.
     */
    public interface Presenter extends Callback2 {
        // 获取竞价信息列表
        void requestData(int mode);
    }

}

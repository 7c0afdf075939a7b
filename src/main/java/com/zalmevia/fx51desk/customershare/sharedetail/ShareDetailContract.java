/*
 * Defines the view/presenter pair for the share detail screen: the presenter loads a share list by
 * id and reports through the view's methods. The presenter also extends Callback2, whose
 * onComplete the activity calls when it is destroyed.
 */
package com.zalmevia.fx51desk.customershare.sharedetail;

import com.zalmevia.fx51desk.customershare.sharedetail.bean.ShareDetailInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class ShareDetailContract {

    public interface ShareDetailView {

        void showShareList(ArrayList<ShareDetailInfo> shareDetails, boolean isSuccess);

        void setOperationVisible(boolean isVisible);

        void stopRefresh();
        //显示错误tip
        void showErrorTip(String errorTip, boolean showRefresh, int duration);
    }

    public interface ShareDetailPresenter extends Callback2 {

        /**
         * isSuccess is handed back unchanged to showShareList.
         */
        void loadShareList(String shareId, boolean isSuccess);

    }
}

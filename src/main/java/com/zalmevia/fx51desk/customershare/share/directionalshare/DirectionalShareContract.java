/*
 * Declares the two sides of the directional share screen. View2 is implemented by the activity and
 * only renders what it is told. Presenter is implemented by DirectionalSharePresenter and owns
 * loading, paging and selection.
 */
package com.zalmevia.fx51desk.customershare.share.directionalshare;

import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.List;

/**
 * @describe Contract
 */

public class DirectionalShareContract {

    public interface View2 {
        void showCompanies(List<DirectionalCompanyInfo> companyInfoList);

        void refreshItem(int position);

        void setEmptyVisible(boolean visible);

        void setNoMore(boolean noMore);

        void finishLoad();

        void showFloatingTip(String message, boolean showRefresh, int duration);

        void showLoading(boolean isLoading, String message);

        void setSelectEnabled(boolean enabled);

        void showShareConfirm(String msg);
    }
    public interface Presenter extends Callback2 {

        /**
         * requestList waits on the latest recommendation job before loading companies, while
         * requestCompanies loads a page directly.
         */
        void requestList(int mode, String industryId, String keyword, boolean isSelectedMode);

        void requestCompanies(int mode, String industryId, String keyword, boolean isSelectedMode);

        void toggleItem(int position, boolean isPressed);

        void confirmShare();

        void clearSelection();

        void share(String otherId);
    }

}

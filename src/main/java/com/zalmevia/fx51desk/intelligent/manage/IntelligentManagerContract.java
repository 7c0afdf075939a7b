/*
 * Declares the two sides of the company-management screen: View2 is what the presenter calls to
 * update the screen, and Presenter is what the activity calls for loads and user actions.
 * Presenter also extends Callback2, whose onComplete the activity calls when it is destroyed.
 */
package com.zalmevia.fx51desk.intelligent.manage;

import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class IntelligentManagerContract {
    public interface View2 {
        void showTip(String message, boolean showRefresh, int duration);
        void showMessage(String message, boolean showRefresh, int duration);

        void showCompanies(ArrayList<CombineCompanyInfo> companies);

        void refreshList();

        void refreshItem(int position);

        void setLoadMoreEnabled(boolean enabled);

        void finishRefresh();

        void setAllSelected(boolean selected);

        void setOperateEnabled(boolean enabled);

        void showLoading(boolean show, String tip);

        void showErrorLayout(boolean show);

        void showEmptyView(boolean show);

    }

    public interface Presenter extends Callback2 {
        /**
         * mode is an AppConstants value: the activity passes SILENT_MODE for refresh and
         * LOAD_MORE_MODE for paging, together with the industry ids it was launched with.
         */
        void loadData(int mode, String industryIds);

        void favorite();

        void delete();

        void selectItem(int position);

        void selectAll(boolean select);

        /**
         * The activity treats an empty result as nothing selected and otherwise hands the string
         * to SelectUserActivity for sharing.
         */
        String getSelectedIds();
    }
}

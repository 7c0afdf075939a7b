/*
 * Pairs a presenter interface and a view interface for the clue management screen: the activity
 * calls presenter methods on user actions, and the presenter reports back through view methods
 * such as showClues, setSelectAllState and setOperateEnabled.
 */
package com.zalmevia.fx51desk.clue.manage;

import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class ClueManageContract {
    /**
     * Extends Callback2, whose onComplete the activity calls from onDestroy.
     */
    public interface ClueManagePresenter extends Callback2{
        public void selectAll(boolean allSelected);
        public void clickItem(int position);
        /**
         * The activity passes AppConstants.SILENT_MODE or LOAD_MORE_MODE as loadMode, and the
         * three id strings unchanged.
         */
        public void loadClues(int loadMode, String industryIds, String statusIds, String importIds);
        public void deleteSelected();
    }

    public interface ClueManageView{
        public void showClues(ArrayList<ClueInfo> clueInfo);
        public void notifyListChanged();
        public void notifyItemChanged(int position);
        public void setLoadMoreEnabled(boolean enabled);
        public void finishLoadMore();
        /**
         * The activity stores this flag and sends its negation on the next select tap.
         */
        public void setSelectAllState(boolean allSelected);
        public void setOperateEnabled(boolean enabled);
        public void showEmptyView(boolean show);
        public void showLoading(boolean isShow, String loadingText);
        public void showErrorView(boolean isShow);
        public void showFloatingTip(String message, boolean showRefresh, int duration);
        public void showFloatingMessage(String message, boolean showRefresh, int duration);
    }

}

/*
 * Pairs the clue-list screen with its presenter. View2 receives list data, loading and tip states,
 * and row updates, while Presenter exposes loading, pinning, deletion and in-place edits.
 */
package com.zalmevia.fx51desk.clue.list;

import com.zalmevia.fx51desk.clue.list.bean.AuthorityInfo;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class ClueListContract {
    public interface View2 {
        void showLoading(boolean show, String content);

        void showClues(ArrayList<ClueInfo> clues);

        void showAuthorities(ArrayList<AuthorityInfo> authorities);

        void showTip(String msg, boolean showRefresh, int duration);

        void showErrorTip(String msg, boolean showRefresh, int duration);

        void removeItem(int position);

        void notifyItemChanged(int position);

        void setEmptyVisible(boolean visible);

        void setErrorVisible(boolean visible);

        void setActionsEnabled(boolean enabled);

        void finishRefresh();

        /**
         * ClueListPresenter passes true when the last page held at least 20 items, and false after
         * an error.
         */
        void setLoadMoreEnabled(boolean hasMore);

        void reloadList();
    }

    public interface Presenter extends Callback2 {
        /**
         * A mode equal to AppConstants.LOAD_MORE_MODE appends the next page; any other value
         * restarts from page 1.
         */
        void loadClues(String industryIds, String statusIds, String importIds, int mode);

        void loadAuthorities(String industryIds, String statusIds, String importIds);

        void setTop(String clueId, boolean top);

        void confirmDelete(String clueName, String clueId, int position);

        void updateClue(ClueInfo clueInfo, int position);

        boolean isListEmpty();
    }
}

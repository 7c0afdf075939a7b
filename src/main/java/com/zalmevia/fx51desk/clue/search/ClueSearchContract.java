package com.zalmevia.fx51desk.clue.search;

import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * 搜索线索契约
 */
public class ClueSearchContract {
    /**
     * Presenter for the search screen. It drives a ClueSearchView, and searchClues is called with
     * REFRESH_MODE, SILENT_MODE or LOAD_MORE_MODE from AppConstants.
     */
    public interface ClueSearchPresenter extends Callback2 {
        /**
         * The activity calls this when the search text is cleared.
         */
        void clearResults();

        /**
         * 搜索加载线索
         * @param clue 关键字
         * @param mode 加载数据时的模式
         */
        void searchClues(String clue, int mode);

        /**
         * @param clue 线索
         * @param pos position
         */
        void handleClueMenu(ClueInfo clue, int pos);

        /**
         * 删除线索
         * @param name 线索名称
         * @param id 线索id
         * @param pos 要刷新的item的position
         */
        void deleteClue(String name, String id, int pos);

        /**
         * 置顶或者取消置顶线索
         * @param clueId 线索id
         * @param ontop 置顶状态 true为置顶，false取消置顶
         */
        void setTop(String clueId, boolean ontop);
    }

    /**
     * View side of the search screen. In showClueList, isRefresh true scrolls back to the top.
     * setNoMore(true) blocks further paging.
     */
    public interface ClueSearchView {

        /**
         * 开始刷新
         */
        void startRefresh();

        /**
         * 显示搜索列表
         * @param clues 线索列表数据
         */
        void showClueList(ArrayList<ClueInfo> clues, boolean isRefresh);

        /**
         * 刷新完成
         */
        void finishLoading();

        /**
         * @param position item的position
         */
        void removeItem(int position);

        /**
         * 通知更新条目
         * @param pos 要更新的item的position
         */
        void refreshItem(int pos);

        /**
         * 显示带内容的提示
         * @param msg 提示的内容
         * @param showRefresh 是否显示刷新的icon
         * @param duration 自动关闭时间
         */
        void showTip(String msg, boolean showRefresh, int duration);

        /**
         * 显示带内容的提示
         * @param msg 提示的内容
         * @param showRefresh 是否显示刷新的icon
         * @param duration 自动关闭时间
         */
        void showErrorTip(String msg, boolean showRefresh, int duration);

        /**
         * 是否显示loading view
         * @param isLoading true为显示， false不显示
         * @param text 展示的内容
         */
        void showLoading(boolean isLoading, String text);

        /**
         * 动态设置列表是否已没有更多可加载
         * @param noMore true为没有更多，false可以加载更多
         */
        void setNoMore(boolean noMore);

        /**
         * 动态设置无数据视图是否显示
         * @param isVisible true为显示，false为不显示
         */
        void setNoDataVisible(boolean isVisible);
    }
}

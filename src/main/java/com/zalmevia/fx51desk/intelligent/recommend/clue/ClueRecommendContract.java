/*
 * Declares the two sides of the clue recommender. IView is what CluePresenter drives to show
 * clues, loading, empty and paging states, and Presenter is what the activity calls on user
 * actions. Presenter extends Callback2, whose onComplete the activity calls on destroy for
 * teardown.
 */
package com.zalmevia.fx51desk.intelligent.recommend.clue;

import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

/**
 * 智能推荐—线索推荐器 接口
 */

public class ClueRecommendContract {
    /**
     * CluePresenter calls every method here, either directly or from its request callbacks.
     */
    public interface IView {
        /**
         * 关闭页面
         */
        void closePage();

        /**
         * 设置加载状态
         */
        void setLoadingState(boolean isLoading, String title);

        /**
         * 设置空页面显示状态
         */
        void setEmptyState(boolean isEmpty);

        /**
         * 设置是否已无更多数据（无更多数据时不可上拉加载）
         */
        void setNoMoreData(boolean noMore);

        /**
         * 显示滚动提示
         */
        void showTip(String message, boolean showRefresh, int duration);

        /**
         * 显示线索
         */
        void showClues(ArrayList<ClueInfo> clues);

        /**
         * 停止刷新
         */
        void stopRefresh();
    }

    /**
     * presenter层接口
     */
    public interface Presenter extends Callback2 {
        /**
         * 加载线索列表数据
         *
         * @param mode 加载模式
         */
        void loadClues(int mode);

        /**
         * 切换选择项
         *
         * @param position 索引
         */
        void toggleItem(int position);

        /**
         * 重置
         */
        void selectAll();

        /**
         * 提交
         */
        void submit();
    }
}

/*
 * Declares the two sides of the clue detail screen: ClueDetailActivity implements View2 and
 * ClueDetailPresenter implements Presenter. The presenter's onComplete comes through Callback2 and
 * is called when the activity is destroyed.
 */
package com.zalmevia.fx51desk.clue.detail;

import com.zalmevia.fx51desk.clue.detail.bean.ClueChartInfo;
import com.evvarex.baselibrary.callback.Callback2;

/**
 * 线索详情 契约类
 */
public class ClueDetailContract {


    public interface View2 {

        /**
         * 显示加载图表信息
         */
        void showChartInfo(ClueChartInfo data);

        /**
         * 显示加载
         */
        void showLoading(boolean loading, String content);

        /**
         * 显示提示
         */
        void showTip(String content, boolean showRefresh, int duration);
    }

    public interface Presenter extends Callback2 {
        /**
         * 加载图表信息
         */
        void loadChartInfo(int clueId);

        /**
         * The view passes this key to the project list pages opened from tiles and chart items.
         */
        String getFilterKey();
    }
}

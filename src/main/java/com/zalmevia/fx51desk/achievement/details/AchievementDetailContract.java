/*
 * Pairs the presenter and view roles of the achievement detail screen. The activity calls the two
 * load methods, and the presenter answers through the four view methods. onComplete, which the
 * presenter implements, comes through Callback2.
 */
package com.zalmevia.fx51desk.achievement.details;

import com.zalmevia.fx51desk.achievement.details.bean.AchievementDetailInfo;
import com.evvarex.baselibrary.callback.Callback2;

public class AchievementDetailContract {

    public interface DetailPresenter extends Callback2 {

        void loadIndustryDetail(String name, String industry);

        void loadAreaDetail(String name, String area);
    }

    public interface DetailView {
        void showIndustryChart(AchievementDetailInfo achievementDetailInfo);

        void showAreaChart(AchievementDetailInfo achievementDetailInfo);

        void showLoading(boolean isShow);

        void showTip(String text, boolean showRefresh, int duration);
    }
}

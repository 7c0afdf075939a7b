/*
 * Pairs the achievement list screen's view with its presenter. The presenter loads a page for a
 * product in a given mode, then pushes list, paging, filter, empty, error and message changes back
 * through View2.
 */
package com.zalmevia.fx51desk.achievement.list;

import com.zalmevia.fx51desk.achievement.list.bean.AchivevmentInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class AchievementListContract {

    public interface View2 {

        void showList(ArrayList<AchivevmentInfo> achievementList, ArrayList<String> productList);

        void hideLoading();

        void setFilterEnabled(boolean enabled);

        void setHasMore(boolean hasMore);

        void setErrorVisible(boolean visible);

        void setEmptyState(boolean show);

        void showMessage(String message, boolean showRefresh, int duration);
    }

    public interface Presenter extends Callback2 {

        void loadAchievements(String product, int mode);

    }
}

/*
 * Pairs the display calls in View2, which FilterActivity implements, with the Presenter actions
 * the screen triggers. Presenter also inherits Callback2, whose onComplete the activity calls from
 * onDestroy to release the presenter.
 */
package com.zalmevia.fx51desk.intelligent.filter;

import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class FilterContract {
    public interface View2{
        void showIndustries(ArrayList<IndustryInfo> industries);
        void setFilterVisible(boolean visible);
        void showIndustryName(String industryName);
        void showLoading(boolean show);
        void showError(boolean show);
        void showTip(String tip,boolean showRefresh,int duration);

        void goBack();
    }

    public interface Presenter extends Callback2 {
        void loadIndustries(int mode);
        void toggleItem(int position);
        void reset();
        void confirm();
    }
}

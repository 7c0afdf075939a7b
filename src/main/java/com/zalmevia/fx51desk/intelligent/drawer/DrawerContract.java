/*
 * Declares the two sides of the drawer screen: View2 is what DrawerActivity shows, and Presenter
 * is the score loader it calls, which also gets onComplete from Callback2.
 */
package com.zalmevia.fx51desk.intelligent.drawer;

import com.zalmevia.fx51desk.companyinfo.bean.ScaleInfo;
import com.evvarex.baselibrary.callback.Callback2;

public class DrawerContract {
    //-----------------------契约类对象------------------------

    public interface View2 {

        void showLoading(boolean show);

        void showScore(boolean show);

        void showError(boolean show);

        /**
         * 显示评分
         */
        void showScaleInfo(ScaleInfo scaleInfo);
    }

    public interface Presenter extends Callback2 {
        /**
         * 请求样本评分
         */
        void loadScaleInfo(String cId);
    }

}

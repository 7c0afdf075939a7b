/*
 * Defines the two sides of the company info page. View2 is what the presenter calls to show
 * loading, blocks, scale values and tips, and Presenter is what the activity calls to load data,
 * handle block clicks and change the favorite state.
 */
package com.zalmevia.fx51desk.companyinfo;

import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.zalmevia.fx51desk.companyinfo.bean.ScaleInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class CompanyInfoContract {
    public interface View2 {
        void showLoading(boolean show, String title);

        void showBlocks(boolean favorite, ArrayList<BlockInfo> blocks);

        void showScaleInfo(ScaleInfo scaleInfo);

        void showMessage(String msg, boolean showRefresh, int duration);

        void showErrorMessage(String msg, boolean showRefresh, int duration);
    }

    /**
     * Through Callback2 the presenter also has onComplete, which the activity calls from
     * onDestroy.
     */
    public interface Presenter extends Callback2{
        void loadData();

        void onBlockClick(int position);

        void addFavorite(String customerId);

        void cancelFavorite(String customerId);
    }
}

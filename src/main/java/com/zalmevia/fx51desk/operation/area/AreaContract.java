/*
 * Pairs the region-picking screen with its presenter. The screen implements View2 and forwards
 * user actions to Presenter, which calls back into View2 to toggle buttons, show progress and
 * tips, and refresh single list rows by position.
 */
package com.zalmevia.fx51desk.operation.area;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class AreaContract {
    /**
     * Positions passed to notifyItemChanged and notifyItemRemoved index the list last handed to
     * showRegions.
     */
    public interface View2 {
        void setConfirmEnabled(boolean enabled);

        void showLoading(boolean show, String text);

        void finishPage();

        void setSaveVisible(boolean visible);

        void showTip(String msg, boolean showRefresh, int duration);

        void showRegions(@NonNull ArrayList<RegionInfo> regions);

        void notifyItemChanged(int pos);

        void notifyItemRemoved(int pos);

    }

    /**
     * onComplete, inherited from Callback2, releases the loader and the lists. No other
     * method may be called after it.
     */
    public interface Presenter extends Callback2 {
        /**
         * regionInfos are the earlier choices to pre-check once loading ends; the presenter
         * matches them by name and type.
         */
        void loadRegions(ArrayList<RegionInfo> regionInfos);

        void deleteRegion(int pos);

        void saveCustomRegion(String name, int position, int source);

        void confirmSelection(int position, int source);

        void toggleSelection(int pos);

        void openDetail(RegionInfo region, int pos, int source);

        void removeRegion(RegionInfo region, int pos);
    }
}

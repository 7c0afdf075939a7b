/*
 * Ties the filter screen to its presenter. The Presenter receives user actions: loading with the
 * initial ids, reset, confirm, and toggles by list position. ClueFilterView is how the presenter
 * pushes back lists, header summaries, loading state, tips and the exit.
 */
package com.zalmevia.fx51desk.clue.filter;

import com.zalmevia.fx51desk.clue.edit.bean.ClueStatusInfo;
import com.zalmevia.fx51desk.clue.list.bean.ImportInfo;
import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
import com.evvarex.baselibrary.callback.Callback2;

import java.util.ArrayList;

public class ClueFilterContract {
    public interface Presenter extends Callback2 {
        void loadFilter(String industryIds, String statusIds, String importIds);

        void reset();

        void confirm();

        /**
         * Each index is the adapter position of the tapped row in the matching list.
         */
        void toggleStatus(int index);

        void toggleImport(int index);

        void toggleIndustry(int index);
    }

    public interface ClueFilterView {
        void showStatusList(ArrayList<ClueStatusInfo> statusList);

        void showImportList(ArrayList<ImportInfo> importList);

        void showIndustryList(ArrayList<IndustryInfo> industryList);

        void showStatusText(String statusText);

        void showImportText(String importText);

        void showIndustryText(String industryText);

        void showLoadingState(boolean isLoading, String text);

        void showTip(String tip, boolean showRefresh, int duration);

        void goBack();
    }
}

/*
 * Drives a clue filter screen with three groups: clue statuses and industries fetched from the
 * server, and import statuses built locally from four fixed codes. loadFilter resets each group
 * from comma-separated id strings. It chains the industry request after the status request
 * finishes, whatever the outcome, while the import group is filled at once. Each group keeps a
 * full list whose items carry a checked flag, plus a separate list of chosen items; index 0 acts
 * as the 'all' entry, and the toggle, reset and label methods keep the two in step. confirm joins
 * the chosen ids, posts them on the EventBus and leaves the screen, and onComplete cancels
 * requests and drops every list.
 */
package com.zalmevia.fx51desk.clue.filter;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.clue.edit.bean.ClueStatusInfo;
import com.zalmevia.fx51desk.clue.list.bean.ImportInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.intelligent.filter.request.IndustryRequest;
import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

/**
 * 类说明：线索的筛选界面
 */
public class ClueFilterPresenter implements ClueFilterContract.Presenter {
    /**
     * Client for the clue-status request; held so onComplete can cancel the pending call before
     * releasing it.
     */
    private ClueApiClient clueModel;// 交互的数据源
    /**
     * Client for the industry request, cancelled and released the same way in onComplete.
     */
    private IndustryRequest industryModel;// 交互的数据源
    private ClueFilterContract.ClueFilterView view;
    // 线索状态列表
    private RequestCall statusCall;
    /**
     * Every status shown to the user, with the synthetic 'all' entry (id -2) at index 0 once a
     * load succeeds; each item's checked flag drives the view.
     */
    private ArrayList<ClueStatusInfo> statusList;
    /**
     * Statuses picked by the user, in pick order; an empty list means 'all' for both the label and
     * confirm, and its first element names the label.
     */
    private ArrayList<ClueStatusInfo> selectedStatuses;
    // 导入状态
    private ArrayList<ImportInfo> importList;
    /**
     * Import items chosen by the user; it stays empty while the default 'all' entry is the
     * selection, and its first element names the label.
     */
    private ArrayList<ImportInfo> selectedImports;
    // 行业列表
    private RequestCall industryCall;
    /**
     * Industries exactly as returned by the server; no 'all' entry is inserted here, so whatever
     * arrives at index 0 plays that role in toggles and resets.
     */
    private ArrayList<IndustryInfo> industryList;
    /**
     * Chosen industries in pick order; its first element and its size decide the industry label
     * text.
     */
    private ArrayList<IndustryInfo> selectedIndustries;

    public ClueFilterPresenter(Context context, ClueFilterContract.ClueFilterView view) {
        this.view = view;
        // The fields are still unset when the constructor runs, so each ternary takes its
        // right-hand branch and builds a new client or list; every list is therefore non-null
        // until onComplete.
        this.clueModel = clueModel == null ? new ClueApiClient(context) : clueModel;
        this.industryModel = industryModel == null ? new IndustryRequest(context) : industryModel;
        this.statusList = statusList == null ? new ArrayList<>() : statusList;
        this.selectedStatuses = selectedStatuses == null ? new ArrayList<>() : selectedStatuses;
        this.importList = importList == null ? new ArrayList<>() : importList;
        this.selectedImports = selectedImports == null ? new ArrayList<>() : selectedImports;
        this.industryList = industryList == null ? new ArrayList<>() : industryList;
        this.selectedIndustries = selectedIndustries == null ? new ArrayList<>() : selectedIndustries;
    }

    /**
     * Each argument is a comma-separated id string such as "3,5", matched as text against item
     * ids; an empty or null string selects the 'all' entry. Statuses and then industries go to the
     * server in sequence, while the import group needs no request.
     */
    @Override
    public void loadFilter(String industryIds, String statusIds, String importIds) {
        // 首先获取所有的线索状态
        loadClueStatuses(industryIds, statusIds);
        // 获取导入状态
        loadImportStatuses(importIds);
    }

    /**
     * 加载状态列表
     */
    private void loadClueStatuses(String industryIds, String statusIds) {
        // Each reload drops any in-flight status call and empties both status lists, so earlier
        // results or picks cannot mix into the new data.
        view.showLoadingState(true, "正在加载中...");
        clueModel.cancelRequest(statusCall);
        if (CollectionUtils.isNotEmpty(statusList)) {
            statusList.clear();
        }
        if (CollectionUtils.isNotEmpty(selectedStatuses)) {
            selectedStatuses.clear();
        }
        // On success the list is rebuilt as 'all' plus the server items; on error it stays empty.
        // In both cases the industry request starts only from inside this callback, so industries
        // always load after statuses.
        statusCall = clueModel.fetchClueStatuses(new ClueApiClient.StatusListCallback() {
            @Override
            public void onSuccess(final ArrayList<ClueStatusInfo> statusInfo) {
                // 插入一个“所有”到最前面
                final ClueStatusInfo statusAll = new ClueStatusInfo();
                statusAll.name = "所有";
                // Id -2 marks the synthetic entry; because ids are compared as text, a "-2" token
                // in statusIds selects it like any other status.
                statusAll.id = -2;
                statusList.add(statusAll);
                statusList.addAll(statusInfo);
                // 设置之前的（选中和非选中）状态
                ArrayList<ClueStatusInfo> result = applyStatusSelection(statusIds);
                // applyStatusSelection has already marked the items and filled selectedStatuses,
                // so the list shown reflects the incoming ids.
                view.showStatusList(result);
                // 然后再加载行业
                loadIndustries(industryIds);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // statusList was cleared before the request, so the view gets an empty list and
                // toggleStatus ignores taps until a later load succeeds.
                view.showStatusList(statusList);
                view.showTip(errorInfo.errorMsg, false, 1000);
                // 然后再加载行业
                loadIndustries(industryIds);
            }
        });
    }

    /**
     * 加载导入状态
     */
    private void loadImportStatuses(String initIds) {
        // Rebuilt on every loadFilter call from the fixed codes below, so this group never waits
        // on the network.
        if (CollectionUtils.isNotEmpty(importList)) {
            importList.clear();
        }
        if (CollectionUtils.isNotEmpty(selectedImports)) {
            selectedImports.clear();
        }
        // 添加默认值
        int[] defaultValues = new int[]{-1, 1, 2, 0};
        // Code -1 is the 'all' entry at index 0. With no initial ids only that entry is checked
        // and selectedImports stays empty. Otherwise each code whose text appears in initIds is
        // checked and recorded; for example "1,0" checks the second and fourth entries and selects
        // them in list order, giving [1, 0].
        for (int u = 0; u < defaultValues.length; u++) {
            final ImportInfo importInfo = new ImportInfo();
            importInfo.status = defaultValues[u];
            if (TextUtils.isEmpty(initIds)) {
                importInfo.checked = u == 0;
            } else {
                importInfo.checked = false;
                // 获取具体的选中的某个值
                for (String status : initIds.split(",")) {
                    // A repeated token such as "2,2" matches twice, and each match adds the item
                    // to selectedImports again.
                    if (String.valueOf(importInfo.status).equals(status)) {
                        importInfo.checked = true;
                        selectedImports.add(importInfo);
                    }
                }
            }
            importList.add(importInfo);
        }
        // The label is derived before the list is shown, so the summary text matches the checked
        // items.
        updateImportLabel();
        view.showImportList(importList);
    }

    /**
     * 加载行业列表
     */
    private void loadIndustries(String industryIds) {
        // Neither status callback hides the loading state, so the hide calls in the industry
        // callbacks below are what end it.
        view.showLoadingState(true, "正在加载中...");
        industryModel.cancelRequest(industryCall);
        if (CollectionUtils.isNotEmpty(industryList)) {
            industryList.clear();
        }
        if (CollectionUtils.isNotEmpty(selectedIndustries)) {
            selectedIndustries.clear();
        }
        industryCall = industryModel.loadIndustries(new IndustryRequest.IndustryCallback() {
            @Override
            public void onSuccess(final ArrayList<IndustryInfo> list) {
                view.showLoadingState(false, null);
                // A null or empty response leaves the list empty, and applyIndustrySelection then
                // skips checking index 0.
                if (CollectionUtils.isNotEmpty(list)) {
                    industryList.addAll(list);
                }
                // 设置之前的（选中和非选中）状态
                ArrayList<IndustryInfo> result = applyIndustrySelection(industryIds);
                view.showIndustryList(result);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoadingState(false, null);
                // industryList was cleared before the request, so an error shows an empty list and
                // toggleIndustry ignores taps.
                view.showIndustryList(industryList);
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 设置状态的选中、非选中状态
     */
    private ArrayList<ClueStatusInfo> applyStatusSelection(String initLabels) {
        if (TextUtils.isEmpty(initLabels)) {
            for (ClueStatusInfo status : statusList) {
                status.checked = false;
            }
            // This method runs only after the 'all' entry is inserted, so index 0 always exists
            // here.
            statusList.get(0).checked = true;
        } else {
            // Every item is first unchecked, then checked if its id text equals any token. With
            // "3,5", statuses 3 and 5 end up checked and in selectedStatuses in list order, and
            // the contains test keeps a repeated token from adding an item twice. Tokens are not
            // trimmed, so "3, 5" matches only 3. If no token matches, nothing is checked and the
            // label reads '所有'.
            String[] labelArray = initLabels.split(",");
            for (ClueStatusInfo status : statusList) {
                status.checked = false;
                for (String id : labelArray) {
                    if (String.valueOf(status.id).equals(id)) {
                        status.checked = true;
                        if (!selectedStatuses.contains(status)) {
                            selectedStatuses.add(status);
                        }
                    }
                }
            }
        }
        updateStatusLabel();
        return statusList;
    }

    /**
     * 设置行业的选中、非选中状态
     */
    private ArrayList<IndustryInfo> applyIndustrySelection(String initLabels) {
        if (TextUtils.isEmpty(initLabels)) {
            for (IndustryInfo industryInfo : industryList) {
                industryInfo.checked = false;
            }
            // Checks index 0 only when the industry list is not empty.
            if (CollectionUtils.isNotEmpty(industryList)) {
                industryList.get(0).checked = true;
            }
        } else {
            // Same token matching as for statuses: ids are compared as text, duplicates are
            // filtered by contains, and the order follows industryList.
            String[] labelArray = initLabels.split(",");
            for (IndustryInfo industryInfo : industryList) {
                industryInfo.checked = false;
                for (String id : labelArray) {
                    if (String.valueOf(industryInfo.id).equals(id)) {
                        industryInfo.checked = true;
                        if (!selectedIndustries.contains(industryInfo)) {
                            selectedIndustries.add(industryInfo);
                        }
                    }
                }
            }
        }
        updateIndustryLabel();
        return industryList;
    }

    /**
     * 设置状态的某一项
     */
    @Override
    public void toggleStatus(int position) {
        // Positions at or past the end are ignored, which also covers an empty list after a failed
        // load.
        if (statusList == null || statusList.size() <= position) {
            return;
        }
        // Tapping index 0 clears every pick and leaves only 'all' checked.
        if (position == 0) {
            // 如果点击的是“全部”，证明我们需要将这个类目全部重新选择
            for (ClueStatusInfo labelInfo : statusList) {
                labelInfo.checked = false;
            }
            statusList.get(0).checked = true;
            // 同时，将所有标签的选中的数据清空
            if (CollectionUtils.isNotEmpty(selectedStatuses)) {
                selectedStatuses.clear();
            }
            view.showStatusList(statusList);
        } else {
            final ClueStatusInfo statusAll = statusList.get(0);
            final ClueStatusInfo currentInfo = statusList.get(position);
            // Worked case: with 'all' checked, tapping position 2 adds that status to
            // selectedStatuses, unchecks 'all' and checks position 2. Tapping it again removes it;
            // the selection is then empty, so 'all' is checked once more.
            boolean attachedChecked = currentInfo.checked;
            if (attachedChecked) {// 如果已经选中了项目，则需要取消选择，并且判断是否需要将“所有”选中
                if (selectedStatuses.contains(currentInfo)) {
                    selectedStatuses.remove(currentInfo);
                }
                // 只要全部没有选中项目，说明需要将“所有”选中
                if (selectedStatuses.isEmpty()) {
                    statusAll.checked = true;
                }
            } else {// 如果没有选中，则进行选中，然后取消“所有”的选中
                if (!selectedStatuses.contains(currentInfo)) {
                    selectedStatuses.add(currentInfo);
                }
                if (statusAll.checked) {
                    statusAll.checked = false;
                }
            }
            // The flip comes after the bookkeeping because the branch above is chosen from the old
            // checked value.
            currentInfo.checked = !attachedChecked;
            view.showStatusList(statusList);
        }
        // Runs on both branches so the summary text follows every tap.
        updateStatusLabel();
    }

    /**
     * 设置类型的某一项
     */
    @Override
    public void toggleImport(int position) {
        // Same tap rules as toggleStatus, over the four fixed import entries, with code -1 at
        // index 0 acting as 'all'.
        if (importList == null || importList.size() <= position) {
            return;
        }
        if (position == 0) {
            // 如果点击的是“全部”，证明我们需要将这个类目全部重新选择
            for (ImportInfo importInfo : importList) {
                importInfo.checked = false;
            }
            importList.get(0).checked = true;
            // 同时，将所有标签的选中的数据清空
            if (CollectionUtils.isNotEmpty(selectedImports)) {
                selectedImports.clear();
            }
            view.showImportList(importList);
        } else {
            final ImportInfo statusAll = importList.get(0);
            final ImportInfo importInfo = importList.get(position);
            boolean attachedChecked = importInfo.checked;
            if (attachedChecked) {// 如果已经选中了项目，则需要取消选择，并且判断是否需要将“所有”选中
                // remove takes out one matching entry; if none are left, 'all' is checked again.
                selectedImports.remove(importInfo);
                // 只要全部没有选中项目，说明需要将“所有”选中
                if (selectedImports.isEmpty()) {
                    statusAll.checked = true;
                }
            } else {// 如果没有选中，则进行选中，然后取消“所有”的选中
                selectedImports.add(importInfo);
                if (statusAll.checked) {
                    statusAll.checked = false;
                }
            }
            importInfo.checked = !attachedChecked;
            view.showImportList(importList);
        }
        updateImportLabel();
    }

    /**
     * 设置所属行业的某一项
     */
    @Override
    public void toggleIndustry(int position) {
        // Same tap rules as toggleStatus, with the server's first industry at index 0 treated as
        // the 'all' entry.
        if (industryList == null || industryList.size() <= position) {
            return;
        }
        if (position == 0) {
            // 如果点击的是“全部”，证明我们需要将这个类目全部重新选择
            for (IndustryInfo industryInfo : industryList) {
                industryInfo.checked = false;
            }
            industryList.get(0).checked = true;
            // 同时，将所有标签的选中的数据清空
            if (CollectionUtils.isNotEmpty(selectedIndustries)) {
                selectedIndustries.clear();
            }
            view.showIndustryList(industryList);
        } else {
            final IndustryInfo industryAll = industryList.get(0);
            final IndustryInfo industryInfo = industryList.get(position);
            boolean attachedChecked = industryInfo.checked;
            if (attachedChecked) {// 如果已经选中了项目，则需要取消选择，并且判断是否需要将“所有”选中
                if (selectedIndustries.contains(industryInfo)) {
                    selectedIndustries.remove(industryInfo);
                }
                // 只要全部没有选中项目，说明需要将“所有”选中
                if (selectedIndustries.isEmpty()) {
                    industryAll.checked = true;
                }
            } else {// 如果没有选中，则进行选中，然后取消“所有”的选中
                if (!selectedIndustries.contains(industryInfo)) {
                    selectedIndustries.add(industryInfo);
                }
                if (industryAll.checked) {
                    industryAll.checked = false;
                }
            }
            industryInfo.checked = !attachedChecked;
            view.showIndustryList(industryList);
        }
        updateIndustryLabel();
    }

    /**
     * 更新线索状态标签的数据
     */
    private void updateStatusLabel() {
        // The label names the first pick and appends 等 when there are more; for example picks [A,
        // B, C] give "A等", [A] gives "A", and no picks give '所有'.
        if (CollectionUtils.isNotEmpty(selectedStatuses)) {
            final ClueStatusInfo labelInfo = selectedStatuses.get(0);
            // 如果超过多个数据，将需要显示诸如 “手机等” 即显示第一个，然后后面加上“等字样”
            String status = selectedStatuses.size() > 1 ? (labelInfo.name + "等") : labelInfo.name;
            view.showStatusText(status);
        } else {
            view.showStatusText("所有");
        }
    }

    /**
     * 更新导入状态标签的数据
     */
    private void updateImportLabel() {
        if (CollectionUtils.isNotEmpty(selectedImports)) {
            // Code -1 can reach selectedImports only through an initial id string containing "-1".
            // It is shown as '所有' instead of going through getStatusText, so picks [-1, 2] show
            // "所有等".
            final ImportInfo importInfo = selectedImports.get(0);
            // 如果超过多个数据，将需要显示诸如 “手机等” 即显示第一个，然后后面加上“等字样”
            String status = importInfo.status == -1 ? "所有" : importInfo.getStatusText();
            status = selectedImports.size() > 1 ? (status + "等") : status;
            view.showImportText(status);
        } else {
            view.showImportText("所有");
        }
    }

    /**
     * 更新所属行业的标签数据
     */
    private void updateIndustryLabel() {
        // Same first-name-plus-等 rule as the status label.
        if (CollectionUtils.isNotEmpty(selectedIndustries)) {
            final IndustryInfo industryInfo = selectedIndustries.get(0);
            // 如果超过多个数据，将需要显示诸如 “手机等” 即显示第一个，然后后面加上“等字样”
            String industry = selectedIndustries.size() > 1 ? (industryInfo.name + "等") : industryInfo.name;
            view.showIndustryText(industry);
        } else {
            view.showIndustryText("所有");
        }
    }

    /**
     * 重置
     */
    @Override
    public void reset() {
        // 状态重置
        for (ClueStatusInfo labelInfo : statusList) {
            labelInfo.checked = false;
        }
        // The guard covers an empty status list after a failed load, where get(0) would throw.
        if (CollectionUtils.isNotEmpty(statusList)) {
            statusList.get(0).checked = true;
        }
        // 同时，将所有标签的选中的数据清空
        if (CollectionUtils.isNotEmpty(selectedStatuses)) {
            selectedStatuses.clear();
        }
        view.showStatusList(statusList);
        updateStatusLabel();
        // 导入状态重置
        for (ImportInfo importInfo : importList) {
            importInfo.checked = false;
        }
        // This relies on loadFilter having built the four import entries first, since there is no
        // size check here.
        importList.get(0).checked = true;
        if (CollectionUtils.isNotEmpty(selectedImports)) {
            selectedImports.clear();
        }
        view.showImportList(importList);
        updateImportLabel();
        // 行业重置
        for (IndustryInfo industryInfo : industryList) {
            industryInfo.checked = false;
        }
        // Resets to the first server industry, matching the 'all' convention used by
        // toggleIndustry.
        if (CollectionUtils.isNotEmpty(industryList)) {
            industryList.get(0).checked = true;
        }
        // 同时，将所有标签的选中的数据清空
        if (CollectionUtils.isNotEmpty(selectedIndustries)) {
            selectedIndustries.clear();
        }
        view.showIndustryList(industryList);
        updateIndustryLabel();
    }

    /**
     * 传递数据，退出
     */
    @Override
    public void confirm() {
        // 获取选中的状态参数
        String statuses = "";
        // Ids are joined in pick order with a trailing comma that is then cut; for example picks 3
        // and 5 give "3,5". With no picks the string stays empty.
        if (CollectionUtils.isNotEmpty(selectedStatuses)) {
            for (ClueStatusInfo status : selectedStatuses) {
                statuses = statuses + status.id + ",";
            }
            if (!TextUtils.isEmpty(statuses)) {
                statuses = statuses.substring(0, statuses.length() - 1);
            }
        }
        // 获取选中的导入状态参数
        String imports = "";
        // Import codes are joined the same way; for example picks 1 and 0 give "1,0".
        if (CollectionUtils.isNotEmpty(selectedImports)) {
            for (ImportInfo importInfo : selectedImports) {
                imports = imports + importInfo.status + ",";
            }
            if (!TextUtils.isEmpty(imports)) {
                imports = imports.substring(0, imports.length() - 1);
            }
        }
        // 获取选中的行业参数
        String industries = "";
        // Industry ids are joined the same way, in pick order.
        if (CollectionUtils.isNotEmpty(selectedIndustries)) {
            for (IndustryInfo industryInfo : selectedIndustries) {
                industries = industries + industryInfo.id + ",";
            }
            if (!TextUtils.isEmpty(industries)) {
                industries = industries.substring(0, industries.length() - 1);
            }
        }
        // 发送，退出
        org.greenrobot.eventbus.EventBus.getDefault().post(new ParamBeans.TripleStringParams(industries, statuses, imports));
        // The event carries industries, statuses and imports in the same order as loadFilter's
        // arguments, and the view is closed only after posting.
        view.goBack();
    }

    @Override
    public void onComplete() {
        // 取消线索的加载
        if (clueModel != null) {
            // Pending calls are cancelled before the clients are dropped. Afterwards every client
            // and list is null, so no other method can run again on this presenter.
            clueModel.cancelRequest(statusCall);
            clueModel = null;
        }
        // 取消行业的加载
        if (industryModel != null) {
            industryModel.cancelRequest(industryCall);
            industryModel = null;
        }
        // 清除数据
        if (statusList != null) {
            statusList.clear();
            statusList = null;
        }
        if (selectedStatuses != null) {
            selectedStatuses.clear();
            selectedStatuses = null;
        }
        if (importList != null) {
            importList.clear();
            importList = null;
        }
        if (selectedImports != null) {
            selectedImports.clear();
            selectedImports = null;
        }
        if (industryList != null) {
            industryList.clear();
            industryList = null;
        }
        if (selectedIndustries != null) {
            selectedIndustries.clear();
            selectedIndustries = null;
        }
    }
}

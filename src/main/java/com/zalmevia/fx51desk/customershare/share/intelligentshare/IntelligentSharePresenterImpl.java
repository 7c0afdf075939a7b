/*
 * Loads recommended customers page by page from one of two list sources, tracks which loaded rows
 * are selected, and sends the selected ids to the share endpoint. loadCompanies first fetches a
 * recommendation type that sets searchMode, and loadPage reuses that flag to choose offset-based
 * or page-based requests. Both request paths share pageIndex, companyList and selectedList and
 * report through the view interface. In single-select a tap goes straight to confirmShare; in
 * multi-select it toggles the row. Share outcomes are broadcast as StateHolder events, and
 * onComplete cancels requests and drops the models and lists.
 */
package com.zalmevia.fx51desk.customershare.share.intelligentshare;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.share.api.CustomerShareApi;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.request.ClueApi;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 智能推荐的逻辑层
 */
public class IntelligentSharePresenterImpl implements IntelligentShareContract.IntelligentSharePresenter {

    private ClueApi listModel;
    /**
     * Next page to request. Reset to 1 for non-load-more requests and advanced only after a
     * successful response; both sources share it.
     */
    private int pageIndex = 1;
    private boolean searchMode = false;
    private CustomerShareApi shareModel;
    /**
     * Holds every page loaded since the last reset. This same instance is handed to
     * view.showCompanies each time.
     */
    private ArrayList<CombineCompanyInfo> companyList;
    /**
     * Always kept in step with the rows whose isChecked is true.
     */
    private ArrayList<CombineCompanyInfo> selectedList;//选中的列表
    private IntelligentShareContract.IntelligentShareView view;

    /**
     * Each request handle is kept so that a newer request, or onComplete, can cancel it.
     */
    private RequestCall companyRequest;
    private RequestCall searchRequest;
    private RequestCall shareRequest;

    public IntelligentSharePresenterImpl(Context context, IntelligentShareContract.IntelligentShareView view) {
        this.view = view;
        // The fields are still null while the constructor runs, so each of these expressions
        // creates a fresh instance.
        this.shareModel = null == shareModel ? new CustomerShareApi(context) : shareModel;
        this.listModel = null == listModel ? new ClueApi(context) : listModel;
        this.selectedList = null == selectedList ? new ArrayList<CombineCompanyInfo>() : selectedList;
        this.companyList = null == companyList ? new ArrayList<CombineCompanyInfo>() : companyList;
    }

    @Override
    public boolean isSearchMode() {
        return searchMode;
    }

    @Override
    public void loadCompanies(final String name, final String industryId, final boolean select) {
        // An empty type shows an empty list. A type equal to RECOMMEND_CLUE_KEY uses the
        // page-based search source, and any other type uses the offset source. A failed lookup
        // also falls back to the offset source.
        listModel.getRecommendType(new ClueApi.DetailCallback() {
            @Override
            public void onSuccess(String type) {
                // listModel is null only after onComplete, so a response that arrives after the
                // screen is destroyed is ignored here.
                if (listModel == null) {
                    return;
                }
                // searchMode keeps its previous value in this branch.
                if (TextUtils.isEmpty(type)){
                    if (CollectionUtils.isNotEmpty(companyList)) {
                        companyList.clear();
                    }

                    view.setEmptyVisible(true);
                    view.setNoMore(true);
                    view.showCompanies(companyList);
                    view.stopLoading();
                } else {
                    searchMode = AppConstants.RECOMMEND_CLUE_KEY.equals(type);
                    // 判断智能推荐的类型，是通过查询线索还是通过公海客户提供(接口)的数据
                    if (searchMode) {
                        requestSearchCompanies(AppConstants.SILENT_MODE, name, industryId, select);
                    } else {
                        requestCompanies(AppConstants.SILENT_MODE, name, industryId, select);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                if (listModel == null) {
                    return;
                }
                searchMode = false;
                requestCompanies(AppConstants.SILENT_MODE, name, industryId, select);
            }
        });
    }

    @Override
    public void loadPage(int mode, String name, String industryId, boolean select) {
        // The choice between sources depends on the searchMode set by the most recent
        // loadCompanies.
        if (isSearchMode()) {
            requestSearchCompanies(mode, name, industryId, select);
        } else {
            requestCompanies(mode, name, industryId, select);
        }
    }

    /**
     * 请求客户列表
     */
    private void requestCompanies(final int mode, String name, String industryId, final boolean select) {
        // Cancelling the previous list request keeps an older response from mixing into the new
        // result.
        listModel.cancelRequest(companyRequest);
        if (mode != AppConstants.LOAD_MORE_MODE) {
            pageIndex = 1;
        }
        companyRequest = listModel.loadClientsByOffset(name, industryId, pageIndex, new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> list) {
                // Old rows and selections are cleared only after the new first page arrives, so
                // the previous list stays on screen during a refresh.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    if (CollectionUtils.isNotEmpty(companyList)) {
                        companyList.clear();
                    }

                    if (CollectionUtils.isNotEmpty(selectedList)) {
                        selectedList.clear();
                    }
                }

                if (mode != AppConstants.LOAD_MORE_MODE) {
                    // On a fresh first page the button is enabled only if rows came back and
                    // multi-select is off. An empty page disables it, and in multi-select
                    // selectItem manages it instead.
                    view.setSelectButtonEnabled(!list.isEmpty() && !select);
                }

                companyList.addAll(list);
                // Pages hold 20 rows. A page of 20 leaves load-more on, while a page of 13, or an
                // empty load-more page, marks the end.
                view.setNoMore(list.size() < 20);
                view.setEmptyVisible(companyList.isEmpty());
                view.showCompanies(companyList);
                view.stopLoading();
                // A failed request skips this step, so a retry asks for the same page again.
                pageIndex++;
            }

            @Override
            public void onError(ErrorInfo error) {
                view.stopLoading();
                // On error the list is left unchanged and only a one-second tip is shown.
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 请求搜索列表
     */
    private void requestSearchCompanies(final int mode, String name, String industryId, final boolean select) {
        listModel.cancelRequest(searchRequest);
        if (mode != AppConstants.LOAD_MORE_MODE) {
            pageIndex = 1;
        }
        // Same flow as requestCompanies, but it calls the page-based endpoint and tracks its own
        // request handle.
        searchRequest = listModel.loadClientsByPage(name, industryId, pageIndex, new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> list) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    if (CollectionUtils.isNotEmpty(companyList)) {
                        companyList.clear();
                    }

                    if (CollectionUtils.isNotEmpty(selectedList)) {
                        selectedList.clear();
                    }
                }

                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.setSelectButtonEnabled(!list.isEmpty() && !select);
                }

                companyList.addAll(list);
                view.setNoMore(list.size() < 20);
                view.setEmptyVisible(companyList.isEmpty());
                view.showCompanies(companyList);
                view.stopLoading();
                pageIndex++;
            }

            @Override
            public void onError(ErrorInfo error) {
                // Error code 1119 is handled as an empty result instead of a tip. On a refresh it
                // clears the list and shows the empty view; during load-more it changes nothing
                // beyond stopping the spinner.
                if (error.errorCode == 1119) {
                    if (mode != AppConstants.LOAD_MORE_MODE) {
                        if (CollectionUtils.isNotEmpty(companyList)) {
                            companyList.clear();
                        }
                        view.setNoMore(true);
                        view.setEmptyVisible(true);
                        view.showCompanies(companyList);
                    }
                } else {
                    view.showTip(error.errorMsg, false, 1000);
                }
                view.stopLoading();
            }
        });
    }

    /**
     * 分享信息
     */
    @Override
    public void share(String otherId) {
        // A new share cancels any share still pending.
        shareModel.cancelRequest(shareRequest);
        view.showLoading(true, "正在分享中...");
        String shareStr = "";
        // The ids are joined with commas and the trailing comma is removed: ids a, b, c give
        // "a,b,c," and then "a,b,c". An empty selection leaves the string empty.
        for (CombineCompanyInfo data : selectedList) {
            shareStr += data.id + ",";
        }
        //去掉末尾的逗号
        if (!TextUtils.isEmpty(shareStr)) {
            shareStr = shareStr.substring(0, shareStr.length() - 1);
        }

        shareRequest = shareModel.requestShare(shareStr, otherId, new CustomerShareApi.ShareCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // The result goes out as an event rather than a view call. The activity closes on
                // both 1000 and 1001.
                EventBus.getDefault().post(new ParamBeans.StateHolder(1000));
            }

            @Override
            public void onFailure(ErrorInfo error) {
                view.showLoading(false, null);
                EventBus.getDefault().post(new ParamBeans.StateHolder(1001));
            }
        });
    }

    /**
     * 选中条目
     */
    @Override
    public void selectItem(int pos, boolean multiSelect) {
        // Positions at or beyond the loaded rows are ignored.
        if (companyList == null || companyList.size() <= pos) {
            return;
        }

        CombineCompanyInfo item = companyList.get(pos);
        // In multi-select the row's check state and its membership in selectedList flip together.
        // The confirm button is enabled only while at least one row is selected.
        if (multiSelect) {
            boolean selected = item.isChecked;
            if (selected) {
                if (selectedList.contains(item)) {
                    selectedList.remove(item);
                }
            } else {
                if (!selectedList.contains(item)) {
                    selectedList.add(item);
                }
            }

            item.isChecked = !selected;
            view.refreshItem(pos);
            view.setSelectButtonEnabled(!selectedList.isEmpty());
        } else {
            // In single-select the tapped row replaces any earlier selection, and the confirm
            // dialog opens at once.
            clearSelection();
            selectedList.add(item);
            confirmShare();
        }
    }

    /**
     * 删除之前选中的线索客户
     */
    @Override
    public void clearSelection() {
        if (CollectionUtils.isNotEmpty(selectedList)) {
            selectedList.clear();
        }

        // Check flags are reset on every loaded row, not just the selected ones, so no stale check
        // mark is shown.
        for (CombineCompanyInfo data : companyList) {
            data.isChecked = false;
        }
    }

    /**
     * 确认分享数据
     */
    @Override
    public void confirmShare() {
        // An empty selection shows a one-second tip instead of the dialog.
        if (selectedList.isEmpty()) {
            view.showTip("请选择要分享的客户", false, 1000);
            return;
        }

        String msg;
        // One selected row named A gives "\"A\" 吗？", and three rows starting with A give "\"A\"
        // 等3个客户吗？". Only the first selected name is quoted.
        if (selectedList.size() == 1) {
            msg = "\"" + selectedList.get(0).name + "\" 吗？";
        } else {
            msg = "\"" + selectedList.get(0).name + "\" 等" + selectedList.size() + "个客户吗？";
        }

        view.showShareConfirm(msg);
    }

    /**
     * 回收资源
     */
    @Override
    public void onComplete() {
        // Outstanding requests are cancelled before the models are dropped. A nulled listModel
        // makes the recommendation-type callbacks in loadCompanies return early.
        if (listModel != null) {
            listModel.cancelRequest(companyRequest);
            listModel.cancelRequest(searchRequest);
            listModel = null;
        }

        if (shareModel != null) {
            shareModel.cancelRequest(shareRequest);
            shareModel = null;
        }

        if (companyList != null) {
            companyList.clear();
            companyList = null;
        }

        if (selectedList != null) {
            selectedList.clear();
            selectedList = null;
        }

        pageIndex = 1;
    }
}

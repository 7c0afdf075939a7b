/*
 * Drives the batch-management screen for recommended customers. It loads pages of
 * CombineCompanyInfo rows into companies, tracks checked rows in selectedCompanies, and favorites
 * or deletes the checked rows, reporting each step to View2. selectItem and selectAll keep each
 * row's isChecked flag in step with its membership in selectedCompanies. Each kind of request
 * keeps its RequestCall, so a new one cancels the previous one. onComplete cancels all three and
 * drops both APIs, and a successful delete posts the removed ids on EventBus.
 */
package com.zalmevia.fx51desk.intelligent.manage;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.favorites.list.api.FavoriteApi;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.request.ClueApi;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 智能推荐客户批量管理：加载、勾选、收藏、删除
 * <p>
 * The list comes from the same two sources as the recommended-customer list: the clue results
 * (page based) when clueRecommend is set, the latest sample-group results (offset based) otherwise.
 */
public class CombineCompanyPresenter implements IntelligentManagerContract.Presenter {

    private Context context;
    private IntelligentManagerContract.View2 view;
    private ClueApi companyApi;
    private FavoriteApi favoriteApi;
    /**
     * Kept so that the next request of the same kind, or onComplete, can cancel a request still in
     * flight.
     */
    private RequestCall listCall;
    private RequestCall favoriteCall;
    private RequestCall deleteCall;
    private boolean clueRecommend;
    /**
     * The 1-based page of the next request, reset to 1 on a refresh.
     */
    private int pageIndex = 1;

    /**
     * Rows loaded so far across pages. They are cleared only by a successful refresh or by
     * onComplete, and a successful delete removes rows from it.
     */
    private ArrayList<CombineCompanyInfo> companies;
    /**
     * Checked rows in the order they were checked; every row in it also has isChecked set.
     */
    private ArrayList<CombineCompanyInfo> selectedCompanies;

    public CombineCompanyPresenter(Context context, IntelligentManagerContract.View2 view, boolean clueRecommend) {
        this.context = context;
        this.view = view;
        this.clueRecommend = clueRecommend;
        companyApi = new ClueApi(context);
        favoriteApi = new FavoriteApi(context);
        companies = new ArrayList<>();
        selectedCompanies = new ArrayList<>();
    }

    @Override
    public void loadData(final int mode, String industryIds) {
        // Cancelling first means that after a quick second pull or scroll, only the newest request
        // can change the list.
        companyApi.cancelRequest(listCall);
        if (mode != AppConstants.LOAD_MORE_MODE) {
            // Any mode other than load-more restarts from page 1. For example, a refresh requests
            // page 1 and its success moves pageIndex to 2; a load-more then asks for 2 and moves
            // it to 3.
            pageIndex = 1;
        }
        ClueApi.ClientListCallback callback = new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> data) {
                // A refresh drops the old rows and the selection only once the new page is in.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    companies.clear();
                    selectedCompanies.clear();
                    view.setOperateEnabled(false);
                }
                companies.addAll(data);
                pageIndex++;
                // The select-all box is cleared on every successful load, whether or not rows were
                // added.
                view.setAllSelected(false);
                // 一页满 20 条才认为还有更多
                view.setLoadMoreEnabled(data.size() >= 20);
                view.showErrorLayout(false);
                view.showEmptyView(CollectionUtils.isEmpty(companies));
                view.showCompanies(companies);
                view.finishRefresh();
            }

            @Override
            public void onError(ErrorInfo error) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    // Rows from before a failed refresh are kept, so the error layout appears only
                    // when there is nothing to show.
                    view.showErrorLayout(CollectionUtils.isEmpty(companies));
                }
                // After any failure, load-more stays off until a later success returns a full page
                // of 20 rows.
                view.setLoadMoreEnabled(false);
                view.showEmptyView(CollectionUtils.isEmpty(companies));
                view.showCompanies(companies);
                view.finishRefresh();
                // Error code 1119 of the clue results means there is no result yet: no tip.
                if (!clueRecommend || error.errorCode != 1119) {
                    view.showMessage(error.errorMsg, false, 1000);
                }
            }
        };
        // Both sources receive pageIndex as the position of the next request.
        if (clueRecommend) {
            listCall = companyApi.loadClientsByPage(null, industryIds, pageIndex, callback);
        } else {
            listCall = companyApi.loadClientsByOffset(null, industryIds, pageIndex, callback);
        }
    }

    @Override
    public void favorite() {
        // Only one favorite request runs at a time, and it leaves the rows and the selection
        // unchanged.
        favoriteApi.cancelRequest(favoriteCall);
        view.showLoading(true, "收藏中…");
        favoriteCall = favoriteApi.addFavorites(getSelectedIds(), new FavoriteApi.SubmitCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.showTip("收藏成功", false, 1000);
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                view.showMessage(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void delete() {
        // With nothing checked, no dialog is shown.
        if (CollectionUtils.isEmpty(selectedCompanies)) {
            return;
        }
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要删除");
        if (selectedCompanies.size() > 1) {
            // For example, three checked rows whose first-checked row is named A give "\"A\"
            // 等3个客户吗？".
            builder.setMessage("\"" + selectedCompanies.get(0).name + "\" 等" + selectedCompanies.size() + "个客户吗？");
        } else {
            builder.setMessage("\"" + selectedCompanies.get(0).name + "\" 吗？");
        }
        builder.setNegativeButton(ResourceUtils.getString(R.string.dialog_btn_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(ResourceUtils.getString(R.string.dialog_btn_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Deleting starts only after this confirmation; the cancel button just
                        // closes the dialog.
                        deleteSelected();
                    }
                });
        builder.create().show();
    }

    private void deleteSelected() {
        companyApi.cancelRequest(deleteCall);
        view.showLoading(true, "删除中…");
        // Captured before the request so the ids survive the selection being cleared on success
        // and can still be posted.
        final String ids = getSelectedIds();
        // Tells the server which list the rows came from: 1 for the clue results, 0 otherwise.
        deleteCall = companyApi.submitSelection(ids, clueRecommend ? 1 : 0, new ClueApi.SubmitCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // Rows must be removed before the selection is cleared, because clearing first
                // would leave nothing to remove.
                companies.removeAll(selectedCompanies);
                selectedCompanies.clear();
                view.setOperateEnabled(false);
                view.setAllSelected(false);
                view.showEmptyView(CollectionUtils.isEmpty(companies));
                view.refreshList();
                view.showTip("删除成功", false, 1000);
                // The recommended-customer list drops the same rows.
                EventBus.getDefault().post(new ParamBeans.MessageHolder(ids));
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                view.showMessage(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void selectItem(int position) {
        // A position past the end, such as 5 when there are 5 rows, is ignored.
        if (CollectionUtils.isNotEmpty(companies) && companies.size() > position) {
            CombineCompanyInfo company = companies.get(position);
            // The selection is updated from the old flag before the flag flips, so adds and
            // removes stay matched.
            if (company.isChecked) {
                selectedCompanies.remove(company);
            } else {
                selectedCompanies.add(company);
            }
            company.isChecked = !company.isChecked;
            view.refreshItem(position);
            // Select-all turns on only when every row is checked, as with 3 of 3, and turns off at
            // 2 of 3.
            view.setAllSelected(selectedCompanies.size() == companies.size());
            view.setOperateEnabled(CollectionUtils.isNotEmpty(selectedCompanies));
        }
    }

    @Override
    public void selectAll(boolean select) {
        // With no rows the call changes nothing, not even the select-all box.
        if (CollectionUtils.isNotEmpty(companies)) {
            for (CombineCompanyInfo company : companies) {
                company.isChecked = select;
            }
            // Clearing before adding keeps each row in the selection only once, even if some rows
            // were already checked.
            selectedCompanies.clear();
            if (select) {
                selectedCompanies.addAll(companies);
            }
            view.setOperateEnabled(select);
            view.setAllSelected(select);
            view.refreshList();
        }
    }

    /**
     * Comma-joined ids of the checked rows in the order they were checked, or "" when none is.
     */
    @Override
    public String getSelectedIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (CombineCompanyInfo company : selectedCompanies) {
            ids.add(String.valueOf(company.id));
        }
        // For example, checking id 7 and then id 3 gives "7,3".
        return TextUtils.join(",", ids);
    }

    @Override
    public void onComplete() {
        // The null checks let onComplete run more than once without failing; after it runs, the
        // presenter has no APIs left to send requests with.
        if (companyApi != null) {
            companyApi.cancelRequest(listCall);
            companyApi.cancelRequest(deleteCall);
            companyApi = null;
        }
        if (favoriteApi != null) {
            favoriteApi.cancelRequest(favoriteCall);
            favoriteApi = null;
        }
        companies.clear();
        selectedCompanies.clear();
    }
}

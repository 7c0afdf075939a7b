/*
 * Drives the company list screen by paging client records from ClueApi into one shared companies
 * list and pushing that list, with its empty, error and has-more state, to the view. searchMode
 * picks the endpoint: loadClientsByPage when true, loadClientsByOffset otherwise. loadFilter sets
 * the mode from the server's recommend type, setSearchMode sets it from outside, and loadList then
 * pages within it. recommend polls a job and reloads silently when the job finishes, and
 * deleteItem asks for confirmation in a dialog before deleting on the server. Each of the four
 * RequestCall fields is cancelled before its request is reissued, and onComplete cancels all four
 * and nulls model and companies.
 */
package com.zalmevia.fx51desk.intelligent.list;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.bean.JobInfo1;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.request.ClueApi;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

/**
 * Description: 智汇列表
 */

public class CompanyListPresenterImpl implements CompanyListContract.CompanyListPresenter {

    private ClueApi model;
    private RequestCall listCall;
    private RequestCall searchCall;
    private RequestCall deleteCall;
    private RequestCall recommendCall;
    private Context context;
    private CompanyListContract.CompanyListView view;
    /**
     * The same list instance is handed to the view on every update, so it is cleared and refilled
     * in place rather than replaced.
     */
    private ArrayList<CombineCompanyInfo> companies;
    /**
     * Next page to request, shared by both endpoints. It is reset to 1 on any non-load-more
     * request and advanced only after a successful page.
     */
    private int pageIndex = 1;
    private boolean searchMode = false;

    public CompanyListPresenterImpl(Context context, CompanyListContract.CompanyListView view) {
        this.context = context;
        this.view = view;
        // model and companies are still null at this point, so a new ClueApi and an empty list are
        // always created.
        model = model == null ? new ClueApi(context) : model;
        companies = companies == null ? new ArrayList<>() : companies;
    }

    @Override
    public void loadFilter(final String method, final String btnName) {
        model.getRecommendType(new ClueApi.DetailCallback() {
            @Override
            public void onSuccess(String type) {
                // Once onComplete has nulled model, a late reply is dropped instead of touching
                // released state.
                if (model == null) {
                    return;
                }
                // An empty type means there is nothing to show: the list is emptied and the view
                // gets the empty state without any further request.
                if (TextUtils.isEmpty(type)) {
                    if (CollectionUtils.isNotEmpty(companies)) {
                        companies.clear();
                    }
                    view.setHasMore(false);
                    view.setEmptyView(CollectionUtils.isEmpty(companies));
                    view.setErrorVisible(false);
                    view.setListData(companies);
                    view.refreshComplete();
                } else {
                    // Only the RECOMMEND_CLUE_KEY type switches to the page endpoint. method and
                    // btnName are passed on as the type and label filters.
                    searchMode = AppConstants.RECOMMEND_CLUE_KEY.equals(type);
                    if (searchMode) {
                        searchCompanies(AppConstants.SILENT_MODE, method, btnName);
                    } else {
                        loadCompanies(AppConstants.SILENT_MODE, method, btnName);
                    }
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                if (model == null) {
                    return;
                }
                // If the type cannot be fetched, the offset listing is used instead.
                searchMode = false;
                loadCompanies(AppConstants.SILENT_MODE, method, btnName);
            }
        });
    }

    @Override
    public void loadList(int mode, String type, String label) {
        if (isSearchMode()) {
            searchCompanies(mode, type, label);
        } else {
            loadCompanies(mode, type, label);
        }
    }

    /**
     * Polls the job until it leaves "running". Each "running" reply reissues the request at once,
     * cancelling the previous call. "finish" reloads the list silently. The title actions stay
     * disabled while polling.
     */
    @Override
    public void recommend(final String jobId) {
        model.cancelRequest(recommendCall);
        view.showLoading(true, "正在推荐中…");
        view.setActionsEnabled(false);
        recommendCall = model.getJobInfo(jobId, new ClueApi.JobInfoCallback() {
            @Override
            public void onSuccess(JobInfo1 info) {
                switch (info.status) {
                    case "running":
                        recommend(jobId);
                        break;
                    case "finish":
                        // Reloads page 1 in the current mode. The loader's reply hides the loading
                        // view and, for a non-load-more mode, re-enables the actions that were
                        // disabled here.
                        loadList(AppConstants.SILENT_MODE, null, null);
                        break;
                    // Any other status stops the polling and restores the view without reloading.
                    default:
                        view.setActionsEnabled(true);
                        view.showLoading(false, null);
                        break;
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                view.setActionsEnabled(true);
                view.showLoading(false, null);
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    private void loadCompanies(final int mode, String type, String label) {
        model.cancelRequest(listCall);
        // Any mode other than load-more restarts at page 1 and locks the actions until the reply
        // arrives.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            view.setActionsEnabled(false);
            pageIndex = 1;
        }
        listCall = model.loadClientsByOffset(type, label, pageIndex, new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> data) {
                view.showLoading(false, null);
                // A fresh load replaces the rows, while load-more appends to them.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    if (CollectionUtils.isNotEmpty(companies)) {
                        companies.clear();
                    }
                    view.setActionsEnabled(true);
                }
                companies.addAll(data);
                // 一页满 20 条才认为还有更多
                view.setHasMore(data.size() >= 20);
                // The empty view follows the whole accumulated list, not just this page.
                view.setEmptyView(CollectionUtils.isEmpty(companies));
                view.setErrorVisible(false);
                view.setListData(companies);
                view.refreshComplete();
                // Advanced only on success. After a refresh loads page 1, the next load-more asks
                // for page 2, and a page that failed is requested again on retry.
                pageIndex++;
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.setActionsEnabled(true);
                    // The error panel shows only when a fresh load fails and no rows are present.
                    // A failed load-more keeps the rows already shown.
                    view.setErrorVisible(CollectionUtils.isEmpty(companies));
                }
                // Any failure reports that there are no more pages; the next success sets the flag
                // again from the page size.
                view.setHasMore(false);
                view.setEmptyView(CollectionUtils.isEmpty(companies));
                view.setListData(companies);
                view.refreshComplete();
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Works like loadCompanies, but uses the page endpoint and its own searchCall, and shows no
     * tip for one error code.
     */
    private void searchCompanies(final int mode, String type, String label) {
        model.cancelRequest(searchCall);
        if (mode != AppConstants.LOAD_MORE_MODE) {
            view.setActionsEnabled(false);
            pageIndex = 1;
        }
        searchCall = model.loadClientsByPage(type, label, pageIndex, new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> data) {
                view.showLoading(false, null);
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    if (CollectionUtils.isNotEmpty(companies)) {
                        companies.clear();
                    }
                    view.setActionsEnabled(true);
                }
                companies.addAll(data);
                view.setHasMore(data.size() >= 20);
                view.setEmptyView(CollectionUtils.isEmpty(companies));
                view.setErrorVisible(false);
                view.setListData(companies);
                view.refreshComplete();
                pageIndex++;
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.setActionsEnabled(true);
                    view.setErrorVisible(CollectionUtils.isEmpty(companies));
                }
                view.setHasMore(false);
                view.setEmptyView(companies.isEmpty());
                view.setListData(companies);
                view.refreshComplete();
                // Errors with code 1119 still update the list state but show no tip.
                if (error.errorCode != 1119) {
                    view.showTip(error.errorMsg, false, 1000);
                }
            }
        });
    }

    @Override
    public void removeItems(String ids) {
        if (!TextUtils.isEmpty(ids)) {
            String[] idArr = ids.split(",");
            ArrayList<CombineCompanyInfo> removed = new ArrayList<>();
            for (CombineCompanyInfo company : companies) {
                for (String id : idArr) {
                    if (id.equals(String.valueOf(company.id))) {
                        removed.add(company);
                    }
                }
            }
            if (CollectionUtils.isNotEmpty(removed)) {
                companies.removeAll(removed);
                view.setListData(companies);
                view.setEmptyView(companies.isEmpty());
            }
        }
    }

    @Override
    public void deleteItem(final int index) {
        // Only an index within the list opens the confirmation dialog. The dialog names the
        // company, and only the confirm button sends the delete.
        if (companies != null && companies.size() > index) {
            final CombineCompanyInfo company = companies.get(index);
            NormalDialog.Builder builder = new NormalDialog.Builder(context);
            builder.setMessage("\"" + company.name + "\" 吗？");
            builder.setTitle("您确定要删除");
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
                            deleteCompany(String.valueOf(company.id), index);
                            dialog.dismiss();
                        }
                    });
            builder.create().show();
        }
    }

    private void deleteCompany(final String combineCompanyId, final int index) {
        model.cancelRequest(deleteCall);
        view.showLoading(true, "删除中…");
        // The type sent with the delete follows the current mode: 1 in search mode, 0 otherwise.
        int type = isSearchMode() ? 1 : 0;
        deleteCall = model.submitSelection(combineCompanyId, type, new ClueApi.SubmitCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                view.showMessage("删除成功", false, 1000);
                // Looked up by id because the list may have changed, or been released, while
                // the request was pending.
                int position = -1;
                if (companies != null) {
                    for (int i = 0; i < companies.size(); i++) {
                        if (combineCompanyId.equals(String.valueOf(companies.get(i).id))) {
                            position = i;
                            break;
                        }
                    }
                }
                if (position >= 0) {
                    // Only this one row is removed and reported through notifyItemRemoved;
                    // setListData is not called here.
                    companies.remove(position);
                    view.notifyItemRemoved(position);
                    view.setEmptyView(companies.isEmpty());
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false, null);
                // On failure the row stays in the list.
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void setSearchMode(boolean isSearch) {
        // Only changes which endpoint later loads use. It starts no request and keeps the current
        // rows.
        this.searchMode = isSearch;
    }

    @Override
    public boolean isSearchMode() {
        return searchMode;
    }

    @Override
    public boolean isListEmpty() {
        return CollectionUtils.isEmpty(companies);
    }

    // 取消所有请求并释放数据
    @Override
    public void onComplete() {
        // The loadFilter callbacks check whether model is null to ignore replies that arrive after
        // release, and a second call skips this block.
        if (model != null) {
            model.cancelRequest(listCall);
            model.cancelRequest(searchCall);
            model.cancelRequest(deleteCall);
            model.cancelRequest(recommendCall);
            model = null;
        }

        if (companies != null) {
            companies.clear();
            companies = null;
        }
        pageIndex = 1;
    }
}

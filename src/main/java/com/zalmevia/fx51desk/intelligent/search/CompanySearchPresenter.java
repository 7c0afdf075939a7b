/*
 * Drives a company search screen. search picks one of two ClueApi list requests by the combined
 * flag, and both page their results into one shared companies list that is passed to the
 * SearchContract.View2 after each response. Any mode other than AppConstants.LOAD_MORE_MODE
 * restarts at page 1 and replaces the list, while load-more appends the next page. deleteItem asks
 * for confirmation in a dialog, then deleteCompany submits the removal, drops the row from the
 * list and the view, and posts the id on EventBus. Each request handle is kept so a repeat call
 * can cancel the earlier one, and onComplete cancels all three and nulls the repository and list.
 */
package com.zalmevia.fx51desk.intelligent.search;

import android.content.Context;
import android.content.DialogInterface;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.request.ClueApi;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class CompanySearchPresenter implements SearchContract.Presenter{

    /**
     * 页码参数
     */
    private int pageIndex = 1;

    private Context context;
    /**
     * Handles of the latest list, paged list and delete requests, kept so a new call of the same
     * kind, clearResults and onComplete can cancel them.
     */
    private RequestCall searchCall;
    private RequestCall fuzzySearchCall;
    private RequestCall deleteCall;
    private SearchContract.View2 view;
    private ClueApi repository;
    /**
     * Results accumulated across pages; this same list object is passed to view.showResults after
     * every change.
     */
    private ArrayList<CombineCompanyInfo> companies;

    /**
     * Chooses loadClientsByPage over loadClientsByOffset in search, and makes deleteCompany send
     * isCli as 1 instead of 0.
     */
    private boolean combined = false;

    public CompanySearchPresenter(Context context, SearchContract.View2 view,  boolean combined) {
        this.context = context;
        this.combined = combined;
        this.view = view;
        repository = repository == null ? new ClueApi(context) : repository;
        companies = companies == null ? new ArrayList<CombineCompanyInfo>() : companies;
    }


    @Override
    public void search(int mode, String keyword, String  industryId) {
        if (combined){
            searchCompany(mode, keyword,industryId);
        }else {
            searchPage(mode, keyword, industryId);
        }
    }

    private void searchPage(final int mode, String keyword,String  industryId) {
        // Cancels any list request still pending before a new one starts, so an older page does
        // not arrive after this one and append to or clear the list.
        repository.cancelRequest(searchCall);
        // Any mode other than load-more is a fresh search: it shows the spinner and goes back to
        // page 1. Load-more keeps pageIndex and shows no spinner.
        if (mode != AppConstants.LOAD_MORE_MODE){
            view.showLoading(true,"正在搜索中...");
            pageIndex = 1;
        }
        searchCall = repository.loadClientsByOffset(keyword,industryId,pageIndex, new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> items) {

                // A fresh search drops the old rows before adding the first page, while load-more
                // appends to them.
                if (mode != AppConstants.LOAD_MORE_MODE){
                    view.showLoading(false,null);
                    if (CollectionUtils.isNotEmpty(companies)){
                        companies.clear();
                    }
                }
                companies.addAll(items);
                // A full page of 20 or more items keeps load-more on, so a page of 20 enables it
                // and a page of 13 turns it off.
                view.setLoadMoreEnabled(items.size() >= 20);
                view.setEmptyVisible(CollectionUtils.isEmpty(companies));
                view.showResults(companies);
                view.finishLoad();
                // Advanced only on success, so a failed load-more asks for the same page again
                // next time.
                pageIndex ++;
            }

            @Override
            public void onError(ErrorInfo error) {
                // A failed fresh search shows an empty list with load-more off. A failed load-more
                // keeps the rows already shown and only ends the load indicator.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.showLoading(false,null);
                    if (CollectionUtils.isNotEmpty(companies)){
                        companies.clear();
                    }
                    view.setLoadMoreEnabled(false);
                    view.setEmptyVisible(true);
                    view.showResults(companies);
                }
                view.finishLoad();
                view.showErrorTip(error.errorMsg,false,1000);
            }
        });
    }

    private void searchCompany(final int mode, String keyword,String industryId) {
        repository.cancelRequest(fuzzySearchCall);
        if (mode != AppConstants.LOAD_MORE_MODE){
            view.showLoading(true,"正在搜索中...");
            pageIndex = 1;
        }
        // Same flow as searchPage, but it uses its own request handle and the paged request.
        fuzzySearchCall = repository.loadClientsByPage(keyword,industryId, pageIndex,new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> items) {
                if (mode != AppConstants.LOAD_MORE_MODE){
                    view.showLoading(false,null);
                    if (CollectionUtils.isNotEmpty(companies)){
                        companies.clear();
                    }
                }
                companies.addAll(items);
                view.setLoadMoreEnabled(items.size() >= 20);
                view.setEmptyVisible(CollectionUtils.isEmpty(companies));
                view.showResults(companies);
                view.finishLoad();
                pageIndex ++;
            }

            @Override
            public void onError(ErrorInfo error) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.showLoading(false,null);
                    if (CollectionUtils.isNotEmpty(companies)){
                        companies.clear();
                    }
                    view.setLoadMoreEnabled(false);
                    view.setEmptyVisible(true);
                    view.showResults(companies);
                }
                view.finishLoad();
                // Errors with code 1119 end the load without a tip. Every other error shows its
                // message.
                if (error.errorCode != 1119) {
                    view.showErrorTip(error.errorMsg,false,1000);
                }
            }
        });
    }

    @Override
    public void clearResults() {
        // Cancels all three pending requests before emptying the list, so a search still in flight
        // does not fill it again.
        view.showLoading(false,null);
        if (repository != null){
            repository.cancelRequest(searchCall);
            repository.cancelRequest(fuzzySearchCall);
            repository.cancelRequest(deleteCall);
        }
        // When the list is already empty, the view is left untouched, including its load-more
        // state.
        if (CollectionUtils.isNotEmpty(companies)){
            companies.clear();
            view.setLoadMoreEnabled(false);
            view.showResults(companies);
            view.finishLoad();
        }
    }

    @Override
    public void deleteItem(final int position) {
        // Out-of-range positions are ignored and no dialog opens. The row is captured now, so the
        // dialog names it and its id is the one sent for deletion.
        if (companies != null && companies.size() > position){
            final CombineCompanyInfo company = companies.get(position);
            NormalDialog.Builder builder = new NormalDialog.Builder(context);
            builder.setMessage("\"" + company.name+ "\" 吗？");
            builder.setTitle("您确定要删除");
            builder.setNegativeButton(ResourceUtils.getString(R.string.dialog_btn_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setPositiveButton(ResourceUtils.getString(R.string.dialog_btn_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface di, int i) {
                    // Passes the captured id together with the position the row had when the
                    // dialog opened.
                    deleteCompany(String.valueOf(company.id),position);
                    di.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private void deleteCompany(final String clientId,final int last) {
        // A new delete cancels a pending one, so at most one delete is in flight.
        repository.cancelRequest(deleteCall);
        view.showLoading(true,"删除中...");
        // 1 when the presenter runs in combined mode, otherwise 0; the value is passed to
        // submitSelection.
        int isCli = 0;
        if (combined){
            isCli = 1;
        }else {
            isCli = 0;
        }
        deleteCall = repository.submitSelection(clientId, isCli,new ClueApi.SubmitCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false,null);
                view.showTip("删除成功",false,1000);
                // The list may have shrunk while the delete was in flight, for example after a new
                // search or clearResults. The index and the row's id are checked again before removing.
                if (companies != null && companies.size() > last
                        && clientId.equals(String.valueOf(companies.get(last).id))){
                    companies.remove(last);
                    view.removeItem(last);
                }
                // Posted even when the row was no longer found at that position, so listeners get
                // the deleted id either way.
                EventBus.getDefault().post(new ParamBeans.MessageHolder(clientId));
            }

            @Override
            public void onError(ErrorInfo error) {
                view.showLoading(false,null);
                view.showErrorTip(error.errorMsg,false,1000);
            }
        });
    }

    @Override
    public void onComplete() {
        // After this, repository is null, so the null checks in clearResults skip cancelling.
        if (repository != null) {
            repository.cancelRequest(searchCall);
            repository.cancelRequest(fuzzySearchCall);
            repository.cancelRequest(deleteCall);
            repository = null;
        }
        if (companies != null) {
            companies.clear();
            companies = null;
        }
        // Reset so a later search starts from the first page.
        pageIndex = 1;
    }
}

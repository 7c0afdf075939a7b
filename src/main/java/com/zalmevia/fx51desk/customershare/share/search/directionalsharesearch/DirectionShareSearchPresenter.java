/*
 * Runs keyword searches and share requests for the search screen and reports every outcome to
 * View2. Search results are copied into one list owned here, which both the view and onItemClick
 * use, so a click position maps to the company last shown. Each new search or share cancels the
 * previous request of its kind. onComplete must be the last call, since it nulls the models the
 * other methods use.
 */
package com.zalmevia.fx51desk.customershare.share.search.directionalsharesearch;

import android.content.Context;

import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.share.api.CustomerShareApi;
import com.zalmevia.fx51desk.directional.recommenlist.api.RecommendApi;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DirectionShareSearchPresenter implements DirectionShareSearchContract.Presenter {
    private RecommendApi recommendModel;
    private CustomerShareApi shareModel;
    private DirectionShareSearchContract.View2 view;
    /**
     * Handles of the pending requests, kept so they can be cancelled.
     */
    private RequestCall searchCall;
    private RequestCall shareCall;
    private ArrayList<DirectionalCompanyInfo> companies;

    public DirectionShareSearchPresenter(Context context, DirectionShareSearchContract.View2 view) {
        this.view = view;
        // The fields are still null when the constructor runs, so each line creates a new
        // instance.
        shareModel = shareModel == null ? new CustomerShareApi(context) : shareModel;
        recommendModel = recommendModel == null ? new RecommendApi(context) : recommendModel;
        companies = companies == null ? new ArrayList<DirectionalCompanyInfo>() : companies;
    }

    @Override
    public void search(String industryId, String keyword) {
        // Cancelling first means a slow reply for an older keyword cannot overwrite newer results.
        recommendModel.cancelRequest(searchCall);
        view.showLoading(true, "正在搜索中...");
        searchCall = recommendModel.getDirectionalCompanies("", "", industryId, keyword, new RecommendApi.CompanyListCallback() {
            @Override
            public void onSuccess(ArrayList<DirectionalCompanyInfo> companyList) {
                // An empty reply clears the list, which also cancels any pending share, and shows
                // the empty state; the spinner is hidden below.
                if (companyList.size() == 0) {
                    // 清空搜索列表并显示无数据
                    clearResults();
                    view.setNoDataVisible(true);
                } else {
                    view.setNoDataVisible(false);
                    // Contents are replaced in place instead of swapping the list, so the list
                    // object given to the view stays the same; e.g. 5 old items and 3 new ones
                    // leave exactly 3.
                    if (companies != null && !companies.isEmpty()) {
                        companies.clear();
                    }
                    if (companies != null) {
                        companies.addAll(companyList);
                    }
                    view.showCompanies(companies);
                }
                view.showLoading(false, null);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false, null);
                // 清空搜索列表
                clearResults();
                // The emptied list is shown so stale results vanish along with the error tip.
                view.showCompanies(companies);
                // 显示头部错误提示
                view.showTip(errorInfo.errorMsg, false, 1000);
            }

        });
    }

    @Override
    public void share(String comInfoId, String otherId) {
        shareModel.cancelRequest(shareCall);
        view.showLoading(true, "正在分享中...");
        shareCall = shareModel.requestShare(comInfoId, otherId, new CustomerShareApi.ShareCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // Success and failure both post a TypeHolder event and close the page; the two
                // outcomes differ only in the posted number, 1000 or 1001.
                EventBus.getDefault().post(new ParamBeans.TypeHolder(1000));
                view.closePage();
            }

            @Override
            public void onFailure(ErrorInfo info) {
                view.showLoading(false, null);
                EventBus.getDefault().post(new ParamBeans.TypeHolder(1001));
                view.closePage();
            }
        });
    }

    @Override
    public void onItemClick(int position) {
        // A position past the end of the list is ignored, e.g. index 3 with 3 items shows no
        // dialog.
        if (companies != null && companies.size() > position) {
            DirectionalCompanyInfo companyInfo = companies.get(position);
            view.showShareConfirm(companyInfo);
        }
    }

    @Override
    public void clearResults() {
        recommendModel.cancelRequest(searchCall);
        shareModel.cancelRequest(shareCall);
        // The view is told only when something was removed, so clearing an already empty list
        // makes no view call.
        if (companies != null && !companies.isEmpty()) {
            companies.clear();
            view.showCompanies(companies);
        }
    }

    @Override
    public void onComplete() {
        // Pending requests are cancelled before the models are dropped, since cancelling goes
        // through them.
        recommendModel.cancelRequest(searchCall);
        shareModel.cancelRequest(shareCall);
        if (companies != null) {
            companies.clear();
            companies = null;
        }
        recommendModel = null;
        shareModel = null;
    }
}

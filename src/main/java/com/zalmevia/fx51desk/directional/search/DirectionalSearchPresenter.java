/*
 * Loads company search results page by page through RecommendApi and pushes them into the View2.
 * It keeps one list that a fresh search clears and load-more appends to, and it always hands that
 * same list to the view. A page counter is reset to 1 by a fresh search and advanced by each
 * success. Only the last request is kept, and every load, reset and onComplete cancels it first.
 * onComplete releases the repository and the list, so it has to be the last call.
 */
package com.zalmevia.fx51desk.directional.search;

import android.content.Context;

import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.directional.recommenlist.api.RecommendApi;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class DirectionalSearchPresenter implements DirectionalSearchContract.Presenter {
    private RecommendApi repository;
    private ArrayList<DirectionalCompanyInfo> companies;
    private DirectionalSearchContract.View2 view;
    private RequestCall requestCall;

    private int pageIndex = 1;

    public DirectionalSearchPresenter(Context context, DirectionalSearchContract.View2 view2) {
        this.view=view2;
        // Both fields start out null, so each is created here.
        repository = repository == null ? new RecommendApi(context) : repository;
        companies = companies == null ? new ArrayList<DirectionalCompanyInfo>() : companies;

    }

    @Override
    public void loadData(final int mode, String industryId, String keyword) {
        // Cancels the previous call before starting a new one, so only the newest request is
        // tracked in requestCall.
        repository.cancelRequest(requestCall);
        if (mode != AppConstants.LOAD_MORE_MODE) {
            view.showLoading(true);
            pageIndex = 1;
        }
        requestCall = repository.searchCompanies(keyword,industryId, pageIndex, new RecommendApi.CompanyPageCallback() {
            @Override
            public void onSuccess(ArrayList<DirectionalCompanyInfo> companieList) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.showLoading(false);
                    if (CollectionUtils.isNotEmpty(companies)) {
                        companies.clear();
                    }
                }
                companies.addAll(companieList);
                // A page of 20 or more keeps load-more on. For example, 20 results enable it and
                // 13 turn it off.
                view.setLoadMoreEnabled(companieList.size() >= 20);
                view.showEmptyView(companies.isEmpty());
                view.showCompanies(companies, mode == AppConstants.LOAD_MORE_MODE?false:true);
                view.stopRefreshing();
                // Incremented only on success, so after a failed load-more the next attempt asks
                // for the same page. After pages 1 and 2 have loaded, pageIndex is 3.
                pageIndex++;
            }
            @Override
            public void onError(ErrorInfo error) {
                // A failed fresh search empties the list and shows the empty text, while a failed
                // load-more keeps what is already shown.
                if (mode != AppConstants.LOAD_MORE_MODE){
                    view.showLoading(false);
                    companies.clear();
                    view.setLoadMoreEnabled(false);
                    view.showEmptyView(true);
                    view.showCompanies(companies, mode == AppConstants.LOAD_MORE_MODE?false:true);
                }
                view.stopRefreshing();
                view.showTip(error.errorMsg,false, 1000);
            }
        });
    }

    @Override
    public void reset() {
        view.showLoading(false);
        if (repository != null) {
            repository.cancelRequest(requestCall);
        }
        // When the list is already empty, the loader is hidden and the request cancelled, but
        // nothing else is sent to the view.
        if (CollectionUtils.isNotEmpty(companies)) {
            companies.clear();
            view.setLoadMoreEnabled(false);
            view.showCompanies(companies, true);
            view.stopRefreshing();
        }
    }

    @Override
    public void onComplete() {
        if (repository != null) {
            repository.cancelRequest(requestCall);
            // Nulling the repository and the list means any later loadData call would fail.
            repository = null;
        }
        if (companies != null) {
            companies.clear();
            companies = null;
        }
        repository = null;
    }



}

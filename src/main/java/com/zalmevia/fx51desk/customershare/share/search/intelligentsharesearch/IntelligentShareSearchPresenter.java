/*
 * Runs a company search with paged results and lets the user share a record with a chosen company.
 * search picks one of two paged loaders by clueRecommend, and both write into the same companyList
 * and pageIndex before pushing the list to the view. pageIndex goes back to 1 on any search that
 * is not load-more, and it advances only after a page loads. shareToCustomer posts a state event
 * on the default EventBus and closes the view whether the share succeeds or fails. clearResults
 * cancels work but keeps the presenter usable; onComplete nulls the models and list that the other
 * methods dereference, so it has to be the last call.
 */
package com.zalmevia.fx51desk.customershare.share.search.intelligentsharesearch;

import android.content.Context;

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

public class IntelligentShareSearchPresenter implements IntelligentShareSearchContract.Presenter {
    private ArrayList<CombineCompanyInfo> companyList;
    private ClueApi companyModel;
    private CustomerShareApi shareModel;
    private IntelligentShareSearchContract.View view;
    /**
     * 1-based number of the next page to request, shared by both loaders.
     */
    private int pageIndex = 1;
    private RequestCall companyCall;
    private RequestCall shareCall;
    private RequestCall moreCompanyCall;

    public IntelligentShareSearchPresenter(Context context, IntelligentShareSearchContract.View view) {
        this.view = view;

        // The fields are still null while the constructor runs, so these ternaries always create
        // new instances.
        shareModel = (shareModel == null ? new CustomerShareApi(context) : shareModel);
        companyModel = (companyModel == null ? new ClueApi(context) : companyModel);
        companyList = (companyList == null ? new ArrayList<CombineCompanyInfo>() : companyList);
    }

    @Override
    public void search(int mode, boolean clueRecommend, String industryId, String keyword) {
        if (clueRecommend) {
            searchCompaniesMore(mode, keyword, industryId);
        } else {
            searchCompanies(mode, keyword, industryId);
        }
    }

    private void searchCompanies(final int mode, String keyword, String industryId) {
        // Cancels the previous offset request so an older response cannot append to the list of a
        // newer search.
        companyModel.cancelRequest(companyCall);

        // Any mode other than load-more starts a fresh search: it shows the spinner and restarts
        // from page 1.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            view.showLoading(true, "正在搜索中...");
            pageIndex = 1;
        }

        companyCall = companyModel.loadClientsByOffset(keyword, industryId, pageIndex, new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> list) {
                // A fresh search replaces the list, while load-more appends to it. A page with
                // fewer than 20 items turns load-more off, so a page of 13 ends paging and a page
                // of 20 allows another request.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.showLoading(false, null);

                    if (CollectionUtils.isNotEmpty(companyList)) {
                        companyList.clear();
                    }
                }

                //赋值
                companyList.addAll(list);
                //设置上拉加载可用
                view.setLoadMoreEnabled(!(list.size() < 20));
                //设置无数据图层显示
                view.setNoDataVisible(companyList.isEmpty());
                //显示到列表
                view.showSearchResults(companyList);

                // Called in both modes so the view's load-more indicator always stops.
                view.stopLoadMore();

                // Advances only on success, so a failed load-more asks for the same page again.
                // For example, a fresh search loads page 1, leaves pageIndex at 2, and the next
                // load-more asks for page 2.
                ++pageIndex;
            }

            @Override
            public void onError(ErrorInfo error) {
                // A failed fresh search shows an empty list with the no-data layer, while a failed
                // load-more keeps the pages already shown.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.showLoading(false, null);

                    if (CollectionUtils.isNotEmpty(companyList)) {
                        companyList.clear();
                    }

                    view.setLoadMoreEnabled(false);
                    view.setNoDataVisible(true);
                    view.showSearchResults(companyList);
                }

                view.stopLoadMore();
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Follows the same flow as searchCompanies, but uses loadClientsByPage and its own handle, and
     * it shows no tip for one error code.
     */
    private void searchCompaniesMore(final int mode, String keyword, String industryId) {
        // Cancels only the previous request of this loader; a pending offset request is not
        // touched here.
        companyModel.cancelRequest(moreCompanyCall);

        if (mode != AppConstants.LOAD_MORE_MODE) {
            view.showLoading(true, "正在搜索中...");
            pageIndex = 1;
        }

        moreCompanyCall = companyModel.loadClientsByPage(keyword, industryId, pageIndex, new ClueApi.ClientListCallback() {
            @Override
            public void onSuccess(ArrayList<CombineCompanyInfo> list) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.showLoading(false, null);
                    if (CollectionUtils.isNotEmpty(companyList)) {
                        companyList.clear();
                    }
                }

                //赋值
                companyList.addAll(list);
                //设置上拉加载可用
                view.setLoadMoreEnabled(!(list.size() < 20));
                //设置无数据图层显示
                view.setNoDataVisible(companyList.isEmpty());
                //显示到列表
                view.showSearchResults(companyList);

                view.stopLoadMore();

                ++pageIndex;
            }

            @Override
            public void onError(ErrorInfo error) {
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.showLoading(false, null);
                    if (CollectionUtils.isNotEmpty(companyList)) {
                        companyList.clear();
                    }

                    view.setLoadMoreEnabled(false);
                    view.setNoDataVisible(true);
                    view.showSearchResults(companyList);
                }

                view.stopLoadMore();
                // Error code 1119 ends silently, and every other code shows its message for 1000
                // ms.
                if (error.errorCode != 1119) {
                    view.showTip(error.errorMsg, false, 1000);
                }
            }
        });
    }

    @Override
    public void shareToCustomer(String customerId, String otherId) {
        // Replaces any share still in flight, so only the latest request reaches its callback.
        shareModel.cancelRequest(shareCall);
        view.showLoading(true, "正在分享中...");
        shareCall = shareModel.requestShare(customerId, otherId, new CustomerShareApi.ShareCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                // Success posts StateHolder(1000) and failure posts StateHolder(1001); the view
                // closes in both cases, so the result travels only through the event.
                EventBus.getDefault().post(new ParamBeans.StateHolder(1000));
                view.close();
            }

            @Override
            public void onFailure(ErrorInfo error) {
                view.showLoading(false, null);
                EventBus.getDefault().post(new ParamBeans.StateHolder(1001));
                view.close();
            }
        });
    }

    @Override
    public void selectItem(int pos) {
        // A position at or past the end of the list is ignored.
        if (companyList != null && companyList.size() > pos) {
            CombineCompanyInfo companyInfo = companyList.get(pos);
            view.showShareConfirm(companyInfo);
        }
    }

    @Override
    public void clearResults() {
        view.showLoading(false, null);

        // The null checks cover a call made after onComplete has cleared the models.
        if (companyModel != null) {
            companyModel.cancelRequest(companyCall);
            companyModel.cancelRequest(moreCompanyCall);
        }

        if (shareModel != null) {
            shareModel.cancelRequest(shareCall);
        }

        // The view is refreshed only if there were results to remove.
        if (CollectionUtils.isNotEmpty(companyList)) {
            companyList.clear();
            view.setLoadMoreEnabled(false);
            view.showSearchResults(companyList);
            view.stopLoadMore();
        }
    }

    @Override
    public void onComplete() {
        if (companyModel != null) {
            companyModel.cancelRequest(companyCall);
            companyModel.cancelRequest(moreCompanyCall);
            companyModel = null;
        }

        if (shareModel != null) {
            shareModel.cancelRequest(shareCall);
            shareModel = null;
        }

        if (companyList != null) {
            companyList.clear();
            companyList = null;
        }

        // Reset so the first page is requested next.
        pageIndex = 1;
    }
}

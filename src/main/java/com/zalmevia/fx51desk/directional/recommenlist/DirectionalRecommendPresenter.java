/*
 * Loads the recommended company list page by page through RecommendApi and caches the rows in a
 * list that it hands to the view. It also polls a job until the job finishes, then reloads that
 * list. loadCompanies and checkJobStatus each keep one request in flight and cancel the previous
 * one before starting another. pageOffset and the cached list are shared across reloads and
 * load-more calls. onComplete tears everything down and should come last, since later calls would
 * find no api and no list.
 */
package com.zalmevia.fx51desk.directional.recommenlist;

import android.content.Context;

import com.zalmevia.fx51desk.common.bean.JobInfo1;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.directional.recommenlist.api.RecommendApi;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class DirectionalRecommendPresenter implements RecommendContract.RecommendPresenter {
    /**
     * Handle of the current list request, cancelled before each new list load and in onComplete.
     */
    private RequestCall dataCall;
    private RequestCall searchCall;

    private RecommendApi api;
    private RecommendContract.RecommendView view;

    /**
     * 分页参数
     */
    private int pageOffset = 0;

    /**
     * 数据缓存
     */
    private ArrayList<DirectionalCompanyInfo> companies;

    public DirectionalRecommendPresenter(Context context, RecommendContract.RecommendView view) {
        this.view = view;
        // The fields are still null here, so a new RecommendApi and an empty list are always
        // created.
        this.api = api == null ? new RecommendApi(context) : api;
        this.companies = companies == null ? new ArrayList<DirectionalCompanyInfo>() : companies;
    }

    @Override
    public void loadCompanies(final int mode, String keyword, String industryId) {
        api.cancelRequest(dataCall);
        if (mode != AppConstants.LOAD_MORE_MODE) {
            // The title actions are disabled while a reload runs and re-enabled in both callbacks.
            view.setActionsEnabled(false);
            // Any mode other than load-more starts again from the first row.
            pageOffset = 0;
        }

        // Requests 20 rows starting at pageOffset. For example, after two full pages pageOffset is
        // 40, so a load-more asks for rows from 40 on.
        dataCall = api.getDirectionalCompanies(String.valueOf(pageOffset), "20", industryId, keyword, new RecommendApi.CompanyListCallback() {
            @Override
            public void onSuccess(ArrayList<DirectionalCompanyInfo> beans) {
                view.showLoading(false, null);
                // The offset advances by the number of rows actually received, so a short page of
                // 7 after 40 leaves it at 47.
                pageOffset = pageOffset + beans.size();

                if (mode != AppConstants.LOAD_MORE_MODE) {
                    if (CollectionUtils.isNotEmpty(companies)) {
                        companies.clear();
                    }
                    view.setActionsEnabled(true);
                }
                companies.addAll(beans);
                // A full page of 20 keeps load-more on. Any shorter page means the end was reached
                // and turns it off.
                view.setLoadMoreEnabled(beans.size() < 20 ? false : true);
                view.setEmptyVisible(CollectionUtils.isEmpty(companies));
                view.setErrorVisible(false);
                view.showCompanies(companies);
                view.finishLoading();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false, null);

                if (mode != AppConstants.LOAD_MORE_MODE) {
                    view.setActionsEnabled(true);
                    // On a failed reload the error page shows only if nothing is cached. A failed
                    // load-more keeps the old rows and shows just a tip.
                    view.setErrorVisible(CollectionUtils.isEmpty(companies));
                }
                view.setLoadMoreEnabled(false);
                view.setEmptyVisible(CollectionUtils.isEmpty(companies));
                view.showCompanies(companies);
                view.finishLoading();

                view.showErrorTip(errorInfo.errorMsg, false, 1000);
            }
        });

    }

    @Override
    public void checkJobStatus(final String jobId) {
        api.cancelRequest(searchCall);
        view.showLoading(true, "正在检索中…");
        view.setActionsEnabled(false);
        searchCall = api.getJobDetail(jobId, new RecommendApi.JobDetailCallback() {
            @Override
            public void onSuccess(JobInfo1 job) {
                // Statuses other than these two do nothing, so the loading state and disabled
                // actions set above stay in place.
                switch (job.status) {
                    //定向任务已提交至服务器，正在处理数据
                    case "running":
                        // Polls again at once with the same id. Each round cancels the finished
                        // previous call and shows loading again.
                        checkJobStatus(jobId);
                        break;
                    //定向任务执行完成
                    case "finish":
                        // Once finished, reloads from offset 0 without keyword or industry id.
                        loadCompanies(AppConstants.SILENT_MODE, null, null);
                        break;
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                view.showLoading(false, null);
                view.setActionsEnabled(true);
                view.showErrorTip(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public boolean hasCompanies() {
        return CollectionUtils.isNotEmpty(companies);
    }

    @Override
    public void onComplete() {
        // The null checks let onComplete run more than once without failing.
        if (api != null) {
            api.cancelRequest(dataCall);
            api.cancelRequest(searchCall);
            api = null;
        }
        if (companies != null) {
            companies.clear();
            companies = null;
        }
        pageOffset = 0;
    }
}

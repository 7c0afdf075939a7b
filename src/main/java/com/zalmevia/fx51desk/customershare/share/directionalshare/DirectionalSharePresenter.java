/*
 * Loads directional companies in pages, tracks which ones the user selected and sends the share
 * request. A list load first fetches recommendation jobs. If there are any, the last job is polled
 * until it reports "finish", and only then is the company page requested; with no jobs the page is
 * requested at once. Each company page updates offset, the shared companies list and the view's
 * empty, no-more and select-button state. Selection lives both in selectedCompanies and in each
 * item's isChecked flag, and clearSelection resets both. Each request handle is kept, so a new
 * call cancels the previous one of its kind and onComplete cancels them all.
 */
package com.zalmevia.fx51desk.customershare.share.directionalshare;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.JobInfo;
import com.zalmevia.fx51desk.common.bean.JobInfo1;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.share.api.CustomerShareApi;
import com.zalmevia.fx51desk.directional.recommenlist.api.RecommendApi;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class DirectionalSharePresenter implements DirectionalShareContract.Presenter {

    /**
     * ===================================================
     * Field
     * ===================================================
     */
    private DirectionalShareContract.View2 view;
    private RecommendApi recommendApi;
    private CustomerShareApi customerApi;
    /**
     * Holds company objects taken from companies, in the order they were picked; toggleItem keeps
     * it in step with each item's isChecked.
     */
    private ArrayList<DirectionalCompanyInfo> selectedCompanies;
    /**
     * The same list object is passed to the view on every showCompanies call; it is cleared and
     * refilled rather than replaced.
     */
    private ArrayList<DirectionalCompanyInfo> companies;
    private RequestCall jobListCall;
    private RequestCall jobStatusCall;
    private RequestCall companyListCall;
    private RequestCall shareCall;

    /**
     * A page shorter than this size means there is no more data.
     */
    private final int PAGE_SIZE = 20;           // 分页请求，每次偏移的个数为20
    /**
     * Reset to 0 in silent mode, and advanced by the size of each returned page.
     */
    private int offset = 0;                     // 分页请求，偏移的起点

    /**
     * ===================================================
     * Constructor
     * ===================================================
     */
    public DirectionalSharePresenter(Context context, DirectionalShareContract.View2 view) {
        this.view = view;
        this.customerApi = customerApi == null ? new CustomerShareApi(context) : customerApi;
        this.recommendApi = recommendApi == null ? new RecommendApi(context) : recommendApi;
        this.selectedCompanies = selectedCompanies == null ? new ArrayList<DirectionalCompanyInfo>() : selectedCompanies;
        this.companies = companies == null ? new ArrayList<DirectionalCompanyInfo>() : companies;
    }

    /**
     * ===================================================
     * Override Method
     * ===================================================
     */
    @Override
    public void requestList(final int mode, final String industryId, final String keyword, final boolean isSelectMode) {
        // Drops the previous job list call before starting another, so repeated refreshes do not
        // stack.
        recommendApi.cancelRequest(jobListCall);
        jobListCall = recommendApi.getRecommendedJobs(new RecommendApi.JobListCallback() {
            @Override
            public void onSuccess(ArrayList<JobInfo> result) {
                // Only the last job in the result is polled; an empty id ends the chain here.
                if (result != null && result.size() > 0) {
                    JobInfo jobInfo = result.get(result.size() - 1);
                    if (!TextUtils.isEmpty(jobInfo.id)) {
                        pollJobStatus(jobInfo.id, mode, industryId, keyword, isSelectMode);
                    }
                } else {
                    requestCompanies(mode, industryId, keyword, isSelectMode);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showError(mode, errorInfo);
            }
        });
    }

    /**
     * Requests the job again at once each time it reports "running". On "finish" the company page
     * is loaded, and any other status stops without loading.
     */
    private void pollJobStatus(final String jobId, final int mode, final String industryId, final String keyword, final boolean isSelectMode) {
        recommendApi.cancelRequest(jobStatusCall);
        jobStatusCall = recommendApi.getJobDetail(jobId, new RecommendApi.JobDetailCallback() {
            @Override
            public void onSuccess(JobInfo1 jobInfo1) {
                String curJobStatus = jobInfo1.status;
                if (curJobStatus.equals("running")) {    // 还在跑
                    pollJobStatus(jobId, mode, industryId, keyword, isSelectMode);
                } else if (curJobStatus.equals("finish")) { // 跑完了
                    requestCompanies(mode, industryId, keyword, isSelectMode);
                }
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showError(mode, errorInfo);
            }
        });
    }

    /**
     * 获取数据
     *
     * @param mode           刷新模式
     * @param industryId     行业 id，作为 industry_id 发送
     * @param keyword        搜索关键字
     * @param isSelectedMode 是否为选择模式(✓可点击)
     */
    @Override
    public void requestCompanies(final int mode, String industryId, String keyword, final boolean isSelectedMode) {
        recommendApi.cancelRequest(companyListCall);
        // Silent mode starts over from the first page. Example: a refresh with offset 45 sends
        // offset 0, and a load-more afterwards sends 20 if that first page returned 20 items.
        if (mode == AppConstants.SILENT_MODE) {
            offset = 0;
        }
        companyListCall = recommendApi.getDirectionalCompanies(
                String.valueOf(offset),
                String.valueOf(PAGE_SIZE),
                industryId,
                keyword,
                new RecommendApi.CompanyListCallback() {
                    @Override
                    public void onSuccess(ArrayList<DirectionalCompanyInfo> result) {
                        // Example: the first page returns 20, so offset becomes 20 and no-more is
                        // false. The next load-more returns 7, so offset becomes 27 and no-more is
                        // true, since 7 < 20.
                        offset += result.size();
                        if (result.isEmpty()) {
                            // 空列表
                            if (mode != AppConstants.LOAD_MORE_MODE) {
                                // An empty refresh clears everything and shows the empty view,
                                // while an empty load-more page leaves the current list as it is.
                                clearCompanies();
                                clearSelection();
                                view.setSelectEnabled(false);
                                view.setEmptyVisible(true);
                            }
                        } else {
                            // 非空列表
                            view.setEmptyVisible(false);
                            if (mode == AppConstants.SILENT_MODE) {
                                clearCompanies();
                                clearSelection();
                                // A fresh list enables the select button only outside multi-select
                                // mode; inside it, the button stays disabled until something is
                                // picked.
                                if (isSelectedMode) {
                                    view.setSelectEnabled(false);
                                } else {
                                    view.setSelectEnabled(true);
                                }
                            }
                            // In silent mode this follows the clear, so a refresh replaces the
                            // list; otherwise the page extends it.
                            companies.addAll(result);
                        }
                        view.setNoMore(result.size() >= PAGE_SIZE ? false : true);
                        view.showCompanies(companies);
                        view.finishLoad();
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        showError(mode, errorInfo);
                    }
                });

    }

    @Override
    public void share(String otherId) {
        customerApi.cancelRequest(shareCall);
        view.showLoading(true, "正在分享中...");
        // Joins the ids with commas and no trailing comma: ids 7, 9 and 12 give "7,9,12". An empty
        // selection sends an empty string.
        String ids = "";
        for(int i = 0;i < selectedCompanies.size();i++){
            if(i == selectedCompanies.size() - 1){
                ids += selectedCompanies.get(i).id;
            }else {
                ids += selectedCompanies.get(i).id + ",";
            }
        }
        // The result is reported only through EventBus, 1000 on success and 1001 on failure; the
        // activity closes on either.
        shareCall = customerApi.requestShare(ids,otherId, new CustomerShareApi.ShareCallback() {
            @Override
            public void onSuccess() {
                view.showLoading(false, null);
                EventBus.getDefault().post(new ParamBeans.TypeHolder(1000));
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                view.showLoading(false, null);
                EventBus.getDefault().post(new ParamBeans.TypeHolder(1001));
            }
        });
    }

    /**
     * 反选操作
     *
     * @param position  位置
     * @param isPressed 为true时切换该项选中状态，否则只选该项并确认分享
     */
    @Override
    public void toggleItem(int position, boolean isPressed) {
        // Positions at or beyond the list size are ignored.
        if (companies != null && companies.size() > position) {
            DirectionalCompanyInfo companyInfo = companies.get(position);
            // With isPressed, one item is toggled. Otherwise the tap replaces any selection with
            // this item and asks for confirmation straight away.
            if (isPressed) {
                boolean isChecked = companyInfo.isChecked;
                if (isChecked) {
                    selectedCompanies.remove(companyInfo);
                } else {
                    selectedCompanies.add(companyInfo);
                }
                companyInfo.isChecked = !isChecked;
                view.refreshItem(position);
                // The confirm button is enabled exactly while at least one company is selected.
                view.setSelectEnabled(selectedCompanies.isEmpty() ? false : true);
            } else {
                clearSelection();
                selectedCompanies.add(companyInfo);
                confirmShare();
            }
        }
    }

    @Override
    public void confirmShare() {
        if (selectedCompanies.isEmpty()) {
            view.showFloatingTip("请选择要分享的客户", false, 1000);
        } else {
            String msg;
            // Example: a single selection named A gives "\"A\" 吗？"; three selections starting with
            // A give "\"A\" 等3个客户吗？".
            if (selectedCompanies.size() == 1) {
                msg = "\"" + selectedCompanies.get(0).name + "\" 吗？";
            } else {
                msg = "\"" + selectedCompanies.get(0).name + "\" 等" + selectedCompanies.size() + "个客户吗？";
            }
            view.showShareConfirm(msg);
        }
    }

    private void clearCompanies() {
        if (companies != null && !companies.isEmpty()) {
            companies.clear();
        }
    }

    @Override
    public void clearSelection() {
        // Clears both the selection list and every item's isChecked, so the adapter draws all
        // items unchecked on its next notify.
        if (selectedCompanies != null && !selectedCompanies.isEmpty()) {
            selectedCompanies.clear();
        }
        if (companies != null && !companies.isEmpty()) {
            for (DirectionalCompanyInfo info : companies) {
                info.isChecked = false;
            }
        }
    }

    private void showError(int mode, ErrorInfo errorInfo) {
        view.finishLoad();
        // A failed refresh empties the displayed list and disables the select button; a failed
        // load-more keeps the list and only shows the error tip.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            clearCompanies();
            view.showCompanies(companies);
            view.setSelectEnabled(false);
        }
        view.showFloatingTip(errorInfo.errorMsg, false, 1000);
    }

    @Override
    public void onComplete() {
        // Called from the activity's onDestroy. It cancels all four calls, resets paging and
        // empties both lists. The API fields become null here, so no request method can run
        // afterwards.
        recommendApi.cancelRequest(jobListCall);
        recommendApi.cancelRequest(jobStatusCall);
        recommendApi.cancelRequest(companyListCall);
        customerApi.cancelRequest(shareCall);
        offset = 0;
        recommendApi = null;
        customerApi = null;
        if (companies != null) {
            companies.clear();
        }
        if (selectedCompanies != null) {
            selectedCompanies.clear();
        }
    }
}

/*
 * Presenter for the clue picker: it loads clues page by page through ClueApiClient, keeps track of
 * the selection and submits it as an export job. The clue list it owns is the same ArrayList the
 * view's adapter shows, so every change is made in place and followed by view.showClues. After a
 * fresh load that returns clues, item 0 is a synthetic "所有" entry. The selection then keeps either
 * that entry checked with checkedClues empty, or that entry unchecked with at least one clue in
 * checkedClues. onComplete tears everything down and must be the last call.
 */
package com.zalmevia.fx51desk.intelligent.recommend.clue;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans.CodeNameParams;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * ClueRecommendActivity的Presenter
 */

public class CluePresenter implements ClueRecommendContract.Presenter {
    private ClueRecommendContract.IView view;
    /**
     * 页码
     */
    private int pageIndex = 1;
    /**
     * 分页大小
     */
    private final int clueAppId = AppConstants.CLUE_APP_ID;
    /**
     * 线索列表
     */
    private ArrayList<ClueInfo> clues;
    /**
     * 选中的线索列表
     */
    private ArrayList<ClueInfo> checkedClues;
    /**
     * 线索api客户端
     */
    private ClueApiClient clueApi;

    public CluePresenter(Context context, ClueRecommendContract.IView view) {
        this.view = view;
        clues = clues == null ? new ArrayList<ClueInfo>() : clues;
        checkedClues = checkedClues == null ? new ArrayList<ClueInfo>() : checkedClues;
        clueApi = clueApi == null ? new ClueApiClient(context) : clueApi;
    }

    /**
     * Kept so that the next load or onComplete can cancel the request still in flight.
     */
    private RequestCall listCall;

    @Override
    public void loadClues(final int mode) {
        clueApi.cancelRequest(listCall);
        // Any mode other than LOAD_MORE_MODE starts over from page 1; pageIndex then advances by
        // one after each successful page.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            pageIndex = 1;
        }
        listCall = clueApi.fetchClues(clueAppId, "", "", "", pageIndex,
                new ClueApiClient.ClueListCallback() {
                    @Override
                    public void onSuccess(ArrayList<ClueInfo> result) {
                        boolean noMore = true;
                        /*一次性加载数据并非加载更多模式，需清空原有数据*/
                        if (mode != AppConstants.LOAD_MORE_MODE) {
                            if (CollectionUtils.isNotEmpty(clues)) {
                                clues.clear();
                            }
                            if (CollectionUtils.isNotEmpty(checkedClues)) {
                                checkedClues.clear();
                            }
                            // The "所有" entry (id -2, checked) is added only on a fresh load that
                            // returned clues, so an empty reply leaves clues empty and the empty
                            // state shows.
                            if (!result.isEmpty()) {
                                ClueInfo defaultItem = new ClueInfo();
                                defaultItem.name = "所有";
                                defaultItem.id = -2;
                                defaultItem.isChecked = true;
                                clues.add(defaultItem);
                            }
                        }
                        clues.addAll(result);
                        view.setEmptyState(clues.isEmpty());
                        // A page of 20 or more keeps load-more enabled; for example 20 clues give
                        // setNoMoreData(false) and 13 clues give true.
                        view.setNoMoreData(result.size() >= 20 ? false : noMore);
                        view.showClues(clues);
                        view.stopRefresh();
                        pageIndex++;
                    }

                    @Override
                    public void onError(ErrorInfo error) {
                        // On failure the page counter and the list stay as they were, so the next
                        // load-more asks for the same page again.
                        view.stopRefresh();
                        view.showTip(error.errorMsg, false, 1000);
                    }
                });
    }

    @Override
    public void toggleItem(int position) {
        if (CollectionUtils.isNotEmpty(clues)) {
            // Position 0 is the "所有" entry. Choosing it unchecks every clue and empties
            // checkedClues; tapping it while it is already checked does nothing.
            if (position == 0) {
                if (!clues.get(0).isChecked) {
                    for (ClueInfo clue : clues) {
                        clue.isChecked = false;
                    }
                    clues.get(0).isChecked = true;
                    if (CollectionUtils.isNotEmpty(checkedClues)) {
                        checkedClues.clear();
                    }
                    view.showClues(clues);
                }
            } else {
                // Positions past the end of the list are ignored.
                if (clues.size() > position) {
                    ClueInfo defaultItem = clues.get(0);
                    ClueInfo editItem = clues.get(position);
                    boolean checked = editItem.isChecked;
                    // Example: tapping clue 3 gives checkedClues [3] with item 0 unchecked;
                    // tapping clue 3 again gives [] with item 0 checked again.
                    if (checked) {
                        checkedClues.remove(editItem);
                        if (CollectionUtils.isEmpty(checkedClues)) {
                            defaultItem.isChecked = true;
                        }
                    } else {
                        checkedClues.add(editItem);
                        if (defaultItem.isChecked) {
                            defaultItem.isChecked = false;
                        }
                    }
                    editItem.isChecked = !checked;
                    view.showClues(clues);
                }
            }
        }
    }

    @Override
    public void selectAll() {
        // Same reset as choosing position 0 in toggleItem.
        if (CollectionUtils.isNotEmpty(clues)) {
            if (!clues.get(0).isChecked) {
                for (ClueInfo clue : clues) {
                    clue.isChecked = false;
                }
                clues.get(0).isChecked = true;
                if (CollectionUtils.isNotEmpty(checkedClues)) {
                    checkedClues.clear();
                }
                view.showClues(clues);
            }
        }
    }

    @Override
    public void submit() {
        String ids = "";
        StringBuilder sb = new StringBuilder();
        // Ids are joined with commas and the trailing comma is dropped: ids 5 and 9 give "5,9,"
        // and then "5,9".
        if (CollectionUtils.isNotEmpty(checkedClues)) {
            for (ClueInfo clue : checkedClues) {
                sb.append(clue.id).append(",");
            }
            ids = sb.toString();
            ids = TextUtils.isEmpty(ids) ? ids : ids.substring(0, ids.length() - 1);
        } else {
            // With nothing picked, that is with "所有" checked, "0" is submitted.
            ids = "0";
        }
        submitIds(ids);
    }

    private RequestCall submitCall;

    /**
     * Shows the loading overlay and starts the export job. On either outcome it hides the overlay,
     * posts a CodeNameParams on EventBus and closes the page; code 101 carries the job id and 102
     * carries the error message.
     */
    private void submitIds(final String ids) {
        clueApi.cancelRequest(submitCall);
        view.setLoadingState(true, "正在推荐中...");
        submitCall = clueApi.createExportJob(ids, new ClueApiClient.JobCallback() {
            @Override
            public void onSuccess(String jobId) {
                view.setLoadingState(false, null);
                EventBus.getDefault().post(new CodeNameParams(101,
                        jobId, ""));
                view.closePage();
            }

            @Override
            public void onError(ErrorInfo error) {
                view.setLoadingState(false, null);
                EventBus.getDefault().post(new CodeNameParams(102,
                        "", error.errorMsg));
                view.closePage();
            }
        });
    }

    /**
     * Cancels both pending requests and nulls the API client and both lists. The other methods
     * dereference these fields, so nothing else may be called afterward.
     */
    @Override
    public void onComplete() {
        pageIndex = 1;
        if (clueApi != null) {
            clueApi.cancelRequest(listCall);
            clueApi.cancelRequest(submitCall);
            clueApi = null;
        }
        if (clues != null) {
            clues.clear();
            clues = null;
        }
        if (checkedClues != null) {
            checkedClues.clear();
            checkedClues = null;
        }
    }
}

/*
 * Fetches one clue's chart through ClueApiClient and hands the outcome to the view. Loading is
 * shown before the request and hidden on either result, followed by the chart or an error tip.
 * Only one request reference is kept, and a new load or onComplete cancels it. The filter key from
 * the last success is cached for the view's navigation.
 */
package com.zalmevia.fx51desk.clue.detail;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zalmevia.fx51desk.clue.detail.bean.ClueChartInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zhy.http.okhttp.request.RequestCall;

/**
 * 线索详情 presenter
 */
public class ClueDetailPresenter implements ClueDetailContract.Presenter {
    private RequestCall request;
    private ClueDetailContract.View2 view;
    private ClueApiClient listModel; //通过 API 加载数据
    /**
     * Null until the first successful load.
     */
    private String filterKey;

    public ClueDetailPresenter(Context context, ClueDetailContract.View2 view) {
        this.view = view;
        listModel = listModel == null ? new ClueApiClient(context) : listModel;
    }

    @Override
    public String getFilterKey() {
        return filterKey;
    }

    @Override
    public void loadChartInfo(int clueId) {
        // Cancels the previous request before replacing the stored reference with the new one.
        listModel.cancelRequest(request);
        view.showLoading(true, "正在加载中…");
        request = listModel.fetchClueChart(clueId, new ClueApiClient.ChartCallback() {
            @Override
            public void onSuccess(@Nullable ClueChartInfo info) {
                view.showLoading(false, null);
                // A null result stores an empty key rather than null.
                filterKey=null != info ? info.filter_key :"";
                view.showChartInfo(info);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.showLoading(false, null);
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void onComplete() {
        if (listModel != null) {
            listModel.cancelRequest(request);
            // Nulling listModel makes any later onComplete call do nothing.
            listModel = null;
        }
    }

}

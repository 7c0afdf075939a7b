/*
 * Loads the bidding list page by page through BiddingApi and pushes the results to View2. It keeps
 * one growing paneInfos list and the next page number. Any mode other than LOAD_MORE_MODE starts
 * again at page 1, shows the loading layout and clears the list on success; load-more requests the
 * stored page and appends to the list. Each call cancels the previous request, so only one request
 * is out at a time, and onComplete cancels the request and resets the state.
 */
package com.zalmevia.fx51desk.bidding.list;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.bidding.list.bean.BiddingInfo;
import com.zalmevia.fx51desk.bidding.list.bean.BiddingPaneInfo;
import com.zalmevia.fx51desk.bidding.list.data.BiddingListManager;
import com.zalmevia.fx51desk.bidding.list.request.BiddingApi;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class BiddingListPresenter implements BiddingContract.Presenter{

    /**
     * Advances only after a successful load, so a failed load-more asks for the same page again.
     */
    private int page = 1;//请求数据的页码

    private Context context;
    private BiddingContract.View2 view;

    private BiddingApi dataSource;
    private ArrayList<BiddingPaneInfo> paneInfos;

    private Call<String> request;

    public BiddingListPresenter(Context context, BiddingContract.View2 view){
        this.context = context;
        this.view = view;
        this.dataSource = this.dataSource == null ? new BiddingApi(this.context) : this.dataSource;
        this.paneInfos = this.paneInfos == null ? new ArrayList<BiddingPaneInfo>() : this.paneInfos;
    }

    @Override
    public void requestData(final int mode){
        // Cancels the previous request so a late response cannot overwrite or duplicate newer
        // data.
        dataSource.cancelCall(request);
        // After pages 1 and 2 have loaded, page is 3. A refresh then requests 1, and on success
        // sets page back to 2.
        final int requestPage = mode != AppConstants.LOAD_MORE_MODE ? 1 : page;
        if(mode != AppConstants.LOAD_MORE_MODE){
            view.setLoadingState(true, "正在加载中…");
        }
        request = dataSource.requestBiddingList(requestPage, new SingleCallback<BiddingInfo>() {
            @Override
            public void onSuccess(@NonNull BiddingInfo data) {
                if(mode != AppConstants.LOAD_MORE_MODE){
                    view.setLoadingState(false, null);
                    paneInfos.clear();
                }
                // The second argument is true for every load except load-more.
                List<BiddingPaneInfo> paneData = BiddingListManager.getInstance().buildPaneInfos(data, mode != AppConstants.LOAD_MORE_MODE);
                paneInfos.addAll(paneData);

                // One header is left out of the column count: 5 headers give 4 columns, and null
                // headers give 0.
                int columnCount = data.headers != null ? data.headers.size() -1 : 0;

                int defaultCount = 20;
                // Judged on this response only: 20 returned rows keep load-more on, while 13 rows
                // turn it off.
                boolean hasMore = data.data != null && data.data.size() >= defaultCount;

                view.showList(paneInfos, columnCount, hasMore);
                view.setEmptyVisible(CollectionUtils.isEmpty(paneInfos));

                // Called on every success, so the pull-to-refresh and load-more indicators always
                // stop.
                view.finishRefresh();

                page = requestPage + 1;
            }

            @Override
            public void onError(@NonNull ErrorInfo error) {
                if(mode != AppConstants.LOAD_MORE_MODE){
                    view.setLoadingState(false, null);
                }
                view.finishRefresh();
                // The error tip uses duration 1000 and no refresh button; the list and page are
                // left unchanged.
                view.showTip(error.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void onComplete(){
        if(dataSource != null){
            dataSource.cancelCall(request);
            dataSource = null;
        }
        if(paneInfos != null){
            paneInfos.clear();
            paneInfos = null;
        }
        page = 1;
    }

}

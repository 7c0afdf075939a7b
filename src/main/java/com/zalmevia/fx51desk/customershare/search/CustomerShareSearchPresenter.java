/*
 * Runs searches for the share search screen in the mode given at construction. Mode 10001 sends
 * the keyword to ShareListRequest; mode 10002 loads every detail of one share through
 * ShareDetailRequest and keeps those whose customer name contains the keyword. Each search cancels
 * the previous request of its mode and empties the current results, then reports loading, empty or
 * error states and the result list through View2. The result lists are owned here and handed to
 * the view as the same objects on every call, so the view only needs to refresh. onComplete
 * cancels the requests and drops all state.
 */
package com.zalmevia.fx51desk.customershare.search;

import android.content.Context;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.sharedetail.bean.ShareDetailInfo;
import com.zalmevia.fx51desk.customershare.sharedetail.request.ShareDetailRequest;
import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
import com.zalmevia.fx51desk.customershare.sharelist.request.ShareListRequest;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class CustomerShareSearchPresenter implements CustomerShareSearchContract.Presenter {

    private CustomerShareSearchContract.View2 view;
    private ShareListRequest shareListModel;
    private ShareDetailRequest shareDetailModel;
    private ArrayList<ShareListInfo> shareListData;
    private ArrayList<ShareDetailInfo> shareDetailData;
    private RequestCall detailCall;
    private RequestCall searchCall;
    private int type = 10001;
    private ShareListInfo shareInfo;

    /**
     * Only the fields for the given mode are created; the other mode's request and list stay null,
     * so search and clear rely on type never changing.
     */
    CustomerShareSearchPresenter(Context context, CustomerShareSearchContract.View2 view, int type,ShareListInfo shareListInfo) {
        this.view = view;
        this.type = type;
        this.shareInfo = shareListInfo;
        switch (type) {
            case 10001:
                shareListData = shareListData == null ? new ArrayList<ShareListInfo>() : shareListData;
                shareListModel = shareListModel == null ? new ShareListRequest(context) : shareListModel;
                break;
            case 10002:
                shareDetailData = shareDetailData == null ? new ArrayList<ShareDetailInfo>() : shareDetailData;
                shareDetailModel = shareDetailModel == null ? new ShareDetailRequest(context) : shareDetailModel;
                break;
        }
    }

    @Override
    public void search(String value) {
        switch (type) {
            case 10001:
                searchShareList(value);
                break;
            case 10002:
                searchShareDetails(value);
                break;
        }
    }

    private void searchShareList(String value) {
        // Cancels the call for the previous keyword, such as "ab" once "abc" is typed, before
        // starting the new one.
        shareListModel.cancelRequest(searchCall);
        // Old results are cleared first so they do not stay on screen while the new request loads.
        clearShareList();
        view.showLoading(true);
        view.showEmpty(false);

        searchCall = shareListModel.loadShareList(value, new ShareListRequest.ShareListCallback() {

            @Override
            public void onShareList(ArrayList<ShareListInfo> data) {
                if (data != null && !data.isEmpty()) {
                    // The list is refilled in place rather than replaced, because the view's
                    // adapter was built around this instance.
                    if (!shareListData.isEmpty()) {
                        shareListData.clear();
                    }
                    shareListData.addAll(data);
                    view.showShareList(shareListData);
                    view.showLoading(false);
                } else {
                    //没有搜索到信息
                    view.showEmpty(true);
                    view.showLoading(false);
                }
            }


            @Override
            public void onError(ErrorInfo info) {
                // On error the spinner is hidden and the message shown for 1000 without a refresh
                // button; the empty view stays hidden and the results stay cleared.
                view.showLoading(false);
                view.showTip(info.errorMsg, false, 1000);
            }
        });
    }

    private void searchShareDetails(final String value){
        if(detailCall != null){
            detailCall.cancel();
        }
        clearShareDetails();
        view.showLoading(true);
        view.showEmpty(false);

        // The request only takes the share's other_id, and the keyword is applied locally below;
        // shareInfo must be non-null, which holds when the screen was opened with
        // createIntentWithShareInfo.
        detailCall = shareDetailModel.loadShareDetail(String.valueOf(shareInfo.other_id), new ShareDetailRequest.ShareDetailCallback() {
            @Override
            public void onSuccess(ArrayList<ShareDetailInfo> list) {
                if (list != null && !list.isEmpty()){
                    if (!shareDetailData.isEmpty()){
                        shareDetailData.clear();
                    }
                    for (ShareDetailInfo detailInfo : list){
                        // Case-insensitive substring match on the customer name, e.g. "ab" keeps
                        // "TabCo"; entries with a null name are skipped.
                        if (detailInfo.cust_name != null && value != null && detailInfo.cust_name.toLowerCase().contains(value.toLowerCase())){
                            shareDetailData.add(detailInfo);
                        }
                    }

                    // A reply with items but no matches shows the empty view, the same as an empty
                    // reply.
                    if (shareDetailData != null && !shareDetailData.isEmpty()){
                        view.showDetails(shareDetailData);
                        view.showLoading(false);
                    }else{
                        //没有搜索到信息
                        view.showEmpty(true);
                        view.showLoading(false);
                    }
                }else {
                    view.showEmpty(true);
                    view.showLoading(false);
                }
            }

            @Override
            public void onError(ErrorInfo info) {
                view.showLoading(false);
                view.showTip(info.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void clear() {
        // Clears only the list of the current mode.
        switch (type) {
            case 10001:
                clearShareList();
                break;
            case 10002:
                clearShareDetails();
                break;
        }
    }

    private void clearShareList() {
        // Pushes to the view only when something was removed, so a clear before any results never
        // sets up an adapter around an empty list.
        if (shareListData != null && !shareListData.isEmpty()) {
            shareListData.clear();
            view.showShareList(shareListData);
        }
    }

    private void clearShareDetails() {
        if (shareDetailData != null && !shareDetailData.isEmpty()) {
            shareDetailData.clear();
            view.showDetails(shareDetailData);
        }
    }

    @Override
    public void onComplete() {
        // Cancels both possible calls, then clears and nulls the lists and the requests; after
        // this the presenter has nothing left to search with, so it is called only as the view is
        // destroyed.
        if (searchCall != null) {
            searchCall.cancel();
        }

        if (detailCall != null){
            detailCall.cancel();
        }

        if (shareListData != null) {
            shareListData.clear();
            shareListData = null;
        }

        if (shareDetailData != null){
            shareDetailData.clear();
            shareDetailData = null;
        }

        shareListModel = null;
        shareDetailModel = null;
    }
}

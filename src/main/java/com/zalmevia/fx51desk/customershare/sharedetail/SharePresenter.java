/*
 * Loads share details through ShareDetailRequest and pushes the results to the view. One list
 * object is kept across loads and cleared and refilled each time, so the adapter holding that same
 * list sees the new data. onComplete cancels the request in flight and drops the list and the
 * model.
 */
package com.zalmevia.fx51desk.customershare.sharedetail;

import android.content.Context;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.sharedetail.request.ShareDetailRequest;
import com.zalmevia.fx51desk.customershare.sharedetail.bean.ShareDetailInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

public class SharePresenter implements ShareDetailContract.ShareDetailPresenter {

    private ShareDetailContract.ShareDetailView view;

    private ShareDetailRequest model;
    private ArrayList<ShareDetailInfo> shareDetails;
    private RequestCall request;

    public SharePresenter(Context context, ShareDetailContract.ShareDetailView view) {
        this.view = view;
        // Both fields are still null at this point, so these checks always create a new list and a
        // new request object.
        shareDetails = null == shareDetails ? new ArrayList<ShareDetailInfo>() : shareDetails;
        model = null == model ? new ShareDetailRequest(context) : model;
    }

    @Override
    public void loadShareList(String shareId, final boolean isSuccess) {
        // Only the latest RequestCall is kept; starting a new load does not cancel the previous
        // one.
        request = model.loadShareDetail(shareId, new ShareDetailRequest.ShareDetailCallback() {
            @Override
            public void onSuccess(ArrayList<ShareDetailInfo> list) {
                // The list is cleared in place, never replaced, because the activity's adapter
                // holds this same object.
                if (CollectionUtils.isNotEmpty(shareDetails)) {
                    shareDetails.clear();
                }
                shareDetails.addAll(list);
                // The operation bar is shown only when the refreshed list has entries.
                view.setOperationVisible(CollectionUtils.isNotEmpty(shareDetails));
                view.showShareList(shareDetails, isSuccess);
                view.stopRefresh();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                view.stopRefresh();
                // On failure the current list stays on screen; only the spinner stops and a tip
                // appears for 1000 ms.
                view.showErrorTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void onComplete() {
        if (null != request) {
            // Cancelling keeps a late response from reaching a destroyed view.
            request.cancel();
            request = null;
        }
        if (null != shareDetails) {
            shareDetails.clear();
            shareDetails = null;
        }
        model = null;
    }
}

/*
 * Loads the share list through ShareListRequest and pushes the result into a
 * ShareListContract.IView. It keeps one list object for its whole life, clearing and refilling it
 * on each successful load. It hands that same object to the view, so the adapter sees the new
 * rows. Only one request is active at a time. onComplete ends the presenter's use: it cancels the
 * request and drops both the request and the list.
 */
package com.zalmevia.fx51desk.customershare.sharelist;

import android.content.Context;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
import com.zalmevia.fx51desk.customershare.sharelist.request.ShareListRequest;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

/**
 * ClassName: ShareListPresenter <br/>
 * Function: 客户共享列表Presenter.
 */
public class ShareListPresenter implements ShareListContract.Presenter {
    private ShareListContract.IView view;
    private ShareListRequest request;

    //网络请求
    private RequestCall call;

    //共享列表数据
    private ArrayList<ShareListInfo> shareList;

    public ShareListPresenter(Context context, ShareListContract.IView view) {
        this.view = view;

        // Both fields are still null while the constructor runs, so a new list and a new request
        // are always created.
        shareList = shareList == null ? new ArrayList<ShareListInfo>() : shareList;
        request = request == null ? new ShareListRequest(context) : request;
    }

    @Override
    public void loadData() {
        // The previous call is cancelled first, so only the latest response updates the view.
        request.cancelRequest(call);
        call = request.loadShareList(null, new ShareListRequest.ShareListCallback() {
            @Override
            public void onShareList(ArrayList<ShareListInfo> responselist) {
                //成功获取到共享列表
                if (CollectionUtils.isNotEmpty(shareList)) {
                    //如果是重新刷新需要清空列表
                    shareList.clear();
                }

                shareList.addAll(responselist);

                view.showNoContent(CollectionUtils.isEmpty(shareList));
                view.showErrorLayout(false);
                view.showList(shareList);
                view.stopRefresh();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // On error the rows already loaded stay, and the error layout appears only when
                // there are none.
                view.showNoContent(CollectionUtils.isEmpty(shareList));
                //如果共享列表为空，显示错误提示
                view.showErrorLayout(CollectionUtils.isEmpty(shareList));
                view.stopRefresh();

                //显示悬浮提示
                view.showTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override
    public void onComplete() {
        // After this, loadData can no longer be used, because request is null.
        if (null != request) {
            request.cancelRequest(call);
            request = null;
        }
        if (null != shareList) {
            shareList.clear();
            shareList = null;
        }
    }
}

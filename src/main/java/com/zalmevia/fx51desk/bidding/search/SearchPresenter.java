/*
 * Runs keyword searches through BiddingApi and feeds the result rows to the view. It keeps one
 * accumulated row list and a page counter. A search in any mode other than LOAD_MORE_MODE resets
 * to page 1 and replaces the rows, while a load-more search appends the next page. Each search,
 * clear and onComplete first cancels the stored call. onComplete drops the repository and the
 * list.
 */
package com.zalmevia.fx51desk.bidding.search;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.bidding.list.bean.BiddingInfo;
import com.zalmevia.fx51desk.bidding.list.bean.BiddingPaneInfo;
import com.zalmevia.fx51desk.bidding.list.data.BiddingListManager;
import com.zalmevia.fx51desk.bidding.list.request.BiddingApi;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import retrofit2.Call;

//搜索列表
// 搜索界面请求数据
public class SearchPresenter implements BiddingSearchContract.Presenter {
    private BiddingSearchContract.View2 view;
    private ArrayList<BiddingPaneInfo> paneInfos;
    private BiddingApi repository;
    /**
     * The last issued request, kept so that it can be cancelled.
     */
    private Call<String> call;
    /**
     * The next page to request. It only advances on success, so a failed load-more asks for the
     * same page again.
     */
    private int page = 1;

    SearchPresenter(Context context, BiddingSearchContract.View2 view) {
        this.view = view;
        repository = repository == null ? new BiddingApi(context) : repository;
        paneInfos = paneInfos == null ? new ArrayList<BiddingPaneInfo>() : paneInfos;
    }

    @Override //搜索关键字（搜索模式）
    public void search(String keyword, final int requestMode) {
        repository.cancelCall(call);//取消上一次请求
        if (requestMode != AppConstants.LOAD_MORE_MODE) {//不是加载更多
            view.showLoading(true, "正在加载中…");
            page = 1;
        }
        call = repository.searchBiddingList(keyword, page, new SingleCallback<BiddingInfo>() {
            @Override
            public void onSuccess(@NonNull BiddingInfo biddingInfo) {
                if (requestMode != AppConstants.LOAD_MORE_MODE) {//不是加载更多
                    view.showLoading(false, null);//隐藏加载菊花图
                    paneInfos.clear();
                }
                paneInfos.addAll(BiddingListManager.getInstance().buildPaneInfos(biddingInfo, requestMode != AppConstants.LOAD_MORE_MODE));
                // The column count is the header count minus one; for example, 6 headers give 5
                // columns. Null headers give 0.
                int spanSize = biddingInfo.headers != null ? (biddingInfo.headers.size() - 1) : 0;
                // A page holding at least 20 data items is taken to have more behind it. For
                // example, 20 items give true and 13 give false.
                boolean hasMore = biddingInfo.data != null && biddingInfo.data.size() >= 20;
                view.showBiddingList(paneInfos, spanSize, hasMore);
                view.setNoContentVisible(CollectionUtils.isEmpty(paneInfos));
                view.stopRefresh();
                // The increment comes after the view update, so the next load-more requests the
                // following page.
                page++;
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                // The rows and page are left as they were; only indicators are reset and the error
                // text is shown for a duration of 1000.
                if (requestMode != AppConstants.LOAD_MORE_MODE) {
                    view.showLoading(false, null);
                }
                view.stopRefresh();
                view.showFloatingTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    @Override //清空搜索结果
    public void clear() {
        // page is not reset here, because the next fresh search resets it anyway.
        view.showLoading(false, null);
        //取消未完成的请求
        if (repository != null) {
            repository.cancelCall(call);
        }
        //存在搜索栏列表
        if (paneInfos != null && !paneInfos.isEmpty()) {
            paneInfos.clear();//清空搜索列表
            view.setLoadMore(false);//关闭加载更多
            view.stopRefresh();
        }
    }

    @Override //释放资源
    public void onComplete() {
        if (repository != null) {//取消请求并释放
            repository.cancelCall(call);
            repository = null;
        }
        //清空并释放搜索列表
        if (paneInfos != null) {//置空对象
            paneInfos.clear();
            paneInfos = null;
        }
        // The counter is reset along with the released list.
        page = 1;
    }

}

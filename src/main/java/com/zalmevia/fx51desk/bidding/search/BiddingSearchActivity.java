/*
 * Shows a keyword search screen for bidding listings. Each text change restarts a two-second
 * timer, and only when it fires does the presenter search, so fast typing sends one request for
 * the last keyword. The presenter calls back into the view methods below to toggle the loading
 * indicator, the empty-result text and floating tips, and to hand over the row list and column
 * count. The adapter, click handlers and grid layout manager are built on the first result and
 * rebuilt only when the column count changes. Later results reuse them and just refresh. Scrolling
 * to the end asks the presenter for the next page with the stored keyword.
 */
package com.zalmevia.fx51desk.bidding.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.bidding.list.adapter.BiddingPaneAdapter;
import com.zalmevia.fx51desk.bidding.list.bean.BiddingPaneInfo;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.recyclerview.OnRefreshLoadListener;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.PaneRecyclerView;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.BrowserUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class BiddingSearchActivity extends BaseActivity implements BiddingSearchContract.View2 {

    @BindView(R.id.view_search)
    FxSearchView viewSearch;

    @BindView(R.id.recyclerView_list)
    PaneRecyclerView recyclerView;

    @BindView(R.id.txt_search_hint)
    FxTextView txtSearchHint;

    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Column count of the current grid. showBiddingList compares it with the incoming count to
     * decide whether the adapter and layout manager must be rebuilt.
     */
    private int spanCount = 0;
    private BiddingPaneAdapter adapter;
    private BiddingSearchContract.Presenter presenter;
    /**
     * The pending two-second search timer. It is disposed before each new timer and in onDestroy
     * so that a replaced or outdated search never runs.
     */
    private Disposable searchDisposable; // 延迟搜索的定时任务
    /**
     * Latest typed text. The timer callback reads this field instead of its captured parameter,
     * and load-more and the adapter reuse it.
     */
    private String keyword;
    /**
     * Builds an explicit intent for this screen with an empty extras bundle.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, BiddingSearchActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    public View createContentView() {
        return View.inflate(context,R.layout.activity_bidding_search,null);
    }

    @Override
    public void initData(Bundle initBundle) {
        // The presenter must exist before the listener is registered, because onTextChange calls
        // it.
        presenter = new SearchPresenter(context, this);
        viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
            @Override
            public void onTextChange(final String keyword) {
                // Cancelling here makes every keystroke restart the wait. For example, typing "a"
                // then "b" one second later fires a single search, two seconds after "b".
                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                }
                BiddingSearchActivity.this.keyword = keyword;
                txtSearchHint.setVisibility(TextUtils.isEmpty(keyword) ? View.VISIBLE : View.INVISIBLE);
                // An empty query never searches. It shows the hint, hides the no-content text and
                // asks the presenter to drop the current rows and any pending request.
                if (TextUtils.isEmpty(keyword)) {//如果为空
                    setNoContentVisible(false);
                    presenter.clear();
                } else {
                    searchDisposable = Observable.timer(2, TimeUnit.SECONDS)//定时器
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // The timer emits a single Long, which is ignored.
                                    searchKeyword((Long) o);
                                }

                                public void searchKeyword(Long aLong) throws Exception {
                                    // The presenter treats any mode other than LOAD_MORE_MODE as a
                                    // fresh search, starting from page 1 and replacing the rows.
                                    presenter.search(BiddingSearchActivity.this.keyword, AppConstants.SILENT_MODE); //设置请求模式
                                }
                            });
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the search closes the screen.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The timer is disposed before the presenter is released, so a pending search cannot reach
        // the presenter after onComplete has dropped its request and list.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    @Override //显示标讯列表
    public void showBiddingList(@NonNull final ArrayList<BiddingPaneInfo> paneInfos, final int spanCount, boolean hasMore) {
        this.dataLoaded = true;
        // The first result finds adapter null and builds everything. A later result with a
        // different column count (for example, 6 headers giving 5 columns instead of 4) rebuilds
        // the adapter and layout manager.
        if (adapter == null || this.spanCount != spanCount) {
            this.spanCount = spanCount;
            //标讯列表
            adapter = new BiddingPaneAdapter(context, paneInfos, spanCount);
            adapter.setKeyword(keyword);//关键字
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                    // Taps are ignored while the list is refreshing or loading more, and for
                    // positions beyond the list end.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()
                            && paneInfos.size() > position) {
                        BiddingPaneInfo info = paneInfos.get(position);
                        // Only the first column of each row opens a URL. With 4 columns, positions
                        // 0, 4 and 8 qualify, while position 5 is ignored. Title rows and cells
                        // whose url is empty or "-" are ignored as well.
                        boolean isFirstLine = position % spanCount == 0;//第一列
                        if (info.isTitle || !isFirstLine || TextUtils.isEmpty(info.url)
                                || "-".equals(info.url)) {
                            return;
                        } else {
                            BrowserUtils.openUrl(context, info.url);
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()
                            && paneInfos.size() > position) {
                        //弹出多行窗口
                        BiddingPaneInfo info = paneInfos.get(position);
                        new PromptPopupWindow(context)
                                .setContent(info.value)
                                .show(itemView);
                    }
                    return true;
                }
            });
            // Pull-to-refresh does nothing; only load-more is handled, by fetching the next page
            // for the current keyword.
            recyclerView.setOnRefreshLoadListener(new OnRefreshLoadListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    //再次搜索数据
                    presenter.search(keyword, AppConstants.LOAD_MORE_MODE);
                }
            });
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(context, spanCount, GridLayoutManager.VERTICAL);
            //设置界面样式
            recyclerView.getRecyclerView().setLayoutManager(layoutManager);
            //显示列表内容
            recyclerView.setAdapter(adapter, true);
            //设置加载
            setLoadMore(hasMore);
        } else {
            // With the column count unchanged, the existing adapter is kept. Only its keyword and
            // the load-more state are updated, and setLoadMore triggers the redraw.
            adapter.setKeyword(keyword);
            setLoadMore(hasMore);
        }
    }


    @Override
    public void setLoadMore(boolean hasMore) {
        recyclerView.setLoadMoreEnabled(hasMore);//可以加载列表
        notifyListChanged();
    }

    public void notifyListChanged() {
        // The adapter is null before the first result and after onDestroy.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefresh() {
        recyclerView.finishLoading();
    }

    @Override
    public void showLoading(boolean isLoading, String loadingText) {
        //显示加载菊花图
        loadingLayout.setLoadingVisible(isLoading);
        loadingLayout.setLoadingText(loadingText);
    }

    @Override
    public void setNoContentVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the text's layout space.
        txtNoContent.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showFloatingTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(tip, showRefresh, duration);
    }
}

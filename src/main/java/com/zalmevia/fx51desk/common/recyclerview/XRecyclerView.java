/*
 * RecyclerView that wraps the caller's adapter in an a and, when load more is on, wraps that in a
 * b together with a ZFooter. It forwards every change notice from the inner adapter to the
 * outermost wrapper, shifted by getHeadersCount. Two flags, refreshing and loadingMore, gate the
 * load-more callback: while either is set, no new onLoadMore is sent. loadComplete clears both
 * once the caller's data has arrived.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;

import com.vinpin.adapter.b.a;
import com.vinpin.adapter.b.b;

/**
 * 自定义下拉刷新上滑加载更多Recycler
 * <p/>
 */
public class XRecyclerView extends RecyclerView {

    /**
     * 是否启用加载更多
     */
    private boolean loadMoreEnabled = false;
    /**
     * 头包装的adapter
     */
    private a wrapperAdapter;
    /**
     * 尾包装的adapter
     */
    private b footerWrapper;
    /**
     * 刷新监听
     */
    private OnRefreshLoadListener refreshLoadListener;
    /**
     * 脚布局
     */
    private ZFooter loadingFooter;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 是否正在刷新
     */
    private boolean refreshing = false;
    /**
     * 是否正在加载更多
     */
    private boolean loadingMore = false;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 设置适配器
     *
     * @param adapter adapter
     */
    public void setWrapperAdapter(Adapter adapter) {
        wrapAdapter(adapter, false);
    }

    /**
     * 定义包装填充的Adapter 是否有脚布局
     *
     * @param adapter      单实体Adapter
     * @param loadMoreEnabled 是否有脚布局
     */
    public void wrapAdapter(Adapter adapter, boolean loadMoreEnabled) {
        // The field keeps the flag for getLoadingFooter and setNoMoreData. The observer below
        // captures this call's parameter value instead.
        this.loadMoreEnabled = loadMoreEnabled;
        wrapperAdapter = new a<>(adapter);

        if (loadMoreEnabled) {
            footerWrapper = new b<>(wrapperAdapter);
            // The footer spans the full width, is sized to its content, and starts in state 1 with
            // its title visible.
            loadingFooter = new ZFooter(context);
            loadingFooter.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            loadingFooter.setState(1);
            footerWrapper.a(loadingFooter);

            // Callback registered on footerWrapper. It requests more only when neither a refresh
            // nor a load is running and footerWrapper.a() returns false. It sets loadingMore
            // before calling the listener, so repeated calls do nothing until loadComplete.
            footerWrapper.a(new b.a() {
                @Override
                public void a() {
                    if (!loadingMore && !refreshing && !footerWrapper.a()) {
                        loadingMore = true;
                        if (refreshLoadListener != null)
                            refreshLoadListener.onLoadMore();
                    }
                }
            });
            setAdapter(footerWrapper);
        } else {
            setAdapter(wrapperAdapter);
        }

        // Each observer method forwards to the wrapper that was set as this view's adapter,
        // choosing it by the flag captured at wrap time.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (loadMoreEnabled) {
                    footerWrapper.notifyDataSetChanged();
                } else {
                    wrapperAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (loadMoreEnabled) {
                    // Positions are shifted by the header count: with 2 headers, a change at inner
                    // position 3 is reported at position 5.
                    footerWrapper.notifyItemRangeChanged(getHeadersCount() + positionStart, itemCount);
                } else {
                    wrapperAdapter.notifyItemRangeChanged(getHeadersCount() + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (loadMoreEnabled) {
                    footerWrapper.notifyItemRangeInserted(getHeadersCount() + positionStart, itemCount);
                } else {
                    wrapperAdapter.notifyItemRangeInserted(getHeadersCount() + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (loadMoreEnabled) {
                    footerWrapper.notifyItemRangeRemoved(getHeadersCount() + positionStart, itemCount);
                } else {
                    wrapperAdapter.notifyItemRangeRemoved(getHeadersCount() + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                if (loadMoreEnabled) {
                    // Both ends get the same offset: with 1 header, a move from 0 to 4 is reported
                    // as 1 to 5.
                    footerWrapper.notifyItemMoved(getHeadersCount() + fromPosition, getHeadersCount() + toPosition);
                } else {
                    wrapperAdapter.notifyItemMoved(getHeadersCount() + fromPosition, getHeadersCount() + toPosition);
                }
            }
        });

    }

    /**
     * Returns null when the last wrapAdapter call did not enable load more, even if a footer was
     * created by an earlier call.
     */
    public ZFooter getLoadingFooter() {
        return loadMoreEnabled ? loadingFooter : null;
    }

    /**
     * 设置刷新监听
     *
     * @param refreshLoadListener
     */
    public void setOnRefreshLoadListener(OnRefreshLoadListener refreshLoadListener) {
        this.refreshLoadListener = refreshLoadListener;
    }

    public OnRefreshLoadListener getOnRefreshLoadListener() {
        return refreshLoadListener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }


    /**
     * 获取头布局个数
     *
     * @return
     */
    public int getHeadersCount() {
        // Returns 0 until an adapter has been wrapped.
        return wrapperAdapter != null ? wrapperAdapter.a() : 0;
    }

    /**
     * 获取尾布局个数
     *
     * @return
     */
    public int getFootersCount() {
        // Uses the same null guard as getHeadersCount and reads wrapperAdapter.b().
        return wrapperAdapter != null ? wrapperAdapter.b() : 0;
    }

    /**
     * 设置 是否没有更多数据
     *
     * @param noMore
     */
    public void setNoMoreData(boolean noMore) {
        // Acts only when load more is on and the footer wrapper exists; otherwise it logs an error
        // and changes nothing. It passes the inverse of noMore to footerWrapper.a.
        if (loadMoreEnabled) {
            if (footerWrapper != null) {
                footerWrapper.a(!noMore);
            } else {
                Log.e("XRecyclerView", "Adapter has not been set up yet");
            }
        } else {
            Log.e("XRecyclerView", "Load more functionality unavailable");
        }
    }

    /**
     * 刷新或加载结束
     */
    public void loadComplete() {
        // Must be called after each refresh or load finishes; until then the footer callback will
        // not request more data.
        loadingMore = false;
        refreshing = false;
    }
}

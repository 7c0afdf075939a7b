/*
 * RecyclerView that wraps the caller's adapter in an a and, when a footer is requested, wraps that
 * in a b together with a ZFooter. Change notices from the inner adapter are forwarded to the
 * adapter actually set, with positions shifted by the header count. Load more is driven by a
 * callback on the b wrapper, guarded by the refreshing and loadingMore flags and by the footer
 * title's visibility. resetLoadState clears all three after data arrives.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.vinpin.adapter.b.a;
import com.vinpin.adapter.b.b;

/**
 * 自定义下拉刷新和上滑加载更多的 RecycleData
 * <p>
 */
public class ZRecyclerView extends RecyclerView {

    /**
     * 是否允许加载更多 默认为开启
     */
    private boolean loadMoreEnabled = true;

    /**
     * 装饰头的Adapter
     */
    private a wrapperAdapter;

    /**
     * 装饰尾的Adapter
     */
    private b footerWrapper;

    /**
     * Notified through onLoadMore by the footer callback; onRefresh is not called anywhere in this
     * class.
     */
    private OnLoadDataListener loadDataListener;

    /**
     * Set only from outside through setRefreshing; while it is true, the footer callback does
     * nothing.
     */
    private boolean refreshing = false;

    private boolean loadingMore = false;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 脚布局
     */
    private ZFooter footer;

    /**
     * True when the last wrapAdapter call added a footer; resetLoadState and
     * setFooterBackgroundColor check it before touching footer.
     */
    private boolean footerEnabled = false;

    public ZRecyclerView(Context context) {
        this(context, null);
    }

    public ZRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * 设置刷新和加载监听
     *
     * @param loadDataListener
     */
    public void setOnLoadDataListener(OnLoadDataListener loadDataListener) {
        this.loadDataListener = loadDataListener;
    }

    /**
     * 获取OnLoadDataListener
     *
     * @return OnLoadDataListener 接口对象
     */
    public OnLoadDataListener getOnLoadDataListener() {
        return this.loadDataListener;
    }

    /**
     * 设置刷新状态
     *
     * @param refreshing 布尔值
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    /**
     * 是否正在刷新
     *
     * @return boolean
     */
    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * 是否正在加载
     *
     * @return boolean
     */
    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * 添加头布局
     *
     * @param view 头布局对象
     */
    public void addHeaderView(View view) {

        // Requires wrapAdapter or setWrapperAdapter first; before that, the view is not added and
        // an error is logged.
        if (wrapperAdapter != null) {
            wrapperAdapter.a(view);
        } else {
            Log.e("ZRecycleView", "添加头布局，务必执行在setAdapter之后");
        }

    }

    /**
     * 获取头布局个数
     *
     * @return int
     */
    public int getHeadersCount() {
        // Requires a prior wrapAdapter call, because wrapperAdapter is null until then and this
        // line would throw NullPointerException. The data observer also calls it for every
        // position shift.
        return wrapperAdapter.a();
    }

    /**
     * 获取尾布局个数
     *
     * @return int
     */
    public int getFootersCount() {
        // Has the same precondition as getHeadersCount.
        return wrapperAdapter.b();
    }

    /**
     * 设置包装不带脚布局的Adapter
     *
     * @param adapter 要传入的adapter
     */
    public void setWrapperAdapter(Adapter adapter) {
        wrapAdapter(adapter, false);
    }

    /**
     * 设置包装的Adapter
     *
     * @param adapter       adapter
     * @param withFooter 是否带有脚布局
     */
    public void wrapAdapter(Adapter adapter, boolean withFooter) {
        footerEnabled = withFooter;
        wrapperAdapter = new a<>(adapter);

        // The footer starts in state 2 with its title hidden, which is the state the callback
        // needs before it can start a load.
        if (withFooter) {
            footerWrapper = new b<>(wrapperAdapter);
            footer = new ZFooter(context);
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setState(2);
            footerWrapper.a(footer);

            footerWrapper.a(new b.a() {
                @Override
                public void a() {
                    // Example: a call while a load runs returns at once. Once resetLoadState
                    // clears the flag and hides the title, the next call shows the title, sets
                    // loadingMore and calls onLoadMore once.
                    if (refreshing || loadingMore) {
                        return;
                    }
                    // The visible title acts as a second guard, so a load cannot start again until
                    // resetLoadState sets state 2.
                    if (loadMoreEnabled && !footer.isVisible()) {
                        footer.setState(1);
                        loadingMore = true;
                        if (loadDataListener != null) {
                            loadDataListener.onLoadMore();
                        }
                    }
                }
            });

            this.setAdapter(footerWrapper);
        } else {
            setAdapter(wrapperAdapter);
        }


        // Forwards inner adapter changes to whichever wrapper was set, adding the header count:
        // with 1 header, an insert at inner position 0 is reported at position 1.
        adapter.registerAdapterDataObserver(new AdapterDataObserver() {
            @Override
            public void onChanged() {
                if (withFooter) {
                    footerWrapper.notifyDataSetChanged();
                } else {
                    wrapperAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                if (withFooter) {
                    footerWrapper.notifyItemRangeChanged(getHeadersCount() + positionStart, itemCount);
                } else {
                    wrapperAdapter.notifyItemRangeChanged(getHeadersCount() + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                if (withFooter) {
                    footerWrapper.notifyItemRangeInserted(getHeadersCount() + positionStart, itemCount);
                } else {
                    wrapperAdapter.notifyItemRangeInserted(getHeadersCount() + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                if (withFooter) {
                    footerWrapper.notifyItemRangeRemoved(getHeadersCount() + positionStart, itemCount);
                } else {
                    wrapperAdapter.notifyItemRangeRemoved(getHeadersCount() + positionStart, itemCount);
                }
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // Both ends of the move get the same header offset.
                if (withFooter) {
                    footerWrapper.notifyItemMoved(getHeadersCount() + fromPosition, getHeadersCount() + toPosition);
                } else {
                    wrapperAdapter.notifyItemMoved(getHeadersCount() + fromPosition, getHeadersCount() + toPosition);
                }
            }
        });

    }

    /**
     * 重置 加载状态
     */
    public void resetLoadState() {
        // Clears both flags and hides the footer title, which re-arms the load-more callback.
        loadingMore = false;
        refreshing = false;
        if (footerEnabled && footer != null)
            footer.setState(2);
    }

    /**
     * When false, the footer callback never starts a load or changes the footer state.
     */
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
    }

    /**
     * 设置脚布局颜色
     *
     * @param color 颜色值
     */
    public void setFooterBackgroundColor(int color) {
        // Ignored unless the last wrapAdapter call created a footer.
        if (footerEnabled && footer != null) {
            footer.setBackgroundColor(color);
        }
    }

    /**
     * 加载数据监听
     */
    public interface OnLoadDataListener {
        void onRefresh();

        void onLoadMore();
    }
}

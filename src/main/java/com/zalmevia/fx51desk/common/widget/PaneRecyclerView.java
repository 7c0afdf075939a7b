/*
 * Wraps an XRecyclerView with a vertical LinearLayoutManager inside a HorizontalScrollView, so the
 * list scrolls vertically while this view scrolls sideways. dispatchTouchEvent tracks each gesture
 * from its down point. Once a move is mainly vertical, it stops ancestors from intercepting that
 * gesture. The remaining public methods forward adapter, refresh and load-more control to the
 * inner XRecyclerView.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.zalmevia.fx51desk.common.recyclerview.OnRefreshLoadListener;
import com.zalmevia.fx51desk.common.recyclerview.XRecyclerView;

/**
 * 横向滚动表格RecyclerView控件
 * 主要处理滑动事件的拦截
 */
public class PaneRecyclerView extends HorizontalScrollView {
    /**
     * Platform minimum distance in pixels before a move counts as a drag, scaled for the display.
     */
    private int touchSlop;
    /**
     * Touch point of the current gesture's ACTION_DOWN, used as the origin for later moves.
     */
    private float downX = 0, downY = 0;
    private XRecyclerView recyclerView;

    public PaneRecyclerView(Context context) {
        this(context, null);
    }

    public PaneRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PaneRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setHorizontalScrollBarEnabled(false);
        recyclerView = new XRecyclerView(getContext());
        // Tells RecyclerView that adapter changes do not resize it, which matches the MATCH_PARENT
        // params set next.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Added as the only child, since a HorizontalScrollView accepts just one direct child.
        addView(recyclerView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;

                // The vertical offset must pass the slop and dominate. With a slop of 8, dx 10
                // and dy 20 pass; dx 5 and dy 20 pass as well.
                if (Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(dx)) {
                    // Asks ancestors not to intercept the rest of this gesture, so an enclosing
                    // scrolling parent does not take over a vertical drag meant for the list.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // Every event still goes through normal dispatch; this method only adjusts parent
        // interception.
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(RecyclerView.Adapter adapter, boolean loadMoreEnable) {
        // The load-more flag is handed to wrapAdapter together with the adapter.
        this.recyclerView.wrapAdapter(adapter, loadMoreEnable);
    }

    public void setOnRefreshLoadListener(OnRefreshLoadListener onRefreshLoadListener) {
        recyclerView.setOnRefreshLoadListener(onRefreshLoadListener);
    }

    public OnRefreshLoadListener getOnRefreshLoadListener() {
        return recyclerView.getOnRefreshLoadListener();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRefreshing(boolean refreshing) {
        recyclerView.setRefreshing(refreshing);
    }

    public boolean isRefreshing() {
        return recyclerView.isRefreshing();
    }

    public boolean isLoadingMore() {
        return recyclerView.isLoadingMore();
    }

    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        // Inverted: enabling load-more clears the no-more-data state, and disabling sets it.
        recyclerView.setNoMoreData(!loadMoreEnabled);
    }

    public void finishLoading() {
        recyclerView.loadComplete();
    }

}

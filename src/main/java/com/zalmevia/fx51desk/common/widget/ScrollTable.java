/*
 * Horizontally scrolling table: a plain RecyclerView with a vertical LinearLayoutManager inside a
 * HorizontalScrollView, with optional load-more paging. When load-more is on, the caller's adapter
 * is passed to a new b along with a ZFooter, and a callback is registered whose a() calls
 * onLoadMore. The loading and hasMoreData flags gate that callback. Callers must call
 * setHasMoreData(true) before any load can start, and resetLoading after each load to allow the
 * next. Changes the caller reports on its own adapter are relayed to the b instance the
 * RecyclerView observes.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import com.zalmevia.fx51desk.common.recyclerview.ZFooter;
import com.vinpin.adapter.b.b;

public class ScrollTable extends HorizontalScrollView {

    public interface OnLoadDataListener {
        void onLoadMore();
    }

    /**
     * May be null; the state still switches to loading in that case.
     */
    private OnLoadDataListener loadDataListener;

    private b adapter;

    private ZFooter footer;

    private RecyclerView recyclerView;
    private Context context;

    /**
     * True from the moment a load starts until resetLoading; blocks overlapping loads.
     */
    private boolean loading = false;
    /**
     * Starts false, so no load is triggered until the caller sets it.
     */
    private boolean hasMoreData = false;

    /**
     * Touch point of the current gesture's ACTION_DOWN.
     */
    private float downX = 0, downY = 0;

    public ScrollTable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnLoadDataListener(OnLoadDataListener listener) {
        this.loadDataListener = listener;
    }

    public ScrollTable(Context context) {
        this(context, null);
    }

    public ScrollTable(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        this.context = context;
        setHorizontalScrollBarEnabled(false);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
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

                // No touch-slop threshold here: any move whose vertical offset exceeds the
                // horizontal one stops ancestors from intercepting. For example, dx 1 and dy 2
                // already qualify.
                if (Math.abs(dy) > Math.abs(dx)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Load-more is on by default.
        setAdapterWithLoadMore(adapter, true);
    }

    public void setAdapterWithLoadMore(RecyclerView.Adapter adapter, boolean loadMore) {
        if (loadMore) {
            // The RecyclerView gets this b instance, not the caller's adapter.
            this.adapter = new b(adapter);

            footer = new ZFooter(context);
            footer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The footer starts in state 2, the same state resetLoading returns it to.
            footer.setState(2);

            this.adapter.a(footer);
            this.adapter.a(new b.a() {
                @Override
                public void a() {
                    // Both guards must hold, so a call while loading or after
                    // setHasMoreData(false) does nothing. The footer state and flag change before
                    // the listener runs, so a nested call from the listener is ignored.
                    if (!loading && hasMoreData) {
                        footer.setState(1);
                        loading = true;
                        if (loadDataListener != null) {
                            loadDataListener.onLoadMore();
                        }
                    }
                }
            });
            recyclerView.setAdapter(this.adapter);

            // The RecyclerView observes only the b instance. Notifications the caller sends on its
            // own adapter are therefore relayed here with the same positions; without this, the
            // table would not refresh.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    ScrollTable.this.adapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    ScrollTable.this.adapter.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    ScrollTable.this.adapter.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    ScrollTable.this.adapter.notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    ScrollTable.this.adapter.notifyItemMoved(fromPosition, toPosition);
                }
            });
        } else {
            // Without load-more the caller's adapter is set directly, no footer is created, and
            // this class never sets loading.
            recyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setHasMoreData(boolean hasMoreData) {
        // Only stored here; the next a() callback reads it.
        this.hasMoreData = hasMoreData;
    }

    public void resetLoading() {
        // Must be called after each load, or no further onLoadMore will fire.
        if (loading) {
            loading = false;
        }
        // footer is null when load-more was never enabled.
        if (footer != null) {
            footer.setState(2);
        }
    }
}

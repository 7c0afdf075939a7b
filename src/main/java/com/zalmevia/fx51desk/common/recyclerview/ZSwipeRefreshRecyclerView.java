/*
 * Pull-to-refresh layout around a ZRecyclerView inflated from a layout resource, set up with a
 * vertical LinearLayoutManager and the default item animator. Most public methods forward to the
 * inner view. Adapters given to setAdapter are wrapped by ZRecyclerView, optionally with a footer.
 * A pull calls the listener's onRefresh unless a load-more is in progress, and callers end that
 * cycle with finishRefresh.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.fx51desk.R;
import com.vinpin.commonutils.ResourceUtils;

public class ZSwipeRefreshRecyclerView extends SwipeRefreshLayout {
    private ZRecyclerView recyclerView;
    /**
     * Kept so the factory-based adapter setters can create adapters after construction.
     */
    private Context context;

    public ZSwipeRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public ZSwipeRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // The cast needs the layout's root view to be a ZRecyclerView. recyclerView must be
        // assigned before setLayoutManager below, which forwards to it.
        recyclerView = (ZRecyclerView) View.inflate(context, R.layout.vertical_recycler_view, null);

        // Fixed size lets the view skip re-measuring itself when the adapter contents change.
        recyclerView.setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The footer colour is applied before any adapter is set, so a footer added later already
        // has it.
        setFooterBackgroundColor(ResourceUtils.getColor(R.color.white));
        addView(recyclerView);

        setColorSchemeResources(R.color.main_theme_color);

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // During a load-more, the else branch only hides the spinner and no
                        // listener is called.
                        if (!recyclerView.isLoadingMore()) {
                            recyclerView.setRefreshing(true);
                            // Load-more is re-enabled on every refresh, whatever it was set to
                            // before.
                            setLoadMoreEnabled(true);
                            if (recyclerView.getOnLoadDataListener() != null) {
                                recyclerView.getOnLoadDataListener().onRefresh();
                            }
                        } else {
                            setRefreshing(false);
                        }
                    }
                });


            }
        });
    }

    public ZRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        recyclerView.setLayoutManager(layout);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Wraps without a footer; setAdapterWithFlag lets the caller choose.
        recyclerView.wrapAdapter(adapter, false);
    }

    public void setAdapterWithFlag(RecyclerView.Adapter adapter, boolean withFooter) {
        recyclerView.wrapAdapter(adapter, withFooter);
    }

    /**
     * Uses the context saved in initView to build the adapter, then wraps it like the plain
     * setter.
     */
    public void setAdapter(ZAdapterFactory.CreateType createType) {
        setAdapter(ZAdapterFactory.getInstance().createAdapter(context, createType));
    }

    /**
     * The extra type is passed to the factory. The result goes straight to
     * recyclerView.setAdapter, not through wrapAdapter as in the other setters.
     */
    public void setAdapterByType(ZAdapterFactory.CreateType createType, int type) {
        RecyclerView.Adapter adapter = ZAdapterFactory.getInstance().createAdapter(context, createType, type);
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadDataListener(ZRecyclerView.OnLoadDataListener onLoadDataListener) {
        recyclerView.setOnLoadDataListener(onLoadDataListener);
    }

    public boolean isLoadingMore() {
        return recyclerView.isLoadingMore();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadMoreEnabled(enabled);
    }

    public void setFooterBackgroundColor(int color) {
        recyclerView.setFooterBackgroundColor(color);
    }

    /**
     * Ends a refresh or load cycle: it hides the spinner, then resets the inner view's load state
     * so the next pull or load-more can start.
     */
    public void finishRefresh() {
        setRefreshing(false);
        recyclerView.resetLoadState();
    }
}

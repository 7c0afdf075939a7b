/*
 * Pull-to-refresh layout that wraps a full-size PaneRecyclerView created in code; its public
 * methods forward to that pane. A pull gesture becomes an onRefresh call on the pane's
 * OnRefreshLoadListener. That happens only when the pane is not already loading more, so this
 * gesture does not start a refresh while a load-more is running.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.PaneRecyclerView;

public class ZSwipeRefreshPaneRecyclerView extends SwipeRefreshLayout {
    private PaneRecyclerView paneRecyclerView;

    public ZSwipeRefreshPaneRecyclerView(Context context) {
        this(context, null);
    }

    public ZSwipeRefreshPaneRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        paneRecyclerView = new PaneRecyclerView(getContext());
        paneRecyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(paneRecyclerView);

        setColorSchemeResources(R.color.main_theme_color);

        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The check runs in a posted Runnable, on a later pass of the UI message queue,
                // not inside the listener callback itself.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (paneRecyclerView.isLoadingMore()) {
                            // Hiding the spinner here means the pull is dropped and no callback
                            // fires.
                            setRefreshing(false);
                        } else {
                            paneRecyclerView.setRefreshing(true);
                            // Load-more is switched back on with each refresh, whatever it was set
                            // to before.
                            setLoadMoreEnabled(true);
                            if (paneRecyclerView.getOnRefreshLoadListener() != null) {
                                paneRecyclerView.getOnRefreshLoadListener().onRefresh();
                            }
                        }
                    }
                });
            }
        });
    }

    public RecyclerView getRecyclerView() {
        // Returns the pane's inner RecyclerView, not the pane itself.
        return paneRecyclerView.getRecyclerView();
    }

    public void setOnRefreshLoadListener(OnRefreshLoadListener onRefreshLoadListener) {
        paneRecyclerView.setOnRefreshLoadListener(onRefreshLoadListener);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        paneRecyclerView.setLoadMoreEnabled(enabled);
    }
}

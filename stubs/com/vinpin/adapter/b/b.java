// Stand-in for the com.vinpin.adapter library (not served by any registry), under the name its callers use:
// the load-more wrapper of ZRecyclerView, XRecyclerView and ScrollTable.
package com.vinpin.adapter.b;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows the load-more view as a last, full-width row while more can load. Binding that row (the
 * list reached its end) asks the listener for more. Changes of the wrapped adapter reach this one
 * only through the callers.
 */
public class b<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int LOAD_MORE_TYPE = -1000;

    private final RecyclerView.Adapter adapter;
    private View loadMoreView;
    private a listener;
    private boolean noMore;

    public b(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /** Sets the view of the load-more row. */
    public void a(View loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    public void a(a listener) {
        this.listener = listener;
    }

    /** false: nothing more to load, and the row goes; true: the row shows again. */
    public void a(boolean enabled) {
        if (noMore == enabled) {
            noMore = !enabled;
            notifyDataSetChanged();
        }
    }

    /** Whether loading is over (nothing more to load). */
    public boolean a() {
        return noMore;
    }

    private boolean isLoadMoreRow(int position) {
        return position == adapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return isLoadMoreRow(position) ? LOAD_MORE_TYPE : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LOAD_MORE_TYPE) {
            return new RecyclerView.ViewHolder(loadMoreView) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isLoadMoreRow(position)) {
            adapter.onBindViewHolder(holder, position);
        } else if (listener != null) {
            listener.a();
        }
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (loadMoreView != null && !noMore ? 1 : 0);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) recyclerView.getLayoutManager();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isLoadMoreRow(position) ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    /** Asked for more when the load-more row shows. */
    public interface a {
        void a();
    }
}

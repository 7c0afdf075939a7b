// Stand-in for the com.vinpin.adapter library (not served by any registry), under the name its callers use:
// the header wrapper of ZRecyclerView and XRecyclerView.
package com.vinpin.adapter.b;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the added header views above the rows of the wrapped adapter. The callers add no footer
 * views. Changes of the wrapped adapter reach this one only through the callers.
 */
public class a<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter adapter;
    private final List<View> headers = new ArrayList<>();

    public a(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /** Adds a header below those already added. */
    public void a(View header) {
        headers.add(header);
    }

    /** The number of headers. */
    public int a() {
        return headers.size();
    }

    /** The number of footers. */
    public int b() {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers take the negative types -1, -2, ...; the wrapped adapter's types are not negative.
        return position < headers.size() ? -1 - position : adapter.getItemViewType(position - headers.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType < 0) {
            return new RecyclerView.ViewHolder(headers.get(-1 - viewType)) {
            };
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= headers.size()) {
            adapter.onBindViewHolder(holder, position - headers.size());
        }
    }

    @Override
    public int getItemCount() {
        return headers.size() + adapter.getItemCount();
    }
}

// Stand-in for the com.vinpin.adapter library (not served by any registry): only the members this app calls.
package com.vinpin.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.vinpin.adapter.base.ItemDelegate;
import com.vinpin.adapter.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter with a single row layout: every item is inflated from the layout given
 * to the constructor and bound by {@link #convert}.
 */
public abstract class CommonAdapter<T> extends RecyclerAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, @LayoutRes final int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        addItemViewDelegate(new ItemDelegate<T>() {
            @Override
            public int getItemLayoutId() {
                return layoutId;
            }

            @Override
            public boolean isForViewType(T item, int position) {
                return true;
            }

            @Override
            public void convert(ViewHolder holder, T t, int position) {
                CommonAdapter.this.convert(holder, t, position);
            }
        });
    }

    /** Binds the item at position to its row. */
    protected abstract void convert(ViewHolder holder, T t, int position);
}

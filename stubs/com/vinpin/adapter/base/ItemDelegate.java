// Stand-in for the com.vinpin.adapter library (not served by any registry): only the members this app calls.
package com.vinpin.adapter.base;

import android.support.annotation.LayoutRes;

/**
 * One row type of a {@link com.vinpin.adapter.RecyclerAdapter}: its layout, which items it shows,
 * and how it binds an item to a row.
 */
public interface ItemDelegate<T> {

    @LayoutRes
    int getItemLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}

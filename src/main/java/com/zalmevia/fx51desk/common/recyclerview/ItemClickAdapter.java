/*
 * Base RecyclerView adapter that holds one click listener for subclasses to call from their view
 * holders. The callback receives the item view, its holder and the adapter position.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemClickAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position);
    }
}

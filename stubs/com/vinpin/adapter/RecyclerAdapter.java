// Stand-in for the com.vinpin.adapter library (not served by any registry): only the members this app calls.
package com.vinpin.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vinpin.adapter.base.ItemDelegate;
import com.vinpin.adapter.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter over a list of items with one or more row types. Each row type is an
 * {@link ItemDelegate}; an item is shown by the first delegate (in the order added) that claims it.
 * Clicks and long clicks on a row go to the {@link OnItemClickListener}.
 */
public class RecyclerAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected List<T> mDatas;

    private final SparseArray<ItemDelegate<T>> mDelegates = new SparseArray<>();
    private OnItemClickListener mOnItemClickListener;

    public RecyclerAdapter(Context context, List<T> datas) {
        mContext = context;
        mDatas = datas;
    }

    /** Adds a row type; its view type is the order in which it was added. */
    public RecyclerAdapter<T> addItemViewDelegate(ItemDelegate<T> delegate) {
        mDelegates.put(mDelegates.size(), delegate);
        return this;
    }

    /** The list the adapter shows (the one passed in, not a copy). */
    public List<T> getItems() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        T item = mDatas.get(position);
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.valueAt(i).isForViewType(item, position)) {
                return mDelegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemDelegate matches the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemDelegate<T> delegate = mDelegates.get(viewType);
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(delegate.getItemLayoutId(), parent, false));
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, holder, holder.getAdapterPosition());
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemClickListener != null
                        && mOnItemClickListener.onItemLongClick(v, holder, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        mDelegates.get(holder.getItemViewType()).convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position);
    }
}

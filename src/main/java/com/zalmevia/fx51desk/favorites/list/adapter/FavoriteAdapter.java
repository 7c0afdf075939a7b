/*
 * Shows a list of FavoriteInfo in a RecyclerView, one row per item with a checkbox, the company
 * name and the area. Each bind reads the item together with the adapter's keyword and edit-mode
 * flags, so changes made through those setters appear only when rows are bound again. Taps and
 * long presses go to optional listeners with the row's current position. A tap also passes the
 * edit-mode flag in effect when it happens.
 */
package com.zalmevia.fx51desk.favorites.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<FavoriteInfo> favorites;
    private String keyword;//搜索关键字
    private boolean editMode = false;//是否处于编辑模式


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public FavoriteAdapter(Context context, ArrayList<FavoriteInfo> favorites) {
        this.context = context;
        // The list is kept by reference, so the caller and the adapter share it, and item count
        // and row content follow whatever it holds at bind time.
        this.favorites = favorites;
    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    //条目点击事件接口
    public interface ItemClickListener {
        void onItemClick(int pos, boolean editMode);
    }

    private ItemLongClickListener itemLongClickListener;

    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    //条目长按事件监听接口
    public interface ItemLongClickListener {
        void onItemLongClick(int pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_favorite_listview, parent, false);
        return new FavoriteViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FavoriteViewHolder viewHolder = (FavoriteViewHolder) holder;
        FavoriteInfo favoriteInfo = favorites.get(position);

        // The checked state comes from the item's own isChecked, so a recycled row never shows
        // another item's tick. The visibility line below uses GONE, so outside edit mode the
        // checkbox takes no room in the row.
        viewHolder.ckCheck.setChecked(favoriteInfo.isChecked);
        //控制编辑模式
        viewHolder.ckCheck.setVisibility(editMode ? View.VISIBLE : View.GONE);

        // Both branches set the name, so a recycled row never keeps earlier text. A null or empty
        // keyword shows the plain name. Otherwise the name, the keyword and a blue colour go to
        // highlightForeground.
        if (TextUtils.isEmpty(keyword)) {
            viewHolder.tvCompanyName.setText(favoriteInfo.cust_name);
        } else {
            viewHolder.tvCompanyName.highlightForeground(favoriteInfo.cust_name, keyword, ResourceUtils.getColor(R.color.blue_4A90E2));
        }

        viewHolder.tvArea.setText(favoriteInfo.cust_area);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position is read at tap time, not taken from onBindViewHolder, because
                    // items may have moved since the bind. editMode is likewise read when the tap
                    // happens.
                    itemClickListener.onItemClick(viewHolder.getAdapterPosition(), editMode);
                }
            }
        });

        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(viewHolder.getAdapterPosition());
                }

                // Returning true consumes the long press, so no click follows it, even when no
                // listener is set.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null != favorites ? favorites.size() : 0;
    }

    static class FavoriteViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ck_check)
        CheckBox ckCheck;
        @BindView(R.id.tv_company_name)
        FxTextView tvCompanyName;
        @BindView(R.id.tv_area)
        FxTextView tvArea;

        FavoriteViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

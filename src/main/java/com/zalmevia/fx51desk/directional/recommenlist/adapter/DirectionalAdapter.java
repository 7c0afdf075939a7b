/*
 * Shows recommended companies in a RecyclerView, one row per list entry, with an optional checkbox
 * and keyword highlighting of the name. The adapter reads the list it was given by reference. The
 * setters only change what later binds show, so callers refresh the view themselves after changing
 * them. Clicks and long clicks are passed out with the row's current position.
 */
package com.zalmevia.fx51desk.directional.recommenlist.adapter;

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
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.TimeUtils;

import java.util.Date;
import java.util.List;

public class DirectionalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. A null list counts as empty in getItemCount.
     */
    private List<DirectionalCompanyInfo> companies;
    private String keyword;

    /**
     * When true, each row shows its checkbox and click listeners receive true, so they can treat
     * the tap as a toggle.
     */
    private boolean checkable = false;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public DirectionalAdapter(Context context, List<DirectionalCompanyInfo> companies) {
        this.context = context;
        this.companies = companies;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCheckable(boolean canCheck) {
        this.checkable = canCheck;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_directory_recommend_listview, parent, false);
        return new DirectionViewHolders(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final DirectionViewHolders directionHolder = (DirectionViewHolders) holder;
        DirectionalCompanyInfo item = companies.get(position);

        // Listeners are set again on every bind and look up the position at click time, so a row
        // moved by later changes still reports where it is now.
        directionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(directionHolder.getAdapterPosition(), checkable);
                }
            }
        });

        directionHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClick(directionHolder.getAdapterPosition());
                }
                // Returning true consumes the long press, so the row's plain click does not also
                // fire.
                return true;
            }
        });

        // The checked state comes from the item itself, so a recycled row never keeps the previous
        // item's tick.
        directionHolder.ckCheck.setChecked(item.isChecked);
        directionHolder.ckCheck.setVisibility(checkable ? View.VISIBLE : View.GONE);

        // With no keyword the name is shown plainly. Otherwise FxTextView tints matches of the
        // keyword in blue.
        if (TextUtils.isEmpty(keyword)) {
            directionHolder.tvRecommcompanyName.setText(item.name);
        } else {
            directionHolder.tvRecommcompanyName.highlightForeground(item.name, keyword, ResourceUtils.getColor(R.color.blue_4A90E2));
        }
        // time is in seconds and Date needs milliseconds, so a time of 1,000 becomes 1,000,000 ms.
        directionHolder.tvTime.setText(TimeUtils.format(new Date(item.time * 1000L)));
    }

    @Override
    public int getItemCount() {
        return companies != null ? companies.size() : 0;
    }

    static class DirectionViewHolders extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_recommcompany_name)
        FxTextView tvRecommcompanyName;
        @BindView(R.id.tv_time)
        FxTextView tvTime;
        @BindView(R.id.ck_check)
        CheckBox ckCheck;

        /**
         * Refers to the same view passed to super. The annotated fields are filled by
         * ButterKnife.bind below.
         */
        View itemView;

        DirectionViewHolders(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, boolean checkable);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}

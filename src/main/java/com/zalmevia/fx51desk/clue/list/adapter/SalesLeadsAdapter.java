/*
 * Shows a list of sales leads in a RecyclerView, with one row per ClueInfo entry. Each row shows a
 * checkbox, the name, the project count and the status name. setShowCheck and setKeyword only
 * store flags, and onBindViewHolder reads those flags every time it fills a row. Taps and long
 * presses are passed to the listener inherited from ItemClickAdapter, together with the row's
 * position at the moment of the event.
 */
package com.zalmevia.fx51desk.clue.list.adapter;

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
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;

public class SalesLeadsAdapter extends ItemClickAdapter {

    private Context context;
    private ArrayList<ClueInfo> clues;
    /**
     * Read only while binding, so after a change the caller must refresh the rows that are already
     * on screen.
     */
    private boolean showCheck = false;
    /**
     * A null or empty keyword shows names as plain text, and any other value highlights the
     * matching text of each name in blue.
     */
    private String keyword;

    public SalesLeadsAdapter(Context context, ArrayList<ClueInfo> clues) {
        this.context = context;
        this.clues = clues;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_salesleads_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ClueInfo clue = clues.get(position);
        viewHolder.ckCheck.setChecked(clue.isChecked);
        viewHolder.ckCheck.setVisibility(showCheck ? View.VISIBLE: View.GONE);
        // A positive ontop gives pinned leads a flat gray background, while other rows keep the
        // pressed-state selector.
        viewHolder.itemView.setBackgroundResource(clue.ontop > 0 ? R.color.gray_F8F8F8 : R.drawable.selector_item_pressed_bg);
        if (TextUtils.isEmpty(keyword)) {
            viewHolder.txtName.setText(clue.name);
        } else {
            viewHolder.txtName.highlightForeground(clue.name, keyword, ResourceUtils.getColor(R.color.blue_4A90E2));
        }
        viewHolder.txtTime.setText("项目数：" + clue.cn_dict);
        viewHolder.txtStatus.setText(clue.status_name);

        // item点击事件
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    // getAdapterPosition() is read at click time rather than using the bound
                    // position, so the index stays correct after removeItem has shifted the rows.
                    itemClickListener.onItemClick(view, viewHolder, viewHolder.getAdapterPosition());
                }
            }
        });
        // item长按事件
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With no listener the long press is not consumed; otherwise the listener's return
                // value decides whether it is.
                return itemClickListener != null && itemClickListener.onItemLongClick(v, viewHolder, viewHolder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return clues != null ? clues.size() : 0;
    }

    /**
     * 删除item
     * @param position                  删除的item的index
     */
    public void removeItem(int position) {
        // The row is taken out of the shared list first so that the notifications below report the
        // new size. For example, removing position 2 from 5 items leaves 4 and refreshes the range
        // (2, 2). Removing position 4 leaves 4 items, and since position then equals the size, no
        // range refresh is made.
        clues.remove(position);
        notifyItemRemoved(position);
        if (position != clues.size()) {
            notifyItemRangeChanged(position, clues.size() - position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ck_check)
        CheckBox ckCheck;
        @BindView(R.id.txt_name)
        FxTextView txtName;
        @BindView(R.id.txt_time)
        FxTextView txtTime;
        @BindView(R.id.txt_status)
        FxTextView txtStatus;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields from the row view through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }
}

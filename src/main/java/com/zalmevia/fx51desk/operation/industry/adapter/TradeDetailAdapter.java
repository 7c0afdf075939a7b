/*
 * Renders a list of TradeDetailInfo rows, picking one layout per value of the item's type string.
 * "parent" rows are headers, and "select", "select_mal" and "number_op" rows are choice rows
 * backed by a SelectLayout. "number" and "year" rows are backed by an EditSelectLayout for numeric
 * input. Every non-header row has a title bar that toggles the item's isOpen flag when tapped;
 * that flag drives both the visibility of the row's input area and its arrow icon. The row is then
 * redrawn through notifyItemChanged, so the open state lives on the data items and a recycled view
 * shows whatever its new item says.
 */
package com.zalmevia.fx51desk.operation.industry.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.util.ToastUtils;
import com.zalmevia.fx51desk.operation.industry.adapter.widget.EditSelectLayout;
import com.zalmevia.fx51desk.operation.industry.adapter.widget.SelectLayout;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.vinpin.adapter.base.ItemDelegate;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.adapter.RecyclerAdapter;

import java.util.ArrayList;

public class TradeDetailAdapter extends RecyclerAdapter<TradeDetailInfo> {

    public TradeDetailAdapter(Context context, ArrayList<TradeDetailInfo> data) {
        super(context, data);
        this.addItemViewDelegate(new ItemDelegate<TradeDetailInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_industry_detail_parent;
            }

            @Override
            public boolean isForViewType(TradeDetailInfo item, int position) {
                // Putting the constant first makes a null type match no delegate instead of
                // throwing.
                return "parent".equals(item.type);
            }

            @Override
            public void convert(ViewHolder holder, TradeDetailInfo item, int position) {
                holder.setText(R.id.txt_industry_parent, item.dis_name);
            }
        });
        this.addItemViewDelegate(new ItemDelegate<TradeDetailInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_industry_detail_select;
            }

            @Override
            public boolean isForViewType(TradeDetailInfo item, int position) {
                return "select".equals(item.type);
            }

            @Override
            public void convert(ViewHolder holder, TradeDetailInfo item, int position) {
                holder.setText(R.id.txt_industry_name, item.dis_name);

                // Visibility is set from isOpen on every bind because views are recycled; without
                // it a reused view would keep the expanded or collapsed state of its previous
                // item.
                SelectLayout selectLayout = holder.getView(R.id.selectLayout);
                selectLayout.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
                // The item is handed over through setTradeDetailInfo, as the "number_op" row also
                // does, while the "select_mal" row uses bindDetailInfo.
                selectLayout.setTradeDetailInfo(item);

                holder.setImageResource(R.id.img_expand, item.isOpen ? R.drawable.img_next_down : R.drawable.img_next);
                RelativeLayout rlTitle = holder.getView(R.id.rl_industry_title);
                // Binding the click again on each convert refreshes the position tag on a recycled
                // title view.
                bindTitleClick(rlTitle, position);
            }
        });
        this.addItemViewDelegate(new ItemDelegate<TradeDetailInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_industry_detail_select_mal;
            }

            @Override
            public boolean isForViewType(TradeDetailInfo item, int position) {
                return "select_mal".equals(item.type);
            }

            @Override
            public void convert(ViewHolder holder, TradeDetailInfo item, int position) {
                holder.setText(R.id.txt_industry_name, item.dis_name);

                SelectLayout selectLayout = holder.getView(R.id.selectLayout_mal);
                selectLayout.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);

                // Unlike the "select" row, this passes the item through bindDetailInfo with true
                // as a second argument; what that flag changes is decided inside SelectLayout.
                selectLayout.bindDetailInfo(item, true);

                holder.setImageResource(R.id.img_expand, item.isOpen ? R.drawable.img_next_down : R.drawable.img_next);
                RelativeLayout rlTitle = holder.getView(R.id.rl_industry_title);
                bindTitleClick(rlTitle, position);
            }
        });
        this.addItemViewDelegate(new ItemDelegate<TradeDetailInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_industry_detail_number;
            }

            @Override
            public boolean isForViewType(TradeDetailInfo item, int position) {
                return "number".equals(item.type);
            }

            @Override
            public void convert(ViewHolder holder, TradeDetailInfo item, int position) {
                holder.setText(R.id.txt_industry_name, item.dis_name);

                EditSelectLayout editSelectLayout = holder.getView(R.id.editSelectLayout_number);
                editSelectLayout.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
                editSelectLayout.setTradeDetailInfo(item);
                // A fresh listener is set on each bind, replacing the one left by the view's
                // previous item. When the layout reports a crossed limit, a toast of 1000 is
                // shown; for example, a lower limit of 5 gives "该值不能小于5".
                editSelectLayout.setOnInputNumberListener(new EditSelectLayout.InputNumberListener() {
                    @Override
                    public void onLowerLimit(long lowerLimit) {
                        ToastUtils.makeText(mContext, "该值不能小于" + lowerLimit, 1000).show();
                    }

                    @Override
                    public void onUpperLimit(long upperLimit) {
                        ToastUtils.makeText(mContext, "该值不能大于" + upperLimit, 1000).show();
                    }
                });

                holder.setImageResource(R.id.img_expand, item.isOpen ? R.drawable.img_next_down : R.drawable.img_next);
                RelativeLayout rlTitle = holder.getView(R.id.rl_industry_title);
                bindTitleClick(rlTitle, position);
            }
        });
        this.addItemViewDelegate(new ItemDelegate<TradeDetailInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_industry_detail_number_op;
            }

            @Override
            public boolean isForViewType(TradeDetailInfo item, int position) {
                return "number_op".equals(item.type);
            }

            @Override
            public void convert(ViewHolder holder, TradeDetailInfo item, int position) {
                holder.setText(R.id.txt_industry_name, item.dis_name);
                SelectLayout selectLayout = holder.getView(R.id.selectLayout_number_op);
                selectLayout.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
                selectLayout.setTradeDetailInfo(item);

                holder.setImageResource(R.id.img_expand, item.isOpen ? R.drawable.img_next_down : R.drawable.img_next);
                RelativeLayout rlTitle = holder.getView(R.id.rl_industry_title);
                bindTitleClick(rlTitle, position);
            }
        });
        this.addItemViewDelegate(new ItemDelegate<TradeDetailInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_industry_detail_year;
            }

            @Override
            public boolean isForViewType(TradeDetailInfo item, int position) {
                return "year".equals(item.type);
            }

            @Override
            public void convert(ViewHolder holder, TradeDetailInfo item, int position) {
                holder.setText(R.id.txt_industry_name, item.dis_name);

                EditSelectLayout editSelectLayout = holder.getView(R.id.editSelectLayout_year);
                editSelectLayout.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
                editSelectLayout.setTradeDetailInfo(item);
                // Same limit toasts as the "number" row, with the limits coming from the layout
                // for this year item.
                editSelectLayout.setOnInputNumberListener(new EditSelectLayout.InputNumberListener() {
                    @Override
                    public void onLowerLimit(long lowerLimit) {
                        ToastUtils.makeText(mContext, "该值不能小于" + lowerLimit, 1000).show();
                    }

                    @Override
                    public void onUpperLimit(long upperLimit) {
                        ToastUtils.makeText(mContext, "该值不能大于" + upperLimit, 1000).show();
                    }
                });

                holder.setImageResource(R.id.img_expand, item.isOpen ? R.drawable.img_next_down : R.drawable.img_next);
                RelativeLayout rlTitle = holder.getView(R.id.rl_industry_title);
                bindTitleClick(rlTitle, position);
            }
        });
    }

    /**
     * Stores the position in the title's tag at bind time and reads it back on click, so one
     * listener class serves any row.
     */
    private void bindTitleClick(RelativeLayout rlTitle, int position) {
        rlTitle.setTag(position);
        rlTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position comes from the tag set at the last bind, not from the holder's
                // current adapter position.
                int position = (Integer) v.getTag();
                // An empty list or a tag past the end leaves the tap with no effect; for example,
                // a tag of 4 when only 3 items remain.
                if (!com.vinpin.commonutils.CollectionUtils.isNotEmpty(mDatas) || mDatas.size() <= position) return;
                TradeDetailInfo tradeDetailInfo = mDatas.get(position);
                // Flipping isOpen on the data item and redrawing only that row makes the next
                // convert show or hide the input area and swap the arrow.
                tradeDetailInfo.isOpen = !tradeDetailInfo.isOpen;
                notifyItemChanged(position);
            }
        });
    }
}

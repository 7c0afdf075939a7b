/*
 * Shows a list of TradeInfo entries in a RecyclerView with two row layouts. Entries whose type is
 * 3 appear as header rows showing only a name, and all other entries appear as normal rows with a
 * check mark and a colored name. While binding the normal row at position 1, the adapter may show
 * a one-time guide popup. That popup is remembered in shared preferences, and a sourceType of 102
 * suppresses it.
 */
package com.zalmevia.fx51desk.operation.industry.adapter;

import android.content.Context;
import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.vinpin.adapter.base.ItemDelegate;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.SizeUtils;

import java.util.ArrayList;

/**
 * Desc: 行业选择适配器
 */
public class SelectTradeAdapter extends RecyclerAdapter<TradeInfo> {

    /**
     * The value passed as fromCreateIndex; it is only compared with 102 in showGuidePopup.
     */
    private int sourceType;

    public SelectTradeAdapter(Context context, ArrayList<TradeInfo> data, int fromCreateIndex) {
        super(context, data);
        this.sourceType = fromCreateIndex;
        this.addItemViewDelegate(new ItemDelegate<TradeInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_select_industry_parent;
            }

            @Override
            public boolean isForViewType(TradeInfo item, int position) {
                // The two delegates test type == 3 and type != 3, so every item matches exactly
                // one layout.
                return item.type == 3;
            }

            @Override
            public void convert(ViewHolder holder, TradeInfo item, int position) {
                holder.setText(R.id.txt_industry_parent, item.name);
            }
        });
        this.addItemViewDelegate(new ItemDelegate<TradeInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_select_industry_normal;
            }

            @Override
            public boolean isForViewType(TradeInfo item, int position) {
                return item.type != 3;
            }

            @Override
            public void convert(ViewHolder holder, TradeInfo item, int position) {
                // The check mark shows only when the item is both selectable and checked, so an
                // unselectable item stays unmarked even if isChecked is true; its name is also
                // drawn in gray.
                holder.setVisible(R.id.ck_check, item.isSelectable() && item.isChecked);
                holder.setText(R.id.txt_industry_name, item.name);
                holder.setTextColorRes(R.id.txt_industry_name, item.isSelectable() ? R.color.textcolor_black : R.color.gray_C2C4CA);
                // Runs on every bind of a normal row, so the guard inside showGuidePopup, not this
                // call, is what keeps the popup from repeating.
                showGuidePopup(position, holder.itemView);
            }
        });
    }

    private void showGuidePopup(int position, View itemView) {
        // All three must hold: the row is at position 1 (the second row), and it is a normal row
        // because only that delegate calls here; sourceType is not 102; and the "clue_industry"
        // flag is still false.
        if (position == 1 && sourceType != 102 &&
                !SharedPreferenceUtils.getBoolean("clue_industry", false, mContext)) {
            //"点击"选择行业"" 引导
            int xOffSet = SizeUtils.dp2px(100.0F);
            PromptPopupWindow promptPopup = new PromptPopupWindow(mContext);
            promptPopup
                    .setContent("\"点击\" 选择行业")
                    .showWithOffset(itemView, xOffSet, 0);
            // The flag is written right after showing, so the guide appears at most once per
            // stored preferences, even when row 1 is bound again.
            SharedPreferenceUtils.putBoolean("clue_industry", true, mContext);
        }
    }
}

/*
 * Binds each BiddingPaneInfo to one cell of a grid stored as a flat list, where position /
 * columnCount is the row and position % columnCount the column. For each cell, convert picks the
 * text color from the title flag and link, sets plain or keyword-highlighted text, alternates the
 * background by row, and shows a long-press hint once, guarded by a stored preference.
 */
package com.zalmevia.fx51desk.bidding.list.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.bidding.list.bean.BiddingPaneInfo;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.ResourceUtils;

import java.util.List;

/**
 * 招投标面板列表适配器
 */

public class BiddingPaneAdapter extends CommonAdapter<BiddingPaneInfo> {

    /**
     * When non-empty, convert highlights its matches instead of setting plain text; setKeyword
     * only stores it, so cells change when next bound.
     */
    private String keyword;
    private int columnCount;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public BiddingPaneAdapter(Context context, List<BiddingPaneInfo> data, int columnCount) {
        super(context, R.layout.item_bidding_pane_listview, data);
        this.columnCount = columnCount;
    }

    @Override
    protected void convert(ViewHolder holder, BiddingPaneInfo info, int position) {
        FxTextView value = (FxTextView) holder.getView(R.id.txt_value);
        if (info.isTitle) {
            value.setTextColor(ResourceUtils.getColor(R.color.textcolor_black));
        } else {
            value.setTextColor(ResourceUtils.getColor(R.color.textcolor_666666));
            // 每行第一列带链接时显示为蓝色
            if (position % columnCount == 0 && !TextUtils.isEmpty(info.url) && !"-".equals(info.url)) {
                value.setTextColor(ResourceUtils.getColor(R.color.textcolor_blue));
            }
        }

        if (TextUtils.isEmpty(keyword)) {
            value.setText(info.value);
        } else {
            value.highlightBackground(info.value, keyword, ResourceUtils.getColor(R.color.gray_E6E6E6));
        }

        holder.itemView.setBackgroundResource(isStriped(position) ? R.color.white_F9F9F9 : R.color.white);

        // 首次显示第二行第一列时提示一次长按操作
        if (position == columnCount) {
            // The flag is stored before the popup is shown, so later binds skip the hint. With
            // columnCount 4 this fires at position 4, the first cell of row two.
            if (!SharedPreferenceUtils.getBoolean("bidding_longtouch", false, mContext)) {
                SharedPreferenceUtils.putBoolean("bidding_longtouch", true, mContext);
                new PromptPopupWindow(mContext).setContent("长按可展示全部").show(holder.itemView);
            }
        }
    }

    // 按行交替背景色
    private boolean isStriped(int position) {
        // Guards the division below. With columnCount 3, positions 0 to 2 form row 0 (striped) and
        // 3 to 5 form row 1 (plain white).
        if (columnCount <= 0) return false;
        return (position / columnCount) % 2 == 0;
    }

}

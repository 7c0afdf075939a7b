/*
 * Fills each TableInfo cell of a grid laid out row by row in columnCount columns. Each cell gets a
 * fixed value width and is blank when its value is missing. Id-like keys show raw text and the
 * rest go through FormatUtils.format. Text is black on the first row and gray below it.
 */
package com.zalmevia.fx51desk.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.bean.TableInfo;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.commonutils.FormatUtils;

import java.util.List;

public class TableInfoAdapter2 extends CommonAdapter<TableInfo> {
    private int valueWidth;
    private int columnCount;

    public TableInfoAdapter2(Context context, List<TableInfo> list, int valueWidth, int columnCount) {
        super(context, R.layout.item_clue_custormer_info_listview, list);
        this.columnCount = columnCount;
        this.valueWidth = valueWidth;
    }

    @Override
    protected void convert(ViewHolder holder, TableInfo item, int position) {
        FxTextView valueTv = (FxTextView) holder.getView(R.id.value);
        ViewGroup.LayoutParams layoutParams = valueTv.getLayoutParams();
        layoutParams.width = valueWidth;
        valueTv.setLayoutParams(layoutParams);

        String value = "";
        // Empty, null and the literal text "null" all display as blank.
        if (!(TextUtils.isEmpty(item.value) || "null".equals(item.value))) {
            value = item.value;
        }

        if ("id".equalsIgnoreCase(item.key)
                || "fx_id".equals(item.key)
                || "fx_industry_id".equals(item.key)
                || TextUtils.isDigitsOnly(item.key)) {
            holder.setText(R.id.value, value);
        } else {
            holder.setText(R.id.value, FormatUtils.format(value));
        }

        // Example with columnCount 3: positions 0 to 2 get black text, and positions 0, 3 and 6
        // start rows and get white whatever isColor says. columnCount must be above zero, since
        // the check below takes position modulo it.
        holder.setTextColorRes(R.id.value, position < columnCount ? R.color.textcolor_black : R.color.textcolor_666666);
        holder.setBackgroundRes(R.id.value, item.isColor ? R.color.white_F9F9F9 : R.color.white);
        // 每行第一个
        if (position == 0 || position % columnCount == 0) {
            // 去掉隔行变色
            holder.setBackgroundRes(R.id.value, R.color.white);
        }
    }
}

/*
 * Binds each IndustryInfo to a row of item_filter_listview, showing its name, or an empty string
 * when the name is null or empty, and setting the row's checkbox from the item's own checked flag.
 */
package com.zalmevia.fx51desk.intelligent.filter.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.adapter.CommonAdapter;

import java.util.List;

/**
 * Description: 行业列表适配
 */

public class IndustryAdapter extends CommonAdapter<IndustryInfo> {

    public IndustryAdapter(Context context, List<IndustryInfo> infos) {
        super(context, R.layout.item_filter_listview, infos);
    }

    @Override
    protected void convert(ViewHolder holder, IndustryInfo data, int position) {
        holder.setText(R.id.txt_industry_name,
                TextUtils.isEmpty(data.name) ? "" : data.name);
        holder.setChecked(R.id.ck_filter_group, data.checked);
    }
}

package com.zalmevia.fx51desk.intelligent.filter.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
import com.vinpin.adapter.a.c;
import com.vinpin.adapter.a_2;

import java.util.List;

/**
 * Description: 行业列表适配
 */

public class IndustryAdapter extends a_2<IndustryInfo> {

    public IndustryAdapter(Context context, List<IndustryInfo> infos) {
        super(context, R.layout.item_filter_listview, infos);
    }

    /**
     * A null or empty name is bound as an empty string, and the checkbox follows data.checked,
     * which starts true only for the leading "所有" entry.
     */
    @Override
    protected void a(c holder, IndustryInfo data, int position) {
        holder.a(R.id.txt_industry_name,
                TextUtils.isEmpty(data.name) ? "" : data.name);
        holder.c(R.id.ck_filter_group, data.checked);
    }
}

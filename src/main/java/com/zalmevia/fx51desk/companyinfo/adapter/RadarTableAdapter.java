/*
 * Shows a list of RadarTableInfo as three-column table rows in a RecyclerView. Each bind picks the
 * row background from isColor and the text color from isHeader, using two colors resolved once in
 * the constructor. A cell with empty or null text shows "暂无". No click listeners are set here.
 */
package com.zalmevia.fx51desk.companyinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.companyinfo.bean.RadarTableInfo;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;

public class RadarTableAdapter extends ItemClickAdapter {
    private Context context;
    private ArrayList<RadarTableInfo> items;
    /**
     * Resolved once, so binding does no resource lookups for the header and body colors.
     */
    private final int headerColor;
    private final int bodyColor;

    public RadarTableAdapter(Context context, ArrayList<RadarTableInfo> items) {
        this.context = context;
        this.items = items;

        // 颜色初始化
        headerColor = ResourceUtils.getColor(R.color.textcolor_black);
        bodyColor = ResourceUtils.getColor(R.color.textcolor_666666);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_radarinfo_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        RadarTableInfo info = items.get(position);
        // isColor true gives the F9F9F9 background and false gives white; both cases set a
        // background, so a reused row never keeps its previous one.
        viewHolder.llItemParent.setBackgroundResource(info.isColor ? R.color.white_F9F9F9 : R.color.white);
        // TextUtils.isEmpty is true for both null and "", so either value shows the placeholder.
        viewHolder.table1.setText(TextUtils.isEmpty(info.table1) ? "暂无" : info.table1);
        viewHolder.table2.setText(TextUtils.isEmpty(info.table2) ? "暂无" : info.table2);
        viewHolder.table3.setText(TextUtils.isEmpty(info.table3) ? "暂无" : info.table3);
        // All three colors are set on every bind, so a row reused after a header row does not stay
        // black.
        viewHolder.table1.setTextColor(info.isHeader ? headerColor : bodyColor);
        viewHolder.table2.setTextColor(info.isHeader ? headerColor : bodyColor);
        viewHolder.table3.setTextColor(info.isHeader ? headerColor : bodyColor);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.table1)
        FxTextView table1;
        @BindView(R.id.table2)
        FxTextView table2;
        @BindView(R.id.table3)
        FxTextView table3;
        @BindView(R.id.ll_item_parent)
        LinearLayout llItemParent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

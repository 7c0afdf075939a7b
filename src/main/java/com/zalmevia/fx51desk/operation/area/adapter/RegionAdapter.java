/*
 * Read-only version of the region list: AREA_PARENT items render as headers, and every other item,
 * custom ones included, renders as a plain name row with its checkbox hidden. No click callbacks
 * are attached, so the rows only display.
 */
package com.zalmevia.fx51desk.operation.area.adapter;

import android.content.Context;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ItemDelegate;
import com.vinpin.adapter.base.ViewHolder;

import java.util.ArrayList;

public class RegionAdapter extends RecyclerAdapter<RegionInfo> {
    public RegionAdapter(Context context, ArrayList<RegionInfo> data) {
        super(context, data);
        addItemViewDelegate(new ItemDelegate<RegionInfo>() {// 大地区一项
            @Override
            public int getItemLayoutId() {
                return R.layout.item_select_area_parent;
            }

            @Override
            public boolean isForViewType(RegionInfo info, int position) {
                return info.isParent();
            }

            @Override
            public void convert(ViewHolder holder, RegionInfo info, int position) {
                holder.setText(R.id.txt_area_parent, info.name);
            }
        });
        addItemViewDelegate(new ItemDelegate<RegionInfo>() {// 常规地区一项
            @Override
            public int getItemLayoutId() {
                return R.layout.item_select_area_normal;
            }

            @Override
            public boolean isForViewType(RegionInfo info, int position) {
                // Catches every non-header type, so no item is left without a layout.
                return !info.isParent();
            }

            @Override
            public void convert(ViewHolder holder, RegionInfo info, int position) {
                // The checkbox is hidden on each bind because this row layout is the same one that
                // shows a checkbox in CustomRegionAdapter.
                holder.setVisible(R.id.ck_check, false);// 内部地区项不能选择
                holder.setText(R.id.txt_area_name, info.name);
            }
        });
    }
}

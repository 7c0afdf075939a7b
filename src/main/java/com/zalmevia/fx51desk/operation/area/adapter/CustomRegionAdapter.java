/*
 * Renders a mixed list of RegionInfo rows, choosing one of three layouts by the item's type. The
 * layouts are a parent header, a custom row with checkbox, name, detail text and detail icon, and
 * a plain row with checkbox and name. A tap on a custom row's detail icon is forwarded to the
 * callback given to setListener, along with that row's adapter position.
 */
package com.zalmevia.fx51desk.operation.area.adapter;

import android.content.Context;
import android.view.View;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ItemDelegate;
import com.vinpin.adapter.base.ViewHolder;

import java.util.ArrayList;

public class CustomRegionAdapter extends RecyclerAdapter<RegionInfo> {
    /**
     * Receives the adapter position of a custom row whose detail icon was tapped; while it is
     * null, taps are ignored.
     */
    private Callback2<Integer> listener;

    public CustomRegionAdapter(Context context, ArrayList<RegionInfo> data) {
        super(context, data);
        // Header rows (type AREA_PARENT) show only the name text.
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
        addItemViewDelegate(new ItemDelegate<RegionInfo>() {// 地区自定义一项
            @Override
            public int getItemLayoutId() {
                return R.layout.item_select_area_custom;
            }

            @Override
            public boolean isForViewType(RegionInfo info, int position) {
                return info.isCustom();
            }

            @Override
            public void convert(ViewHolder holder, RegionInfo info, final int position) {
                holder.setChecked(R.id.ck_check, info.isChecked);
                holder.setText(R.id.txt_area_name, info.name);
                // The custom row's value string is shown as its detail line.
                holder.setText(R.id.txt_area_detail, info.value);
                // The position is captured when the row is bound, so the callback gets the
                // position from the row's last bind.
                holder.setOnClickListener(R.id.img_detail_icon, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.accept(position);
                        }
                    }
                });
            }
        });
        addItemViewDelegate(new ItemDelegate<RegionInfo>() {// 常规地区一项
            @Override
            public int getItemLayoutId() {
                return R.layout.item_select_area_normal;
            }

            @Override
            public boolean isForViewType(RegionInfo info, int position) {
                // Matches only type AREA (1), so the three delegates together cover types 1, 2 and
                // 3.
                return 1 == info.type;
            }

            @Override
            public void convert(ViewHolder holder, RegionInfo info, int position) {
                holder.setChecked(R.id.ck_check, info.isChecked);
                holder.setText(R.id.txt_area_name, info.name);
            }
        });
    }

    public void setListener(Callback2<Integer> listener) {
        this.listener = listener;
    }
}

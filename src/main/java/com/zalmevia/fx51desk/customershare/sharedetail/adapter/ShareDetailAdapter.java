/*
 * Renders a list of ShareDetailInfo items as a two-sided conversation. The adapter registers two
 * item delegates, and for each item the delegate whose isForViewType matches picks the layout and
 * fills it. Items the current user shared (sharer 1) use the right-hand layout and show the stored
 * user name as the header. Items shared by others (sharer 0) use the left-hand layout and show
 * other_name. Both delegates fill the customer name, area and creation time the same way.
 */
package com.zalmevia.fx51desk.customershare.sharedetail.adapter;

import android.content.Context;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.customershare.sharedetail.bean.ShareDetailInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.adapter.base.ItemDelegate;

import java.util.ArrayList;

/**
 * ClassName: ShareDetailAdapter <br/>
 * Function: 共享详情的适配器.
 */
public class ShareDetailAdapter extends RecyclerAdapter<ShareDetailInfo> {

    public ShareDetailAdapter(Context context, ArrayList<ShareDetailInfo> shareDetailList) {
        super(context, shareDetailList);
        //自己的分享直接显示在右侧
        addItemViewDelegate(new ItemDelegate<ShareDetailInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_customer_share_detail_right_listview;
            }

            @Override
            public boolean isForViewType(ShareDetailInfo shareDetailInfo, int i) {
                // Delegates are chosen only by sharer, so a value other than 0 or 1 matches
                // neither delegate.
                return shareDetailInfo.sharer == 1;
            }

            // The header comes from the preference key "uesrname", read through mContext with an
            // empty string as the default, not from the item itself.
            @Override
            public void convert(ViewHolder recyclerViewHolder, ShareDetailInfo shareDetailInfo, int i) {
                //填充数据
                recyclerViewHolder.setText(R.id.txt_header, SharedPreferenceUtils.getString("uesrname", "", mContext));
                recyclerViewHolder.setText(R.id.txt_customer_name, shareDetailInfo.cust_name);
                recyclerViewHolder.setText(R.id.txt_area, shareDetailInfo.cust_area);
                recyclerViewHolder.setText(R.id.txt_time, shareDetailInfo.created_at);
            }
        });

        //别人的分享直接显示在左侧
        addItemViewDelegate(new ItemDelegate<ShareDetailInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_customer_share_detail_left_listview;
            }

            @Override
            public boolean isForViewType(ShareDetailInfo shareDetailInfo, int i) {
                // The other delegate claims sharer 1, so the two tests never both match one item.
                return shareDetailInfo.sharer == 0;
            }

            @Override
            public void convert(ViewHolder recyclerViewHolder, ShareDetailInfo shareDetailInfo, int i) {
                //填充数据
                recyclerViewHolder.setText(R.id.txt_header, shareDetailInfo.other_name);
                recyclerViewHolder.setText(R.id.txt_customer_name, shareDetailInfo.cust_name);
                recyclerViewHolder.setText(R.id.txt_area, shareDetailInfo.cust_area);
                recyclerViewHolder.setText(R.id.txt_time, shareDetailInfo.created_at);
            }
        });
    }
}

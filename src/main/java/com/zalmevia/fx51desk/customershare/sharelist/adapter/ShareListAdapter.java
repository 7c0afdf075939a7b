/*
 * Binds each share-list row: the colleague's name, either plain or with the search keyword
 * highlighted in blue, and the unread count, which shows only when it is above zero. A single item
 * delegate claims every row, so all rows use one layout. The keyword field is read on each bind,
 * so setKeyword affects only rows bound after it is called.
 */
package com.zalmevia.fx51desk.customershare.sharelist.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ItemDelegate;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;

/**
 * ClassName: ShareListAdapter <br/>
 * Function: 客户共享列表的适配器, 一行一个共享人和未读个数.
 */
public class ShareListAdapter extends RecyclerAdapter<ShareListInfo> {
    //搜索关键字
    private String keyword;

    public ShareListAdapter(Context context, ArrayList<ShareListInfo> shareList) {
        super(context, shareList);
        addItemViewDelegate(new ItemDelegate<ShareListInfo>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_customer_share_listview;
            }

            @Override
            public boolean isForViewType(ShareListInfo shareListInfo, int i) {
                // Always true, so this one delegate handles every row and the adapter has a single
                // view type.
                return true;
            }

            @Override
            public void convert(ViewHolder holder, ShareListInfo shareListInfo, int i) {
                FxTextView txtName = holder.getView(R.id.txt_name);
                // A null or empty keyword, as after the search is cleared, shows the name with no
                // highlight.
                if (TextUtils.isEmpty(keyword)) {
                    txtName.setText(shareListInfo.other_name);
                } else {
                    txtName.highlightForeground(shareListInfo.other_name, keyword, ResourceUtils.getColor(R.color.blue_4A90E2));
                }
                //未读个数, 没有未读时隐藏
                holder.setText(R.id.txt_unread, String.valueOf(shareListInfo.unread));
                // The count text is set even when it is zero; for example, unread 3 shows "3",
                // while 0 or a negative count leaves the text in place but hides the view.
                holder.setVisible(R.id.txt_unread, shareListInfo.unread > 0);
            }
        });
    }

    /**
     * Rows already bound are not refreshed; the caller notifies the adapter for the highlight to
     * change.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}

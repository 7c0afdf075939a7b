/*
 * Fills a RecyclerView of key/value rows from a list of ItemInfo, with the key shown in a column
 * whose width comes from setKeyWidth and the value beside it. A row whose key is
 * "official_website" shows its value in blue and opens it in a browser through openUrl when the
 * value text is tapped. Every other row shows a gray value and waits for FxTextView's overflow
 * callback: when the text overflows, the right arrow appears and tapping the whole row hands the
 * full text to CommonInfoActivity.showBusinessScope. The adapter reads the list it was given
 * directly, so items must not be null.
 */
package com.zalmevia.fx51desk.companyinfo.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.companyinfo.bean.ItemInfo;
import com.zalmevia.fx51desk.companyinfo.blocks.CommonInfoActivity;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.SizeUtils;

import java.util.ArrayList;

public class CommonInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<ItemInfo> items;
    /**
     * Stays 0 until setKeyWidth is called, and then the key column is only its padding plus 5 dp
     * wide.
     */
    private float keyWidth = 0f;

    public CommonInfoAdapter(Context context, ArrayList<ItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * 设置key的宽度
     * @param keyWidth
     */
    public void setKeyWidth(float keyWidth) {
        // Read in onBindViewHolder, so rows already bound keep their old width until they are
        // bound again.
        this.keyWidth = keyWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params from the XML apply.
        View view =  LayoutInflater.from(context).inflate(R.layout.item_commoninfo_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder viewHolder = (ViewHolder) holder;
        final ItemInfo item = items.get(position);
        // keyWidth is truncated before the sum: 120.7 with 10 px padding on each side gives 140,
        // plus the SizeUtils.dp2px(5.0F) term.
        int width = (int) keyWidth + viewHolder.txtKey.getPaddingLeft() + viewHolder.txtKey.getPaddingRight() + SizeUtils.dp2px(5.0F);
        // A fixed width for every key makes the value column line up across rows.
        viewHolder.txtKey.setWidth(width);
        viewHolder.txtKey.setText(item.key_cn);
        // The constant goes first in equals, so a null key falls through to the else branch
        // instead of throwing.
        if ("official_website".equals(item.key)) {
            viewHolder.imgRight.setVisibility(View.GONE);
            // A holder recycled from another row must not keep that row's overflow listener.
            viewHolder.txtValue.setOnOverLineChangedListener(null);
            viewHolder.txtValue.setTextColor(ResourceUtils.getColor(R.color.textcolor_blue));
            viewHolder.txtValue.setText(item.value);
            // In this branch the row is not clickable; only the value text opens the link.
            viewHolder.rlContent.setClickable(false);
            viewHolder.txtValue.setClickable(true);
            viewHolder.txtValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //跳出到浏览器
                    openUrl(item.value);
                }
            });
        } else {
            viewHolder.txtValue.setTextColor(ResourceUtils.getColor(R.color.textcolor_gray));
            viewHolder.txtValue.setText(item.value);
            // Each bind sets a new listener, which replaces the one from a previous item on a
            // reused holder; the arrow and the click targets are decided only when FxTextView
            // reports whether the value overflows.
            viewHolder.txtValue.setOnOverLineChangedListener(new FxTextView.OnOverLineChangedListener() {
                @Override
                public void onOverLineChanged(boolean isOverLine) {
                    if (isOverLine) {
                        viewHolder.imgRight.setVisibility(View.VISIBLE);
                        // The value text is made unclickable so that taps reach the row container
                        // and its listener.
                        viewHolder.txtValue.setClickable(false);
                        // Setting a click listener also makes rlContent clickable, so the whole
                        // row opens the full value.
                        viewHolder.rlContent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // With any other context the tap does nothing.
                                if (context instanceof CommonInfoActivity) {
                                    ((CommonInfoActivity) context).showBusinessScope(item.key_cn, item.value);
                                }
                            }
                        });
                    } else {
                        viewHolder.imgRight.setVisibility(View.GONE);
                        viewHolder.rlContent.setClickable(false);
                        viewHolder.txtValue.setClickable(false);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 打开浏览器
     * @param url
     */
    private void openUrl(String url) {
        // An ACTION_VIEW intent with a URI lets the system choose an app that can show the link.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        // A value stored without a scheme, such as "www.example.com", is opened over http.
        Uri content_url = Uri.parse(url.contains("://") ? url : "http://" + url);
        intent.setData(content_url);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app can open this value, so the tap does nothing.
        }
    }

    /**
     * Its fields are filled by ButterKnife.bind from the row layout. They are null only before
     * binding or after unbind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_content)
        RelativeLayout rlContent;
        @BindView(R.id.txt_key)
        FxTextView txtKey;
        @BindView(R.id.txt_value)
        FxTextView txtValue;
        @BindView(R.id.img_right)
        ImageView imgRight;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

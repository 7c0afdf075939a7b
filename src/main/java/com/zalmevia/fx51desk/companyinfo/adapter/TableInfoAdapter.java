/*
 * Shows TableItemInfo cells in a RecyclerView, one FxTextView per item, and chooses how a cell
 * behaves from item.type. Phone values are blue and go through handleValue, which calls a single
 * number or passes several ';'-separated numbers to TableInfoActivity.showPhonePopup. Email values
 * are blue and go to sendEmail. Any other non-empty value becomes tappable only when FxTextView
 * reports that it overflows, and a tap opens the full text through showBusinessScope. Each bind
 * first resets the overflow listener, the click listener, clickability and color, so a reused
 * holder drops the previous item's state before the type branches apply.
 */
package com.zalmevia.fx51desk.companyinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.companyinfo.bean.TableItemInfo;
import com.zalmevia.fx51desk.companyinfo.blocks.TableInfoActivity;
import com.vinpin.commonutils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;

public class TableInfoAdapter extends ItemClickAdapter {
    private Context context;
    private ArrayList<TableItemInfo> items;
    private final int headerColor;
    private final int bodyColor;

    public TableInfoAdapter(Context context, ArrayList<TableItemInfo> items) {
        this.context = context;
        this.items = items;

        // 颜色初始化
        headerColor = ResourceUtils.getColor(R.color.textcolor_black);
        bodyColor = ResourceUtils.getColor(R.color.textcolor_666666);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view =  LayoutInflater.from(context).inflate(R.layout.item_tableinfo_listview, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final TableItemInfo item = items.get(position);
        // An empty or null value shows the placeholder and skips the type branches below, so it
        // stays unclickable and keeps the header or body color.
        viewHolder.value.setText(TextUtils.isEmpty(item.value) ? "暂无" : item.value);
        viewHolder.value.setBackgroundResource(item.isColor ? R.color.white_F9F9F9 : R.color.white);
        // Replaces any overflow listener left from a previous item with one that does nothing, so
        // a stale callback cannot change a phone or email cell later.
        viewHolder.value.setOnOverLineChangedListener(new FxTextView.OnOverLineChangedListener() {
            @Override
            public void onOverLineChanged(boolean isOverLine) {
            }
        });
        // These three lines reset the default state; the branches below only add to it.
        viewHolder.value.setOnClickListener(null);
        viewHolder.value.setClickable(false);
        viewHolder.value.setTextColor(item.isHeader ? headerColor : bodyColor);
        if (!TextUtils.isEmpty(item.value)) {
            // The constant goes first in equals, so a null type is handled as a plain value.
            if ("phone".equals(item.type)) {
                viewHolder.value.setClickable(true);
                viewHolder.value.setTextColor(ResourceUtils.getColor(R.color.textcolor_blue));
                viewHolder.value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleValue(item.value);
                    }
                });
            } else if ("email".equals(item.type)) {
                // 邮箱格式显示蓝色可点击
                viewHolder.value.setClickable(true);
                viewHolder.value.setTextColor(ResourceUtils.getColor(R.color.textcolor_blue));
                viewHolder.value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (context instanceof TableInfoActivity) {
                            ((TableInfoActivity) context).sendEmail(item.value);
                        }
                    }
                });
            } else {
                // A plain value starts unclickable and becomes tappable only once FxTextView
                // reports that it overflows.
                viewHolder.value.setOnOverLineChangedListener(new FxTextView.OnOverLineChangedListener() {
                    @Override
                    public void onOverLineChanged(boolean isOverLine) {
                        // The text color for plain values is set again when FxTextView reports the
                        // overflow state.
                        viewHolder.value.setTextColor(item.isHeader ? headerColor : bodyColor);
                        // When the text does not overflow, the cell stays unclickable.
                        if (isOverLine) {
                            viewHolder.value.setClickable(true);
                            viewHolder.value.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (context instanceof TableInfoActivity) {
                                        ((TableInfoActivity) context).showBusinessScope(item.key, item.value);
                                    }
                                }
                            });
                        } else {
                            viewHolder.value.setClickable(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.value)
        FxTextView value;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Created on the first multi-number tap and then cleared and refilled, so showPhonePopup
     * receives the same list object every time.
     */
    private ArrayList<String> values;

    /**
     * 拨打电话
     * @param value
     */
    private void handleValue(String value) {
        if (!TextUtils.isEmpty(value)) {
            // 判断有没有多个电话号码
            if (value.contains(";")) {
                // For example, "123;456" splits into ["123", "456"], and "123;456;" gives the same
                // two entries because split drops trailing empty strings. "123;;456" keeps an
                // empty middle entry, and spaces around numbers are not trimmed.
                String[] split = value.split(";");
                if (values == null) {
                    values = new ArrayList<>();
                } else {
                    values.clear();
                }
                Collections.addAll(values, split);
                if (context instanceof TableInfoActivity) {
                    ((TableInfoActivity) context).showPhonePopup(values);
                }
            } else {
                // A value with no ';' is passed to callPhone unchanged.
                if (context instanceof TableInfoActivity) {
                    ((TableInfoActivity) context).callPhone(value);
                }
            }
        }
    }
}

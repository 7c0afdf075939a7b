/*
 * Shows the values under a touched point of a chart: an x line, a y heading and a list of series
 * rows with color dot, name and percent. setCanvasTouchInfo first calls clearContent, then fills
 * the two text lines and appends the touch info's y values to one list that the RecyclerView
 * displays. The adapter is created on the first non-empty fill and only notified afterwards, so
 * the list field is cleared and refilled in place. Tapping a row passes that row's item to the
 * Callback2 listener.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchItemInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.StringUtils;
import com.evvarex.baselibrary.view.widget.CircleView;

import java.util.ArrayList;

/**
 * description：图表详情显示view
 */
public class ChartTouchHintView extends LinearLayout {

    public void setOnItemClickListener(Callback2<CanvasTouchItemInfo> listener) {
        itemClickListener = listener;
    }

    /**
     * Receives the CanvasTouchItemInfo of a tapped row; while null, taps are ignored.
     */
    private Callback2<CanvasTouchItemInfo> itemClickListener;

    @BindView(R.id.txt_touch_content_x)
    FxTextView txtTouchContentX;
    @BindView(R.id.txt_touch_content_y)
    FxTextView txtTouchContentY;
    @BindView(R.id.recyclerView_touch_tip)
    RecyclerView recyclerViewTouchTip;

    private CommonAdapter<CanvasTouchItemInfo> adapter;

    /**
     * The one list the rows are drawn from; it is changed in place and never reassigned after
     * init.
     */
    private ArrayList<CanvasTouchItemInfo> items;

    /**
     * Read inside convert when a row binds, so changing it affects rows bound afterwards, not rows
     * already on screen.
     */
    private boolean showRightTip;

    public ChartTouchHintView(Context context) {
        this(context, null);
    }

    public ChartTouchHintView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartTouchHintView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.layout_chart_touch_hint_view, this);
        ButterKnife.bind(this);
        setClickable(true);
        // items is still null at this point, so this always creates the list.
        items = items == null ? new ArrayList<CanvasTouchItemInfo>() : items;
    }

    /**
     * Returns this so the call can be chained with setCanvasTouchInfo.
     */
    public ChartTouchHintView setShowRightTip(boolean showRightTip) {
        this.showRightTip = showRightTip;
        return this;
    }

    public void clearContent() {
        // Both lines fall back to a bare colon, the same shape as the filled text with empty key
        // and value.
        txtTouchContentX.setText("：");
        txtTouchContentY.setText("：");
        // An already empty list skips the refresh; before the first fill this also keeps the
        // adapter from being touched.
        if (CollectionUtils.isNotEmpty(items)) {
            items.clear();
            setRecyclerViewData(items);
        }
    }

    public void setCanvasTouchInfo(@NonNull CanvasTouchInfo touchInfo) {
        clearContent();
        // Stays empty when xAxisKey is null or empty, giving a line that starts with the colon.
        String nameDesc = "";
        if (!TextUtils.isEmpty(touchInfo.xAxisKey)) {
            // Only the part before the first comma is shown; for example a key of Region,Code
            // yields Region.
            nameDesc = touchInfo.xAxisKey.split(",")[0];
        }
        txtTouchContentX.setText(String.format("%s：%s", nameDesc, StringUtils.nullToEmpty(touchInfo.xAxisValue)));
        txtTouchContentY.setText(String.format("%s：", StringUtils.nullToEmpty(touchInfo.yAxisKey)));
        // With no y values the text lines are set but the list stays empty, since clearContent
        // already emptied it.
        if (!CollectionUtils.isNotEmpty(touchInfo.yAxisValues)) {
            return;
        }
        items.addAll(touchInfo.yAxisValues);
        setRecyclerViewData(items);
    }

    private void setRecyclerViewData(@NonNull final ArrayList<CanvasTouchItemInfo> items) {
        // The first call builds the adapter, its click handling, layout manager and animator;
        // later calls only notify, which relies on the same list object having been updated.
        if (adapter == null) {
            adapter = new CommonAdapter<CanvasTouchItemInfo>(getContext(), R.layout.item_chart_touch_hint_listview, items) {

                // Runs as each row binds: rows marked isOther get the palette's default color,
                // others the palette color for their index, and the right-hand tip follows
                // showRightTip.
                @Override
                protected void convert(com.vinpin.adapter.base.ViewHolder holder, CanvasTouchItemInfo touchItemInfo, int position) {
                    ((CircleView) holder.getView(R.id.circle_chart_touch_block)).setColor(touchItemInfo.isOther ? com.evvarex.baselibrary.view.chart.color.ColorPalette.defaultColor : com.evvarex.baselibrary.view.chart.color.ColorPalette.getColor(touchItemInfo.index));
                    holder.setText(R.id.txt_chart_touch_key, touchItemInfo.name_desc);
                    holder.setText(R.id.txt_chart_touch_value, touchItemInfo.percent_desc);
                    holder.setVisible(R.id.img_chart_touch_tip_right, showRightTip);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Guards against a position beyond the current list, for example after
                    // clearContent emptied it.
                    if (ChartTouchHintView.this.items == null || ChartTouchHintView.this.items.size() <= position) return;
                    if (itemClickListener != null) itemClickListener.accept(ChartTouchHintView.this.items.get(position));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });
            recyclerViewTouchTip.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerViewTouchTip.setItemAnimator(new DefaultItemAnimator());
            recyclerViewTouchTip.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}

/*
 * Row view with a title, a content text, an arrow image and a divider, inflated from
 * layout_select_cellview. The constructor reads the texts, three colors and the arrow's right
 * margin from the SelectCellView styleable, with fallback colors and a 15dp margin. initView then
 * finds the child views and applies the values. Chained setters and getters let callers change
 * text, divider color and margin, or reach the child views directly.
 */
package com.zalmevia.fx51desk.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalmevia.fx51desk.R;

public class SelectCellView extends RelativeLayout {

    private ImageView arrowView;
    private FxTextView titleView;
    private FxTextView contentView;
    private View dividerView;

    private String title;
    private String content;
    private int titleColor;
    private int contentColor;
    private int dividerColor;
    /**
     * Right margin of the arrow, in pixels.
     */
    private int arrowMargin;

    public SelectCellView(Context context) {
        this(context, null);
    }

    public SelectCellView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectCellView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.SelectCellView);
        try {
            title = array.getString(5);
            content = array.getString(4);
            titleColor = array.getColor(3, Color.parseColor("#DE111111"));
            contentColor = array.getColor(1, Color.parseColor("#DE959594"));
            dividerColor = array.getColor(2, Color.parseColor("#C8C7C7"));
            arrowMargin = array.getDimensionPixelSize(0, dp2px(context, 15));
        } catch (Exception e) {
            // On failure only the margin gets its default here. Fields read before the failure
            // keep their values, later ones stay 0 or null, and initView still applies a color of
            // 0.
            arrowMargin = dp2px(context, 15);
        } finally {
            array.recycle();
        }

        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.layout_select_cellview, this);
        arrowView = (ImageView) view.findViewById(R.id.img_select_cellview_arrow);
        titleView = (FxTextView) view.findViewById(R.id.txt_select_cellview_title);
        contentView = (FxTextView) view.findViewById(R.id.txt_select_cellview_content);
        dividerView = view.findViewById(R.id.view_space_line);
        // The child views must be found before these setters, which dereference them.
        setTitle(title).setContent(content).setDividerColor(dividerColor).setArrowMargin(arrowMargin);
        // Text colors are applied with no zero check, so the resolved values always replace the
        // layout's colors.
        getTitleText().setTextColor(titleColor);
        getContentText().setTextColor(contentColor);
    }

    public SelectCellView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public SelectCellView setContent(String content) {
        contentView.setText(content);
        return this;
    }

    public SelectCellView setDividerColor(int color) {
        dividerView.setBackgroundColor(color);
        return this;
    }

    public SelectCellView setArrowMargin(int rightMargin) {
        // The cast requires the arrow's params to be RelativeLayout.LayoutParams; any other type
        // throws ClassCastException. Setting the params back requests a new layout with the
        // margin.
        LayoutParams params = (LayoutParams) arrowView.getLayoutParams();
        params.rightMargin = rightMargin;
        arrowView.setLayoutParams(params);
        return this;
    }

    public FxTextView getTitleText() {
        return titleView;
    }

    public FxTextView getContentText() {
        return contentView;
    }

    public ImageView getImageView() {
        return arrowView;
    }

    private int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15dp at density 2.0 gives 30.5, truncated to 30, and at
        // density 1.5 gives 23.
        return (int) (dp * scale + 0.5f);
    }
}

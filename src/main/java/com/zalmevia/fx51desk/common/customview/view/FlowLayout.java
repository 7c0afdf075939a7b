/*
 * Lays children out left to right and wraps to a new row when the next child would not fit the
 * width inside padding, up to maxLines rows. onMeasure measures each visible child, groups the
 * children into Line objects, and sums the row heights and spacing into its own height. onLayout
 * then places each Line's views from the left padding, with rows stacked down from the top
 * padding. onLayout reads only the lines built during measure, so it depends on a measure pass
 * having run first.
 */
package com.zalmevia.fx51desk.common.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义换行布局
 */

public class FlowLayout extends ViewGroup {

    private int horizontalSpacing;  //水平间距（px）
    private int verticalSpacing;  //垂直间距（px）
    private int maxLines = Integer.MAX_VALUE;  //最大行数
    private List<Line> lines;  //存放行的容器
    private Line currentLine = null;  //记录当前行
    boolean needsLayout = true;  //首次布局前为true，此时仅在尺寸或位置变化时布局
    /**
     * Running width of the current row: the child widths plus one horizontalSpacing after each. It
     * can exceed the available width just before a wrap.
     */
    private int currentWidth = 0;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initSpacing();
    }

    private void initSpacing(){
        horizontalSpacing = dpToPx(getContext(), 10);
        verticalSpacing = dpToPx(getContext(), 10);

        lines = new ArrayList<>();
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        if (this.horizontalSpacing != horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
            requestLayout();
        }
    }

    public void setVerticalSpacing(int verticalSpacing) {
        if (this.verticalSpacing != verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            requestLayout();
        }
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //控件宽度的可用空间（内边距除外）
        int selfWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
        //控件高度的可用空间（内边距除外）
        int selfHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        if (!lines.isEmpty()) {
            lines.clear();
        }

        currentLine = new Line();
        currentWidth = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);

            //判断xml布局控件是否隐藏
            if (child.getVisibility() != GONE) {
                //1073741824代表MeasureSpec.EXACTLY
                if (1073741824 == modeWidth) {
                    // Children get AT_MOST of the available size instead of EXACTLY, so each one
                    // sizes to its content up to the row width rather than filling it.
                    modeWidth = MeasureSpec.AT_MOST;
                }

                if (1073741824 == modeHeight) {
                    modeHeight = MeasureSpec.AT_MOST;
                }

                //测量子控件
                child.measure(MeasureSpec.makeMeasureSpec(selfWidth, modeWidth),
                        MeasureSpec.makeMeasureSpec(selfHeight, modeHeight));

                if (currentLine == null) {
                    currentLine = new Line();
                }

                //记录当前宽
                currentWidth += child.getMeasuredWidth();

                // Worked example with 300 px available and 10 px spacing. Widths of 120 and 120
                // fit, giving a running width of 130, then 260. A third child of 80 brings it to
                // 340, so the row wraps and that child starts the next row with a running width of
                // 90.
                if (currentWidth <= selfWidth) {  //未换行状态
                    currentLine.addView(child);

                    currentWidth += horizontalSpacing;  //累加水平间距

                    // A row whose running width reaches the limit is closed at once. If maxLines
                    // is already reached, the loop stops and later children are never placed.
                    if (currentWidth >= selfWidth && !wrapLine()) {
                        break;
                    }
                } else if (currentLine.getViewCount() == 0) {  //换行状态，行已另起
                    //行未存有子控件
                    currentLine.addView(child);

                    // A child wider than the whole row stays alone on its own row, and that row is
                    // then closed.
                    if (!wrapLine()) {
                        break;
                    }
                } else {  //行已存有子控件（确保换行状态时，至少有一个子控件）
                    // The child does not fit a row that already has views, so the row is closed
                    // first and the child opens the next one. If maxLines stops the wrap, this
                    // child and all later ones get no row.
                    if (!wrapLine()) {
                        break;
                    }

                    currentLine.addView(child);
                    currentWidth += child.getMeasuredWidth() + horizontalSpacing;
                }
            }
        }

        // When the loop stops at maxLines, wrapLine has already added currentLine, so the contains
        // check keeps it from being listed twice.
        if (currentLine != null && currentLine.getViewCount() > 0
                && !lines.contains(currentLine)) {
            lines.add(currentLine);
        }

        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = 0;

        //叠加各行的高度
        for (int i = 0; i < lines.size(); i++) {
            measuredHeight += lines.get(i).maxHeight;
        }

        //叠加各行之间的垂直间距
        measuredHeight += verticalSpacing * Math.max(lines.size() - 1, 0);
        //叠加上下内边距
        measuredHeight += getPaddingTop() + getPaddingBottom();

        // Example: rows of height 40 and 30 with 10 px spacing and 5 px padding at top and bottom
        // give 40 + 30 + 10 + 10 = 90. resolveSize then fits that to the height spec.
        setMeasuredDimension(measuredWidth, resolveSize(measuredHeight, heightMeasureSpec));
    }

    //根据行的记录布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //非首次布局或自身尺寸、位置变化时
        if (!needsLayout || changed) {
            // Once the first layout has run with changed set, every later pass lays the rows out
            // again.
            needsLayout = false;
            int top = getPaddingTop();

            for (int i = 0; i < lines.size(); i++) {
                Line current = lines.get(i);
                current.layoutViews(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                        getPaddingLeft(), top);
                top += current.maxHeight + verticalSpacing;
            }
        }
    }

    /**
     * 增加一行
     */
    private boolean wrapLine() {
        boolean flag = false;

        //将当前行add进集合
        lines.add(currentLine);

        // The current row is added even when the limit is reached; false then tells onMeasure to
        // stop placing children. With maxLines 2, the second wrap adds the second row and returns
        // false.
        if (lines.size() < maxLines) {
            //创建行
            currentLine = new Line();
            //重置当前宽
            currentWidth = 0;
            flag = true;
        }

        return flag;
    }

    //dp转为pixel
    private int dpToPx(Context context, float dp) {
        return (int) (dp * (context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * 行类
     */
    private class Line {

        int totalWidth = 0;  //存放一行子控件的总宽
        int maxHeight = 0;  //存放一行子控件的最大高
        List<View> views = new ArrayList<>();  //存放一行中子控件的容器

        public void addView(View view) {
            views.add(view);
            totalWidth += view.getMeasuredWidth();
            //确保获取当前行子控件的最大高
            maxHeight = maxHeight >= view.getMeasuredHeight() ? maxHeight : view.getMeasuredHeight();
        }

        int getViewCount() {
            return views.size();
        }

        void layoutViews(int selfWidth, int selfPaddingLeft, int selfPaddingTop) {
            // Remaining width: with 300 px available, two 120 px children and 10 px spacing, 300 -
            // 240 - 10 = 50. That space stays unused at the right end, since rows are
            // left-aligned.
            int width = selfWidth - totalWidth - horizontalSpacing * (getViewCount() - 1);

            //剩余宽度为负时，只布局单个子控件的行
            if (width < 0) {
                // Only a lone oversized child is placed, at its full measured width. A row of
                // several views with negative space is not laid out here.
                if (1 == getViewCount()) {
                    View view = views.get(0);
                    view.layout(selfPaddingLeft, selfPaddingTop, selfPaddingLeft + view.getMeasuredWidth(), selfPaddingTop + view.getMeasuredHeight());
                }

                return;
            }

            //记录累加的left
            int left = selfPaddingLeft;

            for (int i = 0; i < getViewCount(); i++) {
                View view = views.get(i);
                int childWidth = view.getMeasuredWidth();
                view.layout(left, selfPaddingTop, left + childWidth, selfPaddingTop + view.getMeasuredHeight());
                left = left + childWidth + horizontalSpacing;
            }
        }
    }

}

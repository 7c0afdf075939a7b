/*
 * Grid layout manager that sizes the RecyclerView to its content. onMeasure walks every item and
 * measures each one through measureItem into the shared itemSize array. It adds one item's extent
 * per row (vertical) or per column (horizontal), and takes the cross-axis size from the first
 * item. An EXACTLY spec still overrides the computed size. onLayoutChildren swallows index errors
 * raised during layout.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: 完全自动的 RecyclerView.LayoutManager 对应于网格布局
 */

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch buffer shared by onMeasure and measureItem. Index 0 holds the width plus left and
     * right margins, and index 1 holds the height plus top and bottom margins, of the item
     * measured last.
     */
    private int[] itemSize = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation) {
        super(context, spanCount, orientation, false);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean
            reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                          int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        // Example, vertical with span 3 and seven items each 100 tall: rows start at i = 0, 3 and
        // 6, so height becomes 300 and width is the first item's width. With no items, both stay
        // 0.
        for (int i = 0; i < count; i++) {
            measureItem(recycler,
                    i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    itemSize);

            if (getOrientation() == HORIZONTAL) {
                // Only the first item of each row or column is counted, so a row whose items
                // differ in size takes the size of its first item.
                if (i % span == 0) {
                    width = width + itemSize[0];
                }

                if (i == 0) {
                    height = itemSize[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + itemSize[1];
                }

                if (i == 0) {
                    width = itemSize[0];
                }
            }
        }

        // Only EXACTLY replaces the computed width. The fall-through cases are empty, so AT_MOST
        // and UNSPECIFIED keep the content size even when it exceeds the spec's size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }

    private void measureItem(RecyclerView.Recycler recycler, int position,
                             int widthSpec,
                             int heightSpec,
                             int[] measuredDimension) {
        // Positions at or past the item count are skipped, and itemSize keeps the previous item's
        // values.
        if (position < getItemCount()) {
            try {
                // Gets the view from the recycler, measures it against this manager's padding and
                // its own layout params, records its size with margins, then returns it with
                // recycleView. Any exception is ignored, so the caller reads whatever itemSize
                // held before.
                View child = recycler.getViewForPosition(position);
                if (child != null) {
                    RecyclerView.LayoutParams p =
                            (RecyclerView.LayoutParams) child.getLayoutParams();

                    int childWidthSpec = ViewGroup.getChildMeasureSpec(
                            widthSpec,
                            getPaddingLeft() + getPaddingRight(),
                            p.width);
                    int childHeightSpec = ViewGroup.getChildMeasureSpec(
                            heightSpec,
                            getPaddingTop() + getPaddingBottom(),
                            p.height);
                    child.measure(childWidthSpec, childHeightSpec);

                    measuredDimension[0] = child.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                    measuredDimension[1] = child.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                    recycler.recycleView(child);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Catches IndexOutOfBoundsException from the normal layout pass and only prints its stack
     * trace, so the pass ends without the exception propagating.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}

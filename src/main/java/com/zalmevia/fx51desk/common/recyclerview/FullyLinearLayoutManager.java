/*
 * Linear layout manager that sizes the RecyclerView to fit all its items. onMeasure measures each
 * item through measureItem into the shared itemSize array and sums the sizes along the
 * orientation. It takes the cross-axis size from the first item and uses the parent's size only
 * when the spec is EXACTLY.
 */
package com.zalmevia.fx51desk.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Description: 完全自动的 RecyclerView.LayoutManager 对应于线性布局
 */

public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Holds the width plus horizontal margins at index 0 and the height plus vertical margins at
     * index 1 for the item measured most recently.
     */
    private int[] itemSize = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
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

        // Example, vertical with items 50, 60, 70 and 80 tall: height becomes 260 and width is the
        // first item's width including margins. An empty adapter gives 0 by 0.
        for (int i = 0; i < getItemCount(); i++) {
            measureItem(recycler,
                    i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    itemSize);

            if (getOrientation() == HORIZONTAL) {
                width = width + itemSize[0];
                if (i == 0) {
                    height = itemSize[1];
                }
            } else {
                height = height + itemSize[1];
                if (i == 0) {
                    width = itemSize[0];
                }
            }
        }

        // AT_MOST and UNSPECIFIED both use the summed content size, which is not capped by the
        // spec's size.
        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);

    }

    private void measureItem(RecyclerView.Recycler recycler, int position,
                             int widthSpec,
                             int heightSpec,
                             int[] measuredDimension) {
        // Takes the view for the position from the recycler, measures it with this manager's
        // padding and its layout params, stores its size plus margins, and hands it back to the
        // recycler. On any exception the stack trace is printed and itemSize keeps its previous
        // values.
        try {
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
            e.printStackTrace();
        }
    }
}

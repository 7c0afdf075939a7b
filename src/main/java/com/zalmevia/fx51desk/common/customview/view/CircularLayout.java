/*
 * Places its children at equal angles around the centre of the padded area, the first at the top
 * and the rest clockwise. onMeasure measures each child at its natural size and takes its own size
 * from the spec. onLayout picks the largest radius at which the biggest child still fits and
 * centres each child on the circle.
 */
package com.zalmevia.fx51desk.common.customview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out on a circle: the first at the top, the others following clockwise at
 * equal angles (the axes of RadarChart). Each child is centred on the circle, which is as large
 * as the children still fit inside the padding.
 */
public class CircularLayout extends ViewGroup {

    public CircularLayout(Context context) {
        this(context, null);
    }

    public CircularLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each child take its natural size; its layout params are not consulted.
        int childSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        // getDefaultSize returns the spec size for both EXACTLY and AT_MOST, so wrap_content also
        // fills the space offered.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        int areaWidth = r - l - getPaddingLeft() - getPaddingRight();
        int areaHeight = b - t - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + areaWidth / 2f;
        float centerY = getPaddingTop() + areaHeight / 2f;
        int maxHalfWidth = 0;
        int maxHalfHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            maxHalfWidth = Math.max(maxHalfWidth, child.getMeasuredWidth() / 2);
            maxHalfHeight = Math.max(maxHalfHeight, child.getMeasuredHeight() / 2);
        }
        // An area of 300x200 with a largest child of 80x40 gives min(150 - 40, 100 - 20) = 80.
        // When the children are too big the radius clamps to 0 and they stack at the centre.
        float radius = Math.max(0, Math.min(areaWidth / 2f - maxHalfWidth, areaHeight / 2f - maxHalfHeight));
        double step = 2 * Math.PI / count;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // sin gives x and minus cos gives y, because screen y grows downward. Four children
            // land at top, right, bottom and left.
            int cx = Math.round(centerX + (float) (radius * Math.sin(i * step)));
            int cy = Math.round(centerY - (float) (radius * Math.cos(i * step)));
            child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
        }
    }
}

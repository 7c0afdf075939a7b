/*
 * A base custom view that keeps its context and its last laid-out pixel size in public fields, and
 * offers a measuring helper that gives wrap_content sides a default size given in dp.
 */
package com.evvarex.baselibrary.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vinpin.commonutils.SizeUtils;

public class BaseView extends View {

    public Context context;
    public float viewWidth;
    public float viewHeight;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored as floats for drawing math; both stay 0 until the first layout pass, so drawing
        // code that runs earlier sees a zero size.
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void measureSize(int widthMeasureSpec, int heightMeasureSpec, int defaultSize) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A default of 250 becomes 250 dp in pixels, for example 500px at a density of 2, so a
        // view that is wrap_content on both sides measures 500x500.
        int defaultSizePx = SizeUtils.dp2px(defaultSize);

        // Only wrap_content (AT_MOST) sides take the SizeUtils.dp2px(defaultSize) value; other sides keep
        // their spec size. When neither side is AT_MOST nothing is set here, so callers must run
        // super.onMeasure first.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {//宽高都是wrap_content
            setMeasuredDimension(defaultSizePx, defaultSizePx);
        } else if (widthMode == MeasureSpec.AT_MOST) {//宽度wrap_content
            setMeasuredDimension(defaultSizePx, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {//高度wrap_content
            setMeasuredDimension(widthSize, defaultSizePx);
        }
    }

}

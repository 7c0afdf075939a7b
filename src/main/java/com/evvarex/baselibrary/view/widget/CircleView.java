/*
 * Draws a filled, anti-aliased circle centered in the view's padded area and sized to fit its
 * smaller side. Size measurement is left to BaseView's measureSize, and setColor changes the fill
 * and schedules a redraw.
 */
package com.evvarex.baselibrary.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.evvarex.baselibrary.view.base.BaseView;

public class CircleView extends BaseView {

    /**
     * As an ARGB int, -1 is opaque white, so the circle is white until setColor is called.
     */
    private int color = -1;
    private Paint paint;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSize(widthMeasureSpec, heightMeasureSpec, 10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 圆形半径
        int areaWidth = (int) viewWidth - getPaddingLeft() - getPaddingRight();
        int areaHeight = (int) viewHeight - getPaddingTop() - getPaddingBottom();
        // Example: a 100x60 view with 10px padding on every side leaves 80x40, giving radius 20
        // centered at (50, 30).
        float radius = Math.min(areaWidth, areaHeight) / 2f;
        // 圆形中心点位置
        float centerX = getPaddingLeft() + areaWidth / 2f;
        float centerY = getPaddingTop() + areaHeight / 2f;

        paint.setColor(color);
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    public CircleView setColor(int color) {
        this.color = color;
        // postInvalidate rather than invalidate lets this be called off the UI thread, and
        // returning this allows chained setters.
        postInvalidate();
        return this;
    }
}

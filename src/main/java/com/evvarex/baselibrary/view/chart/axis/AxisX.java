/*
 * Draws a horizontal chart axis as a View: a thin line along its top edge with evenly spaced
 * numeric labels under it. setRange stores the top value and the division count and asks for a
 * redraw. onDraw then paints from those fields and from the size saved in onSizeChanged. The axis
 * stays blank while maxValue is 0, which is its state after construction and after reset.
 */
package com.evvarex.baselibrary.view.chart.axis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.FormatUtils;

public class AxisX extends BaseAxis {
    private long maxValue;
    private int divisionCount = 5;
    private float width;
    private float height;
    private int lineWidth;
    private int lineColor = Color.parseColor("#D8D8D8");
    private int textColor = Color.parseColor("#8A8686");
    private int textSize;
    private int textOffset;
    private Paint linePaint, textPaint;
    private boolean showLine = true;

    public AxisX(Context context) {
        this(context, null);
    }

    public AxisX(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AxisX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        lineWidth = SizeUtils.dp2px(1f);
        textOffset = SizeUtils.dp2px(4f);
        textSize = SizeUtils.sp2px(10f);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // Gives the layout editor preview a range of 2500, so labels show without any call to
        // setRange.
        if (isInEditMode()) {
            maxValue = 500 * 5;
        }
    }

    /**
     * Determine the size of this View
     *
     * @param widthMeasureSpec A measurement spec for width. A specification contains the measurement
     *                         mode and the size of the dimension to be measured.
     * @param heightMeasureSpec A measurement spec for height. For details on the various modes
     *                          contained in the width or height specification, refer to the
     *                          documentation for
     *                          {@link android.view.View.MeasureSpec}.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maxValue > 0) {
            drawAxisLine(canvas);
            drawLabels(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    private void drawAxisLine(Canvas canvas) {
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        if (showLine) {
            // Drawn across the full width at y = lineWidth / 2 (integer division), so the stroke,
            // centred on that y, starts at the top edge instead of being half clipped.
            canvas.drawLine(0, lineWidth / 2, width, lineWidth / 2, linePaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        float divisionWidth = width / divisionCount;
        // This is long division, so a maximum of 1003 over 5 divisions gives steps of 200 and a
        // last label of 1000.
        long divisionValue = maxValue / divisionCount;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Starts at 1, so no zero label is drawn. With width 500 and 5 divisions, label i is
        // right-aligned at x = 100·i, which puts the last label flush with the right edge. The
        // baseline sits textSize + textOffset below the top.
        for (int i = 1; i <= divisionCount; i++) {
            canvas.drawText(FormatUtils.format(i * divisionValue),
                    i * divisionWidth, textSize + textOffset, textPaint);
        }
    }

    /**
     * 设置坐标轴范围
     *
     * @param max 最大值（大于0时生效）
     * @param divCount 坐标轴分区数（大于0时生效）
     */
    @Override
    public void setRange(long max, int divCount) {
        // A non-positive argument keeps the previous value, so setRange(0, 4) changes only the
        // division count.
        if (max > 0) {
            maxValue = max;
        }
        if (divCount > 0) {
            divisionCount = divCount;
        }
        postInvalidate();
    }

    @Override
    public float getAxisRealWidth() {
        // A horizontal axis adds no width beside the plot.
        return 0;
    }

    @Override
    public float getAxisRealHeight() {
        // The line, a textOffset gap on each side of the labels, and one text height: 1dp + 8dp +
        // 10sp with the values from initialize.
        return lineWidth + textOffset * 2 + textSize;
    }

    /**
     * 重置坐标轴为初始状态
     */
    @Override
    public void reset() {
        // maxValue 0 blanks the axis until setRange is given a positive maximum, and the division
        // count goes back to 5.
        maxValue = 0;
        divisionCount = 5;
        postInvalidate();
    }
}

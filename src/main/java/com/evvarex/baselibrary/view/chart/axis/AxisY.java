/*
 * Draws a vertical chart axis as a View: a line on its right or left edge with numeric labels
 * stacked from bottom to top. setRange stores the top value and the division count, and onDraw
 * places the labels using the height saved in onSizeChanged. getAxisRealWidth measures the same
 * label strings that drawLabels draws, so a host can size the axis to its widest label. The axis
 * stays blank while maxValue is 0.
 */
package com.evvarex.baselibrary.view.chart.axis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.FormatUtils;

public class AxisY extends BaseAxis {
    private boolean alignRight = true;
    private long maxValue;
    private int divisionCount = 5;
    private float width;
    private float height;
    private int horizontalMargin;
    private int verticalOffset;
    private int lineWidth;
    private int lineColor = Color.parseColor("#D8D8D8");
    private int textColor = Color.parseColor("#8A8686");
    private int textSize;
    private Paint linePaint, textPaint;
    private boolean showLine = true;

    public AxisY(Context context) {
        this(context, null);
    }

    public AxisY(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AxisY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        lineWidth = SizeUtils.dp2px(1f);
        horizontalMargin = SizeUtils.dp2px(4f);
        textSize = SizeUtils.sp2px(10f);
        // Half the text size, used to shift labels so each one is roughly vertically centred on
        // its division mark instead of sitting on it.
        verticalOffset = textSize / 2;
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
            if (alignRight) {
                // The x is inset by half the stroke so the full line stays inside the view on the
                // aligned edge. The line runs from the top to just past the bottom.
                canvas.drawLine(width - lineWidth / 2, 0, width - lineWidth / 2, height + lineWidth / 2, linePaint);
            } else {
                canvas.drawLine(lineWidth / 2, 0, lineWidth / 2, height + lineWidth / 2, linePaint);
            }
        }
    }

    private void drawLabels(Canvas canvas) {
        // Example: height 210 and textSize 30 give verticalOffset 15; with 5 divisions,
        // divisionHeight is (210 − 15) / 5 = 39. Label i then has its baseline at 225 − 39i, so
        // 186 for i = 1 and 30 for i = 5. The top baseline always lands at 2·verticalOffset, which
        // leaves room for the glyphs below the top edge.
        float divisionHeight = (height - verticalOffset) / (float) divisionCount;
        long divisionValue = maxValue / divisionCount;
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Labels hug the side the line is on, each kept horizontalMargin away from that edge.
        if (alignRight) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 1; i <= divisionCount; i++) {
                canvas.drawText(FormatUtils.format(i * divisionValue),
                        width - horizontalMargin, height + verticalOffset - i * divisionHeight, textPaint);
            }
        } else {
            textPaint.setTextAlign(Paint.Align.LEFT);
            for (int i = 1; i <= divisionCount; i++) {
                canvas.drawText(FormatUtils.format(i * divisionValue),
                        horizontalMargin, height + verticalOffset - i * divisionHeight, textPaint);
            }
        }
    }

    /**
     * 设置坐标轴范围
     * @param max 最大值（大于0时生效）
     * @param divCount 坐标轴分区数（大于0时生效）
     */
    @Override
    public void setRange(long max, int divCount) {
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
        float maxValueLabelWidth = 0;
        // Loops over the same values as drawLabels. Because widths differ by digit count and
        // formatting, every label is measured rather than only the largest.
        if (maxValue > 0 && divisionCount > 0) {
            //计算坐标值最大的标记的字符串长度
            long divisionOffset = maxValue / divisionCount;
            // Set here because this method may run before any draw has given textPaint its size.
            textPaint.setTextSize(textSize);
            for (int i = 1; i <= divisionCount; i++) {
                maxValueLabelWidth = Math.max(textPaint.measureText(FormatUtils.format(i * divisionOffset)), maxValueLabelWidth);
            }
        }
        // With no range set, only the two margins are returned.
        return maxValueLabelWidth + horizontalMargin * 2;
    }

    @Override
    public float getAxisRealHeight() {
        // A vertical axis adds no height below the plot.
        return 0;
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

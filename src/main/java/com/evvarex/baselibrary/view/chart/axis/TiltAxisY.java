/*
 * Draws a vertical axis whose labels are arbitrary strings rather than numbers. Each label is
 * drawn rotated 45 degrees counter-clockwise about its anchor. setAxisYValue stores the list and
 * requests a redraw. onDraw draws the edge line every time and the labels only when the list is
 * non-empty, spacing them evenly over the height saved in onSizeChanged, with the first label at
 * the bottom.
 */
package com.evvarex.baselibrary.view.chart.axis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vinpin.commonutils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 倾斜坐标轴
 */
public class TiltAxisY extends View {
    private Context context;
    private boolean alignRight = true;
    private float width;
    private float height;
    private int margin;
    private int lineWidth;
    private int lineColor = Color.parseColor("#D8D8D8");
    private int textColor = Color.parseColor("#666666");
    private Paint linePaint, textPaint;
    private boolean showLine = true;
    private List<String> labels;
    private float angle;

    public TiltAxisY(Context context) {
        this(context, null);
    }

    public TiltAxisY(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TiltAxisY(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        lineWidth = SizeUtils.dp2px(1f);
        margin = SizeUtils.dp2px(4f);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        // A negative angle rotates counter-clockwise on an Android canvas; drawRotatedText skips
        // the rotation when the angle is 0.
        angle = -45;
        // Eight sample labels so the layout editor preview shows text without any call to
        // setAxisYValue.
        if (isInEditMode()) {
            labels = new ArrayList<>();
            for (int i = 1; i <= 8; i++) {
                labels.add(i + "testText");
            }
        }
    }

    /**
     * Determine the size of this View
     *
     * @param widthMeasureSpec
     *            A measurement spec for width. A specification contains the
     *            measurement mode and the size of the dimension to be measured.
     * @param heightMeasureSpec
     *            A measurement spec for height. For details on the various
     *            modes contained in the width or height specification, refer
     *            to the documentation for {@link MeasureSpec}.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Unlike the numeric axes, the line is drawn even when there are no labels.
        drawAxisLine(canvas);
        drawLabels(canvas);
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
                canvas.drawLine(width - lineWidth / 2, 0, width - lineWidth / 2, height + lineWidth / 2, linePaint);
            } else {
                canvas.drawLine(lineWidth / 2, 0, lineWidth / 2, height + lineWidth / 2, linePaint);
            }
        }
    }

    private void drawLabels(Canvas canvas) {
        // Recomputed on every draw at 12sp; this value also raises each anchor above its division
        // mark.
        int textSize = SizeUtils.sp2px(12f);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        if (labels != null && labels.size() > 0) {
            int divisionCount = labels.size();
            // Example: height 400 with 8 labels gives divisionHeight 50. With textSize 36, label 0
            // is anchored at y = 364 and label 7 at y = 400 − 350 − 36 = 14.
            float divisionHeight = height / divisionCount;
            for (int i = 0; i < labels.size(); i++) {
                // Right alignment makes each string end at the anchor, so after rotation it runs
                // down-left from there. Left alignment makes it start at the anchor.
                if (alignRight) {
                    textPaint.setTextAlign(Paint.Align.RIGHT);
                    drawRotatedText(canvas, labels.get(i),
                            width - margin, height - i * divisionHeight - textSize, textPaint, angle);
                } else {
                    textPaint.setTextAlign(Paint.Align.LEFT);
                    drawRotatedText(canvas, labels.get(i),
                            margin, height - i * divisionHeight - textSize, textPaint, angle);
                }
            }
        }
    }

    /**
     * 绘制可旋转的文本
     */
    private void drawRotatedText(Canvas canvas, String text, float x, float y, Paint string_paint, float angle) {
        // Saving and restoring the canvas keeps each label's rotation from adding to the next
        // label's rotation or affecting later drawing.
        canvas.save();
        if (angle != 0)
            canvas.rotate(angle, x, y);//旋转坐标系画布
        canvas.drawText(text, x, y, string_paint);
        canvas.restore();
    }

    /**
     * 设置坐标值
     */
    public void setAxisYValue(List<String> values) {
        // Keeps the caller's list itself, so later changes to it appear on the next redraw. A null
        // or empty list draws no labels.
        labels = values;
        postInvalidate();
    }
}

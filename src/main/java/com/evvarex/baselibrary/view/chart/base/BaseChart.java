package com.evvarex.baselibrary.view.chart.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * Draggable chart base with the same range, size and reset contract as BaseAxis.
 */
public abstract class BaseChart extends BaseDragView {
    public BaseChart(Context context) {
        this(context, null);
    }

    public BaseChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 高级的绘制字符串 可以旋转角度的
     *
     * @param canvas       画布
     * @param text         字符串
     * @param x            字符串的x坐标
     * @param y            字符串的y坐标
     * @param string_paint 画笔对象
     * @param angle        旋转角度
     */
    public void drawRotatedText(Canvas canvas, String text, float x, float y, Paint string_paint, float angle) {
        // The rotation pivots at (x, y), so the text anchor stays fixed. restore keeps later
        // drawing unrotated.
        canvas.save();
        if (angle != 0)
            canvas.rotate(angle, x, y);//旋转坐标系画布
        canvas.drawText(text, x, y, string_paint);
        canvas.restore();
    }

    /**
     * 设置坐标轴范围
     *
     * @param maxAxis  最大值（大于0时生效）
     * @param divCount 坐标轴分区数（大于0时生效）
     */
    public abstract void setRange(long maxAxis, int divCount);

    public abstract float getAxisRealHeight();

    public abstract float getAxisRealWindth();

    /**
     * 重置坐标轴为初始状态
     */
    public abstract void reset();
}

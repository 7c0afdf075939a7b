/*
 * Abstract View base for chart axes. A subclass takes a range through setRange, draws its own line
 * and labels, reports how much room it needs, and returns to an empty state through reset.
 */
package com.evvarex.baselibrary.view.chart.axis;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseAxis extends View {
    public BaseAxis(Context context) {
        this(context, null);
    }

    public BaseAxis(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseAxis(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置坐标轴范围
     *
     * @param max      最大值（大于0时生效）
     * @param divCount 坐标轴分区数（大于0时生效）
     */
    public abstract void setRange(long max, int divCount);

    /**
     * Each shown subclass returns 0 for the dimension it does not add to and a computed size for
     * the other.
     */
    public abstract float getAxisRealHeight();

    public abstract float getAxisRealWidth();

    /**
     * 重置坐标轴为初始状态
     */
    public abstract void reset();
}

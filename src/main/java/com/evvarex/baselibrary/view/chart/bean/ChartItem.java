/*
 * Plain holder for one chart entry's label, values, pixel geometry and touched flag; it has no
 * behaviour.
 */
package com.evvarex.baselibrary.view.chart.bean;

import android.graphics.PointF;
import android.graphics.RectF;

public class ChartItem {
    public String text;
    public Double axisYValue;
    public Double total;
    public RectF rectf;//存放的像素位置
    public RectF blockRectf;//存放的像素位置
    public PointF pointF;//存放的像素位置
    public boolean isTouched = false;//是否被触摸到
    public Double percent;
}

/*
 * Draws a multi-series line chart that scrolls sideways. Each group takes one fixed-width column,
 * and the i-th value of every group belongs to series i. setBarData stores the groups,
 * updateLabelOffset reserves left space for the first rotated label, and layoutGroups formats the
 * values, sizes the label area from the widest label and places the columns. onDraw works out the
 * scroll range, draws the axis and labels, scales each point against maxValue from setRange, then
 * draws the polylines, highlights and value texts. A touch-down marks the column under the finger
 * and reports it, while horizontal moves go to the inherited drag handling.
 */
package com.evvarex.baselibrary.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.StringUtils;
import com.vinpin.commonutils.FormatUtils;
import com.evvarex.baselibrary.view.chart.base.BaseChart;
import com.evvarex.baselibrary.view.chart.bean.BarData;
import com.evvarex.baselibrary.view.chart.bean.GroupBarData;
import com.evvarex.baselibrary.view.chart.color.ColorPalette;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：折线图
 */

public class LineChart extends BaseChart {

    private OnLineChartTouchListener touchListener;
    /**
     * Columns in left-to-right order. Each group's mRectf is its column: left and right come from
     * layoutGroups, bottom from drawAxis.
     */
    private List<GroupBarData> groups;
    private int axisColor = Color.parseColor("#D8D8D8");
    private int axisTextColor = Color.parseColor("#8A8686");
    /**
     * Column width in pixels, which is also the horizontal step between neighbouring points of a
     * series.
     */
    private float barWidth;
    private int axisTextSize;
    private Paint gridPaint;
    private Paint axisPaint;
    private int touchedLineColor = Color.parseColor("#D8D8D8");
    private TextPaint textPaint;
    private Paint linePaint;
    private Path linePath;
    private Paint highlightPaint;
    private float highlightWidth;
    private int highlightColor = Color.parseColor("#081C2F");
    private int pointRadius;
    private int valueTextColor = Color.parseColor("#333333");
    private int valueTextSize;
    private float originX;
    /**
     * Y of the x axis line, equal to chartHeight, so the plot spans y 0 to baselineY.
     */
    private float baselineY;
    /**
     * The value drawn at full chartHeight. Values are clamped to 0..maxValue, and while it is 0
     * every point sits on the axis.
     */
    private long maxValue;
    private int gridLineCount = 5;
    private float chartHeight;
    /**
     * Height reserved under the axis for the rotated labels, computed in layoutGroups from the
     * widest label.
     */
    private float axisHeight;
    private float lineWidth;
    /**
     * Maximum horizontal scroll distance. It is recomputed on every draw and passed to dragX as
     * the limit.
     */
    private float scrollOffset;
    private float labelPadding;
    /**
     * Label rotation in degrees. Its absolute value feeds the sin and cos sizing in
     * updateLabelOffset and layoutGroups.
     */
    private int labelAngle;
    private int maxLabelLength;
    /**
     * While true, every series is drawn in touchedLineColor instead of its palette colour.
     */
    private boolean anyTouched;
    /**
     * Left inset before the first column, so the first rotated label is not clipped at the view's
     * left edge.
     */
    private float labelOffsetX;
    /**
     * -1 means no down position is recorded; onTouchEvent then takes the first move as the anchor.
     */
    private float downX = -1;
    private float downY = -1;


    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
        initData();
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        highlightPaint = new Paint();
        highlightPaint.setAntiAlias(true);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        linePath = new Path();
    }

    private void initData() {
        groups = new ArrayList<>();
        barWidth = SizeUtils.dp2px(50f);
        lineWidth = SizeUtils.dp2px(1f);
        highlightWidth = SizeUtils.dp2px(1f);
        pointRadius = SizeUtils.dp2px(5f);
        labelPadding = SizeUtils.dp2px(5f);
        axisTextSize = SizeUtils.sp2px(10f);
        valueTextSize = SizeUtils.sp2px(10f);
        labelAngle = -45;
        maxLabelLength = 30;
        // Sample data: eight single-value groups from 1000 to 1700 with maxValue 1700, so the last
        // point reaches full height. They are laid out the same way setBarData does.
        if (isInEditMode()) {       /* 此处为图表的预览显示 */
            maxValue = 1700;
            dragging = true;
            for (int i = 0; i < 8; i++) {
                GroupBarData group = new GroupBarData();
                group.bars = new ArrayList<>();
                BarData data = new BarData();
                data.axisXValue = i + "test";
                data.axisYValue = 1000 + i * 100;
                data.isTouched = i == 4;
                group.bars.add(data);
                group.axisXValue = data.axisXValue;
                groups.add(group);
            }
            // updateLabelOffset must run before layoutGroups because it sets the axis text size
            // that layoutGroups measures with.
            updateLabelOffset(groups.get(0));
            layoutGroups(groups);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateOrigin();
    }

    /**
     * Called both on resize and after layout, since chartHeight depends on viewHeight and on
     * axisHeight. Example: viewHeight 600 and axisHeight 120 give chartHeight 480, with the axis
     * line at y 480.
     */
    private void updateOrigin() {
        chartHeight = viewHeight - axisHeight;
        originX = 0;
        baselineY = chartHeight;/* x轴起始坐标y */
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSize(widthMeasureSpec, heightMeasureSpec, 250);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (groups == null || groups.isEmpty()) {
            return;
        }
        // Example: 10 groups at 150 px plus labelOffsetX 40 give content 1540. In a 1080 px view
        // that makes scrollOffset 460 and enables dragging; content no wider than the view gives 0
        // and no dragging.
        float visuableLen = groups.size() * barWidth;
        float contentLen = labelOffsetX + visuableLen;
        scrollOffset = contentLen > viewWidth ? contentLen - viewWidth : 0;/* 最大可滚动距离 */
        dragging = contentLen > viewWidth;
        // drawAxis must come first: it sets each group's bottom to baselineY, which drawLines and
        // the hit test read.
        drawAxis(canvas);
        drawLines(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Records the down position before onTouchEvent sees it. When the chart can drag and a
        // move is more horizontal than vertical, the parent is told not to intercept, so a
        // vertical scroller around it still gets vertical swipes.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                /* 可以拖动时，横向滑动则让上层disallow掉touch事件 */
                float offsetX = ev.getX() - downX;  /* x轴偏移量 */
                float offsetY = ev.getY() - downY;  /* y轴偏移量 */
                if (Math.abs(offsetX) > Math.abs(offsetY) && dragging) {
                    /* 横向滑动距离大于纵向滑动距离时自己处理滑动,否则正常上下滑动 */
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // Always returns true so the view receives the whole gesture.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                resetDeltaX();
                if (scrollEnabled) {
                    anyTouched = false;
                    int position = -1;
                    for (int index = 0; index < groups.size(); index++) {
                        GroupBarData group = groups.get(index);
                        // The event x is in view coordinates while the columns are in content
                        // coordinates, so the scroll is added. Example: scrolled 300 px, a tap at
                        // x 100 tests content x 400. Y must lie between 0 and the axis, so taps on
                        // the labels miss.
                        group.isTouched = isTouchInRect(downX + getScrollX(), downY, group.mRectf);
                        if (group.isTouched) {
                            position = index;
                            anyTouched = true;
                        }
                    }
                    // invalidate only works on the main thread; other threads use postInvalidate.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        invalidate();
                    } else {
                        postInvalidate();
                    }
                    // The listener gets -1 when the tap hits no column.
                    if (touchListener != null) {
                        touchListener.onItemTouched(position);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
                resetDeltaX();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down (after UP or CANCEL reset it) becomes the anchor,
                // so the drag offset starts at zero.
                if (downX < 0 || downY < 0) {
                    downX = ev.getX();
                    downY = ev.getY();
                }
                float offsetX = ev.getX() - downX;
                dragX(offsetX, scrollOffset);
                break;
        }
        return true;
    }

    /**
     * 绘制x轴
     */
    private void drawAxis(Canvas canvas) {
        /* 绘制x轴及下面文字 */
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(lineWidth);
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(axisTextColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        /* 绘制x轴线(1/2个线宽的偏移量) */
        float startX = originX;
        // Shifting by half the stroke width puts the line's top edge at baselineY, so it lies just
        // below the points instead of through them.
        float startY = baselineY + lineWidth / 2;
        // Extends by the scroll range so the axis still spans the view after scrolling to the end.
        float endX = originX + scrollOffset + viewWidth;
        float endY = baselineY + lineWidth / 2;
        canvas.drawLine(startX, startY, endX, endY, axisPaint);
        /* 绘制坐标轴下面的文字 */
        for (int i = 0; i < groups.size(); i++) {
            GroupBarData group = groups.get(i);
            group.mRectf.bottom = baselineY;
            if (group.bars != null && !group.bars.isEmpty()) {
                // The label is cut and cached once per group: labels longer than maxLabelLength
                // are shortened and given an ellipsis.
                if (TextUtils.isEmpty(group.decAcxisXValue)) {
                    group.decAcxisXValue = StringUtils.length(group.axisXValue) > maxLabelLength ? (StringUtils.subString(group.axisXValue, maxLabelLength) + '\u2026') : group.axisXValue;
                }
                float textHeight = textPaint.descent() - textPaint.ascent();
                // The right-aligned label is anchored near the column centre, just below the axis,
                // and rotated by labelAngle.
                float x = group.mRectf.left + barWidth / 2 + textHeight / 2;
                float y = group.mRectf.bottom + labelPadding + textHeight / 2;
                drawRotatedText(canvas, group.decAcxisXValue, x, y, textPaint, labelAngle);
            }
        }
    }

    private void drawLines(Canvas canvas) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        for (int j = 0; j < groups.size(); j++) {
            GroupBarData group = groups.get(j);
            ArrayList<BarData> lines = group.bars;
            if (lines != null && !lines.isEmpty()) {
                for (int i = 0; i < lines.size(); i++) {
                    BarData line = lines.get(i);
                    double value = line.axisYValue;
                    if (value < 0) {
                        value = 0;
                    } else if (value > maxValue) {
                        value = maxValue;
                    }
                    // Example: maxValue 1700, chartHeight 480 and value 850 give height 240, so
                    // the point lands at y 240. Negative values sit on the axis and values above
                    // the maximum sit at the top.
                    float barHeight = maxValue > 0 ? (float) (value * chartHeight / maxValue) : 0;/* 高度值 */
                    line.mRectf.left = group.mRectf.left;
                    line.mRectf.right = line.mRectf.left + barWidth;
                    line.mRectf.bottom = group.mRectf.bottom;
                    line.mRectf.top = line.mRectf.bottom - barHeight;
                    // Each point sits at the centre of its column, on the top edge of the scaled
                    // rectangle.
                    line.mPointF.x = line.mRectf.left + barWidth / 2;
                    line.mPointF.y = line.mRectf.top;
                }
            }
        }
        // Each series i joins the i-th bar of every group into one polyline; a group without an
        // i-th bar is passed over.
        int size = groups.get(0).bars != null ? groups.get(0).bars.size() : 0;
        for (int i = 0; i < size; i++) {
            linePath.reset();
            for (int j = 0; j < groups.size(); j++) {
                ArrayList<BarData> bars = groups.get(j).bars;
                if (bars == null || bars.size() <= i) {
                    continue;
                }
                BarData bar = bars.get(i);
                if (j == 0) {
                    linePath.moveTo(bar.mPointF.x, bar.mPointF.y);
                } else {
                    linePath.lineTo(bar.mPointF.x, bar.mPointF.y);
                }
            }
            // When any column is touched, all series turn to the single touched colour. Otherwise
            // series i takes palette colour i.
            if (anyTouched) {
                linePaint.setColor(touchedLineColor);
            } else {
                linePaint.setColor(ColorPalette.getColor(i));
            }
            canvas.drawPath(linePath, linePaint);
        }
        // Highlights are drawn after the lines so the point markers cover them.
        drawHighlights(canvas);
    }

    private void drawHighlights(Canvas canvas) {
        for (int index = 0; index < groups.size(); index++) {
            GroupBarData group = groups.get(index);
            if (group.isTouched) {
                /* 绘制高亮线 */
                highlightPaint.setColor(highlightColor);
                highlightPaint.setStyle(Paint.Style.STROKE);
                highlightPaint.setStrokeWidth(highlightWidth);
                PointF start = new PointF();
                start.x = group.mRectf.left + barWidth / 2;
                // Vertical marker through the column centre, spanning the whole plot height.
                canvas.drawLine(start.x, 0, start.x, chartHeight, highlightPaint);
                highlightPaint.setStyle(Paint.Style.FILL);
                /* 绘制端点处的半圆 */
                int r = SizeUtils.dp2px(2f);
                /* 上端 */
                RectF rect = new RectF(start.x - r, -r, start.x + r, r);
                // Android arcs run clockwise from three o'clock. Sweeping 0 to 180 fills the lower
                // half-disc at the top edge, and -180 to 0 fills the upper half at the axis, so
                // both caps fall inside the plot.
                canvas.drawArc(rect, 0, 180, true, highlightPaint);
                /* 下端 */
                rect = new RectF(start.x - r, baselineY - r, start.x + r, baselineY + r);
                canvas.drawArc(rect, -180, 180, true, highlightPaint);

                // Each point of the touched column gets a white-filled circle with a red outline
                // of pointRadius.
                for (BarData line : group.bars != null ? group.bars : new ArrayList<BarData>()) {
                    PointF point = line.mPointF;
                    /* 绘制折线点 */
                    highlightPaint.setColor(Color.WHITE);
                    highlightPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(point.x, point.y, pointRadius, highlightPaint);
                    highlightPaint.setColor(Color.parseColor("#EB3449"));
                    highlightPaint.setStyle(Paint.Style.STROKE);
                    highlightPaint.setStrokeWidth(highlightWidth);
                    canvas.drawCircle(point.x, point.y, pointRadius, highlightPaint);
                }
            }
            // Value texts are drawn for every group, touched or not, after that group's highlight.
            drawValues(canvas, group);
        }
    }

    /**
     * 绘制数字
     */
    private void drawValues(Canvas canvas, @NonNull GroupBarData group) {
        if (group.bars == null) {
            return;
        }
        textPaint.setTextSize(valueTextSize);
        textPaint.setColor(valueTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        float y = 0;
        float padding = SizeUtils.dp2px(10f);
        float textHeight = textPaint.descent() - textPaint.ascent();
        for (BarData bar : group.bars) {
            /* 空间不够的话压上面绘制去吧 */
            if (bar.mRectf.height() >= textHeight + padding) {
                y = bar.mPointF.y + textHeight / 2 + padding;
                drawRotatedText(canvas, bar.decAcxisYValue, bar.mPointF.x, y, textPaint, 0);
            } else {
                y = bar.mPointF.y - textHeight / 2 - padding;
                drawRotatedText(canvas, bar.decAcxisYValue, bar.mPointF.x, y, textPaint, 0);
            }
        }
    }

    private boolean isTouchInRect(float touchX, float touchY, RectF rect) {
        // The bounds are strict, so a touch exactly on a column edge matches neither neighbour.
        return touchX > rect.left && touchX < rect.right && touchY > 0 && touchY < rect.bottom;
    }

    /**
     * 设置折线图的监听回调
     */
    public void setOnLineChartTouchListener(OnLineChartTouchListener listener) {
        touchListener = listener;
    }

    /**
     * 设置bardata数据
     */
    public void setBarData(@NonNull List<GroupBarData> source) {
        // The old groups are dropped only when new data arrives; empty input goes to reset
        // instead. The caller's group objects are stored, and layout writes positions into them.
        if (!groups.isEmpty() && !source.isEmpty()) {
            groups.clear();
        }
        if (!source.isEmpty()) {
            anyTouched = false;
            groups.addAll(source);
            // Only the first group's label sets the left inset, since only the leftmost label can
            // reach past the view's left edge.
            updateLabelOffset(source.get(0));
            layoutGroups(groups);
            postInvalidate();
        } else {
            reset();
        }
    }

    /**
     * 更新label偏移量
     */
    private void updateLabelOffset(@NonNull GroupBarData group) {
        textPaint.setTextSize(axisTextSize);
        String xvalue = StringUtils.length(group.axisXValue) > maxLabelLength ? StringUtils.subString(group.axisXValue, maxLabelLength) + '\u2026' : group.axisXValue;
        // Example: label width 100, padding 15, angle 45 and barWidth 150 give (115 × 0.707) + 15
        // − 75 = 21.3 px. A result below zero becomes 0.
        labelOffsetX = (float) ((textPaint.measureText(xvalue) + labelPadding) * Math.cos(Math.abs(labelAngle) * Math.PI / 180)) + labelPadding - barWidth / 2;
        labelOffsetX = labelOffsetX > 0 ? labelOffsetX : 0;
    }

    /**
     * 计算相关顶点坐标
     */
    private void layoutGroups(@NonNull List<GroupBarData> source) {
        // Measures with the current text size, which relies on updateLabelOffset having just set
        // the axis size.
        float maxTextWidth = 0;
        for (int i = 0; i < source.size(); i++) {
            GroupBarData group = source.get(i);
            String xvalue = StringUtils.length(group.axisXValue) > maxLabelLength ? StringUtils.subString(group.axisXValue, maxLabelLength) + "..." : group.axisXValue;
            float textWidth = textPaint.measureText(xvalue);
            maxTextWidth = textWidth > maxTextWidth ? textWidth : maxTextWidth;
            if (group.bars != null) {
                group.mWidth = barWidth;
                for (BarData line : group.bars) {
                    if (line.axisYValue < 0) {
                        line.decAcxisYValue = "";
                    } else {
                        line.decAcxisYValue = FormatUtils.format(line.axisYValue);
                    }
                }
            }
        }
        /* 设置Axis高度 */
        axisHeight = (float) (maxTextWidth * Math.sin(Math.abs(labelAngle) * Math.PI / 180)) + 2 * labelPadding;
        // Recomputed here because axisHeight just changed, which moves the axis line.
        updateOrigin();/* 重新计算一下原点位置 */
        /* 设置x轴方向的偏移量 */
        float offsetX = originX + labelOffsetX;
        // Columns are laid out edge to edge from the left inset. Example: inset 21 with width 150
        // gives lefts 21, 171, 321.
        for (GroupBarData group : source) {
            group.mRectf.left = offsetX;
            group.mRectf.right = group.mRectf.left + group.mWidth;
            offsetX += group.mWidth;
        }
    }

    /**
     * 设置最大范围值以及线段分割数
     */
    @Override
    public void setRange(long pieceTotal, int gridCount) {
        // A negative maximum or a grid count of zero or less is ignored and the previous value is
        // kept. Nothing is redrawn here; the new maximum applies on the next draw.
        if (pieceTotal >= 0) {
            maxValue = pieceTotal;
        }
        if (gridCount > 0) {
            this.gridLineCount = gridCount;
        }
    }

    /**
     * 获取坐标轴宽度
     */
    @Override
    public float getAxisRealWindth() {
        // The line chart has no vertical axis area, so its width is 0.
        return 0;
    }

    /**
     * 获取坐标轴高度
     */
    @Override
    public float getAxisRealHeight() {
        return axisHeight;
    }

    @Override
    public void reset() {
        // When there is no data, the method returns at once and the scroll position is left as it
        // is.
        if (groups == null || groups.isEmpty()) {
            return;
        }
        groups.clear();
        maxValue = 0;
        anyTouched = false;
        dragging = false;
        scrollOffset = 0;
        labelOffsetX = 0;
        setScrollX(0);
        setScrollY(0);
        postInvalidate();
    }

    /**
     * Receives the touched column's index, or -1 when the tap missed every column.
     */
    public interface OnLineChartTouchListener {
        void onItemTouched(int itemIndex);
    }

}

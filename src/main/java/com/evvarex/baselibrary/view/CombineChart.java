/*
 * Draws three line series over one shared list of items and reports which item a finger is over.
 * Each onDraw first recomputes the plot bounds in layoutPlot, then draws the grid and axis labels,
 * each series as a path with dots, and finally the highlight for touchedIndex. The setters store
 * state and call refresh, so the change shows at the next draw. onTouchEvent maps the finger's x
 * to the nearest item through nearestIndex, which reruns layoutPlot so the mapping matches the
 * current labels. dispatchTouchEvent stops the parent from taking over a mostly horizontal drag.
 */
package com.evvarex.baselibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vinpin.commonutils.FormatUtils;
import com.vinpin.commonutils.SizeUtils;
import com.evvarex.baselibrary.view.base.BaseView;
import com.evvarex.baselibrary.view.chart.bean.ChartItem;

import java.util.ArrayList;

/**
 * 描述：实际值、预测值、错误率组合折线图
 * <p>
 * One point per item, spread evenly over the width: actual (axisYValue, red) and predicted (total,
 * gray) on the left axis, error rate (percent, blue) on the right axis. A negative value is a gap
 * in its line. Only the first and last x labels are drawn, with the period unit between them. A
 * finger on the chart picks the nearest item; lifting it reports -1.
 */
public class CombineChart extends BaseView {

    private OnCombineChartTouchListener touchListener;
    private ArrayList<ChartItem> items;
    private int actualColor = Color.parseColor("#FB6271");
    private int predictedColor = Color.parseColor("#C8C8C8");
    private int errorRateColor = Color.parseColor("#1E5595");
    private int axisColor = Color.parseColor("#D8D8D8");
    private int axisTextColor = Color.parseColor("#8A8686");
    private int highlightColor = Color.parseColor("#081C2F");
    private Paint axisPaint;
    private Paint linePaint;
    private Paint highlightPaint;
    private TextPaint textPaint;
    private Path linePath;
    /**
     * Top of the left scale, shared by the actual and predicted series. With 0, pointOf puts every
     * point of both series on the bottom line.
     */
    private long leftMaxValue;
    /**
     * Number of left labels, counting 0 and the maximum. The larger of this and rightLabelCount
     * sets how many grid lines are drawn.
     */
    private int leftLabelCount = 5;
    private long rightMaxValue;
    private int rightLabelCount = 5;
    private String unit = "";
    private String firstLabel = "";
    private String lastLabel = "";
    /**
     * Item whose highlight is drawn, or -1 for none. setCombinedData and clear reset it.
     */
    private int touchedIndex = -1;
    private float lineWidth;
    private float pointRadius;
    private float labelPadding;
    private int axisTextSize;
    /**
     * Pixel bounds of the plot. layoutPlot sets them before each draw and each touch mapping, and
     * pointOf, xOf and drawHighlight read them.
     */
    private float plotLeft;
    private float plotRight;
    private float plotTop;
    private float plotBottom;
    /**
     * Where the last ACTION_DOWN landed. dispatchTouchEvent compares later moves against it.
     */
    private float downX = -1;
    private float downY = -1;

    public CombineChart(Context context) {
        this(context, null);
    }

    public CombineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initPaints();
        initData();
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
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
        items = new ArrayList<>();
        // Sizes are converted from dp and sp once, at construction.
        lineWidth = SizeUtils.dp2px(1.5f);
        pointRadius = SizeUtils.dp2px(3f);
        labelPadding = SizeUtils.dp2px(5f);
        axisTextSize = SizeUtils.sp2px(10f);
        // Preview data for the layout editor: twelve months with a rising actual line.
        if (isInEditMode()) {     /* 此处为图表的预览显示 */
            leftMaxValue = 2000;
            rightMaxValue = 100;
            firstLabel = "2018年1月";
            lastLabel = "2018年12月";
            unit = "月";
            for (int i = 0; i < 12; i++) {
                ChartItem item = new ChartItem();
                item.axisYValue = 800.0 + i * 100;
                item.total = 900.0 + i * 80;
                item.percent = 10.0 + i * 3;
                items.add(item);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSize(widthMeasureSpec, heightMeasureSpec, 220);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // layoutPlot must run before anything is drawn, because the margins depend on the current
        // label widths. A new axis maximum can therefore move the plot edges.
        layoutPlot();
        drawAxes(canvas);
        // With no items only the grid and the labels are drawn, and no highlight.
        if (items.isEmpty()) {
            return;
        }
        // Draw order: actual, then predicted, then error rate on top, and the highlight last so
        // its rings lie over all the lines.
        drawLine(canvas, 0, leftMaxValue, actualColor);
        drawLine(canvas, 1, leftMaxValue, predictedColor);
        drawLine(canvas, 2, rightMaxValue, errorRateColor);
        drawHighlight(canvas);
    }

    /**
     * The plot leaves room left and right for the widest axis label, and below for the x labels.
     */
    private void layoutPlot() {
        textPaint.setTextSize(axisTextSize);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // The margins are sized from the label of the maximum value. With a right maximum of 100
        // the label is "100%", so plotRight = viewWidth - width("100%") - 2 * labelPadding.
        float leftWidth = textPaint.measureText(axisLabel(leftMaxValue, false));
        float rightWidth = textPaint.measureText(axisLabel(rightMaxValue, true));
        plotLeft = leftWidth + labelPadding * 2;
        plotRight = viewWidth - rightWidth - labelPadding * 2;
        // plotTop leaves half a text height plus padding, so the top label, which is centred on
        // the top grid line, stays inside the view. plotBottom leaves one text height plus two
        // paddings for the x labels.
        plotTop = textHeight / 2 + labelPadding;
        plotBottom = viewHeight - textHeight - labelPadding * 2;
    }

    private String axisLabel(long value, boolean percent) {
        return percent ? value + "%" : FormatUtils.format(value);
    }

    /**
     * 绘制网格线、左右坐标轴文字及x轴首尾文字
     */
    private void drawAxes(Canvas canvas) {
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(SizeUtils.dp2px(0.5f));
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(axisTextColor);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // Labels run from 0 at the bottom to the maximum at the top; a count of 3 with maximum
        // 1000 gives 0, 500 and 1000.
        int lines = Math.max(leftLabelCount, rightLabelCount);
        for (int i = 0; i < lines; i++) {
            float y = lines > 1 ? plotBottom - (plotBottom - plotTop) * i / (lines - 1) : plotTop;
            canvas.drawLine(plotLeft, y, plotRight, y, axisPaint);
        }
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Left labels are right-aligned one padding to the left of the plot. Right labels are
        // left-aligned one padding to the right of it.
        drawAxisLabels(canvas, leftMaxValue, leftLabelCount, false, plotLeft - labelPadding, textHeight);
        textPaint.setTextAlign(Paint.Align.LEFT);
        drawAxisLabels(canvas, rightMaxValue, rightLabelCount, true, plotRight + labelPadding, textHeight);
        // The x labels share one baseline below plotBottom: the first is left-aligned at plotLeft,
        // the last right-aligned at plotRight, and the unit centred between them.
        float y = plotBottom + labelPadding + textHeight;
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(firstLabel, plotLeft, y, textPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(lastLabel, plotRight, y, textPaint);
        textPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(unit, (plotLeft + plotRight) / 2, y, textPaint);
    }

    private void drawAxisLabels(Canvas canvas, long maxValue, int count, boolean percent, float x, float textHeight) {
        for (int i = 0; i < count; i++) {
            // This uses long division, so steps are truncated. A maximum of 100 with count 3 gives
            // 0, 50, 100; a maximum of 10 with count 4 gives 0, 3, 6, 10.
            long value = count > 1 ? maxValue * i / (count - 1) : maxValue;
            float y = count > 1 ? plotBottom - (plotBottom - plotTop) * i / (count - 1) : plotTop;
            // Moving the baseline down a third of the text height roughly centres each label on
            // its grid line.
            canvas.drawText(axisLabel(value, percent), x, y + textHeight / 3, textPaint);
        }
    }

    /**
     * 绘制一条折线；series 0 实际值，1 预测值，2 错误率
     */
    private void drawLine(Canvas canvas, int series, long maxValue, int color) {
        linePaint.setColor(color);
        linePaint.setStrokeWidth(lineWidth);
        // One Path is reused for all three series. The reset drops the previous series.
        linePath.reset();
        // True while the path has an open segment that the next point extends.
        boolean drawing = false;
        for (int i = 0; i < items.size(); i++) {
            PointF point = pointOf(i, series, maxValue);
            if (point == null) {
                // A missing value breaks the line.
                drawing = false;
                continue;
            }
            // After a gap the next point starts a new subpath with moveTo. Values 5, -1, 7 give
            // two dots and no segment between them.
            if (drawing) {
                linePath.lineTo(point.x, point.y);
            } else {
                linePath.moveTo(point.x, point.y);
                drawing = true;
            }
            // Each dot is filled at half pointRadius. The style is switched back to STROKE after
            // the loop so the path is drawn as a line.
            linePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(point.x, point.y, pointRadius / 2, linePaint);
        }
        linePaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(linePath, linePaint);
    }

    /**
     * The pixel point of one item's value in one series, or null when the value is missing
     * (negative). Values are clamped to 0..maxValue so points stay inside the plot.
     */
    private PointF pointOf(int index, int series, long maxValue) {
        ChartItem item = items.get(index);
        // Series 0, 1 and 2 read axisYValue, total and percent. A null or negative value counts as
        // missing.
        Double value = series == 0 ? item.axisYValue : series == 1 ? item.total : item.percent;
        if (value == null || value < 0) {
            return null;
        }
        // With maximum 2000, a value of 2500 clamps to 2000 and lands on plotTop. A value of 1000
        // on a 300 px plot gives height 150, so y = plotBottom - 150.
        double clamped = maxValue <= 0 ? 0 : Math.min(value, maxValue);
        float height = maxValue <= 0 ? 0 : (float) (clamped * (plotBottom - plotTop) / maxValue);
        return new PointF(xOf(index), plotBottom - height);
    }

    private float xOf(int index) {
        int size = items.size();
        // The first item sits at plotLeft and the last at plotRight. With 12 items on a 550 px
        // plot they are 50 px apart. A single item is centred.
        return size > 1 ? plotLeft + (plotRight - plotLeft) * index / (size - 1) : (plotLeft + plotRight) / 2;
    }

    private void drawHighlight(Canvas canvas) {
        // Guards against an index that no longer fits the list.
        if (touchedIndex < 0 || touchedIndex >= items.size()) {
            return;
        }
        float x = xOf(touchedIndex);
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(SizeUtils.dp2px(1f));
        canvas.drawLine(x, plotTop, x, plotBottom, highlightPaint);
        int[] colors = {actualColor, predictedColor, errorRateColor};
        // These are the same scales drawLine uses, so the rings land on the drawn points.
        long[] maxValues = {leftMaxValue, leftMaxValue, rightMaxValue};
        for (int series = 0; series < 3; series++) {
            PointF point = pointOf(touchedIndex, series, maxValues[series]);
            if (point != null) {
                // A white disc under a coloured ring, so the line does not show through.
                highlightPaint.setColor(Color.WHITE);
                highlightPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(point.x, point.y, pointRadius, highlightPaint);
                highlightPaint.setColor(colors[series]);
                highlightPaint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(point.x, point.y, pointRadius, highlightPaint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                /* 横向滑动时让上层disallow掉touch事件 */
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY) && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        // The event is still dispatched normally, so onTouchEvent runs as well.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        // Without items, touches get the default View handling and the listener is not called.
        if (items.isEmpty()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = nearestIndex(ev.getX());
                // On a move the chart redraws and notifies only when the nearest item changes. A
                // down notifies even when the index is unchanged.
                if (index != touchedIndex || ev.getAction() == MotionEvent.ACTION_DOWN) {
                    touchedIndex = index;
                    refresh();
                    if (touchListener != null) {
                        touchListener.onTouch(index);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                refresh();
                if (touchListener != null) {
                    touchListener.onTouch(-1);
                }
                break;
        }
        // Consumes every event while there are items, so the whole gesture comes to this view.
        return true;
    }

    private int nearestIndex(float touchX) {
        // The plot bounds are recomputed first, so the mapping uses the current label widths even
        // if an axis changed since the last draw.
        layoutPlot();
        int size = items.size();
        // With zero or one item, or a plot of no width, index 0 is returned.
        if (size <= 1 || plotRight <= plotLeft) {
            return 0;
        }
        // With plotLeft 50, plotRight 550 and 12 items, x 310 gives 260 * 11 / 500 = 5.72, which
        // rounds to 6. Touches outside the plot are clamped to the first or last item.
        int index = Math.round((touchX - plotLeft) * (size - 1) / (plotRight - plotLeft));
        return Math.max(0, Math.min(size - 1, index));
    }

    private void refresh() {
        // invalidate must run on the main thread. From any other thread the redraw is posted to it
        // instead.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 设置触摸监听
     */
    public void setOnCombineChartTouchListener(OnCombineChartTouchListener listener) {
        touchListener = listener;
    }

    /**
     * 设置数据；只复制引用
     */
    public void setCombinedData(ArrayList<ChartItem> source) {
        // The chart fills its own list, so later adds or removals in source do not change it. The
        // ChartItem objects themselves are shared with the caller.
        items.clear();
        if (source != null) {
            items.addAll(source);
        }
        // The old highlight is dropped because its index may not fit the new list.
        touchedIndex = -1;
        refresh();
    }

    /**
     * 设置左轴（实际值、预测值）最大值及刻度数（大于0时生效）
     */
    public void setLeftAxis(long maxValue, int labelCount) {
        // A negative maximum is ignored and 0 is accepted. A label count of 0 or less keeps the
        // previous count.
        if (maxValue >= 0) {
            leftMaxValue = maxValue;
        }
        if (labelCount > 0) {
            leftLabelCount = labelCount;
        }
        refresh();
    }

    /**
     * 设置右轴（错误率）最大值及刻度数（大于0时生效）
     */
    public void setRightAxis(long maxValue, int labelCount) {
        if (maxValue >= 0) {
            rightMaxValue = maxValue;
        }
        if (labelCount > 0) {
            rightLabelCount = labelCount;
        }
        refresh();
    }

    /**
     * 设置x轴单位（月、季度）
     */
    public void setUnit(String unit) {
        // null becomes "", so drawText is never given null.
        this.unit = unit == null ? "" : unit;
        refresh();
    }

    /**
     * 设置x轴第一个文字
     */
    public void setFirstLabel(String label) {
        firstLabel = label == null ? "" : label;
        refresh();
    }

    /**
     * 设置x轴最后一个文字
     */
    public void setLastLabel(String label) {
        lastLabel = label == null ? "" : label;
        refresh();
    }

    /**
     * 清空数据
     */
    public void clear() {
        // Maxima and labels are reset, but label counts and colours are kept, so the empty grid is
        // still drawn.
        items.clear();
        touchedIndex = -1;
        leftMaxValue = 0;
        rightMaxValue = 0;
        firstLabel = "";
        lastLabel = "";
        unit = "";
        refresh();
    }

    /**
     * 触摸回调：position 为触摸到的下标，小于0表示触摸结束
     */
    public interface OnCombineChartTouchListener {
        /**
         * Called with the new index on a down or move, and with -1 on up or cancel.
         */
        void onTouch(int position);
    }
}

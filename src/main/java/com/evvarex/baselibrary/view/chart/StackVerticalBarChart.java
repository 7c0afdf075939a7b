/*
 * Draws stacked bars as horizontal rows placed one below another, each growing rightward from a
 * vertical axis, with its category label drawn rotated to the left of that axis, and scrolls
 * vertically when the rows are taller than the view. setBarData copies the items, measures the
 * labels to size the axis area and formats each segment's value text. onDraw places each row's
 * mRectf, works out scrollRange and the dragging flag, and then draws the axis line, the labels
 * and the stacked segments. Touch handling hit-tests the row rectangles, marks the touched row's
 * segments and redraws them in colour while the other rows turn gray. setRange supplies maxValue,
 * which every segment length is scaled against.
 */
package com.evvarex.baselibrary.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.StringUtils;
import com.vinpin.commonutils.FormatUtils;
import com.evvarex.baselibrary.view.chart.color.ColorPalette;
import com.evvarex.baselibrary.view.chart.base.BaseChart;
import com.evvarex.baselibrary.view.chart.bean.BarData;
import com.evvarex.baselibrary.view.chart.bean.StackBarData;

import java.util.ArrayList;
import java.util.List;

public class StackVerticalBarChart extends BaseChart {

    private int axisLineColor = Color.parseColor("#D8D8D8");
    private int axisTextColor = Color.parseColor("#8A8686");
    private int barTextColor = Color.parseColor("#FFFFFF");

    /**
     * setBarData fills this list with the caller's own StackBarData objects, and drawing and touch
     * handling write back into their mRectf, isTouched and label fields.
     */
    private List<StackBarData> barDataList;

    private Paint axisPaint;

    private Paint barPaint;

    private TextPaint textPaint;

    /**
     * This value maps to a bar that reaches the right edge. It stays 0 until setRange is called,
     * and while it is 0 every segment has length 0.
     */
    private long maxValue;

    private float barWidth;

    private float barSpacing;

    /**
     * This is the width left of the axis that is reserved for labels, and measureLabels recomputes
     * it from the longest label.
     */
    private float axisWidth;

    private float axisLineWidth;

    private float padding;

    private int barTextSize;

    private int axisTextSize;

    private int maxLabelLength;

    private int labelAngle;

    /**
     * These hold the touch origin, and -1 means no gesture is in progress, which ACTION_MOVE
     * checks before it computes a drag distance.
     */
    private float downX = -1f;
    private float downY = -1f;

    /**
     * computeLayout sets these three: the longest a bar can be, the x of the axis the bars start
     * from, and the top of the first row's slot.
     */
    private float barMaxLength;
    private float axisStartX;
    private float baseY;

    /**
     * This is true while some row is selected, and drawBars then grays every segment whose
     * isTouched is false.
     */
    private boolean hasTouchedBar;

    private OnVerticalBarTouchListener touchListener;

    /**
     * This is how far the content extends below the view height. It is recomputed on every onDraw
     * and passed to dragY.
     */
    private float scrollRange;

    /**
     * This extra room for the last row's rotated label is added only to the total content height
     * used for scrolling.
     */
    private float labelHeight;

    public StackVerticalBarChart(Context context) {
        this(context, null);
    }

    public StackVerticalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackVerticalBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
        initSizes();
    }

    private void initPaints() {
        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    private void initSizes() {
        barDataList = new ArrayList<>();

        barWidth = SizeUtils.dp2px(30f);
        barSpacing = SizeUtils.dp2px(3f);
        axisWidth = SizeUtils.dp2px(50f);
        axisLineWidth = SizeUtils.dp2px(1f);
        padding = SizeUtils.dp2px(5f);
        axisTextSize = SizeUtils.sp2px(10f);
        barTextSize = SizeUtils.sp2px(10f);

        labelAngle = -45;
        maxLabelLength = 30;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * 检测touch事件，当竖向滚动时屏蔽父控件和祖控件竖向touch事件
         */
        // The X distance traveled since ACTION_DOWN
        float dx;
        // The Y distance traveled since ACTION_DOWN
        float dy;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                dx = ev.getX() - downX;
                dy = ev.getY() - downY;
                // onDraw sets dragging only when the rows are taller than the view, so the parent
                // keeps mostly horizontal gestures and any gesture on content that fits.
                if (Math.abs(dy) > Math.abs(dx) && dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This always returns true, so the view keeps receiving the MOVE and UP events of a
        // gesture it started.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                resetDeltaX();
                // With scrolling disabled, DOWN only records the origin and no row is selected.
                if (!scrollEnabled) {
                    break;
                }
                boolean hasTouched = false;
                int index = -1;
                // The loop checks every row without stopping early, so every segment ends with
                // isTouched set, and index stays -1 when no row is hit.
                for (int i = 0; i < barDataList.size(); i++) {
                    StackBarData barData = barDataList.get(i);
                    // mRectf is laid out in unscrolled coordinates, so the touch y is shifted by
                    // getScrollY; a touch at y 40 while scrolled by 100 is tested as 140.
                    if (isTouchInside(downX, downY + getScrollY(), barData.mRectf)) {
                        hasTouched = true;
                        index = i;

                        // 当用户touched事件发生时，认为是选择了某一个值，因此将其内容全部设置为true
                        for (BarData b : barData.bars != null ? barData.bars : new ArrayList<BarData>()) {
                            b.isTouched = true;
                        }
                    } else {
                        if (barData.bars != null) {
                            for (BarData b : barData.bars) {
                                b.isTouched = false;
                            }
                        }
                    }
                }

                hasTouchedBar = hasTouched;

                // invalidate may only run on the main thread, and on any other thread
                // postInvalidate queues the redraw.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    invalidate();
                } else {
                    postInvalidate();
                }

                // The listener is called on every hit-tested DOWN, including with -1 when no row
                // was hit.
                if (touchListener != null) {
                    touchListener.onBarTouched(index);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1f;
                downY = -1f;
                resetDeltaY();
                break;
            case MotionEvent.ACTION_MOVE:
                // After UP or CANCEL reset the origin to -1, a MOVE without a fresh DOWN restarts
                // from the current point instead of jumping by the distance from -1.
                if (downX < 0 || downY < 0) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // The offset is measured from the DOWN point, not from the previous MOVE, and is
                // handed to dragY together with the current scrollRange.
                float scrollY = event.getY() - downY;

                dragY(scrollY, scrollRange);
                break;
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computeLayout();
    }

    /**
     * 计算位置相关的信息，比如需要绘制的点的位置，坐标轴起始位置，坐标轴原点位置等等
     */
    private void computeLayout() {
        // The bars start at x axisWidth. For example, viewWidth 300 with axisWidth 95 puts the
        // axis at x 95 and allows bars up to 205 long.
        barMaxLength = viewWidth - axisWidth;
        axisStartX = axisWidth;
        baseY = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSize(widthMeasureSpec, heightMeasureSpec, 250);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barDataList == null || barDataList.isEmpty()) {
            return;
        }

        for (int i = 0; i < barDataList.size(); i++) {
            StackBarData scoreData = barDataList.get(i);

            if (scoreData.mRectf == null) {
                scoreData.mRectf = new RectF();
            }

            scoreData.mRectf.left = axisStartX;
            // Row i starts one spacing plus i slots of width plus spacing below the top. With
            // barWidth 30 and barSpacing 3, taken as pixels, row 2 spans 69 to 99.
            scoreData.mRectf.top = baseY + barSpacing + i * (barWidth + barSpacing);
            // Only left, top and bottom are set here, and drawBars later sets right to the end of
            // the stack.
            scoreData.mRectf.bottom = scoreData.mRectf.top + barWidth;
        }

        // 所有柱形图加上标签偏移量占用的总高度
        float endY = labelHeight
                + barDataList.size() * (barSpacing + barWidth);

        // 如果X轴刻度值加上padding，长度超过View高度，那么就设置其scrollRange
        if (endY > viewHeight) {
            // For example, 10 rows with labelHeight 10 need 10 + 10 * 33 = 340. In a view 300 high
            // that gives a scrollRange of 40 and turns dragging on.
            scrollRange = endY - viewHeight;
            dragging = true;
        } else {
            scrollRange = 0;
            dragging = false;
        }

        // drawAxis reads the mRectf positions set by the loop above, so that loop must run first.
        drawAxis(canvas);
        drawBars(canvas);
    }

    /**
     * 绘制坐标轴相关元素
     *
     * @param canvas
     */
    private void drawAxis(Canvas canvas) {
        // 设置坐标轴画笔样式
        axisPaint.setColor(axisLineColor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(axisLineWidth);

        // 设置文字样式
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(axisTextColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);

        //  绘制左边界Y轴
        canvas.drawLine(axisStartX - axisLineWidth / 2,
                baseY,
                axisStartX - axisLineWidth / 2,
                viewHeight + scrollRange,
                axisPaint);

        for (int i = 0; i < barDataList.size(); i++) {
            StackBarData data = barDataList.get(i);
            // Rows with null or empty bars get no label, in the same way that drawBars skips them.
            if (data.bars == null || data.bars.isEmpty()) {
                continue;
            }
            // The shortened label is cached on the item, so a later change to axisXValue is not
            // shown until decAcxisXValue is emptied.
            if (TextUtils.isEmpty(data.decAcxisXValue)) {
                data.decAcxisXValue = StringUtils.length(data.axisXValue) > maxLabelLength ? StringUtils.subString(data.axisXValue, maxLabelLength) + "\u2026" : data.axisXValue;
            }
            float textHeight = textPaint.descent() - textPaint.ascent();
            // With right alignment, the label's anchor sits padding to the left of the axis and
            // about a third of a line below the row's middle.
            float startX = data.mRectf.left - padding;
            float startY = data.mRectf.top + barWidth / 2 + textHeight / 3;

            drawRotatedText(canvas, data.decAcxisXValue, startX, startY, textPaint, labelAngle);
        }
    }

    private void drawBars(Canvas canvas) {
        for (int i = 0; i < barDataList.size(); i++) {
            StackBarData barData = barDataList.get(i);
            ArrayList<BarData> list = barData.bars;
            if (list == null || list.isEmpty()) {
                continue;
            }

            float lastBarMaxRight = barData.mRectf.left;

            // 堆叠图由多个部分构成，需要分别绘制
            for (int j = 0; j < list.size(); j++) {
                BarData data = list.get(j);
                double axisValue = data.axisYValue;
                // Values are clamped to the range 0 to maxValue, so no segment grows leftward or
                // past the full bar length.
                if (axisValue < 0) {
                    axisValue = 0;
                } else if (axisValue > maxValue) {
                    axisValue = maxValue;
                }
                // 柱形图的长度
                float barLength = maxValue > 0 ? (float) (axisValue * barMaxLength / maxValue) : 0f;

                // Each segment starts where the previous one ended. From an axis at x 95, a first
                // segment 82 long spans 95 to 177 and the next one starts at 177.
                data.mRectf.left = lastBarMaxRight;
                data.mRectf.right = data.mRectf.left + barLength;
                data.mRectf.top = barData.mRectf.top;
                data.mRectf.bottom = barData.mRectf.bottom;
                lastBarMaxRight = data.mRectf.right;

                // The colour is chosen by segment position j, so a given layer has the same colour
                // in every row. While a row is selected, the segments of other rows use the
                // matching gray.
                int color = ColorPalette.getColor(j);
                if (hasTouchedBar) {
                    barPaint.setColor(data.isTouched ? color : ColorPalette.getGrayColor(j));
                } else {
                    barPaint.setColor(color);
                }

                canvas.drawRect(data.mRectf, barPaint);
                drawBarValue(canvas, data);
            }

            // This records the end of the stack on the row rect, although hit-testing does not
            // check the right edge.
            barData.mRectf.right = lastBarMaxRight;
        }
    }

    private void drawBarValue(Canvas canvas, BarData data) {
        textPaint.setTextSize(barTextSize);
        float offset = SizeUtils.dp2px(4f);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // The value is skipped unless the segment is at least as wide as the text plus 4dp at each
        // end. With an 8 px offset and 30 px of text, the segment needs 46 px.
        if (!(data.mRectf.width() >= offset * 2 + textPaint.measureText(data.decAcxisYValue))) return;

        textPaint.setColor(barTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // The text is drawn unrotated and centred, with the anchor lowered by half a line height
        // from the segment's middle.
        drawRotatedText(canvas, data.decAcxisYValue, data.mRectf.centerX(), data.mRectf.centerY() + textHeight / 2, textPaint, 0);
    }

    private boolean isTouchInside(float touchX, float touchY, RectF rectF) {
        // 右边界不做限制
        return touchX > rectF.left && touchY > rectF.top && touchY < rectF.bottom;
    }

    public void setOnStackVerticalBarChartTouchListener(OnVerticalBarTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * An empty list clears the chart through reset, while a non-empty one replaces the current
     * items with the caller's objects, which stay shared.
     */
    public void setBarData(@NonNull List<StackBarData> barDataList) {
        if (!this.barDataList.isEmpty() && !barDataList.isEmpty()) {
            this.barDataList.clear();
        }
        if (!barDataList.isEmpty()) {
            hasTouchedBar = false;
            this.barDataList.addAll(barDataList);
            // 根据最后一个值的标签计算标签偏移量
            computeLabelOffset(barDataList.get(barDataList.size() - 1));
            // This must come after computeLabelOffset, which sets textPaint to axisTextSize before
            // measureLabels measures with it.
            measureLabels(this.barDataList);
            postInvalidate();
        } else {
            reset();
        }
    }

    private void computeLabelOffset(@NonNull StackBarData scoreData) {
        textPaint.setTextSize(axisTextSize);
        String label = StringUtils.length(scoreData.axisXValue) > maxLabelLength ? StringUtils.subString(scoreData.axisXValue, maxLabelLength) + "\u2026" : scoreData.axisXValue;
        // The label plus padding is projected onto the y axis by the sine of the label angle. At
        // 45 degrees, a 100 px label with padding 5 gives about 74, so labelHeight is 5 + 74 - 15
        // = 64.
        float labelWidth = (float) ((textPaint.measureText(label) + padding) * Math.sin(Math.abs((float) labelAngle) * Math.PI / 180f));
        labelHeight = padding + labelWidth - barWidth / 2;

        // A result that is not positive means the last label fits within its row, so no extra
        // height is added. The negated test also turns NaN into 0.
        if (!(labelHeight > 0)) {
            labelHeight = 0;
        }
    }

    private void measureLabels(@NonNull List<StackBarData> dataList) {
        float maxLabelWidth = 0;
        for (int i = 0; i < dataList.size(); i++) {
            StackBarData scoreData = dataList.get(i);
            String scoreDtaLabel = StringUtils.length(scoreData.axisXValue) > maxLabelLength ? StringUtils.subString(scoreData.axisXValue, maxLabelLength) + "..." : scoreData.axisXValue;
            float textWidth = textPaint.measureText(scoreDtaLabel);
            maxLabelWidth = Math.max(maxLabelWidth, textWidth);
            for (BarData data : scoreData.bars != null ? scoreData.bars : new ArrayList<BarData>()) {
                // Negative values get an empty label, and other values are formatted once here so
                // that drawBarValue only measures them on each draw.
                if (data.axisYValue < 0) {
                    data.decAcxisYValue = "";
                } else {
                    data.decAcxisYValue = FormatUtils.format(data.axisYValue);
                }
            }
        }

        // The label area is the longest label's horizontal extent at the label angle plus padding
        // on both sides. A 120 px label at 45 degrees gives about 85 + 10 = 95.
        axisWidth = (float) (maxLabelWidth * Math.cos(Math.abs((float) labelAngle) * Math.PI / 180f)) + 2 * padding;

        // This recomputes barMaxLength and axisStartX from the new axisWidth.
        computeLayout();
    }

    public interface OnVerticalBarTouchListener {
        void onBarTouched(int index);
    }

    @Override
    public void setRange(long max, int blank) {
        // A negative maximum is ignored and the previous value is kept.
        if (max >= 0) maxValue = max;
    }

    @Override
    public float getAxisRealWindth() {
        return axisWidth;
    }

    @Override
    public float getAxisRealHeight() {
        return 0;
    }

    @Override
    public void reset() {
        // Nothing happens when the list is already empty, so maxValue and the scroll position stay
        // as they were.
        if (barDataList == null || barDataList.isEmpty()) {
            return;
        }

        barDataList.clear();
        // maxValue returns to 0, so setRange has to be called again before new data is drawn with
        // any length.
        maxValue = 0;
        dragging = false;
        hasTouchedBar = false;
        scrollRange = 0;
        labelHeight = 0;
        // The scroll offset is zeroed along with scrollRange, so the next data starts at the top.
        setScrollX(0);
        setScrollY(0);
        postInvalidate();
    }
}

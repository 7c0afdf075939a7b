/*
 * Draws stacked columns side by side along the X axis, each growing upward from a shared baseline,
 * with its category label drawn rotated below it, and scrolls sideways when the columns are wider
 * than the view. setBarData copies the items into the chart, sizes the label area and formats each
 * segment's value text. onDraw then places each column's mRectf, works out scrollRange and the
 * dragging flag, and draws the axis followed by the stacked segments. Touch handling hit-tests
 * those same rectangles, marks the touched column's segments and redraws them in colour while the
 * other columns turn gray. setRange supplies maxValue, and every segment length is scaled against
 * it.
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

public class StackHorizontalBarChart extends BaseChart {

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
     * This value maps to a full-height column. It stays 0 until setRange is called, and while it
     * is 0 every segment is drawn with length 0.
     */
    private long maxValue;

    private float barWidth;

    private float barSpacing;

    private float axisHeight;

    private float axisLineWidth;

    private float padding;

    private int barTextSize;

    private int axisTextSize;

    /**
     * Labels longer than this many characters are cut and given an ellipsis.
     */
    private int maxLabelLength;

    /**
     * This rotation is passed to drawRotatedText for the category labels, and its absolute value
     * also drives the sin and cos used to size the label area.
     */
    private int labelAngle;

    /**
     * These hold the touch origin, and -1 means no gesture is in progress, which ACTION_MOVE
     * checks before it computes a drag distance.
     */
    private float downX = -1f;
    private float downY = -1f;

    /**
     * computeLayout sets these three: the tallest a column can be, the left edge of the axis, and
     * the y of the baseline the columns stand on.
     */
    private float barMaxLength;
    private float axisStartX;
    private float baseY;

    /**
     * This is true while some column is selected, and drawBars then grays every segment whose
     * isTouched is false.
     */
    private boolean hasTouchedBar;

    private OnHorizontalBarTouchListener touchListener;

    /**
     * This is how far the content extends past the view width. It is recomputed on every onDraw
     * and passed to dragX.
     */
    private float scrollRange;

    /**
     * This extra left shift for all columns is computed by computeLabelOffset from the first
     * item's label.
     */
    private float labelOffset;

    public StackHorizontalBarChart(Context context) {
        this(context, null);
    }

    public StackHorizontalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StackHorizontalBarChart(Context context, AttributeSet attrs, int defStyle) {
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
        axisHeight = SizeUtils.dp2px(50f);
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
         * 检测touch事件，当横向滚动时屏蔽父控件和祖控件横向touch事件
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
                // onDraw sets dragging only when the columns are wider than the view, so the
                // parent keeps mostly vertical gestures and any gesture on content that fits.
                if (Math.abs(dx) > Math.abs(dy) && dragging) {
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
                // With scrolling disabled, DOWN only records the origin and no column is selected.
                if (!scrollEnabled) {
                    break;
                }
                boolean hasTouched = false;
                int index = -1;
                // The loop checks every column without stopping early, so every segment ends with
                // isTouched set to true or false, and index stays -1 when no column is hit.
                for (int i = 0; i < barDataList.size(); i++) {
                    StackBarData barData = barDataList.get(i);
                    // mRectf is laid out in unscrolled coordinates, so the touch x is shifted by
                    // getScrollX; a touch at x 40 while scrolled by 100 is tested as 140.
                    if (isTouchInside(downX + getScrollX(), downY, barData.mRectf)) {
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

                // The listener is called on every hit-tested DOWN, including with -1 when no
                // column was hit.
                if (touchListener != null) {
                    touchListener.onBarTouched(index);
                }

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1f;
                downY = -1f;
                resetDeltaX();
                break;
            case MotionEvent.ACTION_MOVE:
                // After UP or CANCEL reset the origin to -1, a MOVE without a fresh DOWN restarts
                // from the current point instead of jumping by the distance from -1.
                if (downX < 0 || downY < 0) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // The offset is measured from the DOWN point, not from the previous MOVE, and is
                // handed to dragX together with the current scrollRange.
                float scrollX = event.getX() - downX;

                dragX(scrollX, scrollRange);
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
        // Columns stand on a baseline axisHeight above the bottom. For example, viewHeight 250
        // with axisHeight 95 puts the baseline at y 155 and allows columns up to 155 tall.
        barMaxLength = viewHeight - axisHeight;
        axisStartX = 0;
        baseY = barMaxLength;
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

            // Column i starts after the label offset, one spacing and i slots of width plus
            // spacing. With barWidth 30, barSpacing 3 and labelOffset 10, taken as pixels, column
            // 2 spans 79 to 109.
            scoreData.mRectf.left = axisStartX + labelOffset + barSpacing + i * (barWidth + barSpacing);
            scoreData.mRectf.right = scoreData.mRectf.left + barWidth;
            // Only left, right and bottom are set here, and drawBars later sets top to the top of
            // the stack.
            scoreData.mRectf.bottom = baseY;
        }

        // 所有柱形图加上标签偏移量占用的总宽度
        float endX = labelOffset
                + barDataList.size() * (barSpacing + barWidth);

        // 如果X轴刻度值加上padding，长度超过View宽度，那么就设置其scrollRange
        if (endX > viewWidth) {
            // For example, 10 columns with labelOffset 10 need 10 + 10 * 33 = 340. In a view 300
            // wide that gives a scrollRange of 40 and turns dragging on.
            scrollRange = endX - viewWidth;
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

        // 绘制坐标X轴
        canvas.drawLine(axisStartX,
                baseY + axisLineWidth / 2,
                axisStartX + viewWidth + scrollRange,
                baseY + axisLineWidth / 2,
                axisPaint);

        for (int i = 0; i < barDataList.size(); i++) {
            StackBarData data = barDataList.get(i);
            // Columns with null or empty bars get no label, in the same way that drawBars skips
            // them.
            if (data.bars == null || data.bars.isEmpty()) {
                continue;
            }
            // The shortened label is cached on the item, so a later change to axisXValue is not
            // shown until decAcxisXValue is emptied.
            if (TextUtils.isEmpty(data.decAcxisXValue)) {
                data.decAcxisXValue = StringUtils.length(data.axisXValue) > maxLabelLength ? StringUtils.subString(data.axisXValue, maxLabelLength) + "\u2026" : data.axisXValue;
            }
            // The font's line height is used to move the label's anchor by half a line from the
            // column centre and below the baseline padding.
            float textWidth = textPaint.descent() - textPaint.ascent();

            float startX = data.mRectf.left + barWidth / 2 + (textWidth / 2);
            float startY = data.mRectf.bottom + padding + textWidth / 2;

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

            // 用于标记上一根柱形图的最大高度，用于绘制下一根堆叠图作为开始的bottom
            float lastBarMaxTop = barData.mRectf.bottom;

            // 堆叠图由多个部分构成，需要分别绘制
            for (int j = 0; j < list.size(); j++) {
                BarData data = list.get(j);
                double axisValue = data.axisYValue;
                // Values are clamped to the range 0 to maxValue, so no segment grows downward or
                // past the full column height.
                if (axisValue < 0) {
                    axisValue = 0;
                } else if (axisValue > maxValue) {
                    axisValue = maxValue;
                }
                // 柱形图的长度
                float barLength = maxValue > 0 ? (float) (axisValue * barMaxLength / maxValue) : 0f;

                data.mRectf.left = barData.mRectf.left;
                data.mRectf.right = barData.mRectf.right;
                // Each segment sits on the previous segment's top. With the baseline at 155, a
                // first segment 62 tall spans 93 to 155 and the next one starts at 93.
                data.mRectf.bottom = lastBarMaxTop;
                data.mRectf.top = data.mRectf.bottom - barLength;
                lastBarMaxTop = data.mRectf.top;

                // The colour is chosen by segment position j, so a given layer has the same colour
                // in every column. While a column is selected, the segments of other columns use
                // the matching gray.
                int color = ColorPalette.getColor(j);
                if (hasTouchedBar) {
                    barPaint.setColor(data.isTouched ? color : ColorPalette.getGrayColor(j));
                } else {
                    barPaint.setColor(color);
                }

                canvas.drawRect(data.mRectf, barPaint);
                drawBarValue(canvas, data);
            }

            // This records the stack's top on the column rect, while hit-testing still uses the
            // full height from 0 to the bottom.
            barData.mRectf.top = lastBarMaxTop;
        }
    }

    private void drawBarValue(@NonNull Canvas canvas, @NonNull BarData barData) {
        textPaint.setTextSize(barTextSize);
        float offset = SizeUtils.dp2px(4f);
        float measureWidth = textPaint.descent() - textPaint.ascent();
        // The value is drawn rotated -90, so its width runs along the segment's height. It is
        // skipped unless that height holds the text plus 4dp at each end; with an 8 px offset and
        // 30 px of text, the segment needs 46 px.
        if (!(barData.mRectf.height() >= offset * 2 + textPaint.measureText(barData.decAcxisYValue))) return;

        textPaint.setColor(barTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        drawRotatedText(canvas, barData.decAcxisYValue, barData.mRectf.centerX() + measureWidth / 2, barData.mRectf.centerY(), textPaint, -90);
    }

    private boolean isTouchInside(float touchX, float touchY, @NonNull RectF rectF) {
        // Any point between the column's left and right edges and above its baseline counts as a
        // hit, even where it is above the drawn stack.
        return touchX > rectF.left && touchX < rectF.right && touchY > 0 && touchY < rectF.bottom;
    }

    public void setOnStackHorizontalBarChartTouchListener(OnHorizontalBarTouchListener touchListener) {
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
            // 根据第一个值的标签计算所有柱形图绘制的起始偏移量
            computeLabelOffset(barDataList.get(0));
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
        // The label plus padding is projected onto the x axis by the cosine of the label angle. At
        // 45 degrees, a 100 px label with padding 5 gives about 74, so labelOffset is 5 + 74 - 3 -
        // 15 = 61.
        float labelWidth = (float) ((textPaint.measureText(label) + padding) * Math.cos(Math.abs((float) labelAngle) * Math.PI / 180f));
        labelOffset = padding + labelWidth - barSpacing - barWidth / 2;

        // A result that is not positive means the first label already fits, so no shift is
        // applied. The negated test also turns NaN into 0.
        if (!(labelOffset > 0)) {
            labelOffset = 0;
        }
    }

    private void measureLabels(@NonNull List<StackBarData> dataList) {
        float maxLabelWidth = 0;
        for (int i = 0; i < dataList.size(); i++) {
            StackBarData scoreData = barDataList.get(i);
            String scoreDtaLabel = StringUtils.length(scoreData.axisXValue) > maxLabelLength ? StringUtils.subString(scoreData.axisXValue, maxLabelLength) + "..." : scoreData.axisXValue;
            float textWidth = textPaint.measureText(scoreDtaLabel);
            maxLabelWidth = Math.max(textWidth, maxLabelWidth);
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

        // The label area is the longest label's vertical extent at the label angle plus padding
        // above and below. A 120 px label at 45 degrees gives about 85 + 10 = 95.
        axisHeight = (float) (maxLabelWidth * Math.sin(Math.abs((float) labelAngle) * Math.PI / 180f)) + 2 * padding;

        // This recomputes barMaxLength and baseY from the new axisHeight.
        computeLayout();
    }

    public interface OnHorizontalBarTouchListener {
        void onBarTouched(int index);
    }

    @Override
    public void setRange(long max, int blank) {
        // A negative maximum is ignored and the previous value is kept.
        if (max >= 0) maxValue = max;
    }

    @Override
    public float getAxisRealWindth() {
        return 0;
    }

    @Override
    public float getAxisRealHeight() {
        return axisHeight;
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
        hasTouchedBar = false;
        dragging = false;
        scrollRange = 0;
        labelOffset = 0;
        // The scroll offset is zeroed along with scrollRange, so the next data starts at the
        // origin.
        setScrollX(0);
        setScrollY(0);
        postInvalidate();
    }
}

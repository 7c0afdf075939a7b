/*
 * Draws grouped horizontal bars stacked top to bottom to the right of a column of rotated labels,
 * with each bar's length set by its value relative to maxValue. The view scrolls vertically when
 * the groups are taller than it. setBarData copies the groups, and computeLabelOffset and
 * computeLayout size the label column and give each group a vertical band. onDraw then derives the
 * scroll limit, draws the axis line and labels, and places and paints each bar inside its group's
 * band. A touch-down hit-tests those rectangles to mark the touched bar, greys the others and
 * reports the indices to the listener, while vertical moves go to dragY.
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
import com.evvarex.baselibrary.view.chart.bean.GroupBarData;

import java.util.ArrayList;
import java.util.List;

public class VerticalBarChart extends BaseChart {

    /*
    * 坐标轴的颜色
    * */
    private int axisColor = Color.parseColor("#D8D8D8");
    /*
    * 坐标轴文字的颜色
    * */
    private int labelColor = Color.parseColor("#8A8686");
    /*
    * 未被选择的bar的颜色
    * */
    private int untouchedBarColor = Color.parseColor("#D8D8D8");
    /*
    * bar上面的文字颜色
    * */
    private int lightValueTextColor = Color.parseColor("#FFFFFF");
    /*
    * 另一种bar上的文字颜色
    * */
    private int darkValueTextColor = Color.parseColor("#333333");
    /*
    * 上面几个是颜色变量
    * */

    private Paint axisPaint, barPaint;
    private TextPaint textPaint;

    /**
     * Groups in drawing order. Each group's mRectf is its band in content coordinates: top, right
     * and bottom come from computeLayout, and left from onDraw.
     */
    private List<GroupBarData> groupDataList;
    /**
     * Upper end of the value scale, set by setRange and zeroed by reset. Values above it are
     * clamped to the full barAreaWidth, and while it is zero every bar is drawn only one dp wide.
     */
    private long maxValue;
    /**
     * barHeight is the thickness of one bar. barGap separates bars within a group, and groupGap
     * separates groups and also sits above the first group.
     */
    private float barHeight, barGap, groupGap;
    /**
     * axisWidth is the label column width, recomputed by computeLayout from the widest label, so
     * the initial 50dp only holds until data is laid out. barLeft, where bars start, always equals
     * axisWidth.
     */
    private float axisWidth, axisLineWidth, barLeft;
    private float barAreaWidth;
    private int labelRotation, maxLabelLength;
    /**
     * maxScrollOffset is recomputed on every onDraw. leadingOffset is extra content height that
     * keeps the last group's rotated label from being cut off.
     */
    private float labelPadding, axisTop, maxScrollOffset, leadingOffset;
    private int axisTextSize, valueTextSize;

    /**
     * A value of -1 means no gesture is in progress. ACTION_MOVE re-anchors to the current point
     * when it sees it.
     */
    private float downX = -1, downY = -1;
    /**
     * True only after a down landed on a bar. drawBars then paints every other bar in
     * untouchedBarColor.
     */
    private boolean hasTouchedBar;
    private OnBarTouchListener touchListener;

    public VerticalBarChart(Context context) {
        this(context, null);
    }

    public VerticalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initParams();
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

    private void initParams() {
        groupDataList = new ArrayList<>();

        barHeight = SizeUtils.dp2px(30f);
        groupGap = SizeUtils.dp2px(15f);
        barGap = SizeUtils.dp2px(3f);
        axisWidth = SizeUtils.dp2px(50f);
        axisLineWidth = SizeUtils.dp2px(1f);
        labelPadding = SizeUtils.dp2px(5f);

        axisTextSize = SizeUtils.sp2px(10f);
        valueTextSize = SizeUtils.sp2px(10f);

        labelRotation = -45;    //横坐标旋转角度45度
        maxLabelLength = 30;

        // Layout-editor preview: eight one-bar groups with values 1000 to 1700 in steps of 100, so
        // the largest exactly fills maxValue.
        if (isInEditMode()) {
            maxValue = 1700L;
            dragging = true;

            for (int i = 0; i < 8; i++) {
                GroupBarData barData = new GroupBarData();
                barData.bars = new ArrayList<>();
                BarData dd = new BarData();
                barData.axisXValue = i + "test";
                dd.axisXValue = i + "test";
                dd.axisYValue = 1000 + i * 100;
                dd.isTouched = i == 4;
                barData.bars.add(dd);
                groupDataList.add(barData);
            }
            computeLayout(groupDataList);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initAxisBounds();
    }

    /**
     * Bars fill everything right of the label column. This runs on size changes and again from
     * computeLayout, so barAreaWidth follows both a new view width and a new label width.
     */
    private void initAxisBounds() {
        barAreaWidth = viewWidth - axisWidth;
        barLeft = axisWidth;
        axisTop = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSize(widthMeasureSpec, heightMeasureSpec, 250);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (groupDataList == null || groupDataList.isEmpty()) {
            return;
        }

        // Content height is leadingOffset plus groupGap, plus groupGap and the height for each
        // group. For example, two one-bar groups with 30dp bars, a 15dp gap and no leading offset
        // give 15 + 45 + 45 = 105dp, and in an 80dp view maxScrollOffset becomes 25dp.
        float totalGroupHeight = leadingOffset + groupGap;
        for (GroupBarData data : groupDataList) {
            // The left edge is set here rather than in computeLayout, so it tracks barLeft after a
            // resize.
            data.mRectf.left = barLeft;
            totalGroupHeight += groupGap + data.mWidth;
        }

        maxScrollOffset = totalGroupHeight > viewHeight ? totalGroupHeight - viewHeight : 0;
        // Dragging is turned on only when the content is taller than the view.
        dragging = totalGroupHeight > viewHeight;

        drawAxis(canvas);
        drawBars(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveDistanceX = event.getX() - downX;
                float moveDistanceY = event.getY() - downY;

                // A mostly vertical move on scrollable content stops the parent from intercepting,
                // so an enclosing scroll container does not take the drag.
                if (Math.abs(moveDistanceY) > Math.abs(moveDistanceX) && dragging) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            //如果是按下动作的话，则记录按下的位置，并设置当前触摸的bar
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();

                // The hit test adds getScrollY() because the rectangles are in content
                // coordinates. For example, a touch at y=40 with scrollY 100 is tested at y=140.
                resetDeltaY();

                if (scrollEnabled) {
                    // Every down clears all touch flags first. A down that hits no bar leaves
                    // hasTouchedBar false, so all bars return to their own colors.
                    hasTouchedBar = false;
                    int touchedIndexInGroup = -1;
                    int touchedGroupDataIndex = -1;
                    for (int i = 0; i < groupDataList.size(); i++) {
                        GroupBarData data = groupDataList.get(i);
                        data.isTouched = false;
                        //判断点击的位置是不是在矩形区域内
                        if (isTouchInRect(downX, downY + getScrollY(), data.mRectf)) {
                            if (data.bars == null) {
                                continue;
                            }

                            for (int j = 0; j < data.bars.size(); j++) {
                                BarData barData = data.bars.get(j);
                                barData.isTouched = isTouchInRect(downX, downY + getScrollY(), barData.mRectf);
                                if (barData.isTouched) {
                                    data.isTouched = true;
                                    hasTouchedBar = true;
                                    touchedIndexInGroup = j;
                                    touchedGroupDataIndex = i;
                                }
                            }
                        } else {
                            if (data.bars != null) {
                                for (BarData barData : data.bars) {
                                    barData.isTouched = false;
                                }
                            }
                        }
                    }

                    // invalidate is only valid on the main thread, so postInvalidate is used on
                    // any other thread.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        invalidate();
                    } else
                        postInvalidate();
                    // The listener fires on every down while scrolling is enabled, with -1 for
                    // both indices when no bar was hit.
                    if (touchListener != null) {
                        touchListener.onBarTouched(touchedGroupDataIndex, touchedIndexInGroup);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the anchor makes the next gesture's first move re-anchor.
                downX = -1;
                downY = -1;
                resetDeltaY();
                break;

            case MotionEvent.ACTION_MOVE: {
                // A move with no recorded down is anchored at itself, so its first drag distance
                // is zero.
                if (downX < 0 || downY < 0) {
                    downX = event.getX();
                    downY = event.getY();
                }
                dragY(event.getY() - downY, maxScrollOffset);
            }
            break;
        }
        // Always consuming the event keeps the rest of the gesture coming to this view.
        return true;
    }

    private void drawAxis(Canvas canvas) {
        axisPaint.setColor(axisColor);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(axisLineWidth);

        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(labelColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);


        // The line is shifted half its width left of barLeft so it sits just inside the label
        // column. It runs down to viewHeight + maxScrollOffset so it covers the fully scrolled
        // content.
        canvas.drawLine(
                barLeft - (axisLineWidth / 2),
                axisTop,
                barLeft - (axisLineWidth / 2),
                viewHeight + maxScrollOffset,
                axisPaint
        );

        for (int i = 0; i < groupDataList.size(); i++) {
            GroupBarData data = groupDataList.get(i);

            if (data.bars == null || data.bars.isEmpty()) {
                continue;
            }
            //超过最大长度，转化为xx字符字符串
            if (TextUtils.isEmpty(data.decAcxisXValue)) {
                data.decAcxisXValue = StringUtils.length(data.axisXValue) > maxLabelLength ? StringUtils.subString(data.axisXValue, maxLabelLength) + "…" : data.axisXValue;
            }
            float fontH = textPaint.descent() - textPaint.ascent();
            // The label baseline is centred on the group's first bar, shifted down by a third of
            // the font height. With RIGHT alignment the text ends labelPadding left of the bars.
            float startY = data.mRectf.top + barHeight / 2 + fontH / 3;
            float startX = data.mRectf.left - labelPadding;

            drawRotatedText(canvas, data.decAcxisXValue, startX, startY, textPaint, labelRotation);

        }
    }

    //画图形和上面的文字
    private void drawBars(Canvas canvas) {
        int color;
        for (int i = 0; i < groupDataList.size(); i++) {
            GroupBarData groupData = groupDataList.get(i);
            ArrayList<BarData> bars = groupData.bars;
            if (bars == null || bars.isEmpty()) {
                continue;
            }

            //图形可以不止一种颜色，所以要做处理
            for (int j = 0; j < bars.size(); j++) {
                BarData data = bars.get(j);
                //防止当图形长度过长时，图形显示出来超过图表整体宽度
                double barMaxValue = data.axisYValue;
                // The value is clamped to the range 0 to maxValue before scaling. For example, a
                // value of 850 with maxValue 1700 and barAreaWidth 340px gives 170px, and a
                // negative value gives 0.
                barMaxValue = barMaxValue < 0 ? 0 : barMaxValue > maxValue ? maxValue : barMaxValue;
                float length = maxValue > 0 ? (float) ((barMaxValue * barAreaWidth) / maxValue) : 0f;

                data.mRectf.left = groupData.mRectf.left;
                // The extra dp keeps a zero-length bar visible as a sliver.
                data.mRectf.right = data.mRectf.left + length + com.vinpin.commonutils.SizeUtils.dp2px(1f);
                // Bar j sits j steps of barHeight + barGap below the group top.
                data.mRectf.top = groupData.mRectf.top + j * (barGap + barHeight);
                data.mRectf.bottom = data.mRectf.top + barHeight;

                // Color is chosen by position within the group, so the same position in every
                // group shares a color.
                color = ColorPalette.getColor(j);
                if (hasTouchedBar) {
                    barPaint.setColor(data.isTouched ? color : untouchedBarColor);
                } else {
                    barPaint.setColor(color);
                }
                canvas.drawRect(data.mRectf, barPaint);

                drawBarValue(canvas, data);

            }
        }
    }

    private void drawBarValue(Canvas canvas, BarData data) {
        textPaint.setTextSize(valueTextSize);

        float bottomOffset = SizeUtils.dp2px(4f);
        float fontH = textPaint.descent() - textPaint.ascent();
        float startY = data.mRectf.top + barHeight / 2 + fontH / 2;


        // If the value text plus a 4dp margin on each side fits, it is drawn inside the bar's
        // right end in the light color. Otherwise it is drawn just past the end in the dark color.
        // decAcxisYValue comes from computeLayout and is empty for negative values.
        if (data.mRectf.width() >= textPaint.measureText(data.decAcxisYValue) + bottomOffset * 2) {
            textPaint.setColor(lightValueTextColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);

            drawRotatedText(canvas, data.decAcxisYValue, data.mRectf.right - bottomOffset, startY, textPaint, 0);
        } else {
            textPaint.setColor(darkValueTextColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawRotatedText(canvas, data.decAcxisYValue, data.mRectf.right + bottomOffset, startY, textPaint, 0);
        }

    }

    //判断点击的位置是不是在矩形区域内
    private boolean isTouchInRect(float touchedX, float touchedY, RectF rectF) {
        // Only the left edge bounds x, so any touch on a bar's row that is right of its start
        // counts as that bar.
        return touchedX > rectF.left && touchedY > rectF.top && touchedY < rectF.bottom;
    }

    public void setOnVerticalBarChartTouchListener(OnBarTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setBarData(@NonNull List<GroupBarData> groupDataList) {

        // Old data is cleared only when both lists are non-empty. An empty argument goes to reset
        // instead, which clears everything.
        if (!this.groupDataList.isEmpty() && !groupDataList.isEmpty())
            this.groupDataList.clear();

        if (!groupDataList.isEmpty()) {
            hasTouchedBar = false;
            this.groupDataList.addAll(groupDataList);
            // Only the last group needs a leading offset, because its label hangs below it at the
            // bottom of the content.
            computeLabelOffset(groupDataList.get(groupDataList.size() - 1));
            computeLayout(this.groupDataList);
            postInvalidate();
        } else
            reset();
    }

    private void computeLabelOffset(@NonNull GroupBarData data) {
        // This sets the axis text size, so the measurement here and in the computeLayout call that
        // follows in setBarData match the drawn labels.
        textPaint.setTextSize(axisTextSize);
        //超过最大长度，转化为xx字符字符串
        String labelXValue = StringUtils.length(data.axisXValue) > maxLabelLength ? StringUtils.subString(data.axisXValue, maxLabelLength) + "…" : data.axisXValue;

        float leadingW = labelPadding;
        // The rotated label reaches down by its width plus padding times sin 45°, plus one more
        // padding. For example, a 60px label with 5px padding gives about 5 + 65 × 0.707 ≈ 51px.
        leadingW += (textPaint.measureText(labelXValue) + labelPadding) * Math.sin(Math.abs(labelRotation) * Math.PI / 180);

        // The part of the group below the label anchor is subtracted: its height minus half a bar.
        // With one 30px bar that is 15px, so 51 − 15 leaves a leadingOffset of 36px. A group with
        // null bars gives zero.
        leadingW = data.bars != null ? leadingW - (((barHeight * data.bars.size()) + (barGap * (data.bars.size() - 1))) - (barHeight / 2)) : 0;

        leadingOffset = leadingW > 0 ? leadingW : 0;
    }

    private void computeLayout(@NonNull List<GroupBarData> groupDataList) {

        float widestXLabel = 0;

        for (int i = 0; i < groupDataList.size(); i++) {

            GroupBarData data = groupDataList.get(i);
            //超过最大长度，转化为xx字符字符串
            String labelXValue = StringUtils.length(data.axisXValue) > maxLabelLength ?
                    StringUtils.subString(data.axisXValue, maxLabelLength) + "..." : data.axisXValue;

            // The width is measured with textPaint's current size, which setBarData has just set
            // to axisTextSize.
            float labelXW = textPaint.measureText(labelXValue);

            if (labelXW > widestXLabel)
                widestXLabel = labelXW;

            if (data.bars != null) {
                // mWidth holds the group's height, made of n bars and n − 1 gaps. For example,
                // three 30dp bars with 3dp gaps give 96dp.
                data.mWidth = (barHeight * data.bars.size()) + (barGap * (data.bars.size() - 1));

                for (BarData barData : data.bars) {

                    if (barData.axisYValue < 0) {
                        barData.decAcxisYValue = "";
                    } else {
                        barData.decAcxisYValue = FormatUtils.format(barData.axisYValue);
                    }
                }
            }
        }

        //获取横坐标的最大高度
        float axisXHeight = 0;
        // The horizontal extent of the widest label at 45° is its width times cos 45°. For
        // example, a 100px label gives about 70.7px, and padding is then added on both sides.
        axisXHeight += (float) (widestXLabel * Math.cos(Math.abs(labelRotation) * Math.PI / 180));

        axisWidth = axisXHeight + labelPadding * 2;

        // Rerunning this makes barLeft and barAreaWidth follow the new axisWidth.
        initAxisBounds();

        // Group bands are stacked downward from groupGap, matching the content height that onDraw
        // totals.
        float groupTop = axisTop + groupGap;
        for (GroupBarData data : groupDataList) {
            data.mRectf.top = groupTop;
            data.mRectf.right = viewWidth;
            data.mRectf.bottom = data.mRectf.top + data.mWidth;
            groupTop += groupGap + data.mWidth;
        }
    }

    @Override
    public void setRange(long maxValue, int minValue) {
        // A negative maximum is ignored and the previous one is kept.
        if (maxValue >= 0)
            this.maxValue = maxValue;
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
        // This only acts when there is data. It also returns both scroll positions to zero.
        if (groupDataList != null && !groupDataList.isEmpty()) {
            groupDataList.clear();
            maxValue = 0;
            dragging = false;
            hasTouchedBar = false;

            maxScrollOffset = 0;
            leadingOffset = 0;

            setScrollX(0);
            setScrollY(0);

            postInvalidate();
        }
    }


    public interface OnBarTouchListener {
        /**
         * index is the group and barIndex the bar within it. Both are -1 when the down missed
         * every bar.
         */
        void onBarTouched(int index, int barIndex);
    }
}

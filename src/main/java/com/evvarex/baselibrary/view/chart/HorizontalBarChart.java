/*
 * Draws a horizontally scrollable grouped bar chart: each group's bars stand side by side on one X
 * axis with a rotated group label below, and bar heights are scaled against the maxValue set
 * through setRange. setBarData adds the groups, measures the first label to set leftOffset, and
 * then layoutGroups computes each group's width, value texts, label-area height and left x. onDraw
 * refreshes the groups' bottom edges, derives maxScrollX and the dragging flag from the total
 * content width, then draws the axis and the bars. When scrollEnabled is set, a press hit-tests
 * the bars in scrolled coordinates, marks the touched bar so the others draw grey, and reports the
 * indexes to OnBarTouchListener; moves go to dragX with maxScrollX as the bound. Until setRange
 * gives a positive max, every bar is drawn at the 1dp minimum height.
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

/**
 * 说明：水平拖拽滚动条形统计图
 * <p/>
 * 条形统计图
 */

public class HorizontalBarChart extends BaseChart {

    //条形矩形列表
    private List<GroupBarData> barGroups;
    //X轴左边留白
    private float leftOffset;
    //组与组间隔
    private float groupSpacing;
    //X轴区域高度
    private float labelAreaHeight;
    //X轴标签与文本的间距
    private float labelPadding;
    //X轴标签文字大小
    private int axisTextSize;
    //X轴标签文字最大长度
    private int maxLabelLength;
    //条形间隔
    private float barSpacing;
    //条形宽度
    private float barWidth;

    //条形Y轴数值文字设置
    //内部字体大小
    private int barTextSize;
    //内部字体颜色
    private int insideLabelColor;
    //外部字体颜色
    private int outsideLabelColor;

    //X轴文本方向
    private int labelRotation;
    //坐标轴起点(实际可见区域)
    private float startX;
    //坐标轴底部Y坐标
    private float bottomY;

    //坐标系的高
    private float plotHeight;

    //坐标轴线
    private Paint linePaint;
    //柱形画笔
    private Paint barPaint;
    //文本画笔
    private TextPaint textPaint;
    //导轨线宽
    private float axisLineWidth;
    //导轨颜色
    private int axisLineColor;
    //未选中矩形颜色
    private int unselectedBarColor;
    //坐标轴文字颜色
    private int axisTextColor;

    //柱形最大的高度
    private long maxValue;

    //x轴可见区域最大滚动长度
    private float maxScrollX;

    //手触摸屏幕坐标
    private float downX = -1f;
    /**
     * -1 marks that no press is in progress; ACTION_MOVE takes both values from the event when it
     * sees a negative one.
     */
    private float downY = -1f;

    private OnBarTouchListener touchListener;

    /**
     * Set only after a press that landed on a bar; while it is set, drawBars paints every
     * untouched bar in unselectedBarColor. It is cleared on each new press, on new data and on
     * reset.
     */
    private boolean hasTouchedBar;//已经触摸点击了条形图

    public HorizontalBarChart(Context context) {
        this(context, null);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initDefaults();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.FILL);
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
    }

    private void initDefaults() {
        this.barGroups = new ArrayList<>();
        this.barWidth = SizeUtils.dp2px(30f);
        this.groupSpacing = SizeUtils.dp2px(15f);
        this.barSpacing = SizeUtils.dp2px(3f);
        this.labelAreaHeight = SizeUtils.dp2px(50f);
        this.axisLineColor = Color.parseColor("#D8D8D8");
        this.axisTextColor = Color.parseColor("#8A8686");
        this.unselectedBarColor = Color.parseColor("#D8D8D8");
        this.insideLabelColor = Color.parseColor("#FFFFFF");
        this.outsideLabelColor = Color.parseColor("#333333");
        this.axisLineWidth = SizeUtils.dp2px(1f);
        this.labelPadding = SizeUtils.dp2px(5f);
        this.axisTextSize = SizeUtils.sp2px(10f);
        this.barTextSize = SizeUtils.sp2px(10f);
        this.labelRotation = -45;
        this.maxLabelLength = 30;

        // Preview sample: eight one-bar groups valued 1000 to 1700 against a max of 1700, so the
        // last bar fills the whole plot height.
        if (isInEditMode()) {
            this.maxValue = 1700;
            this.dragging = true;

            for (int i = 0; i < 8; i++) {
                GroupBarData barGroup = new GroupBarData();
                barGroup.bars = new ArrayList<>();
                BarData bar = new BarData();
                barGroup.axisXValue = i + "test";
                bar.axisXValue = i + "test";
                bar.axisYValue = 1000 + 100 * i;
                bar.isTouched = i == 4;
                barGroup.bars.add(bar);
                barGroups.add(barGroup);
            }
            layoutGroups(barGroups);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initAxisPosition();
    }

    /**
     * 初始化坐标轴
     */
    private void initAxisPosition() {
        // The plot is the part above the label area: a viewHeight of 300 with a labelAreaHeight of
        // 80.7 gives a plotHeight and bottomY of 219.3. layoutGroups reruns this because it
        // changes labelAreaHeight.
        this.plotHeight = viewHeight - labelAreaHeight;
        this.startX = 0;
        this.bottomY = plotHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets a size for every side first; measureSize may then replace it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //wrap_content默认250
        measureSize(widthMeasureSpec, heightMeasureSpec, 250);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (barGroups != null && !barGroups.isEmpty()) {
            //更新矩形的Y坐标位置
            float startX = leftOffset + groupSpacing;
            for (GroupBarData barGroup : barGroups) {
                // Bottoms are taken from bottomY on each draw, so a resize that changes plotHeight
                // after layoutGroups still lines the bars up with the axis.
                barGroup.mRectf.bottom = bottomY;
                startX = barGroup.mWidth + groupSpacing + startX;
            }

            // With a viewWidth of 300, the 375 above gives a maxScrollX of 75; content that fits
            // gets 0 and dragging turns off.
            maxScrollX = startX > viewWidth ? startX - viewWidth : 0;
            //左右滑动的距离点(处理父ScrollView滚动冲突问题)
            dragging = startX > viewWidth;

            drawAxis(canvas);

            drawBars(canvas);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The press point is recorded here before onTouchEvent sees it, so moves can be
        // classified. A mostly horizontal move on a draggable chart stops ancestors from
        // intercepting the rest of the gesture, while vertical moves can still reach a parent
        // scroller.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaX = event.getX() - downX;
                float deltaY = event.getY() - downY;
                if (Math.abs(deltaX) > Math.abs(deltaY) && dragging) {
                    //左右滑动
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                resetDeltaX();
                // Without scrollEnabled, a press only records its point: no hit test runs and the
                // listener is not called.
                if (scrollEnabled) {
                    this.hasTouchedBar = false;
                    int selectedBarPos = -1;
                    int selectedGroup = -1;
                    for (int i = 0, gLen = barGroups.size(); i < gLen; i++) {
                        GroupBarData barGroup = barGroups.get(i);
                        barGroup.isTouched = false;
                        // getScrollX turns the touch x into content x: after scrolling 75px, a
                        // press at x 10 is tested at content x 85.
                        if (isInsideBar(downX + getScrollX(), downY, barGroup.mRectf)) {
                            if (barGroup.bars != null) {
                                for (int j = 0, tLen = barGroup.bars.size(); j < tLen; j++) {
                                    BarData bar = barGroup.bars.get(j);
                                    bar.isTouched = isInsideBar(downX + getScrollX(), downY, bar.mRectf);
                                    if (bar.isTouched) {
                                        barGroup.isTouched = true;
                                        this.hasTouchedBar = bar.isTouched;
                                        selectedBarPos = j;
                                        selectedGroup = i;
                                    }
                                }
                            }
                        } else {
                            // Bars outside the hit group are cleared, so only bars under the
                            // current press stay marked.
                            if (barGroup.bars != null) {
                                for (BarData bar : barGroup.bars) {
                                    bar.isTouched = false;
                                }
                            }
                        }
                    }
                    // invalidate may only be used on the UI thread; any other thread falls back to
                    // postInvalidate.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        invalidate();
                    } else {
                        postInvalidate();
                    }
                    // Called on every handled press, whether it hit a bar or missed.
                    if (touchListener != null) {
                        touchListener.onBarTouched(selectedGroup, selectedBarPos);
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A negative point means the press was not seen here, or was cleared by UP or
                // CANCEL, so the drag measures from this move.
                if (downX < 0 || downY < 0) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // The offset is the total distance from the press point, not the step since the
                // last move; maxScrollX is passed as the bound.
                dragX(event.getX() - downX, maxScrollX);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downX = -1;
                downY = -1;
                resetDeltaX();
                break;
        }
        // Returning true keeps this view as the target for the rest of every gesture, including
        // presses that hit no bar.
        return true;
    }

    /**
     * 绘制X轴坐标和文字
     */
    private void drawAxis(Canvas canvas) {
        //绘制X轴
        linePaint.setColor(axisLineColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(axisLineWidth);
        textPaint.setTextSize(axisTextSize);
        textPaint.setColor(axisTextColor);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // The line runs from startX to viewWidth + maxScrollX past it, which reaches the end of
        // the scrolled content. Half the stroke width is added to y so the line's top edge sits on
        // bottomY.
        canvas.drawLine(startX, axisLineWidth / 2 + bottomY, viewWidth + (startX + maxScrollX), axisLineWidth / 2 + bottomY, linePaint);

        for (int i = 0; i < barGroups.size(); i++) {
            GroupBarData barGroup = barGroups.get(i);
            //x轴坐标按bar的个数循环绘制文本
            if (barGroup.bars == null || barGroup.bars.isEmpty()) {
                // Groups without bars get no label.
                continue;
            }
            //处理过长文本
            if (TextUtils.isEmpty(barGroup.decAcxisXValue)) {
                // The shortened text is cached on the group and built only while that cache is
                // empty. A label longer than maxLabelLength keeps its first maxLabelLength
                // characters plus an ellipsis.
                barGroup.decAcxisXValue = StringUtils.length(barGroup.axisXValue) > maxLabelLength ?
                        StringUtils.subString(barGroup.axisXValue, maxLabelLength) + "\u2026" : barGroup.axisXValue;
            }
            //设置X轴文字坐标
            float textHeight = textPaint.descent() - textPaint.ascent();
            // x starts at the center of the group's first bar, shifted right by half a line
            // height; y sits labelPadding plus half a line below the axis.
            float textOffsetX = textHeight / 2 + (barGroup.mRectf.left + barWidth / 2);
            float textOffsetY = barGroup.mRectf.bottom + labelPadding + textHeight / 2;
            drawRotatedText(canvas, barGroup.decAcxisXValue, textOffsetX, textOffsetY, textPaint, labelRotation);
        }
    }

    /**
     * 绘制矩形条形
     */
    private void drawBars(Canvas canvas) {
        //绘制矩形条形图
        for (int groupIndex = 0; groupIndex < barGroups.size(); groupIndex++) {
            GroupBarData barGroup = barGroups.get(groupIndex);
            ArrayList<BarData> bars = barGroup.bars;
            if (bars == null || bars.isEmpty()) {
                continue;
            }
            for (int j = 0, len = bars.size(); j < len; j++) {
                BarData bar = bars.get(j);
                //数值限制在0到最大值之间
                double value = bar.axisYValue < 0 ? 0 : (bar.axisYValue > maxValue ? maxValue : bar.axisYValue);
                //按比例设置矩形的高度值
                float barHeight = maxValue > 0 ? (float) (value * plotHeight / maxValue) : 0f;
                // Bar j starts j*(barSpacing + barWidth) from the group's left edge; at 1px per
                // dp, bar 2 starts 66px in.
                bar.mRectf.left = barGroup.mRectf.left + j * (barSpacing + barWidth);
                bar.mRectf.right = bar.mRectf.left + barWidth;

                bar.mRectf.bottom = barGroup.mRectf.bottom;
                // Subtracting SizeUtils.dp2px(1f) leaves a visible rect even for a zero value.
                bar.mRectf.top = bar.mRectf.bottom - barHeight - SizeUtils.dp2px(1f);

                // Colors come from the bar's index within its group, so bars at the same position
                // share a color across groups.
                int barColor = ColorPalette.getColor(j);

                if (hasTouchedBar) {
                    barPaint.setColor(bar.isTouched ? barColor : unselectedBarColor);
                } else {
                    barPaint.setColor(barColor);
                }

                //绘制柱形以及数值
                canvas.drawRect(bar.mRectf, barPaint);
                drawBarLabel(canvas, bar);
            }
        }
    }

    /**
     * 绘制矩形值标注文字
     */
    private void drawBarLabel(Canvas canvas, BarData bar) {
        textPaint.setTextSize(barTextSize);
        float offset = SizeUtils.dp2px(4f);
        float textHeight = textPaint.descent() - textPaint.ascent();
        // decAcxisYValue is empty for negative values, so those bars get no visible label.
        float width = textPaint.measureText(bar.decAcxisYValue);
        // The value goes inside only if the bar is at least as tall as the text width plus one
        // offset at each end: text 30px wide with a 4px offset needs a bar 38px tall. Otherwise
        // the text is anchored one offset above the bar top.
        if (bar.mRectf.height() >= (width + 2 * offset)) {//垂直显示，在条形图内部
            textPaint.setColor(insideLabelColor);
            textPaint.setTextAlign(Paint.Align.RIGHT);
            drawRotatedText(canvas, bar.decAcxisYValue, bar.mRectf.left + barWidth / 2 + textHeight / 2, bar.mRectf.top + offset, textPaint, -90f);

        } else {//垂直显示，在条形图外部
            textPaint.setColor(outsideLabelColor);
            textPaint.setTextAlign(Paint.Align.LEFT);
            drawRotatedText(canvas, bar.decAcxisYValue, bar.mRectf.left + barWidth / 2 + textHeight / 2, bar.mRectf.top - offset, textPaint, -90f);
        }
    }

    /**
     * Bounds are strict, so a press exactly on an edge misses. Only left, right and bottom are
     * used and y runs from 0, so a press anywhere in the column above a short bar still counts.
     */
    private boolean isInsideBar(float x, float y, RectF rect) {
        return (x > rect.left && x < rect.right
                && y > 0 && y < rect.bottom);
    }

    public void setOnHorizontalBarChartTouchListener(OnBarTouchListener listener) {
        this.touchListener = listener;
    }

    /**
     * 设置条形Bar数据
     */
    public void setBarData(@NonNull List<GroupBarData> barGroups) {
        // Old data is dropped only when the new list has items; an empty list goes to reset()
        // instead.
        if (!this.barGroups.isEmpty() && !barGroups.isEmpty()) {
            this.barGroups.clear();
        }

        if (!barGroups.isEmpty()) {

            this.hasTouchedBar = false;

            // The caller's group objects are added by reference, so layout writes into their rects
            // and texts.
            this.barGroups.addAll(barGroups);
            // This must run before layoutGroups, which reads leftOffset; it also sets textPaint to
            // axisTextSize, the size layoutGroups measures labels at.
            computeLeftOffset(barGroups.get(0));

            //计算各组位置及数值文本
            layoutGroups(this.barGroups);

            postInvalidate();
        } else {
            reset();
        }
    }

    /**
     * 计算左边的留白区域
     */
    private void computeLeftOffset(@NonNull GroupBarData barGroup) {
        textPaint.setTextSize(axisTextSize);
        String text = StringUtils.length(barGroup.axisXValue) > maxLabelLength ? StringUtils.subString
                (barGroup.axisXValue, maxLabelLength) + "\u2026"
                : barGroup.axisXValue;
        float labelFullWidth = textPaint.measureText(text) + labelPadding;
        // This is the horizontal extent of the label rotated by labelRotation: a 100px label plus
        // 5px padding at 45° gives 105 * 0.707 ≈ 74.2.
        float xWidth = (float) (labelFullWidth * Math.cos(Math.abs(labelRotation) * Math.PI / 180));
        // Half a bar and one groupSpacing already sit left of the first label's anchor; with
        // spacing 15 and a bar 30 wide, 74.2 + 5 - 15 - 15 gives a leftOffset of 49.2. A negative
        // result is clamped to 0.
        float offset = xWidth + labelPadding - groupSpacing - barWidth/2;
        this.leftOffset = offset > 0 ? offset : 0;
    }

    /**
     * 生成矩形条形文本
     */
    private void layoutGroups(@NonNull List<GroupBarData> barGroups) {
        float maxLabelWidth = 0;
        //生成柱形数值文本
        for (int i = 0; i < barGroups.size(); i++) {
            GroupBarData barGroup = barGroups.get(i);
            // The widest of these labels sets the label-area height.
            String axisXText = StringUtils.length(barGroup.axisXValue) > maxLabelLength ? StringUtils.subString(barGroup.axisXValue, maxLabelLength) + "..."
                    : barGroup.axisXValue;
            float labelLen = textPaint.measureText(axisXText);
            if (labelLen > maxLabelWidth) {
                maxLabelWidth = labelLen;
            }
            ArrayList<BarData> bars = barGroup.bars;
            if (bars != null) {
                // Group width counts bars plus the gaps between them: three bars of 30 with
                // spacing 3 give 3*30 + 2*3 = 96.
                barGroup.mWidth = bars.size() * barWidth + (bars.size() - 1) * barSpacing;
                for (BarData bar : bars) {
                    if (bar.axisYValue < 0) {
                        bar.decAcxisYValue = "";
                    } else {
                        bar.decAcxisYValue = FormatUtils.format(bar.axisYValue);
                    }
                }
            }
        }
        // The rotated label's vertical extent plus padding above and below: a 100px label at 45°
        // gives 70.7 + 10 = 80.7.
        this.labelAreaHeight = (float) (maxLabelWidth * Math.sin(Math.abs(labelRotation) * Math.PI / 180))
                + 2 * labelPadding;

        //初始化坐标轴
        initAxisPosition();

        // Groups are laid out left to right after leftOffset and one groupSpacing, each followed
        // by another groupSpacing; their tops are 0 and their bottoms are set in onDraw.
        float startX = this.startX + leftOffset + groupSpacing;
        for (GroupBarData barGroup : barGroups) {
            barGroup.mRectf.left = startX;
            barGroup.mRectf.top = 0;
            barGroup.mRectf.right = barGroup.mRectf.left + barGroup.mWidth;
            startX = barGroup.mWidth + groupSpacing + startX;
        }
    }


    @Override
    public void setRange(long targetMax, int targetOffset) {
        // A negative max is ignored and the previous max kept.
        if (targetMax >= 0)
            this.maxValue = targetMax;
    }

    @Override
    public float getAxisRealWindth() {
        return 0;
    }

    @Override
    public float getAxisRealHeight() {
        // The label-area height from the last layoutGroups, or the 50dp default before any data is
        // set.
        return this.labelAreaHeight;
    }

    /**
     * 重置坐标轴Bar数据
     */
    @Override
    public void reset() {
        // If the list is already empty nothing is reset, including maxValue and the scroll
        // position.
        if (barGroups == null || barGroups.isEmpty()) {
            return;
        }
        this.barGroups.clear();
        this.maxValue = 0;
        this.hasTouchedBar = false;
        this.dragging = false;
        this.maxScrollX = 0;
        this.leftOffset = 0f;
        // Scrolls back to the start so the next data set is drawn from its left edge.
        setScrollX(0);
        setScrollY(0);
        postInvalidate();
    }

    /**
     * Receives the result of each handled press, after the redraw has been requested.
     */
    public interface OnBarTouchListener {

        /**
         * 柱状图被点击回调
         *
         * @param groupPos 被点击的组位置，未命中为-1
         * @param childPos 被点击的组内柱形位置，未命中为-1
         */
        void onBarTouched(int groupPos, int childPos);

    }
}

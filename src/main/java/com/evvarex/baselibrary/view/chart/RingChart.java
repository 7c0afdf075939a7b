/*
 * Draws a donut chart whose slices are sized from each entry's ringValue over its total and laid
 * out clockwise from the top. setData formats the values and computes the start and sweep angles.
 * onDraw paints the slices, then a white disc that hollows the centre, then the centre text.
 * Touching down or moving on the ring finds the slice under the finger by its angle, enlarges that
 * slice while shrinking and greying the rest, shows its value in the centre and reports its index.
 * setClickedOnPosition makes the same selection from code.
 */
package com.evvarex.baselibrary.view.chart;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.FormatUtils;
import com.evvarex.baselibrary.view.chart.base.BaseChart;
import com.evvarex.baselibrary.view.chart.bean.RingData;
import com.evvarex.baselibrary.view.chart.color.ColorPalette;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：环形图表
 */
public class RingChart extends BaseChart {

    /**
     * Angles are stored with 0 at the top, but canvas angles start at three o'clock, so 90 is
     * subtracted when drawing.
     */
    private float startOffset;
    private List<RingData> ringData;
    private RectF outerRect;
    private RectF innerRect;
    private float centerX;
    private float centerY;
    /**
     * Half the smaller padded side of the view.
     */
    private float outerRadius;
    /**
     * Used as the ring thickness: the hole has radius outerRadius minus innerRadius, which is two
     * thirds of the outer radius.
     */
    private float innerRadius;
    private boolean hasSelection;
    private TextPaint centerTextPaint;
    private Paint slicePaint;
    /**
     * Shown in the centre when no slice is selected; selectedText is shown when one is.
     */
    private String centerText = "";
    private String selectedText = "";
    private OnRingChartTouchListener touchListener;
    /**
     * Index of the selected slice, or -1 when none is selected.
     */
    private int selectedIndex = -1;

    public RingChart(Context context) {
        this(context, null);
    }

    public RingChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initData();
    }

    private void initPaints() {
        slicePaint = new Paint();
        slicePaint.setAntiAlias(true);
        centerTextPaint = new TextPaint();
        centerTextPaint.setAntiAlias(true);
    }

    private void initData() {
        outerRect = new RectF();
        innerRect = new RectF();
        ringData = new ArrayList<>();
        startOffset = 90;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateCenter();
    }

    private void updateCenter() {
        // Example: a 600 × 400 view with 20 px padding on every side gives centre (300, 200),
        // outer radius 180, thickness 60 and hole radius 120.
        centerX = getPaddingLeft() + (viewWidth - getPaddingLeft() - getPaddingRight()) / 2.0F;
        centerY = getPaddingTop() + (viewHeight - getPaddingTop() - getPaddingBottom()) / 2.0F;
        outerRadius = Math.min(viewWidth - getPaddingLeft() - getPaddingRight(), viewHeight - getPaddingTop() - getPaddingBottom()) / 2.0F;
        innerRadius = outerRadius / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureSize(widthMeasureSpec, heightMeasureSpec, 250);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (ringData == null || ringData.isEmpty()) {
            return;
        }
        drawRing(canvas);
        drawCenterText(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Down and move are handled alike, so sliding a finger around the ring moves the
        // selection.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if (scrollEnabled) {
                    // The selection is cleared first, so a touch outside the ring or in the hole
                    // deselects and reports -1.
                    selectedIndex = -1;
                    hasSelection = false;
                    /* 判断此点击是否在圆环内 */
                    if (isInRing(x, y, outerRadius)) {
                        /* 根据点击角度找到所在扇形 */
                        float touchAngle = (float) angleAt(x, y);
                        for (int i = 0; i < ringData.size(); i++) {
                            RingData data = ringData.get(i);
                            // Both ends of the range are inclusive, so a touch exactly on a
                            // boundary matches both slices and the later index wins.
                            data.isTouched = touchAngle >= data.startAngle && touchAngle <= data.startAngle + data.sweepAngle;
                            if (data.isTouched) {
                                selectedIndex = i;
                                hasSelection = true;
                            }
                        }
                        selectedText = selectedIndex >= 0 ? ringData.get(selectedIndex).decRingValue : "";
                    }
                    invalidate();
                    if (touchListener != null) {
                        touchListener.onSectorTouched(selectedIndex);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollEnabled && touchListener != null) {
                    // On release the last selection is reported again.
                    touchListener.onSectorTouched(selectedIndex);
                }
                break;
        }
        return true;
    }

    private void drawRing(Canvas canvas) {
        int size = ringData.size();
        slicePaint.setStyle(Paint.Style.FILL);
        RingData data;
        /* 选中时候，被选中的sector凸出半径距离 */
        float expandOffset = SizeUtils.dp2px(5f);
        float newRadius = outerRadius - expandOffset;
        for (int j = 0; j < size; j++) {
            data = ringData.get(j);
            // A catch-all slice uses the palette's default colour; the others take palette colours
            // by position.
            if (data.other) {
                slicePaint.setColor(ColorPalette.defaultColor);
            } else {
                slicePaint.setColor(ColorPalette.getColor(j));/* 按顺序设置颜色 */
            }
            if (hasSelection) {
                if (data.isTouched) {
                    outerRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
                    canvas.drawArc(outerRect, data.startAngle - startOffset, data.sweepAngle, true, slicePaint);
                    /* 绘制内部圆 */
                    slicePaint.setColor(Color.WHITE);
                    // Whites out this slice's hole portion at the full-size hole radius.
                    innerRect.set(outerRect.left + innerRadius, outerRect.top + innerRadius, outerRect.right - innerRadius, outerRect.bottom - innerRadius);
                    canvas.drawArc(innerRect, data.startAngle - startOffset, data.sweepAngle, true, slicePaint);
                } else {
                    /* 没被选中的缩小显示 */
                    slicePaint.setColor(ColorPalette.getGrayColor(j));
                    outerRect.set(centerX - newRadius, centerY - newRadius, centerX + newRadius, centerY + newRadius);
                    canvas.drawArc(outerRect, data.startAngle - startOffset, data.sweepAngle, true, slicePaint);
                }
            } else {
                outerRect.set(centerX - outerRadius, centerY - outerRadius, centerX + outerRadius, centerY + outerRadius);
                canvas.drawArc(outerRect, data.startAngle - startOffset, data.sweepAngle, true, slicePaint);
            }
        }
        /* 绘制内部圆 */
        if (hasSelection) {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, outerRadius - innerRadius - expandOffset, slicePaint);
        } else {
            slicePaint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, outerRadius - innerRadius, slicePaint);
        }
    }

    private void drawCenterText(Canvas canvas) {
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextAlign(Paint.Align.CENTER);
        centerTextPaint.setTextSize(SizeUtils.dp2px(12f));
        if (hasSelection) {
            // The text baseline sits at the centre, so the text is drawn just above the exact
            // middle.
            canvas.drawText(TextUtils.isEmpty(selectedText) ? "" : selectedText, centerX, centerY, centerTextPaint);
        } else {
            canvas.drawText(TextUtils.isEmpty(centerText) ? "" : centerText, centerX, centerY, centerTextPaint);
        }
    }

    /**
     * 判断点是否在圆环的区域内
     */
    private boolean isInRing(float x, float y, float outerRadius) {
        float distance = (float) Math.sqrt(Math.pow(Math.abs(x - centerX), 2) + Math.pow(Math.abs(y - centerY), 2));
        // Counts as a hit only between the hole radius (two thirds of the outer radius) and the
        // outer edge. Example: with outer radius 180, distances from 120 to 180 hit.
        return distance < outerRadius && distance > 2 * outerRadius / 3;
    }

    /**
     * 判断点的角度（以竖直向上为起始点，顺时针）
     */
    private double angleAt(float touchX, float touchY) {
        // Returns degrees clockwise from straight up, from 0 to 360. Example: a point directly
        // right of the centre is in quadrant 1 and gets atan2(dx, 0) = 90; a point directly below
        // is in quadrant 3 and gets 0 + 180 = 180.
        int quadrent = quadrantAt(touchX, touchY);
        double angle = 0;

        switch (quadrent) {
            case 1:
                angle = Math.atan2(touchX - centerX, centerY - touchY) * 180 / Math.PI;
                break;
            case 2:
                angle = Math.atan2(touchY - centerY, touchX - centerX) * 180 / Math.PI + 90;
                break;
            case 3:
                angle = Math.atan2(centerX - touchX, touchY - centerY) * 180 / Math.PI + 180;
                break;
            case 4:
                angle = Math.atan2(centerY - touchY, centerX - touchX) * 180 / Math.PI + 270;
                break;
        }
        return angle;
    }

    /**
     * 判断点所在的象限
     */
    private int quadrantAt(float touchX, float touchY) {
        // Screen y grows downward. Quadrant 1 is upper right, 2 lower right, 3 lower left and 4
        // upper left. Points on the dividing lines go to the quadrant the strict comparisons fall
        // into.
        return touchX > centerX ? (touchY > centerY ? 2 : 1) : (touchY > centerY ? 3 : 4);
    }

    /**
     * 设置监听回调
     */
    public void setOnRingChartTouchListener(OnRingChartTouchListener listener) {
        touchListener = listener;
    }

    /**
     * 设置扇形图数据
     */
    public void setData(@NonNull List<RingData> source, String cText) {
        centerText = cText;
        // The old entries are dropped only when new data arrives. The caller's objects are stored,
        // and the computed angles are written into them.
        if (!ringData.isEmpty() && !source.isEmpty()) {
            ringData.clear();
        }
        if (!source.isEmpty()) {
            hasSelection = false;
            ringData.addAll(source);
            computeAngles(ringData);
            postInvalidate();
        } else {
            reset();
        }
    }

    /**
     * 计算扇形范围角度
     */
    private void computeAngles(@NonNull List<RingData> source) {
        float accumulateAngle = 0;
        int size = source.size();
        for (int i = 0; i < size; i++) {
            RingData data = source.get(i);
            if (data.other) {
                // A catch-all entry also gets percentages and formatted values for its nested
                // entries; those are not drawn here.
                for (RingData other : data.others) {
                    other.percent = (float) ((other.ringValue + 0.0) / other.total);
                    other.decRingValue = FormatUtils.format(other.ringValue);
                }
            }
            float percent;
            // Example: values 30, 50 and 20 out of 100 give sweeps of 108, 180 and 72, starting at
            // 0, 108 and 288. A total of zero or less gives an equal share of 1/size.
            if (data.total > 0) {
                data.percent = (float) ((data.ringValue + 0.0) / data.total);
                percent = data.percent;
            } else {
                data.percent = 0;
                percent = 1f / size;
            }
            data.decRingValue = FormatUtils.format(data.ringValue);
            data.startAngle = accumulateAngle;
            data.sweepAngle = percent * 360;
            /* 当sweep超过另外一边的时候 */
            if (data.sweepAngle > 360 - data.startAngle) {
                data.sweepAngle = 360 - data.startAngle;
            }
            accumulateAngle += data.sweepAngle;
        }
    }

    /**
     * 设置环形图点击热点
     */
    public void setClickedOnPosition(int position) {
        // A position at or beyond the size is ignored. A negative position matches no slice,
        // clears the selection and is still reported.
        if (ringData == null || ringData.size() <= position) {
            return;
        }
        hasSelection = false;
        for (int i = 0; i < ringData.size(); i++) {
            RingData data = ringData.get(i);
            data.isTouched = i == position;
            if (data.isTouched) {
                hasSelection = true;
                selectedText = data.decRingValue;
            }
        }
        postInvalidate();
        if (touchListener != null) {
            touchListener.onSectorTouched(position);
        }
    }

    @Override
    public void setRange(long pieceTotal, int gridCount) {
    }

    @Override
    public float getAxisRealWindth() {
        return 0;
    }

    @Override
    public float getAxisRealHeight() {
        return 0;
    }

    @Override
    public void reset() {
        // When there is no data, the method returns at once; otherwise both texts are cleared with
        // the data.
        if (ringData == null || ringData.isEmpty()) {
            return;
        }
        ringData.clear();
        hasSelection = false;
        selectedText = "";
        centerText = "";
        postInvalidate();
    }

    /**
     * Receives the selected slice's index, or -1 when nothing is selected.
     */
    public interface OnRingChartTouchListener {
        void onSectorTouched(int sectorIndex);
    }
}

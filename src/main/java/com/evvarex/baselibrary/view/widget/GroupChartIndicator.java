/*
 * Draws a one-line legend of colored blocks (or line-and-circle icons), each followed by a label,
 * and lets the user drag it sideways when the labels are wider than the view. setData or
 * setTextList lays out each item's rectangle in content coordinates. onDraw then sums the item
 * widths to decide whether dragging is on and how far it may go, and drawItems paints from those
 * rectangles. Touch handling keeps the parent from stealing horizontal drags and scrolls through
 * BaseDragView's dragX. When touchable, it also reports which item a press landed on.
 */
package com.evvarex.baselibrary.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.vinpin.commonutils.SizeUtils;
import com.evvarex.baselibrary.view.chart.color.ColorPalette;
import com.evvarex.baselibrary.view.chart.base.BaseDragView;
import com.evvarex.baselibrary.view.chart.bean.GroupIndicatorData;

import java.util.ArrayList;
import java.util.List;

public class GroupChartIndicator extends BaseDragView {

    /**
     * Each item's width and mRectf are filled by measureItems, and both drawItems and the hit test
     * read them, so items must come in through setData.
     */
    private List<GroupIndicatorData> items;
    /**
     * Farthest scroll distance in pixels, recomputed in each onDraw and passed to dragX as its
     * limit.
     */
    private float maxScroll;

    private Paint textPaint;
    private Paint strokePaint;
    private int textSize;
    private int textColor = Color.parseColor("#666666");
    private int borderColor = Color.parseColor("#D8D8D8");
    private int itemSpacing;
    private int blockGap;
    private int blockWidth;
    private boolean iconMode = false;
    private boolean touchable = false;
    private boolean hasTouched;

    /**
     * -1 marks that no gesture is active; onTouchEvent uses it to re-anchor a move that arrives
     * without a down.
     */
    private float downX = -1, downY = -1;
    private OnIndicatorTouchListener touchListener;

    public GroupChartIndicator(Context context) {
        this(context, null);
    }

    public GroupChartIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupChartIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initSizes();
    }

    private void initPaints() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.FILL);
    }

    private void initSizes() {
        items = new ArrayList<>();
        textSize = SizeUtils.sp2px(12f);
        itemSpacing = SizeUtils.dp2px(10f);
        blockGap = SizeUtils.dp2px(4f);
        blockWidth = SizeUtils.dp2px(25f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Requests a default height of one text line plus vertical padding, converted by px2dp
        // before it is passed on.
        measureSize(widthMeasureSpec, heightMeasureSpec, SizeUtils.px2dp(textSize + getPaddingTop() + getPaddingBottom()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null || items.isEmpty()) return;

        // Starting at minus one spacing counts spacing only between items. Widths 50 and 60 with
        // spacing 10 give -10+60+70 = 120, so in a 100px-wide view dragging is on and maxScroll is
        // 20.
        float totalWidth = -itemSpacing;
        for (GroupIndicatorData item : items) {
            totalWidth += itemSpacing + item.width;
        }
        dragging = totalWidth > viewWidth;
        maxScroll = dragging ? totalWidth - viewWidth : 0f;

        drawItems(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the down point recorded below. Only a gesture that is
                // more horizontal than vertical, over scrollable content, makes the view claim the
                // stream, so vertical swipes still reach a scrolling parent.
                float deltaX = ev.getX() - downX;
                float deltaY = ev.getY() - downY;

                //横向滑动，自己处理onTouchEvent
                if (Math.abs(deltaX) > Math.abs(deltaY) && dragging) {
                    //调用此方法如果是true 那么子View向父View传递触摸事件时就不会调用父View的onInterceptTouchEvent()方法
                    getParent().requestDisallowInterceptTouchEvent(true);   //请求父容器不要拦截事件
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // A move with no recorded down (for example after up or cancel reset them to -1)
                // starts the drag from the current point instead of jumping.
                if (downX < 0 || downY < 0) {
                    downX = event.getX();
                    downY = event.getY();
                }
                // The offset is the total distance from the down point, not the distance since the
                // last move.
                dragX(event.getX() - downX, maxScroll);
                break;
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // resetDeltaX is called on down and again on up/cancel, so each gesture starts
                // from a fresh delta.
                resetDeltaX();

                hasTouched = false;
                if (touchable) {
                    int touchIndex = -1;
                    for (int i = 0; i < items.size(); i++) {
                        GroupIndicatorData item = items.get(i);
                        // Item rectangles are in content coordinates, so the touch x is shifted by
                        // the scroll: with scrollX 20, a touch at x 30 is tested at 50. Only the x
                        // range is checked against the item; y only needs to lie within the view.
                        item.isTouched = isInRect(downX + getScrollX(), downY, item.mRectf);
                        if (item.isTouched) {
                            hasTouched = true;
                            touchIndex = i;
                        }
                    }
                    // The listener gets -1 when the press fell in a gap or past the last item.
                    // measureItems places rectangles side by side without overlap, so at most one
                    // index matches.
                    if (touchListener != null) {
                        touchListener.onIndicatorTouched(touchIndex);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downX = -1;
                downY = -1;
                resetDeltaX();
                break;
        }
        // Always consuming the event keeps the move and up events coming to this view.
        return true;
    }

    private void drawItems(Canvas canvas) {
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        for (int i = 0; i < items.size(); i++) {
            GroupIndicatorData item = items.get(i);

            // The block shares the item's left edge. It spans from half the descent below the top
            // down to the text baseline, since ascent is negative and top minus ascent is the
            // baseline.
            item.mBlockRectf.left = item.mRectf.left;
            item.mBlockRectf.right = item.mBlockRectf.left + blockWidth;
            item.mBlockRectf.bottom = item.mRectf.top - textPaint.ascent();
            item.mBlockRectf.top = item.mRectf.top + textPaint.descent() / 2;
            // Items labelled "其他" take the palette's default color; every other item takes the
            // palette color for its list index.
            strokePaint.setColor("其他".equals(item.value) ? ColorPalette.defaultColor : ColorPalette.getColor(i));
            drawBlock(canvas, item.mBlockRectf);

            // The label starts blockGap to the right of the block and sits on the same baseline
            // the block ends at.
            float x = item.mBlockRectf.right + blockGap;
            float y = item.mRectf.top - textPaint.ascent();
            canvas.drawText(item.value, x, y, textPaint);
        }
    }

    private void drawBlock(Canvas canvas, @NonNull RectF rectF) {
        if (iconMode) {
            // Icon mode draws a 1dp horizontal line through the block's center, broken by a circle
            // outline of radius 4sp.
            int lineStrokeWidth = SizeUtils.dp2px(1f);
            float radius = SizeUtils.sp2px(4f);
            strokePaint.setStrokeWidth(lineStrokeWidth);
            canvas.drawLine(rectF.left, rectF.centerY(), rectF.centerX() - radius, rectF.centerY(), strokePaint);
            canvas.drawLine(rectF.centerX() + radius, rectF.centerY(), rectF.right, rectF.centerY(), strokePaint);
            strokePaint.setStyle(Paint.Style.STROKE);
            canvas.drawCircle(rectF.centerX(), rectF.centerY(), radius, strokePaint);
        } else {
            // The style is set on each call because the icon branch leaves strokePaint in STROKE.
            strokePaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(rectF, strokePaint);
        }
    }

    private boolean isInRect(float x, float y, RectF rectF) {
        // The right edge is exclusive, so a touch on a shared boundary matches only one rectangle.
        return x >= rectF.left && x < rectF.right && y >= 0 && y <= viewHeight;
    }

    /**
     * Off by default; only when true does a press hit-test the items and call the listener.
     */
    public GroupChartIndicator setTouchable(boolean touchable) {
        this.touchable = touchable;
        return this;
    }

    public void setOnIndicatorTouchListener(OnIndicatorTouchListener listener) {
        touchListener = listener;
    }

    public GroupChartIndicator setIconMode(boolean iconMode) {
        this.iconMode = iconMode;
        return this;
    }

    /**
     * Wraps each string in a GroupIndicatorData. An empty list still goes through setData, which
     * then only clears.
     */
    public void setTextList(@NonNull List<String> list) {
        List<GroupIndicatorData> list2 = new ArrayList<>();
        if (!list.isEmpty()) {
            for (String s : list) {
                GroupIndicatorData data = new GroupIndicatorData();
                data.value = s;
                list2.add(data);
            }
        }
        setData(list2);
    }

    public void setData(@NonNull List<GroupIndicatorData> list) {
        // Clearing first also resets the scroll, so a new list starts at the left edge.
        clearData();
        if (!list.isEmpty()) {
            items.addAll(list);
            measureItems(items);
            postInvalidate();
        }
    }

    private void measureItems(@NonNull List<GroupIndicatorData> list) {
        textPaint.setTextSize(textSize);
        float tempLeft = getPaddingLeft();
        for (int i = 0; i < list.size(); i++) {
            GroupIndicatorData item = list.get(i);
            // Null labels become empty, so both measureText here and drawText later get a string.
            if (TextUtils.isEmpty(item.value)) item.value = "";
            // Example at density 1 with a 30px label: 30 + 4 + 25 = 59px wide, and the next item
            // starts 10px after its right edge.
            item.width = textPaint.measureText(item.value) + blockGap + blockWidth;
            item.mRectf.left = tempLeft;
            item.mRectf.right = item.mRectf.left + item.width;
            item.mRectf.top = getPaddingTop();
            // Row height is one textSize, matching the height requested in onMeasure.
            item.mRectf.bottom = item.mRectf.top + textSize;
            tempLeft += item.width + itemSpacing;
        }
    }

    public void clearData() {
        // Does nothing when the list is already empty, so no redraw is posted then.
        if (items != null && !items.isEmpty()) {
            items.clear();
            maxScroll = 0f;
            dragging = false;
            hasTouched = false;
            setScrollX(0);
            setScrollY(0);
            postInvalidate();
        }
    }

    /**
     * Receives the index of the pressed item, or -1 when none was hit.
     */
    public interface OnIndicatorTouchListener {
        void onIndicatorTouched(int touchIndex);
    }
}

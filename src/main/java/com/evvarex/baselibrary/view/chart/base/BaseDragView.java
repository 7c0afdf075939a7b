package com.evvarex.baselibrary.view.chart.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.evvarex.baselibrary.view.base.BaseView;

/**
 * Adds Scroller-driven scrolling and drag handling. Callers set dragging and pass per-move deltas.
 */
public class BaseDragView extends BaseView {
    public Scroller scroller;//滚动控制器
    public float touchSlop;//最短有效滑动距离
    public boolean scrollEnabled = true;//是否允许滑动
    public boolean dragging = false;//拖动状态标志

    private float lastDeltaY = 0;//滑动平衡值
    private float lastDeltaX = 0;//滑动平衡值

    public BaseDragView(Context context) {
        this(context, null);
    }

    public BaseDragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseDragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context);
        /*获取ViewConfiguration对象，ViewConfiguration是一个系统配置的管理类，用于获取
        系统配置，包括最短滑动距离等*/
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Touch slop in pixels for this display. dragY and dragX ignore moves no larger than this.
        touchSlop = configuration.getScaledTouchSlop();
    }


    @Override
    public void computeScroll() {
        super.computeScroll();
        //computeScrollOffset判断scroller滚动是否完成
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * 处理Y轴滑动
     *
     * @param deltaY 滑动的高度
     * @param maxY 底部最大值
     */
    public void dragY(float deltaY, float maxY) {
        // Acts only while dragging and past the slop. Smaller moves leave both the scroll position
        // and lastDeltaY unchanged.
        if (dragging && Math.abs(deltaY) > touchSlop) {

            float newGoToY = getScrollY() - deltaY;
            // Worked example: scrollY 100, deltaY 20 and a previous move of 15 give 100 − 20 + 15
            // = 95. The previous move keeps its sign, so a finger crossing its DOWN point does not
            // jump.
            newGoToY += lastDeltaY;
            //底部最大值
            if (newGoToY > maxY) {
                newGoToY = maxY;
            }
            //顶部最小值
            if (newGoToY < 0) {
                newGoToY = 0;
            }
            // Scrolls Y only, and sets the horizontal scroll back to 0.
            scrollTo(0, (int) newGoToY);
            lastDeltaY = deltaY;
        }
    }

    /**
     * 处理x轴滑动
     *
     * @param deltaX 滑动的宽度
     * @param maxX 最大值
     */
    public void dragX(float deltaX, float maxX) {
        if (dragging && Math.abs(deltaX) > touchSlop) {

            float goToX = getScrollX() - deltaX;
            goToX += lastDeltaX;
            if (goToX > maxX) {
                goToX = maxX;
            }
            if (goToX < 0) {
                goToX = 0;
            }
            // Scrolls X only, and sets the vertical scroll back to 0.
            scrollTo((int) goToX, 0);
            lastDeltaX = deltaX;
        }
    }

    /**
     * 重置拖动Y轴系数
     */
    public void resetDeltaY() {
        // Clears the carried-over move so the first move of a new drag is not offset by the
        // previous drag's last move.
        lastDeltaY = 0;
    }

    /**
     * 重置拖动X轴系数
     */
    public void resetDeltaX() {
        lastDeltaX = 0;
    }
}

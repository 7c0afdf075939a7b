/*
 * Draws a 270-degree stroked arc that spins while the view is visible. The constructor reads the
 * color and stroke width from XML attributes, then builds the paint and a looping 0-to-1 animator.
 * On each animation frame the fraction becomes a start angle and a redraw is scheduled, and onDraw
 * paints the arc inside the square that onMeasure sets. Visibility changes and detaching from the
 * window call start() and stop(), which attach and remove the update listener, so only a running
 * animation repaints.
 */
package com.zalmevia.fx51desk.common.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zalmevia.fx51desk.R;

/**
 * 菊花加载view
 */
public class ZLoadingView extends View
        implements ValueAnimator.AnimatorUpdateListener {
    private ValueAnimator animator; //动画
    private float size = 0;  //宽高
    private int color = Color.WHITE;  //弧线颜色
    private float strokeWidth = 3;  //线笔宽度
    private float startAngle = 0;   //开始角度
    private float sweepAngle = 270;   //开始到结束的角度
    private Paint paint;  //画笔

    public ZLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 获取自定义属性和默认值
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ZLoadingView);
        try {
            // Indexes 0 and 1 are the first two attributes of the ZLoadingView styleable; when an
            // attribute is absent the color falls back to white and the width to 3dp.
            color = a.getColor(0, Color.WHITE);//默认白色
            strokeWidth = a.getDimension(1, dipToPx(context, 3));//默认3dp
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // recycle sits in finally so the TypedArray is returned even if reading an attribute
            // threw.
            a.recycle();
        }
        //初始化Paint
        initPaint();
        //初始化动画
        initAnimator();
    }

    public ZLoadingView(Context context) {
        this(context, null);
    }

    public ZLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // size takes the smaller measured side, so the arc always fits a square anchored at the
        // top-left corner.
        if (getMeasuredWidth() > getMeasuredHeight())
            size = getMeasuredHeight();
        else
            size = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // The oval is inset by the full stroke width on every side; for size 100 and stroke 6 it
        // spans 6 to 94, so the stroke, which is centered on the oval, stays inside the bounds.
        canvas.drawArc(new RectF(strokeWidth + 0, strokeWidth + 0, size - strokeWidth, size - strokeWidth), startAngle, sweepAngle, false, paint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //停止动画
        stop();
    }

    /**
     * 显示在界面时自动调用start()
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires when an ancestor's visibility changes, so the view's own
        // visibility is checked too; both must be VISIBLE for the arc to animate.
        boolean needStart = visibility == View.VISIBLE && getVisibility() == View.VISIBLE;
        if (needStart)
            start();
        else
            stop();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // The linear 0..1 fraction becomes 0..360 degrees, so at 0.25 the arc starts at 90
            // degrees; the fixed 270 sweep leaves a 90-degree gap that shows the rotation.
            startAngle = 360 * ((Float) valueAnimator.getAnimatedValue());
            sweepAngle = 270;
            postInvalidate();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * 初始化动画
     */
    private void initAnimator() {
        //动画参数设置
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setDuration(1100);
        animator.setStartDelay(100);
        animator.setInterpolator(new LinearInterpolator());
    }

    /**
     * 开始动画
     */
    public void start() {
        // The isStarted guard keeps the listener from being added twice; the repeat count and
        // duration are set again because stop() sets them to zero.
        if (!animator.isStarted()) {
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setDuration(1100);
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    /**
     * 结束动画
     */
    public void stop() {
        if (animator.isStarted()) {
            // The listeners are removed before end() so that jumping to the final value does not
            // trigger one more redraw.
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.setRepeatCount(0);
            animator.setDuration(0);
            animator.end();
        }
    }

    /**
     * 辅助方法，dp转px
     */
    private static float dipToPx(Context context, int dp) {
        // For density 2.0 and 3dp this gives 6.5; the result stays a float, so the +0.5 is never
        // rounded off.
        return context.getResources().getDisplayMetrics().density * dp + 0.5f;
    }
}

/*
 * Draws a thin full circle in one color with a 100-degree arc in another color on top, and can
 * spin that arc without end. An infinite linear ValueAnimator maps 0..1 to a start angle of 0..360
 * degrees once per second, and each update triggers a redraw. startAnimation always replaces any
 * running animator; stopAnimation cancels it and drops it.
 */
package com.zalmevia.fx51desk.common.customview.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zalmevia.fx51desk.R;

/**
 * 自定义圆 涉及动画效果
 */

public class CircularRing extends View {

    private Context context;
    private Paint paint;
    /**
     * Set in onMeasure to the smaller measured side; the ring is drawn in the top-left square of
     * that size.
     */
    private float diameter = 0;
    private float strokeInset = 0;
    private float startAngle = 0;
    private int ringColor;
    private int progressColor;
    private int strokeWidth = 3;
    private ValueAnimator animator;

    public CircularRing(Context context) {
        this(context, null);
    }

    public CircularRing(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircularRing);

        // Attributes are read by their index within the CircularRing styleable: 1 for the ring
        // color, 0 for the arc color and 2 for the stroke width.
        ringColor = ta.getColor(1, Color.parseColor("#FAFAFA"));
        progressColor = ta.getColor(0, Color.WHITE);
        // The default width is dpToPx(context, 3) cast to int, for example 6 px at density 2 (6.5
        // truncated).
        strokeWidth = ta.getDimensionPixelSize(2, (int) dpToPx(context, 3));

        ta.recycle();

        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);  //设置画笔锯齿不显示
        paint.setStyle(Paint.Style.STROKE);  //设置画笔的样式
        paint.setColor(Color.WHITE);  //设置画笔的颜色
        paint.setStrokeWidth(strokeWidth);  //设置画笔的宽度
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (getMeasuredWidth() > getMeasuredHeight()) {
            diameter = getMeasuredHeight();
        } else {
            diameter = getMeasuredWidth();
        }

        // A fixed 5 px, independent of strokeWidth, keeps the circle's path off the view edges.
        strokeInset = 5;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setColor(ringColor);
        // Example: a 100 x 60 view gives a diameter of 60, so the circle is centered at (30, 30)
        // with radius 25.
        canvas.drawCircle(diameter / 2, diameter / 2, diameter / 2 - strokeInset, paint);

        paint.setColor(progressColor);
        RectF oval = new RectF(strokeInset, strokeInset, diameter - strokeInset, diameter - strokeInset);  //画圆弧的外切矩形
        // The sweep is always 100 degrees. Only startAngle moves, so the arc rotates without
        // growing.
        canvas.drawArc(oval, startAngle, 100, false, paint);  //绘制圆弧
    }

    public void startAnimation(){
        // Stopping first means repeated starts never leave two animators updating startAngle.
        stopAnimation();
        createAnimator(0f, 1.00f, 1000);
    }

    public void stopAnimation(){
        if(null != animator){
            animator.setRepeatCount(0);
            animator.cancel();
            animator = null;
        }
    }

    private ValueAnimator createAnimator(float fromValue, float toValue, long duration) {
        animator = ValueAnimator.ofFloat(fromValue, toValue);
        animator.setDuration(duration);  //设置animator动画的播放时间
        animator.setInterpolator(new LinearInterpolator());  //给animator设置插值器，起到匀速播放的作用
        animator.setRepeatCount(ValueAnimator.INFINITE);  //设置animator播放的重复次数，这里若没有设置，则为默认一次
        animator.setRepeatMode(ValueAnimator.RESTART);  //设置animator无限重复播放时的重复模式
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();  //获取animator动画的当前播放值（动画播放值的范围被限定在fromValue~toValue之内）
                // Example: a value of 0.25, a quarter second into a cycle, puts the arc's start at
                // 90 degrees.
                startAngle = value * 360;
                // postInvalidate schedules onDraw on the UI thread, so the new angle shows on a
                // later frame.
                postInvalidate();
            }

        });

        animator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

        });

        if (!animator.isRunning()) {
            animator.start();  //启动播放animator动画
        }

        return animator;
    }

    //dp转为pixel
    public static float dpToPx(Context context, int dp) {
        // Adds 0.5 so that a later int cast rounds to the nearest pixel; the returned float itself
        // is not rounded.
        return dp * (context.getResources().getDisplayMetrics().density) + 0.5f;
    }

}

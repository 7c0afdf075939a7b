/*
 * Draws a horizontal score bar followed by a "current/total" label. onMeasure takes the full width
 * from the spec and asks for 20 dp plus padding in height. onDraw measures the label first,
 * because the track ends 8 dp before it, then fills a share of the track given by current/total.
 */
package com.zalmevia.fx51desk.common.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal score bar: a gray track for the total score, filled in red up to the current score,
 * with "current/total" written to the right of the track.
 */
public class LinearScoreChart extends View {

    /**
     * Each score setter redraws on its own. They can be set in either order.
     */
    private int totalScore;
    private int currentScore;
    private Paint trackPaint;
    private Paint scorePaint;
    private Paint textPaint;
    private RectF rect = new RectF();

    public LinearScoreChart(Context context) {
        this(context, null);
    }

    public LinearScoreChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearScoreChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(Color.parseColor("#EEEEEE"));
        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setColor(Color.parseColor("#FB6271"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#959594"));
        textPaint.setTextSize(dpToPx(12));
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
        invalidate();
    }

    public void setCurrentScore(int currentScore) {
        this.currentScore = currentScore;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the spec size whatever the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // resolveSize gives wrap_content 20 dp plus padding, capped by the parent. An exact height
        // overrides it.
        int wanted = (int) dpToPx(20) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String label = currentScore + "/" + totalScore;
        float textWidth = textPaint.measureText(label);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight() - textWidth - dpToPx(8);
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float barHeight = dpToPx(6);
        float corner = barHeight / 2;
        // If the label leaves no room, the track is skipped and only the label is drawn.
        if (right > left) {
            rect.set(left, centerY - barHeight / 2, right, centerY + barHeight / 2);
            canvas.drawRoundRect(rect, corner, corner, trackPaint);
            // The filled share is current/total, kept within the track.
            float ratio = totalScore > 0 ? Math.max(0f, Math.min(1f, (float) currentScore / totalScore)) : 0f;
            // Total 100 and current 30 give ratio 0.3, so the fill covers 30% of the track.
            // Current 150 gives 1. A total of 0 or less gives no fill.
            if (ratio > 0) {
                rect.set(left, centerY - barHeight / 2, left + (right - left) * ratio, centerY + barHeight / 2);
                canvas.drawRoundRect(rect, corner, corner, scorePaint);
            }
        }
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The label's right edge sits at the right padding, and it is centred vertically the same
        // way as the bar.
        canvas.drawText(label, getWidth() - getPaddingRight() - textWidth, centerY - (fm.ascent + fm.descent) / 2, textPaint);
    }

    private float dpToPx(float dp) {
        // Returns unrounded pixels, so sizes keep their fractions.
        return dp * getResources().getDisplayMetrics().density;
    }
}

/*
 * Draws a radar chart of an array of values measured against one maximum. onDraw takes the centre
 * and radius from the padded area, draws WEB_LEVELS ring polygons and one spoke per value, then
 * the value polygon filled and outlined. setData stores the values and redraws. An empty array
 * draws nothing, and a maximum of 0 or less draws only the web.
 */
package com.zalmevia.fx51desk.common.customview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar (spider) chart: one axis per value, the first pointing up and the others following
 * clockwise, a web of concentric polygons, and the values joined into a filled polygon.
 * Drawn inside the padding; CircularLayout places labels on the same angles.
 */
public class RadarChart extends View {

    /**
     * Ring k lies at k/5 of the radius: with radius 100 the rings are at 20, 40, 60, 80 and 100.
     */
    private static final int WEB_LEVELS = 5;

    private int maxValue;
    private float[] values = new float[0];
    private Paint webPaint;
    private Paint areaPaint;
    private Paint linePaint;
    private Path path = new Path();

    public RadarChart(Context context) {
        this(context, null);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        webPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        webPaint.setStyle(Paint.Style.STROKE);
        webPaint.setStrokeWidth(density);
        webPaint.setColor(Color.parseColor("#C8C7C7"));
        areaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        areaPaint.setStyle(Paint.Style.FILL);
        areaPaint.setColor(Color.parseColor("#66FB6271"));
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#FB6271"));
    }

    /**
     * maxValue is the value at the outer polygon; values beyond it are drawn at the edge.
     */
    public void setData(int maxValue, float[] values) {
        this.maxValue = maxValue;
        // The array is stored by reference, so changes the caller makes later show at the next
        // draw.
        this.values = values == null ? new float[0] : values;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = values.length;
        if (count == 0) return;
        float areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float centerX = getPaddingLeft() + areaWidth / 2f;
        float centerY = getPaddingTop() + areaHeight / 2f;
        float radius = Math.min(areaWidth, areaHeight) / 2f;
        // Five values give steps of 72 degrees.
        double step = 2 * Math.PI / count;

        // Web: concentric polygons and the axes.
        for (int level = 1; level <= WEB_LEVELS; level++) {
            float r = radius * level / WEB_LEVELS;
            path.reset();
            for (int i = 0; i < count; i++) {
                float x = centerX + (float) (r * Math.sin(i * step));
                // The angle runs clockwise from the top: sin gives x, and minus cos gives y
                // because screen y grows downward.
                float y = centerY - (float) (r * Math.cos(i * step));
                if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
            }
            path.close();
            canvas.drawPath(path, webPaint);
        }
        for (int i = 0; i < count; i++) {
            canvas.drawLine(centerX, centerY, centerX + (float) (radius * Math.sin(i * step)),
                    centerY - (float) (radius * Math.cos(i * step)), webPaint);
        }

        // Values.
        if (maxValue <= 0) return;
        path.reset();
        for (int i = 0; i < count; i++) {
            // With maximum 10, a value of 7 lies at 0.7 of the radius, 12 lies on the outer ring
            // and a negative value at the centre.
            float ratio = Math.max(0f, Math.min(1f, values[i] / maxValue));
            float x = centerX + (float) (radius * ratio * Math.sin(i * step));
            float y = centerY - (float) (radius * ratio * Math.cos(i * step));
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
        // The fill is drawn first so the outline lies on top of its edges.
        canvas.drawPath(path, areaPaint);
        canvas.drawPath(path, linePaint);
    }
}

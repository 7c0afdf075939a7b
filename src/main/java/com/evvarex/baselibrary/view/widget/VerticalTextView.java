/*
 * Draws a single line of text rotated to read from bottom to top, centered across the view's
 * width. onMeasure computes the text bounds, and both the measured size and onDraw's horizontal
 * offset depend on them. For that reason setText and setTextSize request a new layout as well as a
 * redraw.
 */
package com.evvarex.baselibrary.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.vinpin.commonutils.SizeUtils;

/**
 * 垂直文本
 */
public class VerticalTextView extends View {

    /**
     * Computed once, when the class loads.
     */
    static final int defaultTextSize = SizeUtils.dp2px(10f);
    static final int defaultColor = Color.parseColor("#111111");

    private String text;
    private TextPaint textPaint;
    private Path path;
    private Rect textBounds = new Rect();

    public VerticalTextView(Context context) {
        this(context, null);
    }

    public VerticalTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(defaultTextSize);
        textPaint.setColor(defaultColor);
        textPaint.setTextAlign(Paint.Align.LEFT);
        path = new Path();
        text = "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取文本尺寸
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // 测量高度和宽度
        int height = MeasureSpec.getSize(widthMeasureSpec);
        // The specs are swapped because the text is rotated. The measured width comes from the
        // text height and the measured height from the text length, each capped by the matching
        // spec, plus padding and SizeUtils.dp2px(5f).
        int width = MeasureSpec.getSize(heightMeasureSpec);
        // Example at density 1 with zero padding and large specs: text bounds 80 wide and 12 high
        // give a 17x85 view.
        setMeasuredDimension(Math.min(textBounds.height(), height) + getPaddingLeft() + getPaddingRight() + SizeUtils.dp2px(5f),
                Math.min(textBounds.width(), width) + getPaddingTop() + getPaddingBottom() + SizeUtils.dp2px(5f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 计算原点位置
        int x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2 + textBounds.height() / 2;
        int y = getHeight() - getPaddingBottom();

        // 设置绘图路径
        path.reset();
        path.moveTo(x, y);
        path.lineTo(x, getPaddingTop());

        // 绘制路径上的文本
        canvas.drawTextOnPath(text, path, 0, 0, textPaint);
    }

    public void setText(String text) {
        if (text == null) {
            // Null becomes empty because onMeasure calls text.length().
            text = "";
        }
        this.text = text;
        requestLayout();
        postInvalidate();
    }

    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        requestLayout();
        postInvalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        // Color does not change the view's size, so no layout is requested.
        postInvalidate();
    }
}

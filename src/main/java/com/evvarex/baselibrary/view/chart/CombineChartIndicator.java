/*
 * Draws a small chart legend: a date label at the top-left and, aligned against the right edge,
 * three stacked row labels, each with a colored square to its left. onSizeChanged stores the pixel
 * size. onDraw runs drawLabels first, which measures the longest row label into labelWidth, and
 * then drawLegend, which places the squares from that width, so the two calls must keep that
 * order. setDateLabel is the only setter and asks for a redraw through postInvalidate.
 */
package com.evvarex.baselibrary.view.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.vinpin.commonutils.SizeUtils;

public class CombineChartIndicator extends View{

    private Context context;

    //左上角标签文字
    private String dateLabel;
    //第一行标签文字
    private String actualLabel;
    //第二行标签文字
    private String predictedLabel;
    //第三行标签文字
    private String errorRateLabel;
    //标签文字宽度
    private float labelWidth;
    //标签文字颜色
    private int textColor = Color.parseColor("#666666");
    //实际值的图例颜色
    private int legendColorRed = Color.parseColor("#FB6271");
    //预测值的图例颜色
    private int legendColorGray = Color.parseColor("#C8C8C8");
    //错误率的图例颜色
    private int legendColorBlue = Color.parseColor("#1E5595");

    /**
     * Set in onSizeChanged; the row labels and the squares are placed leftward from this right
     * edge.
     */
    private float viewWidth;
    private float viewHeight;
    private Paint textPaint;
    private Paint fillPaint;


    public CombineChartIndicator(Context context) {
        this(context, null);
    }

    public CombineChartIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineChartIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.dateLabel = "";
        this.actualLabel = "实际值";
        this.predictedLabel = "预测值";
        this.errorRateLabel = "错误率";
        this.fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);

        // In the layout preview the date label gets sample text so it shows; at runtime it starts
        // empty and stays blank until setDateLabel is called.
        if (isInEditMode()) {
            this.dateLabel = "7月-2016";
            this.actualLabel = "实际值";
            this.predictedLabel = "预测值";
            this.errorRateLabel = "错误率";
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Default View measuring gives an AT_MOST side its full spec size, so wrap_content fills
        // the space offered.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
        drawLegend(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    /**
     * 绘制标签文字
     */
    private void drawLabels(Canvas canvas) {
        int startX = 0;

        int textSize = SizeUtils.sp2px(12f);
        int verticalSpace = SizeUtils.dp2px(6f);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);
        // Character count picks the label to measure. On a tie actualLabel wins over
        // predictedLabel, and the earlier pick wins over errorRateLabel.
        String maxStr = actualLabel.length() < predictedLabel.length() ? predictedLabel : actualLabel;
        maxStr = maxStr.length() < errorRateLabel.length() ? errorRateLabel : maxStr;
        labelWidth = textPaint.measureText(maxStr);
        // Baselines are textSize, 2*textSize+verticalSpace and 3*textSize+2*verticalSpace; with
        // 1dp and 1sp equal to 1px they fall at 12, 30 and 48.
        canvas.drawText(dateLabel, startX, textSize, textPaint);
        // Each row starts at viewWidth - labelWidth, so the longest label ends at the right edge
        // and all rows share one left edge.
        canvas.drawText(actualLabel, viewWidth - labelWidth, textSize, textPaint);
        canvas.drawText(predictedLabel, viewWidth - labelWidth, textSize*2 + verticalSpace, textPaint);
        canvas.drawText(errorRateLabel, viewWidth - labelWidth, textSize*3 + verticalSpace*2, textPaint);
    }

    /**
     * 绘制图例矩形
     */
    private void drawLegend(Canvas canvas) {
        int offset = SizeUtils.dp2px(2f);
        int horizontalPadding = SizeUtils.dp2px(7f);
        int verticalSpace = SizeUtils.dp2px(6f);
        int legendWidth = SizeUtils.dp2px(12f);
        int legendHeight = legendWidth;
        RectF rect = new RectF();
        // The squares sit horizontalPadding to the left of the label column: with viewWidth 300,
        // labelWidth 36, padding 7 and size 12 they span x 245 to 257.
        rect.left = viewWidth - labelWidth - horizontalPadding - legendWidth;
        rect.right = viewWidth - labelWidth - horizontalPadding;
        rect.top = offset + 0f;
        rect.bottom = rect.top + legendHeight;
        fillPaint.setColor(legendColorRed);
        canvas.drawRect(rect, fillPaint);
        // Rows step down by legendHeight + verticalSpace from the 2px offset, giving tops of 2, 20
        // and 38 at 1px per dp, beside the 12, 30 and 48 baselines used in drawLabels.
        rect.top = legendHeight + verticalSpace + offset;
        rect.bottom = rect.top + legendHeight;
        fillPaint.setColor(legendColorGray);
        canvas.drawRect(rect, fillPaint);
        rect.top = offset + (legendHeight + verticalSpace)*2;
        rect.bottom = rect.top + legendHeight;
        fillPaint.setColor(legendColorBlue);
        canvas.drawRect(rect, fillPaint);
    }

    /**
     * 设置日期
     */
    public CombineChartIndicator setDateLabel(String dateLabel) {
        this.dateLabel = dateLabel;
        // postInvalidate lets this be called off the UI thread; returning this allows calls to be
        // chained.
        postInvalidate();
        return this;
    }
}

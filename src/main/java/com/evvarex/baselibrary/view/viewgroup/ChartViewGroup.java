/*
 * Hosts one axis view and one chart view, picked by a numeric plot type, and places them side by
 * side. setChartPlotType rebuilds the children, onSizeChanged stores the size, and onLayout splits
 * that size between axis and chart according to the stored type. updateData pushes the same
 * maximum and span count to both children and asks for a new layout, while refresh resets both.
 * Call setChartPlotType first, since axis and chart stay null until then.
 */
package com.evvarex.baselibrary.view.viewgroup;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.vinpin.commonutils.SizeUtils;
import com.evvarex.baselibrary.view.chart.HorizontalBarChart;
import com.evvarex.baselibrary.view.chart.LineChart;
import com.evvarex.baselibrary.view.chart.RingChart;
import com.evvarex.baselibrary.view.chart.StackHorizontalBarChart;
import com.evvarex.baselibrary.view.chart.StackVerticalBarChart;
import com.evvarex.baselibrary.view.chart.VerticalBarChart;
import com.evvarex.baselibrary.view.chart.axis.AxisX;
import com.evvarex.baselibrary.view.chart.axis.AxisY;
import com.evvarex.baselibrary.view.chart.axis.BaseAxis;
import com.evvarex.baselibrary.view.chart.base.BaseChart;

public class ChartViewGroup extends BaseChartViewGroup {
    /**
     * Both are null for types 0, 4 and unknown values, and axis is also null for type 5.
     */
    private BaseAxis axis;
    private BaseChart chart;
    private int viewWidth;
    private int viewHeight;
    private int chartPlotType;

    public ChartViewGroup(Context context) {
        this(context, null);
    }

    public ChartViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // A dimension in AT_MOST mode is replaced by 250dp; for example, a wrap_content width with
        // an exact height of 400px gives 250dp by 400px. When both are EXACTLY, the size set by
        // super.onMeasure stands.
        final int DEFAULT_WH = SizeUtils.dp2px(250f);

        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WH, DEFAULT_WH);
        } else if (widthMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(DEFAULT_WH, heightSize);
        } else if (heightMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(widthSize, DEFAULT_WH);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // There is nothing to place until setupChartType has added children.
        if (getChildCount() <= 0) {
            return;
        }
        switch (chartPlotType) {
            case 1:
            case 6: {
                //柱状图是横向图
                int chartHeight = (int) (viewHeight - axis.getAxisRealHeight());
                chart.layout(0, 0, viewWidth, chartHeight);
                axis.layout((int) chart.getAxisRealWindth(), chartHeight, viewWidth, viewHeight);
                break;
            }
            case 2:
            case 7: {
                //柱状图是竖向图
                int axisWidth = (int) axis.getAxisRealWidth();
                //y轴是横向坐标轴
                int chartWidth = viewWidth;
                chart.layout(axisWidth, 0, chartWidth, viewHeight);
                axis.layout(0, 0, axisWidth, (int) (viewHeight - chart.getAxisRealHeight()));
            }
            break;

            case 3: {
                //折线图是竖向图，Y轴为横向坐标轴
                int chartWidth = viewWidth;
                int chartHeight = viewHeight;
                // The line chart uses the same split as types 2 and 7.
                int axisWidth = (int) axis.getAxisRealWidth();
                int axisHeihgt = (int)(chartHeight-chart.getAxisRealHeight());
                chart.layout(axisWidth, 0, chartWidth, chartHeight);
                axis.layout(0, 0, axisWidth, axisHeihgt);
            }
            break;

            case 5: {
                //只绘制仪表盘，所以想当于绘图区域最大
                chart.layout(0, 0, viewWidth, viewHeight);
            }
            break;

            default:
                break;
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored for onLayout, which reads these instead of its own l, t, r, b arguments.
        viewWidth = w;
        viewHeight = h;
    }

    public void refresh() {
        if (axis != null) axis.reset();
        if (chart != null) chart.reset();
    }

    public void setChartPlotType(int chartPlotType) {
        this.chartPlotType = chartPlotType;
        setupChartType(chartPlotType);
    }

    public int getChartPlotType() {
        return chartPlotType;
    }

    /**
     * 绘图区最大值和拆分的段数，可以变更轴和图的绘制区域。
     *
     * @param axisMax   : Y轴最大值
     * @param axisSpans Y轴拆分段数
     */
    public void updateData(long axisMax, int axisSpans) {
        // A negative maximum or a non-positive span count is ignored so that no child receives it,
        // while a maximum of 0 is allowed.
        if (axisMax < 0 || axisSpans <= 0) return;

        if (axis != null) axis.setRange(axisMax, axisSpans);
        if (chart != null) chart.setRange(axisMax, axisSpans);
        // requestLayout lets onLayout reread the real axis sizes after the range changes.
        if (axis != null || chart != null) {
            requestLayout();
        }
    }

    private void setupChartType(int chartType) {
        // The old children are dropped before new ones are created, so switching types never
        // leaves two charts.
        if (getChildCount() > 0) {
            removeAllViews();
        }
        // Visibility is reset first so that a previous type 0 or 4 does not keep the group hidden.
        setVisibility(View.VISIBLE);
        axis = null;
        chart = null;
        switch (chartType) {
            case 0:
                // Types 0 and 4 add no children and hide the group while keeping its space.
                setVisibility(View.INVISIBLE);
                break;
            case 1: {
                axis = new AxisX(getContext());
                chart = new VerticalBarChart(getContext());
                // The axis is added before the chart, so the chart is drawn on top where they
                // overlap.
                addView(axis);
                addView(chart);
            }
            break;
            case 2: {
                axis = new AxisY(getContext());
                chart = new HorizontalBarChart(getContext());
                addView(axis);
                addView(chart);
            }
            break;

            case 3: {
                axis = new AxisY(getContext());
                chart = new LineChart(getContext());
                addView(axis);
                addView(chart);
            }
            break;

            case 4:
                setVisibility(View.INVISIBLE);
                break;

            case 5: {
                axis = null;
                chart = new RingChart(getContext());
                addView(chart);
            }
            break;

            case 6: {
                axis = new AxisX(getContext());
                chart = new StackVerticalBarChart(getContext());
                addView(axis);
                addView(chart);
            }
            break;
            case 7: {
                axis = new AxisY(getContext());
                chart = new StackHorizontalBarChart(getContext());
                addView(axis);
                addView(chart);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Null when the current type has no axis.
     */
    @Nullable
    public BaseAxis getAxis() {
        return this.axis;
    }

    @Nullable
    public BaseChart getChart() {
        return chart;
    }
}

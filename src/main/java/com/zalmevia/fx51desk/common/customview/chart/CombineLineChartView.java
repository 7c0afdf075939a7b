/*
 * Wraps a combined chart with a date indicator and a touch readout. setCombineChartViewData copies
 * the items into chartData and hands that list to the chart. setAxisData configures both y axes
 * and the first and last x labels. The touch listener installed in initView reads chartData by the
 * touched position to fill the readout. chartData is the state these paths share, so touches show
 * values only after data has been set.
 */
package com.zalmevia.fx51desk.common.customview.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.FormatUtils;
import com.evvarex.baselibrary.view.CombineChart;
import com.evvarex.baselibrary.view.chart.CombineChartIndicator;
import com.evvarex.baselibrary.view.chart.bean.ChartItem;

import java.util.ArrayList;
import java.util.List;

public class CombineLineChartView extends FrameLayout {

    @BindView(R.id.combineChartIndicator)
    CombineChartIndicator combineChartIndicator;
    @BindView(R.id.combineChart)
    CombineChart combineChart;
    @BindView(R.id.txt_touch_indicator)
    FxTextView txtTouchIndicator;

    private Context context;
    /**
     * Created once in initView and refilled rather than replaced, so the touch listener and the
     * chart keep working with the same list object.
     */
    private ArrayList<ChartItem> chartData;

    public CombineLineChartView(Context context) {
        this(context, null);
    }

    public CombineLineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CombineLineChartView(Context context,
                                AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // Inflated with attachToRoot true, so the layout's views become children of this
        // FrameLayout and bind(this) below can find them.
        LayoutInflater.from(this.context).inflate(R.layout.layout_reports_forecast_chart, this, true);
        ButterKnife.bind(this);

        chartData = new ArrayList<>();

        combineChart.setOnCombineChartTouchListener(new CombineChart.OnCombineChartTouchListener() {
            @Override
            public void onTouch(int position) {
                // A non-negative position selects a point, and indexes beyond chartData are
                // ignored: position 7 with 5 items changes nothing.
                if (position >= 0) {
                    if(chartData != null && chartData.size() > position){
                        ChartItem selectedChartItem = chartData.get(position);
                        updateTouchIndicator(true, selectedChartItem);
                        combineChartIndicator.setDateLabel(selectedChartItem.text);
                    }
                } else {
                    // 触摸结束，隐藏触摸提示
                    updateTouchIndicator(false,null);
                    // When the touch is released, the date label falls back to the first item's
                    // text, just as setAxisData sets it from the first x label.
                    if(CollectionUtils.isNotEmpty(chartData)){
                        combineChartIndicator.setDateLabel(chartData.get(0).text);
                    }
                }
            }
        });

    }

    public void setCombineChartViewData(ArrayList<ChartItem> combineChartData) {
        // Old items are removed before the new ones are appended, so the list holds exactly the
        // new data. A null argument makes addAll throw after the clear.
        if (CollectionUtils.isNotEmpty(chartData)) {
            chartData.clear();
        }
        chartData.addAll(combineChartData);
        combineChart.setCombinedData(chartData);
    }

    /**
     * Each y axis takes its last label as the maximum and the label count as the second argument:
     * left labels [0, 500, 1000] give setLeftAxis(1000, 3). A null or empty list falls back to (0,
     * 5).
     */
    public void setAxisData(List<Long> leftAxisRightLabels,
                            List<Long> rightAxisRightLables,
                            List<String> xAxisLabels) {

        if (CollectionUtils.isNotEmpty(leftAxisRightLabels)) {
            long lefttMaxValue = leftAxisRightLabels.get(leftAxisRightLabels.size() - 1);
            combineChart.setLeftAxis(lefttMaxValue, leftAxisRightLabels.size());
        } else {
            combineChart.setLeftAxis(0L, 5);
        }

        if (CollectionUtils.isNotEmpty(rightAxisRightLables)) {
            long rightMaxValue = rightAxisRightLables.get(rightAxisRightLables.size() - 1);
            combineChart.setRightAxis(rightMaxValue, rightAxisRightLables.size());
        } else {
            combineChart.setRightAxis(0L, 5);
        }

        if (CollectionUtils.isNotEmpty(xAxisLabels)) {
            // The unit comes from the first label only, and a one-label list makes that label both
            // the first and the last.
            String unit = getPeriodUnit(xAxisLabels.get(0));
            combineChart.setUnit(unit);
            combineChart.setFirstLabel(xAxisLabels.get(0));
            combineChartIndicator.setDateLabel(xAxisLabels.get(0));
            combineChart.setLastLabel(xAxisLabels.get(xAxisLabels.size() - 1));
        } else {
            combineChart.setUnit("");
            combineChart.setFirstLabel("");
            combineChartIndicator.setDateLabel("");
            combineChart.setLastLabel("");
        }

    }


    /**
     * The readout uses INVISIBLE rather than GONE, so it keeps its space. The text is rebuilt only
     * when CollectionUtils.isNotEmpty accepts the item; otherwise only the visibility changes. The
     * string resource receives axisYValue, total and percent, each turned into an empty string
     * when negative. Percent also gets a trailing %, so 12.5 becomes formatDecimal's text for 12.5
     * followed by %.
     */
    private void updateTouchIndicator(boolean visible, ChartItem chartItem) {
        txtTouchIndicator.setVisibility(visible ? VISIBLE : INVISIBLE);

        if(CollectionUtils.isNotEmpty(chartItem)){
        String indicatorText = ResourceUtils.getString(R.string.reports_touch_indicator);

        String value = String.format(
                indicatorText,
                chartItem.axisYValue.doubleValue() >= 0 ? FormatUtils.format(chartItem.axisYValue.doubleValue()) : "",
                chartItem.total.doubleValue() >= 0 ? FormatUtils.format(chartItem.total.doubleValue()) : "",
                chartItem.percent.doubleValue() >= 0 ? FormatUtils.formatDecimal(chartItem.percent.doubleValue()) + "%" : "");
        txtTouchIndicator.setText(value);
        }
    }

    /**
     * Any period without 季度 maps to 月, including a label that holds only a year.
     */
    private String getPeriodUnit(String period) {
        if (period.contains("季度")) {
            return "季度";
        } else {
            return "月";
        }
    }


    /**
     * Resets the date label and hides the readout before clearing the chart. chartData itself is
     * not emptied; it is replaced on the next setCombineChartViewData call.
     */
    public void clearData() {
        combineChartIndicator.setDateLabel("");
        updateTouchIndicator(false, null);
        combineChart.clear();
    }
}

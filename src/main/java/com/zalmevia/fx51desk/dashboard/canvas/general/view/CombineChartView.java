/*
 * Hosts one chart at a time inside a ChartViewGroup. It turns clue chart beans or dashboard canvas
 * beans into the chart library's bar, stacked-bar, line and ring data, and shows a touch hint for
 * the touched item. Callers set the plot type first, then pass data through setClueChartData or
 * setDashboardChartData. Those dispatch on plot_type to a show method that clears the shared data
 * lists, rebuilds them with buildGroupBars, buildStackBars or buildRingData, binds them to the
 * current chart and installs a touch listener. Each listener reads the same lists by index and
 * refills the single shared touchInfo for the hint view; hiding the hint resets touchInfo and
 * notifies the optional visibility listener.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.clue.detail.bean.ClueChartInfo;
import com.zalmevia.fx51desk.clue.detail.bean.ClueHorizontalChartInfo;
import com.zalmevia.fx51desk.clue.detail.bean.ClueVerticalChartInfo;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchItemInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.HorizontalCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.RingCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.VerticalCanvasInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.FormatUtils;
import com.evvarex.baselibrary.view.chart.HorizontalBarChart;
import com.evvarex.baselibrary.view.chart.LineChart;
import com.evvarex.baselibrary.view.chart.RingChart;
import com.evvarex.baselibrary.view.chart.StackHorizontalBarChart;
import com.evvarex.baselibrary.view.chart.StackVerticalBarChart;
import com.evvarex.baselibrary.view.chart.VerticalBarChart;
import com.evvarex.baselibrary.view.chart.bean.BarData;
import com.evvarex.baselibrary.view.chart.bean.GroupBarData;
import com.evvarex.baselibrary.view.chart.bean.RingData;
import com.evvarex.baselibrary.view.chart.bean.StackBarData;
import com.evvarex.baselibrary.view.viewgroup.ChartViewGroup;
import com.evvarex.baselibrary.view.widget.VerticalTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart canvas container, compatible for 7 type of easy chart
 */
public class CombineChartView extends FrameLayout {

    /**
     * Set in initView to the context the view was built with.
     */
    public Context context;
    /**
     * The show methods and setRingChartClickedOnPosition read the current chart back from this
     * group and cast it to the chart class their data needs.
     */
    @BindView(R.id.chartViewGroup)
    ChartViewGroup chartViewGroup;
    /**
     * Overlay that shows touchInfo after a bar, point or sector is touched; within this class its
     * visibility changes only through setTouchHintVisible, so the listener and the touchInfo reset
     * stay in step.
     */
    @BindView(R.id.chartTouchHintView)
    ChartTouchHintView chartTouchHintView;
    /**
     * Axis titles, shown or removed together by setAxisVisible and filled by setAxisText.
     */
    @BindView(R.id.txt_x_axis)
    FxTextView txtXAxis;
    @BindView(R.id.txt_y_axis)
    VerticalTextView txtYAxis;
    /**
     * Shown for null data, unknown plot types and inputs that fail a show method's checks.
     */
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;

    /**
     * Ring data is cut only when it has more than this many labels and a positive sum;
     * buildRingData and getRingLabels both use it so the labels match the sectors.
     */
    private static final int regroupLength = 20;
    /**
     * Grouped bars for the vertical, horizontal and line charts; rebuilt on each show call and
     * read by index in their touch listeners, so it must hold exactly what the chart was given.
     */
    private ArrayList<GroupBarData> groupBars;
    /**
     * Stacks for the two stacked charts, read by index in onStackBarClicked.
     */
    private ArrayList<StackBarData> stackBars;
    /**
     * Ring sectors as handed to RingChart.setData, read by index in the ring touch listener.
     */
    private ArrayList<RingData> ringData;
    /**
     * True after setClueChartData and false after setDashboardChartData; passed to setShowRightTip
     * each time a hint is shown.
     */
    private boolean clueMode;
    /**
     * Optional; it hears every visibility change, including the hide done before each new data
     * set.
     */
    private Callback2<Boolean> touchHintVisibleListener;

    /**
     * Replaces any earlier listener; null turns notification off.
     */
    public void setOnTouchHintVisibleListener(Callback2<Boolean> listener) {
        this.touchHintVisibleListener = listener;
    }

    public CombineChartView(@NonNull Context context) {
        this(context, null);
    }

    public CombineChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here, so the layout is inflated and bound once per instance.
     */
    public CombineChartView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this FrameLayout itself; binding must follow so the bound fields are set
        // before any setter runs.
        View view = inflate(context, R.layout.layout_combine_chart_view, this);
        ButterKnife.bind(this, view);
        // The lists are not reassigned anywhere else in this class; later calls clear and refill
        // them in place, so listeners that read the fields see current data.
        groupBars = groupBars == null ? new ArrayList<GroupBarData>() : groupBars;
        stackBars = stackBars == null ? new ArrayList<StackBarData>() : stackBars;
        ringData = ringData == null ? new ArrayList<RingData>() : ringData;
    }

    /**
     * Call this before passing data, since the show methods cast chartViewGroup's chart to the
     * class their data needs.
     */
    public void setChartPlotType(int plotType) {
        chartViewGroup.setChartPlotType(plotType);
        // axis titles are hidden for type 0, table (4) and ring (5)
        setAxisVisible(plotType != 0 && plotType != 4 && plotType != 5);

        // Hiding the hint also resets touchInfo, so nothing from the previous chart type is left
        // over.
        setTouchHintVisible(false);
        setNoContentVisible(false);
    }

    /**
     * INVISIBLE keeps the text's layout space, unlike the axis titles, which use GONE.
     */
    public void setNoContentVisible(boolean visible) {
        txtNoContent.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    public void setAxisVisible(boolean visible) {
        txtXAxis.setVisibility(visible ? VISIBLE : GONE);
        txtYAxis.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setAxisText(String x_axis, String y_axis) {
        txtXAxis.setText(x_axis);
        txtYAxis.setText(y_axis);
    }

    /**
     * Hiding resets touchInfo before the listener hears false, so a listener that reads
     * getCanvasTouchInfo at that moment finds it empty; showing does not reset it.
     */
    public void setTouchHintVisible(boolean visible) {
        chartTouchHintView.setVisibility(visible ? VISIBLE : INVISIBLE);
        if (!visible) {
            touchInfo.reset();
        }
        if (touchHintVisibleListener != null) {
            touchHintVisibleListener.accept(visible);
        }
    }

    /**
     * Has an effect only while the group reports plot type 5 and holds a chart; otherwise the
     * position is ignored.
     */
    public void setRingChartClickedOnPosition(int position) {
        // 5: ring chart
        if (chartViewGroup.getChartPlotType() == 5 && chartViewGroup.getChart() != null) {
            ((RingChart) chartViewGroup.getChart()).setClickedOnPosition(position);
        }
    }

    // touch info
    private final CanvasTouchInfo touchInfo = new CanvasTouchInfo();


    /**
     * Clue beans support plot types 1 to 4 only; a null bean or any other type shows the
     * no-content text.
     */
    public void setClueChartData(ClueChartInfo chartInfo) {
        clueMode = true;

        // Clears the old hint and touchInfo before the chart is rebuilt.
        setTouchHintVisible(false);

        if (chartInfo != null) {
            // The bean is cast to the subclass for its type, so plot_type must match its runtime
            // class; type 3 reuses the horizontal bean for a line chart.
            switch (chartInfo.plot_type) {
                case 1: // vertical bars
                    ClueVerticalChartInfo verticalChartInfo = (ClueVerticalChartInfo) chartInfo;
                    // Empty axis names become empty strings because the show methods take non-null
                    // keys.
                    showVerticalBarChart(
                            verticalChartInfo.axis,
                            verticalChartInfo.y,
                            verticalChartInfo.x,
                            verticalChartInfo.legend,
                            TextUtils.isEmpty(verticalChartInfo.x_name) ? "" : verticalChartInfo.x_name,
                            TextUtils.isEmpty(verticalChartInfo.y_name) ? "" : verticalChartInfo.y_name
                    );
                    break;
                case 2: // horizontal bars
                    ClueHorizontalChartInfo horizontalChartInfo = (ClueHorizontalChartInfo) chartInfo;
                    showHorizontalBarChart(
                            horizontalChartInfo.axis,
                            horizontalChartInfo.y,
                            horizontalChartInfo.x,
                            horizontalChartInfo.legend,
                            TextUtils.isEmpty(horizontalChartInfo.x_name) ? "" : horizontalChartInfo.x_name,
                            TextUtils.isEmpty(horizontalChartInfo.y_name) ? "" : horizontalChartInfo.y_name
                    );

                    break;
                case 3: // line
                    ClueHorizontalChartInfo lineChartInfo = (ClueHorizontalChartInfo) chartInfo;
                    showLineChart(
                            lineChartInfo.axis,
                            lineChartInfo.y,
                            lineChartInfo.x,
                            lineChartInfo.legend,
                            TextUtils.isEmpty(lineChartInfo.x_name) ? "" : lineChartInfo.x_name,
                            TextUtils.isEmpty(lineChartInfo.y_name) ? "" : lineChartInfo.y_name
                    );

                    break;
                case 4: // table
                    // No chart is built for a table here; only the no-content text is hidden.
                    setNoContentVisible(false);
                    break;
                default:
                    setNoContentVisible(true);
                    break;
            }
        } else {
            setNoContentVisible(true);
        }
    }

    /**
     * Dashboard dispatch covering types 1 to 7, including the ring and both stacked charts; null
     * or unknown types show the no-content text.
     */
    public void setDashboardChartData(@Nullable CanvasInfo info) {
        clueMode = false;

        setTouchHintVisible(false);
        if (info != null) {
            switch (info.plot_type) {
                case 1: // vertical bars
                    VerticalCanvasInfo verticalBars = (VerticalCanvasInfo) info;
                    showVerticalBarChart(
                            verticalBars.x_axis,
                            verticalBars.y_value,
                            verticalBars.x_value,
                            verticalBars.legend,
                            TextUtils.isEmpty(verticalBars.x_name) ? "" : verticalBars.x_name,
                            TextUtils.isEmpty(verticalBars.y_name) ? "" : verticalBars.y_name
                    );
                    break;
                case 2: // horizontal bars
                    HorizontalCanvasInfo horizontalBars = (HorizontalCanvasInfo) info;
                    showHorizontalBarChart(
                            horizontalBars.x_axis,
                            horizontalBars.y_value,
                            horizontalBars.x_value,
                            horizontalBars.legend,
                            TextUtils.isEmpty(horizontalBars.x_name) ? "" : horizontalBars.x_name,
                            TextUtils.isEmpty(horizontalBars.y_name) ? "" : horizontalBars.y_name
                    );

                    break;
                case 3: // line
                    HorizontalCanvasInfo lineBars = (HorizontalCanvasInfo) info;
                    showLineChart(
                            lineBars.x_axis,
                            lineBars.y_value,
                            lineBars.x_value,
                            lineBars.legend,
                            TextUtils.isEmpty(lineBars.x_name) ? "" : lineBars.x_name,
                            TextUtils.isEmpty(lineBars.y_name) ? "" : lineBars.y_name
                    );

                    break;
                case 4: // table
                    setNoContentVisible(false);
                    break;
                case 5: // ring
                    RingCanvasInfo ringCanvas = (RingCanvasInfo) info;
                    // The content text for the ring is the fixed prefix followed by info.sum
                    // formatted by FormatUtils.
                    String sum = "总计：" + FormatUtils.format(info.sum);
                    // buildRingData does the label grouping before the sectors reach
                    // showRingChart.
                    showRingChart(
                            buildRingData(ringCanvas),
                            sum,
                            TextUtils.isEmpty(ringCanvas.x_name) ? "" : ringCanvas.x_name,
                            TextUtils.isEmpty(ringCanvas.y_name) ? "" : ringCanvas.y_name
                    );
                    break;
                case 6: // stacked vertical bars
                    // Stacked charts take the same beans as the plain bar charts but build
                    // StackBarData instead.
                    VerticalCanvasInfo stackVerticalBars = (VerticalCanvasInfo) info;
                    showStackVerticalBarChart(
                            stackVerticalBars.x_axis,
                            stackVerticalBars.y_value,
                            stackVerticalBars.x_value,
                            stackVerticalBars.legend,
                            TextUtils.isEmpty(stackVerticalBars.x_name) ? "" : stackVerticalBars.x_name,
                            TextUtils.isEmpty(stackVerticalBars.y_name) ? "" : stackVerticalBars.y_name
                    );
                    break;
                case 7: // stacked horizontal bars
                    HorizontalCanvasInfo stackHorizontalBars = (HorizontalCanvasInfo) info;
                    showStackHorizontalBarChart(
                            stackHorizontalBars.x_axis,
                            stackHorizontalBars.y_value,
                            stackHorizontalBars.x_value,
                            stackHorizontalBars.legend,
                            TextUtils.isEmpty(stackHorizontalBars.x_name) ? "" : stackHorizontalBars.x_name,
                            TextUtils.isEmpty(stackHorizontalBars.y_name) ? "" : stackHorizontalBars.y_name
                    );
                    break;
                default:
                    setNoContentVisible(true);
                    break;
            }
        } else {
            setNoContentVisible(true);
        }
    }

    /**
     * Vertical bars chart
     */
    private void showVerticalBarChart(List<Long> millis,
                                      List<String> y_values,
                                      List<List<Double>> x_values,
                                      List<String> legends,
                                      @NonNull String xAxisKey,
                                      @NonNull String yAxisKey) {
        // Refreshing the chart and clearing the lists come before validation, so invalid input
        // leaves an empty chart behind the no-content text.
        chartViewGroup.refresh();
        clearData();
        // All three lists must be non-empty and legends non-null; legends may be empty.
        if (!(CollectionUtils.isNotEmpty(millis) && CollectionUtils.isNotEmpty(y_values) && CollectionUtils.isNotEmpty(x_values) && legends != null)) {
            setNoContentVisible(true);
            return;
        }
        setNoContentVisible(false);
        // Passes the last millis entry; the vertical variants pass 1 as the second argument, while
        // the horizontal and line variants pass millis.size().
        chartViewGroup.updateData(millis.get(millis.size() - 1), 1);
        // Group labels come from y_values and bar values from x_values, so each x_values row is
        // one series across the y labels.
        groupBars.addAll(buildGroupBars(y_values, x_values, legends));

        // A null chart skips binding and the listener, but groupBars still holds the new data.
        VerticalBarChart chart = (VerticalBarChart) chartViewGroup.getChart();
        if (chart != null) {
            chart.setBarData(groupBars);
            chart.setOnVerticalBarChartTouchListener(new VerticalBarChart.OnBarTouchListener() {
                @Override
                public void onBarTouched(int group, int pos) {
                    // the axis keys are swapped for vertical charts
                    onBarClicked(group, pos, yAxisKey, xAxisKey);
                }
            });
        }
    }

    /**
     * Builds a one-item hint for a single bar; an index outside groupBars or the group's bars
     * hides the hint instead. Example: group 1, bar 0 of groups [A, B] with series [s1, s2] gives
     * name s1, filter values [B, s1] and the description "s1" followed by the bar's value text.
     */
    private void onBarClicked(int groupIndex, int barIndex, @NonNull String xAxisKey, @NonNull String yAxisKey) {
        if (groupIndex >= 0 && groupBars.size() > groupIndex) {
            GroupBarData groupBarData = groupBars.get(groupIndex);
            if (groupBarData.bars != null && barIndex >= 0 && groupBarData.bars.size() > barIndex) {
                BarData barData = groupBarData.bars.get(barIndex);
                CanvasTouchItemInfo touchItem = new CanvasTouchItemInfo();
                touchItem.name = barData.axisXValue;
                touchItem.filter_value = new ArrayList<>();

                // The group label is always the first filter value; the bar label is added only
                // when non-empty, so unlabelled series filter by group alone.
                touchItem.filter_value.add(groupBarData.axisXValue);
                if (!TextUtils.isEmpty(barData.axisXValue)) {
                    touchItem.filter_value.add(barData.axisXValue);
                }
                // An empty value text is shown as a dash.
                touchItem.name_desc = String.format("%s %s", barData.axisXValue, TextUtils.isEmpty(barData.decAcxisYValue) ? "—" : barData.decAcxisYValue);
                touchItem.index = barIndex;
                // Reset before filling so no item from an earlier touch stays in yAxisValues.
                touchInfo.reset();
                touchInfo.xAxisKey = xAxisKey;
                touchInfo.xAxisValue = groupBarData.axisXValue;
                touchInfo.yAxisKey = yAxisKey;
                touchInfo.yAxisValues.add(touchItem);
                // setTouchHintVisible(true) does not reset touchInfo, so the item just added
                // survives to be handed to the hint view.
                setTouchHintVisible(true);
                chartTouchHintView.setShowRightTip(clueMode).setCanvasTouchInfo(touchInfo);
                return;
            }
        }
        setTouchHintVisible(false);
    }


    /**
     * Same flow as the vertical chart, but the labels come from x_values and the numbers from
     * y_values.
     */
    private void showHorizontalBarChart(List<Long> millis,
                                        List<List<Double>> y_values,
                                        List<String> x_values,
                                        List<String> legends,
                                        @NonNull String xAxisKey, @NonNull String yAxisKey) {
        chartViewGroup.refresh();
        clearData();

        if (!(CollectionUtils.isNotEmpty(millis) && CollectionUtils.isNotEmpty(y_values) && CollectionUtils.isNotEmpty(x_values) && legends != null)) {
            setNoContentVisible(true);
            return;
        }

        setNoContentVisible(false);

        // Passes the last millis entry and the number of entries.
        chartViewGroup.updateData(millis.get(millis.size() - 1), millis.size());
        groupBars.addAll(buildGroupBars(x_values, y_values, legends));

        HorizontalBarChart chart = (HorizontalBarChart) chartViewGroup.getChart();
        if (chart != null) {
            chart.setBarData(groupBars);
            chart.setOnHorizontalBarChartTouchListener(new HorizontalBarChart.OnBarTouchListener() {
                @Override
                public void onBarTouched(int group, int pos) {
                    // Keys are passed in their own order, unlike the vertical charts.
                    onBarClicked(group, pos, xAxisKey, yAxisKey);
                }
            });
        }
    }


    /**
     * Builds group bars like the horizontal chart, but a touch reports a whole group, that is one
     * x position across all series.
     */
    private void showLineChart(List<Long> millis,
                               List<List<Double>> y_values,
                               List<String> x_values,
                               List<String> legends,
                               @NonNull String xAxisKey,
                               @NonNull String yAxisKey) {

        chartViewGroup.refresh();
        clearData();
        if (!(CollectionUtils.isNotEmpty(millis) && CollectionUtils.isNotEmpty(y_values) && CollectionUtils.isNotEmpty(x_values) && legends != null)) {
            setNoContentVisible(true);
            return;
        }
        setNoContentVisible(false);
        // update data
        chartViewGroup.updateData(millis.get(millis.size() - 1), millis.size());
        groupBars.addAll(buildGroupBars(x_values, y_values, legends));

        LineChart chart = (LineChart) chartViewGroup.getChart();
        if (chart != null) {
            // update data
            chart.setBarData(groupBars);
            chart.setOnLineChartTouchListener(new LineChart.OnLineChartTouchListener() {
                @Override
                public void onItemTouched(int position) {
                    // An out-of-range position falls through to hiding the hint.
                    if (position >= 0 && groupBars.size() > position) {
                        GroupBarData groupBarData = groupBars.get(position);
                        touchInfo.reset();
                        touchInfo.xAxisKey = xAxisKey;
                        touchInfo.xAxisValue = groupBarData.axisXValue;
                        touchInfo.yAxisKey = yAxisKey;
                        // Without legends there is one item for the group using the first bar's
                        // value text; bars.get(0) exists because buildGroupBars gives each group
                        // one bar per value row, and the rows were checked non-empty.
                        if (legends.isEmpty()) {
                            CanvasTouchItemInfo touchItem = new CanvasTouchItemInfo();
                            touchItem.name = groupBarData.axisXValue;
                            touchItem.filter_value = new ArrayList<>();
                            touchItem.filter_value.add(groupBarData.axisXValue);
                            touchItem.index = 0;
                            touchItem.name_desc = TextUtils.isEmpty(groupBarData.bars.get(0).decAcxisYValue) ? "—" : groupBarData.bars.get(0).decAcxisYValue;
                            touchInfo.yAxisValues.add(touchItem);
                        } else {
                            // With legends there is one item per series, filtered by group label
                            // then series label, with the series position as index.
                            for (int i = 0; i < groupBarData.bars.size(); i++) {
                                BarData barData = groupBarData.bars.get(i);
                                CanvasTouchItemInfo touchItem = new CanvasTouchItemInfo();
                                touchItem.name = barData.axisXValue;
                                touchItem.filter_value = new ArrayList<>();
                                touchItem.filter_value.add(groupBarData.axisXValue);
                                touchItem.filter_value.add(barData.axisXValue);
                                touchItem.index = i;
                                touchItem.name_desc = String.format("%s %s", barData.axisXValue, TextUtils.isEmpty(barData.decAcxisYValue) ? "—" : barData.decAcxisYValue);
                                touchInfo.yAxisValues.add(touchItem);
                            }
                        }
                        setTouchHintVisible(true);
                        chartTouchHintView.setShowRightTip(clueMode).setCanvasTouchInfo(touchInfo);
                        return;
                    }

                    setTouchHintVisible(false);
                }
            });
        }
    }

    /**
     * Takes a prebuilt sector list and passes content unchanged to RingChart.setData.
     */
    public void showRingChart(@NonNull ArrayList<RingData> list, @NonNull String content, @NonNull String xAxisKey, @NonNull String yAxisKey) {
        chartViewGroup.refresh();
        clearData();
        // Unlike the bar charts, an empty list returns without building anything; a non-empty list
        // hides the no-content text.
        if (!CollectionUtils.isNotEmpty(list)) {
            setNoContentVisible(true);
            return;
        }
        setNoContentVisible(false);
        // Copied into the shared ringData so the touch listener indexes the same list the chart
        // draws.
        ringData.addAll(list);

        RingChart chart = (RingChart) chartViewGroup.getChart();
        if (chart != null) {
            chart.setData(ringData, content);
            chart.setOnRingChartTouchListener(new RingChart.OnRingChartTouchListener() {
                @Override
                public void onSectorTouched(int index) {
                    // An index outside ringData hides the hint.
                    if (index >= 0 && ringData.size() > index) {
                        RingData ring = ringData.get(index);
                        touchInfo.reset();

                        touchInfo.xAxisKey = xAxisKey;
                        touchInfo.xAxisValue = ring.ringText;
                        touchInfo.yAxisKey = yAxisKey;
                        // The grouped sector reports one item per merged entry, each marked
                        // isOther and carrying the touched sector's index rather than its own;
                        // touchInfo.isOther is set as well.
                        if (ring.other && CollectionUtils.isNotEmpty(ring.others)) {
                            // set is other
                            for (int i = 0; i < ring.others.size(); i++) {
                                RingData temp = ring.others.get(i);
                                CanvasTouchItemInfo item = new CanvasTouchItemInfo();
                                item.name = temp.ringText;
                                item.filter_value = new ArrayList<>();
                                item.filter_value.add(temp.ringText);
                                item.index = index;
                                item.isOther = true;

                                // Each merged entry is described by its text and formatted
                                // percent.
                                item.name_desc = String.format("%s %s", temp.ringText, FormatUtils.format(temp.percent));
                                touchInfo.isOther = true;
                                touchInfo.yAxisValues.add(item);
                            }
                        } else {
                            // normal
                            CanvasTouchItemInfo item = new CanvasTouchItemInfo();
                            item.name = ring.ringText;
                            item.filter_value = new ArrayList<>();
                            item.filter_value.add(ring.ringText);
                            item.index = index;

                            // A normal sector's description is only its formatted percent, without
                            // its label.
                            item.name_desc = FormatUtils.format(ring.percent);
                            touchInfo.yAxisValues.add(item);
                        }
                        // show the hint view
                        setTouchHintVisible(true);
                        chartTouchHintView.setShowRightTip(clueMode).setCanvasTouchInfo(touchInfo);
                    } else {
                        setTouchHintVisible(false);
                    }
                }
            });
        }
    }


    /**
     * Stacked version of the vertical chart: stack labels come from y_values and segment values
     * from the x_values rows.
     */
    private void showStackVerticalBarChart(List<Long> millis,
                                           List<String> y_values,
                                           List<List<Double>> x_values,
                                           List<String> legends,
                                           @NonNull String xAxisKey,
                                           @NonNull String yAxisKey) {
        chartViewGroup.refresh();
        clearData();
        if (!(CollectionUtils.isNotEmpty(millis) && CollectionUtils.isNotEmpty(y_values) && CollectionUtils.isNotEmpty(x_values) && legends != null)) {
            setNoContentVisible(true);
            return;
        }
        setNoContentVisible(false);
        // update data
        chartViewGroup.updateData(millis.get(millis.size() - 1), 1);
        stackBars.addAll(buildStackBars(y_values, x_values, legends));

        StackVerticalBarChart chart = (StackVerticalBarChart) chartViewGroup.getChart();
        if (chart != null) {
            chart.setBarData(stackBars);
            chart.setOnStackVerticalBarChartTouchListener(new StackVerticalBarChart.OnVerticalBarTouchListener() {
                // Passes legends.isEmpty() as isOther; with no legends and one value row,
                // buildStackBars makes a single stack with an empty label whose segments carry the
                // labels.
                @Override
                public void onBarTouched(int position) {
                    // the axis keys are swapped for vertical charts
                    onStackBarClicked(position, legends.isEmpty(), yAxisKey, xAxisKey);
                }
            });
        }
    }

    /**
     * Reports every segment of the touched stack with its value text and share of the stack total.
     * Example: a segment of 30 in a stack whose total is 120 passes 0.25 to FormatUtils.format; a
     * total of 0 passes 0. An out-of-range position hides the hint.
     */
    private void onStackBarClicked(int position, boolean isOther, String xAxisKey, String yAxisKey) {
        if (position >= 0 && stackBars.size() > position) {
            StackBarData data = stackBars.get(position);
            touchInfo.reset();
            touchInfo.xAxisKey = xAxisKey;
            touchInfo.xAxisValue = data.axisXValue;
            touchInfo.yAxisKey = yAxisKey;
            touchInfo.isOther = isOther;
            for (int i = 0; i < data.bars.size(); i++) {
                BarData barData = data.bars.get(i);
                CanvasTouchItemInfo item = new CanvasTouchItemInfo();
                item.name = barData.axisXValue;
                item.filter_value = new ArrayList<>();
                // In the isOther case the stack label is left out, so each segment filters by its
                // own label alone.
                if (isOther) {
                    item.filter_value.add(barData.axisXValue);
                } else {
                    item.filter_value.add(data.axisXValue);
                    item.filter_value.add(barData.axisXValue);
                }
                item.index = i;
                item.name_desc = barData.axisXValue;
                // The share uses the positive-only, truncated total from buildStackBars, so
                // negative segments add nothing to it; an empty value text gives a dash with no
                // share.
                item.percent_desc = TextUtils.isEmpty(barData.decAcxisYValue) ? "—" : String.format("%s (%s)", barData.decAcxisYValue, FormatUtils.format(data.total > 0 ? (float) ((barData.axisYValue + 0.0) / data.total) : 0.0F));
                touchInfo.yAxisValues.add(item);
            }
            setTouchHintVisible(true);
            chartTouchHintView.setShowRightTip(clueMode).setCanvasTouchInfo(touchInfo);
        } else {
            setTouchHintVisible(false);
        }
    }

    /**
     * Stacked version of the horizontal chart: stack labels come from x_values and segment values
     * from the y_values rows.
     */
    private void showStackHorizontalBarChart(List<Long> millis,
                                             List<List<Double>> y_values,
                                             List<String> x_values,
                                             List<String> legends,
                                             @NonNull String xAxisKey,
                                             @NonNull String yAxisKey) {
        chartViewGroup.refresh();
        clearData();
        if (!(CollectionUtils.isNotEmpty(millis) && CollectionUtils.isNotEmpty(y_values) && CollectionUtils.isNotEmpty(x_values) && legends != null)) {
            setNoContentVisible(true);
            return;
        }
        setNoContentVisible(false);

        // update data
        chartViewGroup.updateData(millis.get(millis.size() - 1), millis.size());

        stackBars.addAll(buildStackBars(x_values, y_values, legends));

        StackHorizontalBarChart chart = (StackHorizontalBarChart) chartViewGroup.getChart();
        if (chart != null) {
            chart.setBarData(stackBars);
            chart.setOnStackHorizontalBarChartTouchListener(new StackHorizontalBarChart.OnHorizontalBarTouchListener() {
                @Override
                public void onBarTouched(int position) {
                    onStackBarClicked(position, legends.isEmpty(), xAxisKey, yAxisKey);
                }
            });
        }
    }

    /**
     * Transposes series rows into groups: row i of barValues is series i, and entry j of each row
     * goes into group j. Example: rows [[1,2,3],[4,5,6]], group labels [A,B,C] and bar labels
     * [s1,s2] give groups A, B and C, each with bars s1 and s2; group B holds 2 and 5.
     */
    private ArrayList<GroupBarData> buildGroupBars(@NonNull List<String> GroupBarLabels,
                                                   @NonNull List<List<Double>> barValues,
                                                   @NonNull List<String> barLabels) {
        ArrayList<GroupBarData> result = new ArrayList<>();
        int barSize = barValues.size();
        // The group count is taken from the first row, so every row must have at least that many
        // entries; missing labels become empty strings.
        int labelSize = barValues.get(0).size();
        for (int i = 0; i < labelSize; i++) {
            GroupBarData groupData = new GroupBarData();
            groupData.axisXValue = GroupBarLabels.size() > i ? GroupBarLabels.get(i) : "";
            groupData.bars = new ArrayList<>();
            // Empty bars are created first so the second pass can fill them by series and group
            // index.
            for (int j = 0; j < barSize; j++) {
                groupData.bars.add(new BarData());
            }
            result.add(groupData);
        }

        for (int i = 0; i < barSize; i++) {
            for (int j = 0; j < labelSize; j++) {
                BarData bar = result.get(j).bars.get(i);
                bar.axisXValue = barLabels.size() > i ? barLabels.get(i) : "";
                bar.axisYValue = barValues.get(i).get(j);
            }
        }
        return result;
    }

    /**
     * Same transposition as buildGroupBars plus a total per stack, except that a single row with
     * no bar labels becomes one stack whose segments are the label entries.
     */
    private ArrayList<StackBarData> buildStackBars(@NonNull List<String> stackBarLabels,
                                                   @NonNull List<List<Double>> barValues,
                                                   @NonNull List<String> barLabels) {
        ArrayList<StackBarData> result = new ArrayList<>();
        int barSize = barValues.size();
        int labelSize = barValues.get(0).size();
        // Example: one row [10, 20] with labels [A, B] and no legends gives one stack with
        // segments A = 10 and B = 20 and a total of 30.
        if (barSize == 1 && barLabels.isEmpty()) {
            StackBarData stackBarData = new StackBarData();
            stackBarData.axisXValue = "";
            stackBarData.bars = new ArrayList<>();
            long total = 0;
            for (int j = 0; j < labelSize; j++) {
                BarData bar = new BarData();
                bar.axisXValue = stackBarLabels.size() > j ? stackBarLabels.get(j) : "";
                bar.axisYValue = barValues.get(0).get(j);
                // Only positive values count, and the running sum is truncated to long at each
                // step: values 2.5, -1 and 3.7 give 2, then 2, then 5.
                total = bar.axisYValue > 0 ? (long) (total + bar.axisYValue) : total;
                stackBarData.bars.add(bar);
            }
            stackBarData.total = total;
            result.add(stackBarData);

        } else {
            for (int i = 0; i < labelSize; i++) {
                StackBarData stackBarData = new StackBarData();
                stackBarData.axisXValue = stackBarLabels.size() > i ? stackBarLabels.get(i) : "";
                stackBarData.bars = new ArrayList<>();
                for (int j = 0; j < barSize; j++) {
                    stackBarData.bars.add(new BarData());
                }
                result.add(stackBarData);
            }

            for (int i = 0; i < barSize; i++) {
                for (int j = 0; j < labelSize; j++) {
                    BarData bar = result.get(j).bars.get(i);
                    bar.axisXValue = barLabels.size() > i ? barLabels.get(i) : "";
                    bar.axisYValue = barValues.get(i).get(j);
                }
            }
            // Totals follow the same positive-only, truncating rule for each stack.
            for (StackBarData data : result) {
                long total = 0;
                for (BarData barData : data.bars) {
                    if (barData.axisYValue > 0) {
                        total = (long) (total + barData.axisYValue);
                    }
                }
                data.total = total;
            }
        }
        return result;
    }

    /**
     * Uses only the first value row, with labels from x_value; each sector's total is the bean's
     * sum. Entries from showSize on are merged into one grouped sector with the fixed label and
     * the sum of their values.
     */
    private ArrayList<RingData> buildRingData(@NonNull RingCanvasInfo ringCanvas) {
        ArrayList<RingData> result = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(ringCanvas.y_value) && CollectionUtils.isNotEmpty(ringCanvas.x_value)) {
            int showSize = ringCanvas.x_value.size();
            // with many sectors, only those up to 90% of the sum are shown, the rest is grouped
            if (ringCanvas.sum > 0 && ringCanvas.x_value.size() > regroupLength) {
                // Example: 25 labels and a sum of 1000, with the running positive total first
                // reaching 900 at j = 10, give showSize 10; entries 0 to 9 become sectors and
                // entries 10 to 24 merge, including the entry that crossed the threshold.
                long count = 0;
                for (int j = 0; j < ringCanvas.x_value.size(); j++) {
                    if (ringCanvas.y_value.get(0).get(j) > 0) {
                        count = (long) (count + ringCanvas.y_value.get(0).get(j));
                    }
                    // If the running total never reaches 90% of the sum, showSize stays at the
                    // label count and nothing is merged.
                    if (count >= (ringCanvas.sum * 0.9)) {
                        showSize = j;
                        break;
                    }
                }
            }
            RingData other = new RingData();
            other.other = true;
            other.ringText = "其他";
            // The grouped sector starts at 0 and adds each merged entry's raw value, negatives
            // included.
            other.ringValue = 0;
            other.total = ringCanvas.sum;
            other.others = new ArrayList<>();
            for (int j = 0; j < ringCanvas.x_value.size(); j++) {
                RingData ringData = new RingData();
                ringData.ringValue = ringCanvas.y_value.get(0).get(j);
                ringData.ringText = ringCanvas.x_value.get(j);
                ringData.total = ringCanvas.sum;
                if (j < showSize) {
                    result.add(ringData);
                } else {
                    other.others.add(ringData);
                    other.ringValue += ringData.ringValue;
                }
            }
            // Added only when at least one entry was merged; with showSize 0 the ring is this
            // single sector.
            if (showSize <= ringCanvas.x_value.size() - 1) {
                result.add(other);
            }
        }
        return result;
    }


    /**
     * Repeats buildRingData's cut so the labels match the sectors in order: the first showSize
     * labels, then the fixed grouped label when anything was merged. The two methods must change
     * together.
     */
    public ArrayList<String> getRingLabels(@NonNull RingCanvasInfo ringCanvas) {
        ArrayList<String> result = new ArrayList<>();
        // Empty value rows or labels give an empty list, as in buildRingData.
        if (!CollectionUtils.isNotEmpty(ringCanvas.y_value) || !CollectionUtils.isNotEmpty(ringCanvas.x_value)) {
            return result;
        }

        int showSize = ringCanvas.x_value.size();
        if (ringCanvas.sum > 0 && ringCanvas.x_value.size() > regroupLength) {
            long count = 0;
            for (int j = 0; j < ringCanvas.x_value.size(); j++) {
                if (ringCanvas.y_value.get(0).get(j) > 0) {
                    count = (long) (count + ringCanvas.y_value.get(0).get(j));
                }
                if (count >= (ringCanvas.sum * 0.9)) {
                    showSize = j;
                    break;
                }
            }
        }
        for (int j = 0; j < ringCanvas.x_value.size(); j++) {
            if (j < showSize) {
                result.add(ringCanvas.x_value.get(j));
            }
        }

        if (showSize <= ringCanvas.x_value.size() - 1) {
            result.add("其他");
        }
        return result;
    }

    /**
     * Every show method calls this after refresh, so only the new chart's list holds data when its
     * listener runs.
     */
    private void clearData() {
        if (CollectionUtils.isNotEmpty(groupBars)) {
            groupBars.clear();
        }

        if (CollectionUtils.isNotEmpty(stackBars)) {
            stackBars.clear();
        }

        if (CollectionUtils.isNotEmpty(ringData)) {
            ringData.clear();
        }
    }

    /**
     * Returns the shared instance itself; it is reset whenever the hint is hidden and refilled on
     * each touch.
     */
    @NonNull
    public CanvasTouchInfo getCanvasTouchInfo() {
        return touchInfo;
    }

    /**
     * Changing this view's visibility directly bypasses the listener and the touchInfo reset in
     * setTouchHintVisible.
     */
    @NonNull
    public ChartTouchHintView getChartTouchHintView() {
        return chartTouchHintView;
    }

}

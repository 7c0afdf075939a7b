/*
 * Drives one dashboard canvas screen: it inflates the page layout, toggles its overlays and hints,
 * feeds chart data and a legend to the chart view, builds a grid table from title and row lists,
 * and shows a horizontal slicer strip. Table cells live in tableData, a flat list read row by row
 * using a column count. That list is shared by setTableData, the long-click handler and the table
 * adapter. initTableList must create it before the first setTableData call, and clearData can null
 * it, so initTableList must run again afterwards. Slicer taps reach the listener given to
 * setSlicerListener as the tapped position.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.page;

import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BaseComponent;
import com.zalmevia.fx51desk.common.adapter.TableInfoAdapter2;
import com.zalmevia.fx51desk.common.bean.TableInfo;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.RingCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.TableCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.ChartConfigView;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CombineChartView;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.FormatUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.SpanBuilder;
import com.evvarex.baselibrary.view.widget.GroupChartIndicator;

import java.util.ArrayList;
import java.util.List;

public class CanvasPage extends BaseComponent {

    @BindView(R.id.recyclerView_slicer)
    RecyclerView recyclerViewSlicer;// 切片器
    @BindView(R.id.chartConfigView)
    ChartConfigView chartConfigView;// 配置图表的view
    @BindView(R.id.groupChartIndicator)
    GroupChartIndicator groupChartIndicator;// 图例
    @BindView(R.id.txt_sum)
    FxTextView txtSum;// 求和信息
    @BindView(R.id.ll_conversion_hint)
    LinearLayout llConversionHint;// 覆盖层
    @BindView(R.id.ll_too_much_data)
    LinearLayout llTooMuchData; // 数据过多
    @BindView(R.id.txt_too_much_data)
    FxTextView txtTooMuchData; // 数据过多
    @BindView(R.id.scrollTable)
    ScrollTable scrollTable;// 表格
    @BindView(R.id.combineChartView)
    CombineChartView combineChartView;// 图表

    /**
     * Rebuilt when the column count changes or after clearData has nulled it; otherwise it is only
     * told that its data changed.
     */
    private TableInfoAdapter2 tableAdapter;
    private CommonAdapter slicerAdapter;
    private ArrayList<TableInfo> tableData;
    /**
     * May be null, in which case slicer taps are ignored.
     */
    private Callback2<Integer> slicerListener;
    /**
     * Column count the current table adapter and grid manager were built with; setupTableAdapter
     * compares against it to decide whether to rebuild.
     */
    private int columnCount = 1;

    public CanvasPage(BaseActivity context) {
        super(context);
    }

    @Override
    public View createView() {
        View view = View.inflate(context, R.layout.page_canvas, null);
        return view;
    }

    /**
     * 初始化列表
     */
    public void initTableList() {
        // Creates the list only when absent, so calling this again keeps any existing cells.
        tableData = tableData == null ? new ArrayList<TableInfo>() : tableData;
    }

    /**
     * 清空数据
     */
    public void clearData() {
        // The list is nulled only when it held cells; an empty list is kept as it is.
        if (CollectionUtils.isNotEmpty(tableData)) {
            tableData.clear();
            tableData = null;
        }
        // A null adapter and a column count of 1 make the next setupTableAdapter call build a
        // fresh adapter and layout manager.
        tableAdapter = null;
        columnCount = 1;
    }

    /**
     * 设置图表配置区可见
     */
    public void setChartConfigVisible(boolean visible) {
        chartConfigView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示或隐藏求和
     */
    public void setSumVisible(boolean visible) {
        txtSum.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置和
     */
    public void setSum(double sum) {
        txtSum.setText(new SpanBuilder("总计：").setForegroundColor(ResourceUtils.getColor(R.color.black_999999)).append(FormatUtils.format(sum)).build());
    }

    /**
     * 图表覆盖层可见
     */
    public void setConversionHintVisible(boolean visible) {
        llConversionHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示或隐藏图表的无数据提示
     */
    public void setCombineChartEnabled(boolean enabled) {
        combineChartView.setNoContentVisible(enabled);
    }

    /**
     * 显示图表数据过多
     */
    public void showTooMuchData(boolean visible, boolean isRing) {
        // INVISIBLE rather than GONE keeps the hint's space in the layout; the text is only set
        // when shown, picking the ring message when isRing is true.
        llTooMuchData.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        if (visible) {
            txtTooMuchData.setText(ResourceUtils.getString(isRing ? R.string.chart_too_much_data_ring : R.string.chart_too_much_data));
        }
    }

    /**
     * 更新图表类型
     */
    public void updatePlotType(int type) {
        // Types 0 and 4 hide the legend; only type 4 shows the scroll table, which otherwise stays
        // INVISIBLE. The chart's touch hint is hidden on every type change.
        groupChartIndicator.setVisibility(type == 0 || type == 4 ? View.GONE : View.VISIBLE);
        scrollTable.setVisibility(type == 4 ? View.VISIBLE : View.INVISIBLE);
        combineChartView.setChartPlotType(type);
        combineChartView.setTouchHintVisible(false);
    }

    public void showChartData(CanvasInfo info) {
        if (info != null) {
            // Plot types not listed here leave the chart and legend untouched; a null info shows
            // the chart's no-content view instead.
            switch (info.plot_type) {
                case 1:
                case 2:
                case 6:
                case 7:
                    combineChartView.setDashboardChartData(info);
                    // Drops any touch listener left by an earlier type 5 chart, since this legend
                    // is not touchable.
                    groupChartIndicator.setOnIndicatorTouchListener(null);
                    groupChartIndicator.setIconMode(false)
                            .setTouchable(false)
                            .setTextList(info.legend);
                    groupChartIndicator.setVisibility(CollectionUtils.isNotEmpty(info.legend) ? View.VISIBLE : View.GONE);
                    break;
                case 3:
                    combineChartView.setDashboardChartData(info);
                    groupChartIndicator.setOnIndicatorTouchListener(null);
                    // Same handling as the cases above, except that the legend is drawn in icon
                    // mode.
                    groupChartIndicator.setIconMode(true)
                            .setTouchable(false)
                            .setTextList(info.legend);
                    groupChartIndicator.setVisibility(CollectionUtils.isNotEmpty(info.legend) ? View.VISIBLE : View.GONE);
                    break;
                case 5:
                    combineChartView.setDashboardChartData(info);
                    // Type 5 data must be a RingCanvasInfo, or this cast throws
                    // ClassCastException; its legend labels come from the chart view rather than
                    // info.legend.
                    RingCanvasInfo ringCanvasInfo = (RingCanvasInfo) info;
                    ArrayList<String> ringLabels = combineChartView.getRingLabels(ringCanvasInfo);
                    groupChartIndicator.setIconMode(false)
                            .setTouchable(true)
                            .setTextList(ringLabels);
                    groupChartIndicator.setVisibility(CollectionUtils.isNotEmpty(ringLabels) ? View.VISIBLE : View.GONE);
                    // Touching a legend entry forwards its position to the ring chart.
                    groupChartIndicator.setOnIndicatorTouchListener(new GroupChartIndicator.OnIndicatorTouchListener() {
                        @Override
                        public void onIndicatorTouched(int position) {
                            combineChartView.setRingChartClickedOnPosition(position);
                        }
                    });
                    break;
            }
        } else {
            setCombineChartEnabled(true);
        }
    }

    /**
     * 设置表格数据
     */
    public void setTableData(int loadMode, TableCanvasInfo tableCanvasInfo) {
        // Returns early if the info, its titles or its rows are null; an empty row list is still
        // processed. tableData must already exist (see initTableList).
        if (tableCanvasInfo == null || tableCanvasInfo.title == null || tableCanvasInfo.list == null) return;
        List<String> title = tableCanvasInfo.title;
        List<List<String>> lists = tableCanvasInfo.list;
        // Kept at least 1 so that an empty title list cannot give a zero divisor here or in the
        // column width.
        int size = Math.max(title.size(), 1);
        // Any mode other than load-more replaces the content: old cells are cleared and the title
        // row is added again.
        if (loadMode != AppConstants.LOAD_MORE_MODE) {
            if (CollectionUtils.isNotEmpty(tableData)) {
                tableData.clear();
                if (tableAdapter != null) {
                    tableAdapter.notifyDataSetChanged();
                }
            }
            // 不为空时才添加标题
            if (!CollectionUtils.isEmpty(lists)) {
                for (int i = 0; i < title.size(); i++) {
                    // Header cells repeat the title as both key and value and are always marked
                    // colored.
                    TableInfo tableInfo = new TableInfo();
                    tableInfo.key = title.get(i);
                    tableInfo.value = tableInfo.key;
                    tableInfo.isColor = true;
                    tableData.add(tableInfo);
                }
            }
        }
        // Phase of the row shading for this batch, so shading keeps alternating across loads.
        // Example with 3 columns: a fresh load holds 3 header cells, 3/3=1 is odd, so startColor
        // is false and row 0 is unshaded; after 20 rows the list holds 63 cells, 63/3=21 is odd
        // again, so the next batch's row 0 is unshaded, following the shaded row 19.
        boolean startColor = tableData.size() / size % 2 == 0;
        for (int i = 0; i < lists.size(); i++) {
            List<String> data = lists.get(i);
            for (int j = 0; j < data.size(); j++) {
                TableInfo tableInfo = new TableInfo();
                // Values beyond the title count get an empty key.
                tableInfo.key = title.size() > j ? title.get(j) : "";
                tableInfo.value = data.get(j);
                tableInfo.isColor = (i % 2 == 0) == startColor;
                tableData.add(tableInfo);
            }
        }
        // A batch of 20 or more rows tells the table that more may be loaded.
        scrollTable.setHasMoreData(lists.size() >= 20);
        // The no-content view shows only when no cells, headers included, exist; headers are
        // skipped for an empty batch, so a fresh empty load shows it.
        setCombineChartEnabled(tableData.isEmpty());
        setupTableAdapter(size);
    }

    private void setupTableAdapter(int count) {
        // Rebuilds the adapter and grid only when there is no adapter or the column count changed;
        // otherwise it just refreshes.
        if (tableAdapter == null || columnCount != count) {
            columnCount = count;
            // Up to 3 columns share the screen width, e.g. 1080 px across 2 columns gives 540 px
            // each; more columns get a fixed 100 dp each and scroll.
            int columnWidth = count <= 3 ? SizeUtils.getScreenSize(context)[0] / count : SizeUtils.dp2px(100.0F);
            tableAdapter = new TableInfoAdapter2(context, tableData, columnWidth, count);
            tableAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {

                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                    // Ignored while the table is loading or when position is outside tableData;
                    // always returns true, consuming the long press.
                    if (!scrollTable.isLoading() && tableData != null && tableData.size() > position) {
                        TableInfo tableInfo = tableData.get(position);
                        PromptPopupWindow popupWindow = new PromptPopupWindow(context);
                        popupWindow.setContent(tableInfo.value).show(view);
                    }
                    return true;
                }
            });
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(context, count);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            scrollTable.getRecyclerView().setLayoutManager(gridLayoutManager);
            scrollTable.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
            scrollTable.setAdapter(tableAdapter);
        } else {
            tableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The strip is hidden for an empty list. The adapter is built only from the first list passed;
     * later calls only notify it and do not hand it the new list.
     */
    public void setSlicerList(@NonNull ArrayList<ConstraintInfo> constraintInfoList) {
        recyclerViewSlicer.setVisibility(CollectionUtils.isNotEmpty(constraintInfoList) ? View.VISIBLE : View.GONE);
        if (slicerAdapter == null) {
            slicerAdapter = new CommonAdapter<ConstraintInfo>(context, R.layout.item_canvas_slicer_listview, constraintInfoList) {
                @Override
                protected void convert(ViewHolder holder, ConstraintInfo info, int position) {
                    // The column description, followed by the period label in parentheses when the
                    // format maps to a non-empty one; with no label the title is the description
                    // alone.
                    StringBuilder title = new StringBuilder(info.col_desc);
                    String periodCodeToFullLabel = ChartConfigUtils.periodCodeToFullLabel(info.format);
                    if (!TextUtils.isEmpty(periodCodeToFullLabel)) {
                        title.append("(").append(periodCodeToFullLabel).append(")");
                    }
                    holder.setText(R.id.txt_slicer_name, title.toString());
                    // Shows "所有" when no values are selected, else the values joined with "、".
                    holder.setText(R.id.txt_slicer_value, CollectionUtils.isEmpty(info.value) ? "所有" : ListJoiner.join(info.value, "、"));
                }
            };
            slicerAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                    if (slicerListener != null) {
                        slicerListener.accept(position);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                    // Returning false leaves long presses unconsumed.
                    return false;
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewSlicer.setLayoutManager(layoutManager);
            recyclerViewSlicer.setItemAnimator(new DefaultItemAnimator());
            recyclerViewSlicer.setAdapter(slicerAdapter);
        } else {
            slicerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置切片器监听
     */
    public void setSlicerListener(Callback2<Integer> listener) {
        slicerListener = listener;
    }

    /**
     * Exposes the bound views so callers can configure them directly; these fields are null until
     * binding and again after unbind.
     */
    public ChartConfigView getChartConfigView() {
        return chartConfigView;
    }

    public ScrollTable getScrollTable() {
        return scrollTable;
    }

    public CombineChartView getCombineChartView() {
        return combineChartView;
    }

}

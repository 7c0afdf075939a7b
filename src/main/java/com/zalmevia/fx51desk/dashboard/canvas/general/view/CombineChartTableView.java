/*
 * Shows one dashboard canvas either as a table or as a chart, inflating both children from one
 * layout and switching between them by plot type. setDashboardChartData sends plot type 4 to
 * setTableData and every other type to the inner CombineChartView. setTableData turns the title
 * list and row lists into one flat list of TableInfo cells, with rows marked for alternate fill.
 * That cell list persists across calls, so load-more batches append to the rows already shown. The
 * frame takes every touch away from its children and leaves it unhandled.
 */
package com.zalmevia.fx51desk.dashboard.canvas.general.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.adapter.TableInfoAdapter2;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.bean.TableInfo;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.TableCanvasInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class CombineChartTableView extends FrameLayout {
    @BindView(R.id.scrollTable)
    ScrollTable scrollTable;
    @BindView(R.id.combineChartView)
    CombineChartView combineChartView;
    private ArrayList<TableInfo> tableData;
    private TableInfoAdapter2 adapter;
    public Context context;

    public CombineChartTableView(@NonNull Context context) {
        this(context, null);
    }

    public CombineChartTableView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CombineChartTableView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Returning true for every event means no child ever receives a touch, so neither the table
     * nor the chart inside reacts to touches through this view.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 拦截所有触摸事件且不处理
        return false;
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.layout_combine_chart_table_view, this);
        ButterKnife.bind(this, view);

        tableData = (tableData == null) ? new ArrayList<TableInfo>() : tableData;
    }

    /**
     * Only plot type 4 shows the table; any other value hides it with INVISIBLE, so it keeps its
     * space. Axes, touch hint and empty text are switched off in every case.
     */
    public void applyPlotType(int plotType) {
        scrollTable.setVisibility(plotType == 4 ? VISIBLE : INVISIBLE);

        combineChartView.setChartPlotType(plotType);
        combineChartView.setAxisVisible(false);
        combineChartView.setTouchHintVisible(false);
        combineChartView.setNoContentVisible(false);
    }

    /**
     * For empty input the table is hidden and the chart gets plot type 0. A non-empty call only
     * hides the empty text and leaves the table and chart visibility as they are.
     */
    public void setEmptyState(boolean empty) {
        if (empty) {
            scrollTable.setVisibility(INVISIBLE);
            combineChartView.setChartPlotType(0);
        }

        combineChartView.setNoContentVisible(empty);
    }

    public void setDashboardChartData(CanvasInfo canvasInfo) {
        // A null canvas goes straight to the empty state.
        if (canvasInfo != null) {
            applyPlotType(canvasInfo.plot_type);
            combineChartView.setAxisVisible(false);

            switch (canvasInfo.plot_type) {
                case 4:
                    // Plot type 4 must arrive as a TableCanvasInfo, or this cast throws
                    // ClassCastException.
                    setTableData(AppConstants.SILENT_MODE, (TableCanvasInfo) canvasInfo);
                    break;

                default:
                    combineChartView.setDashboardChartData(canvasInfo);
                    break;
            }

        } else setEmptyState(true);
    }

    public void setTableData(int mode, TableCanvasInfo tableCanvasInfo) {
        // Returns without changing anything when titles or rows are missing, so the previous table
        // stays on screen.
        if (tableCanvasInfo == null || tableCanvasInfo.title == null || tableCanvasInfo.list == null) return;

        List<String> keyList = tableCanvasInfo.title;
        List<List<String>> valueList = tableCanvasInfo.list;
        int columns = keyList.size();
        // Any mode other than LOAD_MORE_MODE replaces the table: old cells are cleared and a
        // filled header row of titles is added, but only when there are data rows.
        if (mode != AppConstants.LOAD_MORE_MODE) {
            clearTableData();

            if (!CollectionUtils.isEmpty(valueList)) {
                for (int j = 0; j < keyList.size(); j++) {
                    TableInfo top = new TableInfo();
                    top.key = keyList.get(j);
                    top.value = top.key;
                    top.isColor = true;
                    tableData.add(top);
                }
            }
        }

        // With no titles there is no column count to divide by, so only the empty state is
        // updated.
        if (columns == 0) {
            setEmptyState(tableData.isEmpty());
            return;
        }

        // 通过已有的数据是columns的多少倍，基于倍数的基数或偶数来判断颜色
        boolean oldIsColor = ((tableData.size() / columns) % 2 == 0);
        // row for value
        for (int i = 0; i < valueList.size(); i++) {
            List<String> detailItemList = valueList.get(i);
            for (int j = 0; j < detailItemList.size(); j++) {
                TableInfo tableInfo = new TableInfo();
                // Cells beyond the title count get an empty key.
                tableInfo.key = (keyList.size() > j) ? keyList.get(j) : "";
                tableInfo.value = detailItemList.get(j);
                // Worked example with 3 titles on a fresh load: the header adds 3 cells, 3/3 = 1
                // is odd, so oldIsColor is false. Row 0 is then unfilled and row 1 filled,
                // alternating after the filled header. On load more after 20 rows, 63/3 = 21 again
                // gives false: old row 19 was filled, and new row 0 is unfilled.
                boolean isColor = (i % 2 == 0);
                // 加载更多数据的时候，上一个表格的最后一行若是填色的（isColor==true)则新的一行就不会填色了.
                // 所以，加载更多时，需要判断最新一行的颜色，是否与当前一样，以此决定是否需要填色
                tableInfo.isColor = (isColor == oldIsColor);
                tableData.add(tableInfo);
            }
        }

        // A batch of 20 or more rows turns the table's more-data flag on; fewer turns it off.
        scrollTable.setHasMoreData(valueList.size() >= 20);
        setEmptyState(tableData.isEmpty());
        // The adapter is rebuilt over the whole accumulated list on every call, load more
        // included.
        setScrollTableData(columns);
    }

    private void setScrollTableData(int columns) {
        // columns is at least 1 here because setTableData returns earlier on 0. Up to 3 columns
        // split the screen width evenly, e.g. 1080 px / 3 = 360 px per cell; more columns get a
        // fixed 100 dp each.
        int cellWidth = (columns <= 3) ? SizeUtils.getScreenSize(context)[0] / columns : SizeUtils.dp2px(100.0F);

        adapter = new TableInfoAdapter2(context, tableData, cellWidth, columns);
        FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(context, columns);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        scrollTable.getRecyclerView().setLayoutManager(layoutManager);
        scrollTable.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
        scrollTable.setAdapter(adapter);
    }

    private void clearTableData() {
        // The adapter is notified only when cells were actually removed.
        if (CollectionUtils.isNotEmpty(tableData)) {
            tableData.clear();

            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

}

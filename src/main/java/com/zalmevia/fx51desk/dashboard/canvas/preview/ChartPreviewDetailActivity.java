/*
 * Shows one chart's data as a paged, scrollable grid table, with the chart's filter conditions
 * above it. The launch bean (chart id, filter key and values, request body) arrives through
 * createIntent or saved state. initData reads it and starts loadData, whose callback clears or
 * extends tableData, flattens each page into cells via buildTableData, and hands them to
 * refreshTable. pageIndex is shared between these steps: it is reset to 1 on a fresh load,
 * advanced after each successful page, and restored when a fresh load fails. EventBus events for
 * network state and a code 101 event trigger reloads.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.clueinfofilter.DisplayFieldActivity;
import com.zalmevia.fx51desk.common.adapter.TableInfoAdapter2;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.bean.TableInfo;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.ScrollTable;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.edit.bean.ChartConfigInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.TableCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.ChartConfigView;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.SizeUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartPreviewDetailActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_name)
    FxTextView txtName;
    @BindView(R.id.chartConfigView)
    ChartConfigView chartConfigView;
    @BindView(R.id.scrollTable)
    ScrollTable scrollTable;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private DashboardRequests dataLoader;
    /**
     * Flat list of cells, row after row with columnCount cells per row, and page 1 starts with one
     * header cell per title. The adapter is built on this same list, so it is cleared and refilled
     * in place.
     */
    private ArrayList<TableInfo> tableData;
    /**
     * The last request handed out by dataLoader. It is cancelled before each new load and in
     * onDestroy.
     */
    private RequestCall requestCall;
    private TableInfoAdapter2 adapter;
    private TableCanvasInfo canvasInfo;
    private ChartConfigInfo chartConfig;

    private ChartPreviewDetailBean bean;
    /**
     * Page to request next. It starts at 1 and is advanced only after a page loads.
     */
    private int pageIndex = 1;
    /**
     * Column count that the current adapter and grid layout were built for. A response with a
     * different count makes refreshTable build new ones.
     */
    private int columnCount = 1;

    /**
     * The bundle key must match the one read in initData and written in onSaveInstanceState.
     */
    public static Intent createIntent(Context context, @NonNull ChartPreviewDetailBean bean) {
        Intent intent = new Intent(context, ChartPreviewDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ChartPreviewDetailBean", bean);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_preview_detail, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Checked first because EventBus rejects registering the same subscriber twice. onDestroy
        // does the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // canvasInfo is set only by a successful load, so the button does nothing before
                // then. The 101 passed here is the same code that CodeHolder events check before
                // reloading.
                if (canvasInfo != null) {
                    context.startActivity(DisplayFieldActivity.newIntent(context, canvasInfo.app_id, canvasInfo.ds_id, 101));
                }
            }
        });

        // After recreation the bean comes from the saved state. On a first launch it comes from
        // the intent extras written by createIntent.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();

        if (savedInstanceState != null) {
            bean = savedInstanceState.getParcelable("ChartPreviewDetailBean");

            // A missing bean is replaced by an empty one, whose chartId is 0 and whose other
            // fields are null.
            if (bean == null)
                bean = new ChartPreviewDetailBean();

            txtName.setText(ListJoiner.join(bean.filterValue, ","));
            // Stays disabled until a load succeeds and canvasInfo exists for the right button to
            // use.
            titleBar.setRightButtonEnable(false);
            // An existing loader and list are kept, so running setup again does not replace the
            // list the adapter holds.
            dataLoader = (dataLoader == null) ? new DashboardRequests(context) : dataLoader;
            tableData = (tableData == null) ? new ArrayList<TableInfo>() : tableData;
            chartConfig = new ChartConfigInfo();

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    // Tapping refresh here only switches the tip to its connecting state and
                    // starts no request itself.
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                loadData(AppConstants.SILENT_MODE);
            } else {
                // dataLoaded stays false until a table is drawn, so the kind 1000 event can trigger
                // the first load.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the key initData reads, so a recreated activity requests the same chart and
        // filter.
        outState.putParcelable("ChartPreviewDetailBean", bean);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (dataLoader != null) {
            // Asks the loader to cancel the outstanding request before the loader reference is
            // dropped.
            dataLoader.cancelRequest(requestCall);
            dataLoader = null;
        }
        if (tableData != null) {
            tableData.clear();
            tableData = null;
        }
        adapter = null;
        pageIndex = 1;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kind 1000 is handled as a page refresh and 1001 as lost network. Other kinds are
        // ignored.
        switch (holder.kind) {
            case 1000: //页面刷新
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Reloads only if nothing has been rendered yet, because refreshTable sets
                // dataLoaded to true.
                if (!dataLoaded) {
                    loadData(AppConstants.SILENT_MODE);
                }
                break;

            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.CodeHolder param) {
        // Any such event reloads the table from page 1 with the current bean.
        if (param.code == 101) {
            loadData(AppConstants.SILENT_MODE);
        }
    }

    public void setNoContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the view's space in the layout.
        txtNoContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 设置加载状态，在网络请求中调用
     */
    public void setLoading(boolean visible, String text) {
        loadingLayout.setLoadingVisible(visible);
        loadingLayout.setLoadingText(text);
    }

    /**
     * 展示提示
     */
    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(tip, showRefresh, duration);
    }

    private void loadData(final int loadMode) {
        // Any earlier request is cancelled first, so a page load started by scrolling does not run
        // alongside a fresh load.
        dataLoader.cancelRequest(requestCall);
        // Remembered so that a failed fresh load can put the page counter back.
        final int previousPage = pageIndex;

        // A fresh load, meaning any mode other than load-more, shows the loading overlay, locks
        // the right button and restarts from page 1. Load-more keeps the page the last success
        // advanced to.
        if (loadMode != AppConstants.LOAD_MORE_MODE) {
            setLoading(true, "正在加载中…");
            titleBar.setRightButtonEnable(false);
            pageIndex = 1;
        }

        requestCall = dataLoader.loadTableCanvas(bean.chartId, bean.filterKey, bean.bodyJson, pageIndex, new DashboardRequests.TableCanvasCallback() {
            @Override
            public void onLoaded(TableCanvasInfo info) {
                canvasInfo = info;

                // Only a fresh load empties tableData, and it does so before buildTableData
                // appends, so page 1's header cells are not added twice. Load-more appends to what
                // is already there.
                if (loadMode != AppConstants.LOAD_MORE_MODE) {
                    setLoading(false, null);
                    titleBar.setRightButtonEnable(true);
                    if (CollectionUtils.isNotEmpty(tableData)) {
                        tableData.clear();
                    }
                }

                showCondition(info);

                // pageIndex still holds the page just received, so buildTableData adds header
                // cells only when that is page 1.
                int size = ChartPreviewDetailActivity.this.buildTableData(info, pageIndex);
                // A page of at least 20 rows is taken to mean more may follow. For example, 20
                // rows keeps load-more on, while 19 turns it off.
                scrollTable.setHasMoreData(info.list != null && info.list.size() >= 20);

                ChartPreviewDetailActivity.this.setNoContentVisible(CollectionUtils.isEmpty(tableData));
                // moveToFirst is true only for a fresh load, so load-more keeps the scroll
                // position.
                ChartPreviewDetailActivity.this.refreshTable(tableData, size, (loadMode != AppConstants.LOAD_MORE_MODE));
                scrollTable.resetLoading();
                // Advancing only on success means a failed load-more leaves pageIndex unchanged,
                // so the next scroll requests the same page again.
                pageIndex++;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                if (loadMode != AppConstants.LOAD_MORE_MODE) {
                    // The table still holds the earlier pages, so paging continues from there.
                    pageIndex = previousPage;
                    setLoading(false, null);
                    titleBar.setRightButtonEnable(true);
                }

                // On failure the existing cells are kept, and the empty-state text shows only if
                // none exist. The error message shows for 1000 ms with no refresh button.
                setNoContentVisible(CollectionUtils.isEmpty(tableData));
                showTip(errorInfo.errorMsg, false, 1000);

                scrollTable.resetLoading();
            }
        });
    }

    /**
     * 刷新表格
     */
    private void refreshTable(final ArrayList<TableInfo> list, int primaryRows, boolean moveToFirst) {
        dataLoaded = true;
        // The adapter is reused only while the column count is unchanged, since the cell width and
        // the grid's span count depend on it.
        if (adapter != null && columnCount == primaryRows) {
            adapter.notifyDataSetChanged();
        } else {
            columnCount = primaryRows;
            // With up to three columns, SizeUtils.getScreenSize(context)[0] is divided evenly among them; wider tables
            // use SizeUtils.dp2px(100.0F) per cell. primaryRows is at least 1, because buildTableData never
            // returns less.
            int itemWidth = primaryRows <= 3 ? SizeUtils.getScreenSize(context)[0] / primaryRows : SizeUtils.dp2px(100.0F);
            // With 2 columns on a screen 1080 pixels wide, each cell is 540 pixels. With 5
            // columns, each cell is 100 dp.
            adapter = new TableInfoAdapter2(context, list, itemWidth, primaryRows);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Long-press shows the full cell value in a popup, but not while a page is
                    // loading. The size check stops a position outside the list from being read.
                    if (!scrollTable.isLoading() && list != null && list.size() > position) {
                        TableInfo tableInfo = list.get(position);
                        new PromptPopupWindow(context).setContent(tableInfo.value).show(itemView);
                    }
                    return true;
                }
            });

            // The span count equals the column count, so each grid row holds one table row and the
            // flat list wraps into rows by position.
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(this, columnCount);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            scrollTable.getRecyclerView().setLayoutManager(layoutManager);
            scrollTable.setAdapter(adapter);
            // The load-more listener is attached only when the adapter is rebuilt. Later loads
            // keep the one already set.
            scrollTable.setOnLoadDataListener(new ScrollTable.OnLoadDataListener() {
                @Override
                public void onLoadMore() {
                    loadData(AppConstants.LOAD_MORE_MODE);
                }
            });
        }

        if (moveToFirst) {
            scrollTable.getRecyclerView().getLayoutManager().scrollToPosition(0);
        }
    }

    private void showCondition(TableCanvasInfo info) {
        // A null response leaves the condition view unchanged.
        if (info == null)
            return;

        chartConfigView.setVisibility(View.VISIBLE);

        StringBuilder conditionString = new StringBuilder();
        if (CollectionUtils.isNotEmpty(info.condition)) {
            for (ConstraintInfo constraintInfo : info.condition) {
                // varchar values are joined with 、 and values of other types with a plain comma.
                String value = "varchar".equals(constraintInfo.col_type) ? ListJoiner.join(constraintInfo.value, "、") : ListJoiner.join(constraintInfo.value, ",");
                // Each condition becomes its description, operator label and values, followed by
                // ；.
                conditionString.append(constraintInfo.col_desc).append(ChartConfigUtils.conditionToLabel(constraintInfo.cond)).append(value).append("；");
            }
            if (!TextUtils.isEmpty(conditionString.toString())) {
                // Drops the trailing separator, so conditions A and B give A；B rather than A；B；.
                conditionString = new StringBuilder(conditionString.substring(0, conditionString.length() - 1));
            }
        }
        // With no conditions the label reads 未设置. The same text is kept in chartConfig.condition.
        chartConfig.condition = TextUtils.isEmpty(conditionString.toString()) ? "未设置" : conditionString.toString();
        chartConfigView.setCondition("过滤器", chartConfig.condition);
    }

    /**
     * 填充表格数据，返回列数
     */
    private int buildTableData(TableCanvasInfo info, int pageIndex) {
        // Without titles no cells are added and this fallback of 1 is returned.
        int primaryRow = 1;

        if (info != null && CollectionUtils.isNotEmpty(info.title)) {
            primaryRow = info.title.size();
            // Header cells are added only on page 1, and only when that page has rows. Header
            // cells are always colored.
            if (pageIndex == 1 && CollectionUtils.isNotEmpty(info.list)) {
                for (int i = 0; i < info.title.size(); i++) {
                    TableInfo tableInfo = new TableInfo();
                    tableInfo.key = info.title.get(i);
                    tableInfo.value = tableInfo.key;
                    tableInfo.isColor = true;
                    tableData.add(tableInfo);
                }
            }

            if (CollectionUtils.isNotEmpty(info.list)) {
                // Sets the shading of this page's first row from the number of rows already in the
                // table, so shading keeps alternating across pages. With 3 columns, page 1 holds 3
                // header cells, 3/3 = 1 is odd, so color is false: row 0 is unshaded and row 1
                // shaded. Page 2 starts at 63 cells, 63/3 = 21 is odd again, so its row 0 is
                // unshaded after page 1's shaded row 19.
                boolean color = (tableData.size() / primaryRow) % 2 == 0;

                for (int i = 0; i < info.list.size(); i++) {
                    List<String> s = info.list.get(i);
                    // Empty rows are skipped and add no cells.
                    if (CollectionUtils.isNotEmpty(s)) {
                        for (int j = 0; j < s.size(); j++) {
                            TableInfo tableInfo = new TableInfo();
                            // A cell beyond the number of titles gets an empty key.
                            tableInfo.key = info.title.size() > j ? info.title.get(j) : "";
                            tableInfo.value = s.get(j);
                            tableInfo.isColor = (i % 2 == 0) == color;
                            tableData.add(tableInfo);
                        }
                    }
                }
            }
        }
        return primaryRow;
    }
}

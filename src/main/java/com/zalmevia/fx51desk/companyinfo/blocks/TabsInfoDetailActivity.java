/*
 * Shows one block's data for a customer as a paged grid of cells and lets a long press reveal a
 * cell's full text. initData reads the customer id and block, then loadData requests page 1
 * through CompanyInfoApi. Each success flattens the returned cells into rows, columnSize cells per
 * row, and setupTable builds the grid once and refreshes it afterwards. Scrolling to the end calls
 * loadData in load-more mode, which appends the next page. Network events from EventBus update the
 * tip and start the first load if none has succeeded yet.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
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
import com.zalmevia.fx51desk.companyinfo.api.CompanyInfoApi;
import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.SizeUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功  能：以表格分页展示板块详情，长按单元格查看完整内容
 */
public class TabsInfoDetailActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.scrollTable_list)
    ScrollTable scrollTable;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Next page to request: reset to 1 by every non-load-more call and advanced only after a
     * success, so a failed load-more asks for the same page again.
     */
    private int page;

    private String customerId;
    private BlockInfo blockInfo;
    private CompanyInfoApi requester;
    /**
     * The single request in flight; each loadData cancels it before starting another, and
     * onDestroy cancels it too.
     */
    private RequestCall requestCall;

    /**
     * Flat, row-major list of cells shared with tableAdapter; cell i sits in row i / columnSize.
     */
    private ArrayList<TableInfo> rows;

    private TableInfoAdapter2 tableAdapter;

    /**
     * Uses the same keys that onSaveInstanceState writes, so initData reads both bundles alike.
     */
    public static Intent newIntent(Context context, @NonNull String customerId, @NonNull BlockInfo blockInfo) {
        Intent intent = new Intent(context, TabsInfoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customerId);
        bundle.putParcelable("blockInfo", blockInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_tabs_info_detail, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // EventBus rejects a second registration of the same subscriber, hence the check.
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
            }
        });

        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            blockInfo = savedInstanceState.getParcelable("blockInfo");
            customerId = savedInstanceState.getString("customerId");

            titleBar.setTitle(blockInfo.name);
            // The empty-state label is built from the block name, falling back to a generic word
            // when the name is empty.
            txtNoContent.setText("暂无" + (TextUtils.isEmpty(blockInfo.name) ? "数据" : blockInfo.name));

            // Reuses an existing requester and rows so the table adapter, which holds rows, keeps
            // a valid list.
            requester = requester == null ? new CompanyInfoApi(context) : requester;
            rows = rows == null ? new ArrayList<TableInfo>() : rows;

            // The refresh button only switches the tip to its connecting state; no request is made
            // here.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View refreshButton) {
                    floatingTip.showConnecting();
                }
            });

            // Without network no request is made; dataLoaded stays false, so the network-restored
            // event triggers the first load.
            if (NetworkUtils.isConnected()) {
                loadData(AppConstants.SILENT_MODE);
            } else {
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("customerId", customerId);
        outState.putParcelable("blockInfo", blockInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from events, cancels the current request and drops the shared cell list
        // before the base teardown.
        EventBus.getDefault().unregister(this);

        if (requester != null) {
            requester.cancelRequest(requestCall);
            requester = null;
        }

        if (rows != null) {
            rows.clear();
            rows = null;
        }

        tableAdapter = null;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        switch (kindHolder.kind) {

            // 网络恢复
            case 1000:
                // Dismisses whatever tip is showing before the network-restored one; any other
                // kind value is ignored.
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Reloads only if no table has been shown yet, because setupTable sets dataLoaded
                // to true.
                if (!dataLoaded) {
                    loadData(AppConstants.SILENT_MODE);
                }
                break;

            // 网络断开
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    private void setNoContentVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        txtNoContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Sets the label first, then shows or hides the loading layer; callers pass null as the label
     * when hiding.
     */
    public void showLoading(boolean visible, String label) {
        loadingLayout.setLoadingText(label);
        loadingLayout.setLoadingVisible(visible);
    }

    /**
     * Only LOAD_MORE_MODE keeps page and rows; every other mode shows the loading layer and starts
     * again at page 1.
     */
    private void loadData(final int mode) {

        requester.cancelRequest(requestCall);

        if (mode != AppConstants.LOAD_MORE_MODE) {
            showLoading(true, "正在加载中…");
            page = 1;
        }

        requestCall = requester.loadTableData(customerId, blockInfo.id, page, new CompanyInfoApi.TableDataCallback() {
            @Override
            public void onSuccess(@NonNull ArrayList<TableInfo> values, int columnSize) {

                // A fresh load replaces the rows; the empty label shows when the response holds no
                // more than one row of cells, e.g. 4 cells with columnSize 4.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    showLoading(false, null);
                    if (CollectionUtils.isNotEmpty(rows)) {
                        rows.clear();
                    }
                    setNoContentVisible(values.size() <= columnSize);
                }

                // 每行交替设置背景色
                boolean isColor = rows.size() / columnSize % 2 == 0;
                // The starting shade comes from complete rows already present: after a fresh load
                // rows is empty, 0 / columnSize = 0 is even and gives true; after 20 rows of 3
                // cells, 60 / 3 = 20 is even too. columnSize must be non-zero for this division.
                if (CollectionUtils.isNotEmpty(values)) {
                    for (int i = 0; i < values.size(); i++) {
                        TableInfo tableInfo = values.get(i);
                        // Empty values and the literal text "null" are shown as a placeholder.
                        if (TextUtils.isEmpty(tableInfo.value) || "null".equals(tableInfo.value)) {
                            tableInfo.value = "暂无";
                        }
                        // The shade flips at each row boundary; with columnSize 3, cells 0 to 2
                        // keep the start shade, 3 to 5 take the other, 6 to 8 the start again.
                        if (i != 0 && i % columnSize == 0) {
                            isColor = !isColor ? true : false;
                        }
                        tableInfo.isColor = isColor;
                        rows.add(tableInfo);
                    }
                }

                // A page counts as full at 20 rows: with 4 columns, 80 cells keep load-more
                // enabled and 79 end it.
                scrollTable.setHasMoreData(values.size() < columnSize * 20 ? false : true);
                setupTable(rows, columnSize);
                scrollTable.resetLoading();
                // Advances only on success so the next load-more asks for the following page.
                page++;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // A failed fresh load shows the empty label only when no earlier rows remain; a
                // failed load-more leaves the table as it is and only shows the error tip.
                if (mode != AppConstants.LOAD_MORE_MODE) {
                    showLoading(false, null);
                    setNoContentVisible(CollectionUtils.isEmpty(rows));
                }
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Creates the adapter and grid on the first successful load only; the column count and cell
     * width from that response stay fixed, and later calls only refresh the adapter over the same
     * list.
     */
    private void setupTable(final ArrayList<TableInfo> list, int colSize) {

        dataLoaded = true;
        if (tableAdapter == null) {

            int cellWidth;
            // Up to three columns share the screen width, e.g. 1080 px / 3 = 360 px per cell; more
            // columns get a fixed 100 dp each.
            if (colSize <= 3) {
                int[] screenSize = SizeUtils.getScreenSize(context);
                cellWidth = screenSize[0] / colSize;
            } else {
                cellWidth = SizeUtils.dp2px(100.0F);
            }
            tableAdapter = new TableInfoAdapter2(context, list, cellWidth, colSize);

            tableAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {

                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Ignores long presses while a page is loading or when the position is past
                    // the list, and returns true in every branch so the event is consumed.
                    if (scrollTable.isLoading() || list == null || list.size() <= position) {
                        return true;
                    }

                    TableInfo info = list.get(position);
                    new PromptPopupWindow(context).setContent(info.value).show(itemView);
                    return true;
                }
            });

            FullyGridLayoutManager  layoutManager  = new FullyGridLayoutManager(this, colSize);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            scrollTable.getRecyclerView().setLayoutManager(layoutManager);
            scrollTable.setAdapter(tableAdapter);
            // Reaching the end of the table appends the next page through load-more mode.
            scrollTable.setOnLoadDataListener(new ScrollTable.OnLoadDataListener() {
                @Override
                public void onLoadMore() {
                    loadData(AppConstants.LOAD_MORE_MODE);
                }
            });
        } else {
            tableAdapter.notifyDataSetChanged();
        }
    }

}

/*
 * Shows a paged, pull-to-refresh list of data sources and marks the one that the incoming
 * FoundationInfo already points to. A tap writes that data source into the FoundationInfo, posts
 * it on the default EventBus and closes the screen. initData reads the FoundationInfo from saved
 * state or from the launch extras. It then either starts the first load, or, when offline, leaves
 * dataLoaded false so that the network event handled in onEventMainThread starts it later.
 * loadData fetches one page from DashboardRequests, and its callbacks refill dataSourceList and
 * call updateAdapter, which builds the adapter and list listeners on the first response and only
 * notifies after that. pageIndex is the paging cursor and requestCall the newest request, which
 * onDestroy hands to cancelRequest.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.DataSourceInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.FoundationInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description: 选择数据源Activity <br/>
 */
public class DataSourceActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * Created once in initData and reused afterwards; onDestroy passes its pending call to
     * cancelRequest and drops it.
     */
    private DashboardRequests dataSourceRequester;
    /**
     * Newest call from loadData; each load passes the previous one to cancelRequest before
     * replacing it, so only one is kept.
     */
    private RequestCall requestCall;
    /**
     * The adapter is built on this list, so it must stay the same instance: loads clear and refill
     * it rather than assigning a new list.
     */
    private ArrayList<DataSourceInfo> dataSourceList;
    private CommonAdapter adapter;
    private FoundationInfo foundationInfo;       // 基本信息
    /**
     * Page to request next. Loads other than load-more reset it to 1, and each successful page
     * advances it by one. For example, a refresh asks for page 1 and leaves 2, and a following
     * load-more asks for 2 and leaves 3.
     */
    private int pageIndex;

    /**
     * The Parcelable is stored under "foundationInfo", the same key that initData reads and
     * onSaveInstanceState writes, so the three must agree. A null foundationInfo leaves every row
     * unchecked, and a tap then creates a new one.
     */
    public static Intent createIntent(Context from, FoundationInfo foundationInfo) {
        Intent intent = new Intent(from, DataSourceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("foundationInfo", foundationInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_data_source, null);
    }

    @Override
    public void initData(Bundle bundle) {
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

        // Saved state takes precedence; on first start the launch extras are used instead.
        if (null == bundle) {
            bundle = getIntent().getExtras();
        }

        // Without any bundle nothing below runs, so no requester or list is created and no load
        // starts here.
        if (null != bundle) {
            foundationInfo = bundle.getParcelable("foundationInfo");

            // Keeps existing instances if initData runs again on the same object, so the list the
            // adapter holds stays the one being filled.
            dataSourceRequester = (null == dataSourceRequester) ?
                    new DashboardRequests(context) : dataSourceRequester;
            dataSourceList = (null == dataSourceList) ? new ArrayList<DataSourceInfo>() : dataSourceList;

            // The tip's refresh only switches it to the connecting state; the actual reload comes
            // from the network event in onEventMainThread.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                // Posted to the list view's queue, so the refreshing indicator and the first load
                // start after the current initialisation returns.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(true);
                        loadData(AppConstants.SILENT_MODE);
                    }
                });
            } else {
                // dataLoaded stays false so that a later 1000 event triggers the first load; until
                // then the error layout covers the empty list.
                dataLoaded = false;
                floatingTip.showNoNetwork();
                showError(true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the selection, including any id and name that a row tap wrote into it, so a
        // recreated screen marks the same row.
        outState.putParcelable("foundationInfo", foundationInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (null != dataSourceRequester) {
            // The pending call is handed to cancelRequest before the requester and the list are
            // dropped.
            dataSourceRequester.cancelRequest(requestCall);
            dataSourceRequester = null;
        }
        if (null != dataSourceList) {
            dataSourceList.clear();
            dataSourceList = null;
        }
        adapter = null;
        // Reset so that the cursor starts at 1 again, matching what any non-load-more load sets.
        pageIndex = 1;
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Kind 1000 switches the tip to the has-network state and, if nothing
     * has loaded yet, starts the first load. Kind 1001 shows the no-network tip, and any other
     * kind is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kind) {
        switch (kind.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();

                // updateAdapter sets dataLoaded once any response arrives, so reconnecting reloads
                // only while no load has completed.
                if (!dataLoaded) {
                    recyclerView.setRefreshing(true);
                    loadData(AppConstants.SILENT_MODE);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    /**
     * 是否显示无数据页面
     */
    public void showNoContent(boolean show) {
        // Uses INVISIBLE rather than GONE, so hiding the text keeps its space in the layout.
        txtNoContent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否显示错误页面
     */
    public void showError(boolean show) {
        errorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadData(final int mode) {
        dataSourceRequester.cancelRequest(requestCall);

        // Initial and refresh loads restart at page 1; only load-more keeps the advanced
        // pageIndex.
        if (mode != AppConstants.LOAD_MORE_MODE) pageIndex = 1;
        requestCall = dataSourceRequester.loadDataSources(pageIndex,
                new DashboardRequests.DataSourceCallback() {
                    @Override
                    public void onLoaded(ArrayList<DataSourceInfo> dataSourceList) {
                        showError(false);
                        // A refresh replaces the rows, while a load-more appends to them.
                        if (mode != AppConstants.LOAD_MORE_MODE) {
                            if (CollectionUtils.isNotEmpty(DataSourceActivity.this.dataSourceList))
                                DataSourceActivity.this.dataSourceList.clear();
                        }
                        for (DataSourceInfo dataSourceInfo : dataSourceList) {

                            // A row is checked only when the incoming selection is a data source
                            // with the same id, so an app selection whose id matches marks
                            // nothing.
                            dataSourceInfo.checked = (null != foundationInfo) && foundationInfo
                                    .isDataSource && (foundationInfo.id == dataSourceInfo.id);

                            DataSourceActivity.this.dataSourceList.add(dataSourceInfo);
                        }
                        // Decided from this page's size, not from the whole list: 20 or more items
                        // enables load-more, while a page of 7, for example, is taken as the last
                        // and turns it off.
                        recyclerView.setLoadMoreEnabled(dataSourceList.size() >= 20);
                        // Looks at the whole list, so an empty load-more page keeps the earlier
                        // rows and shows no message.
                        showNoContent(CollectionUtils.isEmpty(DataSourceActivity.this.dataSourceList));

                        updateAdapter();
                        recyclerView.finishRefresh();

                        // Advanced only after a successful page, so a failure never skips a page
                        // number.
                        pageIndex++;
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        if (mode != AppConstants.LOAD_MORE_MODE) {
                            showError(CollectionUtils.isEmpty(dataSourceList));
                        }
                        // Load-more stays off after any failure until a later successful page of
                        // 20 or more items turns it back on.
                        recyclerView.setLoadMoreEnabled(false);
                        showNoContent(CollectionUtils.isEmpty(dataSourceList));

                        // Still called on failure, so the adapter and the refresh listener exist
                        // even when the very first load fails; it also sets dataLoaded.
                        updateAdapter();
                        recyclerView.finishRefresh();

                        floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
                    }
                }
        );
    }

    private void updateAdapter() {
        dataLoaded = true;
        // The adapter holds the dataSourceList reference, so after the first call a notify is
        // enough to show rows that were cleared or appended.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            // Built once, on the first response. The refresh and load-more listeners are attached
            // in this same branch, so pull and load-more gestures reach loadData only after that.
            adapter = new CommonAdapter<DataSourceInfo>(context, R.layout.item_report_select_listview,
                    dataSourceList) {
                @Override
                protected void convert(ViewHolder holder, DataSourceInfo dataSourceInfo, int position) {
                    holder.setText(R.id.txt_name, dataSourceInfo.name);
                    holder.setVisible(R.id.img_red_gou, dataSourceInfo.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // Guards against a position beyond the current list, for example a tap that
                    // arrives after a refresh shrank it.
                    if (CollectionUtils.isNotEmpty(dataSourceList) && dataSourceList.size() > position) {
                        final DataSourceInfo dataSourceInfo = dataSourceList.get(position);
                        // With no incoming selection a new FoundationInfo is created; otherwise
                        // the one passed in is changed in place and posted.
                        if (null == foundationInfo) foundationInfo = new FoundationInfo();
                        foundationInfo.isDataSource = true;
                        foundationInfo.id = dataSourceInfo.id;
                        foundationInfo.name = dataSourceInfo.name;

                        // Subscribers to FoundationHolder on the default bus receive the choice
                        // before this screen finishes.
                        EventBus.getDefault().post(new ParamBeans.FoundationHolder(foundationInfo));
                        onBackPressed();
                    }
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    loadData(AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {
                    loadData(AppConstants.LOAD_MORE_MODE);
                }
            });
            recyclerView.setAdapterWithFlag(adapter, true);
        }
    }
}

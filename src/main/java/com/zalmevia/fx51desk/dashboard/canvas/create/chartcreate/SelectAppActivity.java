/*
 * Shows a single-page list of apps from DashboardRequests.loadLeaApps and marks the one the
 * incoming FoundationInfo names, but only when that selection is not a data source. A tap writes
 * the app into the FoundationInfo with isDataSource false, posts it on the default EventBus and
 * closes the screen. Startup, offline waiting, saving the selection and teardown follow the same
 * pattern as DataSourceActivity: initData starts a load or waits for the network event, and
 * loadData's callbacks refill appList and call updateAdapter. Unlike the data source screen, no
 * page number is sent and the load-more hook does nothing.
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
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.FoundationInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaAppsInfo;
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
 * Description: 选择应用Activity <br/>
 */
public class SelectAppActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_apps)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    private DashboardRequests appRequester;
    /**
     * Newest call from loadData, passed to cancelRequest before being replaced and again in
     * onDestroy.
     */
    private RequestCall requestCall;
    /**
     * The adapter is built on this instance, so loads clear and refill it instead of replacing it.
     */
    private ArrayList<LeaAppsInfo> appList;
    private CommonAdapter adapter;
    private FoundationInfo foundationInfo;       // 基本信息

    /**
     * The selection travels under the "foundationInfo" key, which initData and onSaveInstanceState
     * also use. A null selection leaves every row unchecked.
     */
    public static Intent createIntent(Context from, FoundationInfo foundationInfo) {
        Intent intent = new Intent(from, SelectAppActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("foundationInfo", foundationInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_select_app, null);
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

        // Saved state wins over the launch extras; with neither, the block below is skipped and no
        // load starts.
        if (null == bundle) {
            bundle = getIntent().getExtras();
        }

        if (null != bundle) {
            foundationInfo = bundle.getParcelable("foundationInfo");

            // Existing instances are kept if initData runs again, so the adapter's list reference
            // stays valid.
            appRequester = (null == appRequester) ? new DashboardRequests(context) : appRequester;
            appList = (null == appList) ? new ArrayList<LeaAppsInfo>() : appList;

            // Only changes the tip's state; reloading is left to the network event handled in
            // onEventMainThread.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                // Deferred to the view's queue so the refresh indicator and the first load begin
                // after initialisation returns.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(true);
                        loadData(AppConstants.SILENT_MODE);
                    }
                });
            } else {
                // Leaving dataLoaded false lets a later 1000 event start the first load.
                dataLoaded = false;
                floatingTip.showNoNetwork();
                showError(true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the possibly tap-modified selection so a recreated screen checks the same app.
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
        if (null != appRequester) {
            // The outstanding call is given to cancelRequest before the requester and list are
            // released.
            appRequester.cancelRequest(requestCall);
            appRequester = null;
        }
        if (null != appList) {
            appList.clear();
            appList = null;
        }
        adapter = null;
        super.onDestroy();
    }

    /**
     * Runs on the main thread. Kind 1000 shows the has-network tip and loads if nothing has loaded
     * yet, kind 1001 shows the no-network tip, and other kinds are ignored.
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
        txtNoContent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 是否显示错误页面
     */
    public void showError(boolean show) {
        // Uses INVISIBLE, so the error layout keeps its space when hidden.
        errorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadData(final int mode) {
        appRequester.cancelRequest(requestCall);
        // No page argument is sent, so every successful response replaces the list with a complete
        // set of apps.
        requestCall = appRequester.loadLeaApps(
                new DashboardRequests.LeaAppsCallback() {
                    @Override
                    public void onLoaded(ArrayList<LeaAppsInfo> leaAppsList) {
                        showError(false);
                        // A non-load-more response clears old rows first, so a refresh never
                        // duplicates apps.
                        if (mode != AppConstants.LOAD_MORE_MODE) {
                            if (CollectionUtils.isNotEmpty(appList))
                                appList.clear();
                        }
                        for (LeaAppsInfo leaAppsInfo : leaAppsList) {
                            // Checked only when the incoming selection is an app (isDataSource
                            // false) with the same id, so a data source sharing that id marks
                            // nothing.
                            leaAppsInfo.isChecked = (null != foundationInfo) && !foundationInfo
                                    .isDataSource && (foundationInfo.id == leaAppsInfo.id);

                            appList.add(leaAppsInfo);
                        }
                        // The empty text appears when a successful response leaves no apps.
                        showNoContent(CollectionUtils.isEmpty(appList));

                        updateAdapter();
                        recyclerView.finishRefresh();
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        // The error layout appears only when no rows remain; existing rows stay
                        // visible after a failed refresh.
                        if (mode != AppConstants.LOAD_MORE_MODE) {
                            showError(CollectionUtils.isEmpty(appList));
                        }
                        showNoContent(CollectionUtils.isEmpty(appList));

                        // Called on failure as well, so the adapter and the refresh listener are
                        // set up even when the first load fails.
                        updateAdapter();
                        recyclerView.finishRefresh();

                        floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
                    }
                }
        );
    }

    private void updateAdapter() {
        dataLoaded = true;
        // After the first response, the adapter already holds appList, so notifying is enough to
        // show the refilled rows.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        } else {
            // Built once, together with the item and refresh listeners, so pull-to-refresh only
            // calls loadData after the first response.
            adapter = new CommonAdapter<LeaAppsInfo>(context, R.layout.item_report_select_listview,
                    appList) {
                @Override
                protected void convert(ViewHolder holder, LeaAppsInfo leaAppsInfo, int position) {
                    holder.setText(R.id.txt_name, leaAppsInfo.name);
                    holder.setVisible(R.id.img_red_gou, leaAppsInfo.isChecked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // Ignores positions past the end of the list, for example a stale tap after a
                    // refresh shrank it.
                    if (CollectionUtils.isNotEmpty(appList) && appList.size() > position) {
                        final LeaAppsInfo leaAppsInfo = appList.get(position);
                        // Reuses the incoming FoundationInfo when there is one, changing it in
                        // place; otherwise a new one carries the choice.
                        if (null == foundationInfo) foundationInfo = new FoundationInfo();
                        foundationInfo.isDataSource = false;
                        foundationInfo.id = leaAppsInfo.id;
                        foundationInfo.name = leaAppsInfo.name;

                        // The same FoundationHolder event that the data source screen posts;
                        // isDataSource tells subscribers which kind was chosen.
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

                // Left empty and no setLoadMoreEnabled call appears here, because the whole list
                // arrives in one response.
                @Override
                public void onLoadMore() {
                }
            });
            recyclerView.setAdapter(adapter);
        }
    }
}

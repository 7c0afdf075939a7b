/*
 * Shows the user's dashboards as a single-choice list so that one chart can be copied or moved to
 * the chosen dashboard. It acts as the view half of CopyContract, while CopyPresenterImpl does the
 * loading and sends the requests. createIntent packs a dashboard id, a chart id and a source code,
 * and initData restores them, builds the presenter and starts the first load if the network is up.
 * The presenter pushes results back through showDashboards and the other view methods. Tapping a
 * row checks one dashboard, the title bar's right button sends the copy or move, and EventBus
 * network events retry a load that has not yet happened.
 */
package com.zalmevia.fx51desk.dashboard.canvas.copy;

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
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartCopyActivity extends BaseActivity implements CopyContract.CopyView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_content_title)
    FxTextView txtContentTitle;
    @BindView(R.id.recyclerView_list)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private CopyContract.CopyPresenter presenter;

    private int dashboardId;
    private int chartId;
    private int source;

    private CommonAdapter<DashboardInfo> adapter;

    /**
     * Builds the launch intent. The three keys must match the ones read in initData and written in
     * onSaveInstanceState; a key that is missing reads back as 0.
     */
    public static Intent createIntent(Context context, int dashboardId, int id, int source) {
        Intent intent = new Intent(context, ChartCopyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("dashboard_id", dashboardId);
        bundle.putInt("chart_id", id);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_copy, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The registration check is there because EventBus throws if the same subscriber registers
        // twice. onDestroy undoes this registration.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Source 1000 copies the chart and 1001 moves it; any other source leaves the
                // right button with no effect. Both calls send the chart to whichever dashboard is
                // checked.
                switch (source) {
                    case 1000:
                        presenter.copyChart(chartId);
                        break;
                    case 1001:
                        presenter.moveChart(chartId);
                        break;
                }
            }
        });

        presenter = new CopyPresenterImpl(context, this);

        // Saved state takes precedence over the intent extras, so a recreated activity keeps its
        // ids. If both are absent, no ids are set and nothing is loaded.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            dashboardId = bundle.getInt("dashboard_id");
            chartId = bundle.getInt("chart_id");
            source = bundle.getInt("source");

            // The presenter uses this id to leave the chart's current dashboard out of the list of
            // targets.
            presenter.setDashboardId(dashboardId);
            titleBar.setTitle(source == 1000 ? "复制到" : "移动到");

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            // With no network, dataLoaded stays false, so the network-back event in
            // onEventMainThread performs the first load later.
            if (NetworkUtils.isConnected()) {
                loadDashboards();
            } else {
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("dashboard_id", dashboardId);
        outState.putInt("chart_id", chartId);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter's onComplete cancels its pending calls and drops its list when the screen
        // goes away.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            // network available again: reload if nothing was loaded yet
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadDashboards();
                }
                break;
            // network lost
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showDashboards(final ArrayList<DashboardInfo> dashboards) {
        // The presenter calls this after both successful and failed loads, so either outcome marks
        // data as loaded and stops later network events from reloading.
        dataLoaded = true;
        // The adapter is built only once, around the presenter's list object. Later loads clear
        // and refill that same list, so the else branch only needs notifyDataSetChanged.
        if (adapter == null) {
            adapter = new CommonAdapter<DashboardInfo>(context, R.layout.item_report_select_listview, dashboards) {
                @Override
                protected void convert(ViewHolder holder, DashboardInfo bean, int position) {
                    holder.setText(R.id.txt_name, bean.name);
                    holder.setVisible(R.id.img_red_gou, bean.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Taps are ignored while a refresh or load-more is running, because a refresh
                    // clears and refills the list the tap indexes into.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        if (dashboards != null && dashboards.size() > position) {
                            DashboardInfo info = dashboards.get(position);
                            // Clearing every flag before setting the tapped one keeps at most one
                            // dashboard checked. Tapping the row that is already checked does
                            // nothing, so a choice is changed, never cleared, by tapping.
                            if (!info.checked) {
                                for (DashboardInfo dashboard : dashboards) {
                                    dashboard.checked = false;
                                }
                                info.checked = true;
                                adapter.notifyDataSetChanged();
                                presenter.updateRightButton();
                            }
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapterWithFlag(adapter, true);
            // Pull-to-refresh goes through SILENT_MODE, which restarts at page 1. Load-more asks
            // for the presenter's current pageIndex.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadDashboards(AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadDashboards(AppConstants.LOAD_MORE_MODE);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        recyclerView.setLoadMoreEnabled(enable);
    }

    @Override
    public void finishRefresh() {
        recyclerView.finishRefresh();
    }

    /**
     * Shows the refresh spinner and then asks for page 1. The presenter's finishRefresh call hides
     * the spinner again.
     */
    public void loadDashboards() {
        recyclerView.setRefreshing(true);
        presenter.loadDashboards(AppConstants.SILENT_MODE);
    }

    @Override
    public void setRightButtonEnabled(boolean enabled) {
        titleBar.setRightButtonEnable(enabled);
    }

    @Override
    public void notifyFinished() {
        // Posts the source and chart id so that a subscriber elsewhere can react to the finished
        // copy or move, then closes this screen.
        EventBus.getDefault().post(new ParamBeans.RangeParams(source, chartId));
        onBackPressed();
    }

    @Override
    public void showLoading(boolean show, String message) {
        loadingLayout.setLoadingText(message);
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void showEmptyView(boolean empty) {
        // The heading and the empty message swap visibility. INVISIBLE keeps their space in the
        // layout, so the views around them do not shift.
        txtContentTitle.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
        txtNoContent.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String message, boolean showRefresh, int duration) {
        floatingTip.showTip(message, showRefresh, duration);
    }
}

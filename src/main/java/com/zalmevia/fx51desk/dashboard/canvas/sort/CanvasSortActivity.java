/*
 * Loads a dashboard's charts into a RecyclerView whose rows get drag handling through
 * ItemMoveCallback, then submits the list order as JSON. initData reads the dashboard id and
 * starts loadChartList when online. onLoaded refills the chartList field and hands it to
 * showChartList, which builds the adapter once and afterwards only refreshes it. The title bar's
 * right button calls submitSort, which serializes chartList through buildSortJson. Network events
 * from EventBus retry the load until a list has been shown, and onDestroy cancels both requests
 * and drops the list and adapter.
 */
package com.zalmevia.fx51desk.dashboard.canvas.sort;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.ItemMoveCallback;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user drag a dashboard's charts into a new order and saves it. A successful save posts
 * SortHolder and closes the screen.
 */
public class CanvasSortActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar                         titleBar;
    @BindView(R.id.recyclerView_list)
    RecyclerView                     recyclerView;
    @BindView(R.id.ll_content)
    LinearLayout                     llContent;
    @BindView(R.id.txt_no_content)
    FxTextView                       txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView                  floatingTip;
    @BindView(R.id.error_layout)
    ErrorLayout                      errorLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout                    loadingLayout;
    private DashboardRequests        dashboardApi;
    /**
     * Kept so that a new load or save can cancel the previous one, and so that onDestroy can
     * cancel both.
     */
    private RequestCall              listCall, submitCall;
    private int                      dashboardId;
    /**
     * Holds the charts in display order; buildSortJson uses each chart's index here as its sort
     * value, and onLoaded refills this same instance instead of replacing it.
     */
    private ArrayList<ChartListInfo> chartList;
    private CommonAdapter            chartAdapter;

    /**
     * Puts the id under "dashboard_id", the same key that onSaveInstanceState writes and initData
     * reads, so a fresh launch and a restored instance take one path.
     */
    public static Intent createIntent(Context from, int dashboardId) {
        Intent intent = new Intent(from, CanvasSortActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("dashboard_id", dashboardId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_canvas_sort, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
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
                submitSort();
            }
        });

        // A restored state takes priority, and only a first launch falls back to the intent
        // extras; with neither bundle no request helper is made and no load starts.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            savedInstanceState = intent.getExtras();
        }
        if (savedInstanceState != null) {
            dashboardId = savedInstanceState.getInt("dashboard_id");

            // The null checks keep an existing request helper and list if initData runs again.
            dashboardApi = dashboardApi == null ? new DashboardRequests(context) : dashboardApi;
            chartList = chartList == null ? new ArrayList<ChartListInfo>() : chartList;

            // Save stays disabled until a list arrives, so nothing can be submitted before
            // loading.
            titleBar.setRightButtonEnable(false);

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });
            // Starting offline shows the error layout; the network-back event below retries the
            // load later.
            if (NetworkUtils.isConnected()) {
                loadChartList(dashboardId);
            } else {
                floatingTip.showNoNetwork();
                showErrorState(true);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("dashboard_id", dashboardId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops network events from starting a load on a closing screen, and
        // both calls are cancelled before the helper reference is dropped.
        EventBus.getDefault().unregister(this);
        if (dashboardApi != null) {
            dashboardApi.cancelRequest(listCall);
            dashboardApi.cancelRequest(submitCall);
            dashboardApi = null;
        }
        if (chartList != null) {
            chartList.clear();
            chartList = null;
        }
        chartAdapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        switch (kindHolder.kind) {
            // network is back: reload if nothing has been shown yet
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // dataLoaded becomes true in showChartList.
                if (!dataLoaded) {
                    loadChartList(dashboardId);
                }
                break;
            // network lost
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    /**
     * Show or hide the loading ui.
     */
    public void showLoading(boolean isLoading, String text) {
        // A null or empty text is shown as an empty string.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
        loadingLayout.setLoadingVisible(isLoading);
    }

    /**
     * This method and showErrorState both set llContent, so whichever runs last decides whether
     * the list area is visible.
     */
    public void showEmptyState(boolean isEmptyState) {
        llContent.setVisibility(isEmptyState ? View.INVISIBLE : View.VISIBLE);
        txtNoContent.setVisibility(isEmptyState ? View.VISIBLE : View.INVISIBLE);
    }

    public void showErrorState(boolean isErrorState) {
        llContent.setVisibility(isErrorState ? View.INVISIBLE : View.VISIBLE);
        errorLayout.setVisibility(isErrorState ? View.VISIBLE : View.INVISIBLE);
    }

    private void loadChartList(int dashboardId) {
        // The previous list call is cancelled before listCall is replaced, and save is disabled
        // while the new load runs.
        dashboardApi.cancelRequest(listCall);
        titleBar.setRightButtonEnable(false);

        showLoading(true, "正在加载中…");
        listCall = dashboardApi.loadChartList(dashboardId, new DashboardRequests.ChartListCallback() {
            @Override
            public void onLoaded(ArrayList<ChartListInfo> chartList) {
                showLoading(false, null);
                showErrorState(false);
                titleBar.setRightButtonEnable(true);
                // The field list is cleared and refilled rather than replaced, so showChartList
                // always gets the same instance.
                if (CollectionUtils.isNotEmpty(CanvasSortActivity.this.chartList)) {
                    CanvasSortActivity.this.chartList.clear();
                }

                CanvasSortActivity.this.chartList.addAll(chartList);
                // Order matters here: showErrorState(false) has just made llContent visible, and
                // an empty result hides it again. For example, 0 charts show the no-content text
                // and disable save, while 3 charts show the list and enable it.
                showEmptyState(CollectionUtils.isEmpty(CanvasSortActivity.this.chartList));
                showChartList(CanvasSortActivity.this.chartList);
                titleBar.setRightButtonEnable(CollectionUtils.isNotEmpty(CanvasSortActivity.this.chartList));
            }

            @Override
            public void onError(ErrorInfo error) {
                showLoading(false, null);
                // A failed reload keeps whatever list is already shown, and leaves save enabled
                // only if that list has items.
                titleBar.setRightButtonEnable(CollectionUtils.isNotEmpty(CanvasSortActivity.this.chartList));
                floatingTip.showGrayTip(error.errorMsg, false, 1000);
            }
        });
    }

    private void showChartList(ArrayList<ChartListInfo> chartList) {
        dataLoaded = true;
        // The adapter, layout manager, animator and drag helper are set up only on the first load;
        // later loads only notify the existing adapter.
        if (chartAdapter == null) {
            chartAdapter = new CommonAdapter<ChartListInfo>(context, R.layout.item_common_listview, chartList) {
                @Override
                protected void convert(ViewHolder viewHolder, ChartListInfo itemData, int itemPosition) {
                    viewHolder.setText(R.id.txt_name, itemData.name);
                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // ItemMoveCallback is given the adapter and supplies the drag behaviour for the rows.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback(chartAdapter));
            itemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.setAdapter(chartAdapter);
        } else {
            chartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 提交排序
     */
    private void submitSort() {
        // Cancels an earlier save that is still running, so only the newest order is pending.
        dashboardApi.cancelRequest(submitCall);
        String sortJson = buildSortJson();
        showLoading(true, "正在提交中…");
        submitCall = dashboardApi.saveDashboardConfig(dashboardId, sortJson, new DashboardRequests.SaveCallback() {
            @Override
            public void onSaved() {
                showLoading(false, null);
                EventBus.getDefault().post(new ParamBeans.SortHolder());
                onBackPressed();
            }

            // On failure the screen stays open with the tip shown, so the user can submit again.
            @Override
            public void onError(ErrorInfo error) {
                showLoading(false, null);
                floatingTip.showGrayTip(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Builds {"list":[...]} with one object per chart and uses the position as chart_sort. For
     * example, charts with ids 7 then 3 give
     * [{"chart_id":7,"chart_sort":0},{"chart_id":3,"chart_sort":1}]. A null or empty list gives an
     * empty array.
     */
    private String buildSortJson() {
        JSONObject sortJson = new JSONObject();
        JSONArray sortArray = new JSONArray();
        if (CollectionUtils.isNotEmpty(chartList)) {
            for (int i = 0; i < chartList.size(); i++) {
                ChartListInfo temp = chartList.get(i);
                JSONObject tempObject = new JSONObject();
                // An item whose put fails is skipped, but later items keep their own index, so the
                // sort values can then have a gap.
                try {
                    tempObject.put("chart_id", temp.id);
                    tempObject.put("chart_sort", i);
                    sortArray.put(tempObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            sortJson.put("list", sortArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sortJson.toString();
    }


}

/*
 * Searches the charts of one dashboard by keyword and lists the results in one of two display
 * modes, with delete, copy and move actions per chart. The activity is the view side of
 * ChartSearchContract: typing schedules presenter.search after two idle seconds, and the presenter
 * answers through showCharts, setNoDataVisible, setLoadingState and the other view methods.
 * EventBus events update the network tip, refresh charts and report copy or move results.
 * onDestroy releases the EventBus registration, the pending search timer, the popups, the
 * presenter and the adapter's pending calls.
 */
package com.zalmevia.fx51desk.dashboard.canvas.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.customview.popupwindow.ChartEditPopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.dashboard.canvas.copy.ChartCopyActivity;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;
import com.zalmevia.fx51desk.dashboard.general.adapter.ChartListAdapter;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.dashboard.general.popupwindow.ChartOperationPopupWindow;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChartSearchActivity extends BaseActivity implements ChartSearchContract.ChartSearchView {

    @BindView(R.id.searchView)
    FxSearchView searchView;
    @BindView(R.id.recyclerView_search)
    ZRecyclerView recyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.img_list_switch)
    ImageView imgListSwitch;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Latest text from the search box, read when the timer fires, so the search uses the text as
     * it stands at that moment.
     */
    private String searchKeyword;
    /**
     * The pending two-second timer, disposed on each keystroke and in onDestroy, so only the last
     * input triggers a search.
     */
    private Disposable searchDisposable;
    /**
     * Current display flag handed to the adapter's setThumbnailMode; it starts from isListType and
     * is flipped by the switch button.
     */
    private boolean listMode;
    /**
     * The mode received in the intent. onSaveInstanceState writes this value, not listMode, so a
     * recreated screen starts again in the received mode.
     */
    public boolean isListType;
    private ChartOperationPopupWindow operationPopup;
    private ChartEditPopupWindow editPopup;
    private ChartSearchContract.ChartSearchPresenter presenter;
    private ChartListAdapter listAdapter;
    /**
     * Supplies the id used for searching and copying; isShared decides whether the more button and
     * the edit popup are offered.
     */
    public DashboardInfo dashboardInfo;

    /**
     * The bundle keys here must match those read in initData and written in onSaveInstanceState.
     */
    public static Intent createIntent(Context context, DashboardInfo dashboardInfo, boolean isListType) {
        Intent intent = new Intent(context, ChartSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dashboardInfo", dashboardInfo);
        bundle.putBoolean("isListType", isListType);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Flips the mode and the icon; before the first results arrive the adapter is null, so only
     * the flag and the icon change and the adapter picks up the flag when it is built.
     */
    @OnClick({R.id.img_list_switch})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.img_list_switch:
                listMode = !listMode;
                updateSwitchIcon();
                if (listAdapter != null) {
                    listAdapter.setThumbnailMode(listMode);
                    listAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_my_chart_search, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Created before the listeners below because they call into it.
        presenter = new ChartSearchPresenter(context, this);
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        // When there is neither saved state nor extras, none of the search or tip listeners are
        // attached.
        if (savedInstanceState != null) {
            dashboardInfo = savedInstanceState.getParcelable("dashboardInfo");
            isListType = savedInstanceState.getBoolean("isListType");
            listMode = isListType;
            searchView.setOnSearchListner(new FxSearchView.OnSearchListener() {
                @Override
                public void onTextChange(String text) {
                    // Each keystroke cancels the pending timer; typing "ab" and then "abc" within
                    // two seconds yields one search, for "abc".
                    if (searchDisposable != null) searchDisposable.dispose();
                    searchKeyword = text;
                    // Empty text resets the presenter and shows the no-data view instead of
                    // searching.
                    if (TextUtils.isEmpty(text)) {
                        presenter.reset();
                        setNoDataVisible(true);
                    } else {
                        // search only after the input has been idle for two seconds
                        searchDisposable = Observable.timer(2L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        if (listAdapter != null) {
                                            listAdapter.cancelPendingCalls();
                                        }
                                        // A typed search runs in SILENT_MODE, while paging uses
                                        // LOAD_MORE_MODE; the adapter's pending calls are
                                        // cancelled before the new search.
                                        presenter.search(dashboardInfo.id, searchKeyword, AppConstants.SILENT_MODE);
                                    }
                                });
                    }
                }

                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View retryView) {
                    floatingTip.showConnecting();
                }
            });
            // Shows the offline tip only at start-up; later changes arrive as KindHolder events.
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("dashboardInfo", dashboardInfo);
        outState.putBoolean("isListType", isListType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        searchView.hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Everything this screen started is released before super.onDestroy; listAdapter is nulled
        // so late presenter callbacks to notifyItemChanged or notifyItemRemoved do nothing.
        EventBus.getDefault().unregister(this);
        if (searchDisposable != null) searchDisposable.dispose();
        if (operationPopup != null) operationPopup.dismissIfShowing();
        if (editPopup != null) editPopup.hide();
        if (presenter != null) presenter.onComplete();
        if (listAdapter != null) {
            listAdapter.cancelPendingCalls();
            listAdapter = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            case 1000:
                floatingTip.setShowRefresh(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ChartListHolder holder) {
        presenter.updateChart(holder.charts);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.RangeParams paramHolder) {
        switch (paramHolder.start) {
            case 1000:
                showFloatingTip("复制成功", false, 1000);
                break;
            case 1001:
                showFloatingTip("移动成功", false, 1000);
                presenter.removeChartById(String.valueOf(paramHolder.end));
                break;
        }
    }

    @Override
    public void showCharts(final ArrayList<ChartListInfo> charts, boolean scrollToTop) {
        if (listAdapter == null) {
            listAdapter = new ChartListAdapter(context, charts);
            listAdapter.setThumbnailMode(listMode);
            // Shared dashboards get no more button.
            listAdapter.setShowMore(!dashboardInfo.isShared());
            listAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                    // Taps are ignored while the list is refreshing or loading more, or when the
                    // position is past the end of the list.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        if (charts != null && charts.size() > position) {
                            ChartListInfo itemInfo = charts.get(position);
                            startActivity(ChartPreviewActivity.createIntent(context, itemInfo, dashboardInfo.isShared()));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder viewHolder, int position) {
                    // The edit popup opens only in thumbnail mode, on a non-shared dashboard, when
                    // the list is idle. The method returns true in every case, so the long press
                    // is consumed even when nothing is shown.
                    if (listAdapter.getThumbnailMode() && !recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        if (charts != null && charts.size() > position) {
                            ChartListInfo itemInfo = charts.get(position);
                            if (!dashboardInfo.isShared()) {
                                showEditPopup(itemInfo.name, itemInfo.id, position);
                            }
                        }
                    }
                    return true;
                }
            });
            listAdapter.setOnMoreClickListener(new ChartListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        if (charts != null && charts.size() > position) {
                            ChartListInfo itemInfo = charts.get(position);
                            // The keyboard is hidden before the popup is shown anchored to the
                            // search view.
                            searchView.hideKeyboard();
                            showOperationPopup(itemInfo.name, itemInfo.id, position);
                        }
                    }
                }
            });
            // Loading more repeats the search for the current keyword in LOAD_MORE_MODE.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                }

                @Override
                public void onLoadMore() {
                    presenter.search(dashboardInfo.id, searchKeyword, AppConstants.LOAD_MORE_MODE);
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.wrapAdapter(listAdapter, true);
        } else {
            listAdapter.notifyDataSetChanged();
        }
        // Scrolls to the top only when asked and when there is at least one chart.
        if (charts != null && !charts.isEmpty() && scrollToTop) {
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void stopRefresh() {
        recyclerView.resetLoadState();
    }

    @Override
    public void notifyItemChanged(int position) {
        if (listAdapter != null) {
            listAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void notifyItemRemoved(int position) {
        if (listAdapter != null) {
            listAdapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void setLoadingState(boolean loading, String msg) {
        // A null or empty message is shown as empty text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(msg) ? "" : msg);
        loadingLayout.setLoadingVisible(loading);
    }

    @Override
    public void setNoDataVisible(boolean visible) {
        // The no-data view and the switch icon are always shown in opposite states; INVISIBLE
        // keeps their layout space.
        rlNoData.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        imgListSwitch.setVisibility(!visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setLoadMoreEnabled(boolean enable) {
        recyclerView.setLoadMoreEnabled(enable);
    }

    public void showFloatingTip(String message, boolean showRefresh, int delayed) {
        floatingTip.showTip(message, showRefresh, delayed);
    }

    @Override
    public void showFloatingTipState(String message, boolean showRefresh, int delayed) {
        floatingTip.showGrayTip(message, showRefresh, delayed);
    }

    private void updateSwitchIcon() {
        imgListSwitch.setImageResource(listMode ? R.drawable.img_chart_thumbnail_icon : R.drawable.img_chart_list_icon);
    }

    /**
     * The popup is reused, but its listener is replaced on every call so that the name, id and
     * position it captures belong to the chart just pressed. Item 1 asks to delete, item 2 opens
     * the copy screen with 1000 and item 3 with 1001.
     */
    private void showEditPopup(final String name, final int chartId, final int position) {
        if (editPopup == null) {
            editPopup = new ChartEditPopupWindow(context);
        }
        editPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int itemId) {
                switch (itemId) {
                    case 1:
                        showDeleteDialog(name, chartId, position);
                        break;
                    case 2:
                        startActivity(ChartCopyActivity.createIntent(context, dashboardInfo.id, chartId, 1000));
                        break;
                    case 3:
                        startActivity(ChartCopyActivity.createIntent(context, dashboardInfo.id, chartId, 1001));
                        break;
                }
            }
        });
        editPopup.setDeleteVisible(true).showAt(searchView);
    }

    /**
     * Uses the same item mapping as showEditPopup.
     */
    private void showOperationPopup(final String name, final int chartId, final int position) {
        if (operationPopup == null) {
            operationPopup = new ChartOperationPopupWindow(context);
        }
        operationPopup.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int itemId) {
                switch (itemId) {
                    case 1:
                        showDeleteDialog(name, chartId, position);
                        break;
                    case 2:
                        startActivity(ChartCopyActivity.createIntent(context, dashboardInfo.id, chartId, 1000));
                        break;
                    case 3:
                        startActivity(ChartCopyActivity.createIntent(context, dashboardInfo.id, chartId, 1001));
                        break;
                }
            }
        });
        operationPopup.show(searchView);
    }

    /**
     * The dialog can be closed only through its buttons, not by back or an outside touch.
     * Confirming passes the id as a string and the row position so the presenter can remove that
     * row.
     */
    private void showDeleteDialog(final String name, final int chartId, final int position) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要删除").setMessage("\"" + name + "\"" + " 吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        presenter.deleteChart(String.valueOf(chartId), position);
                    }
                });
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }
}

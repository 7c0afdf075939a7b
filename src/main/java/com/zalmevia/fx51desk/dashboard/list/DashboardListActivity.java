/*
 * Shows a searchable, pull-to-refresh, paged list of dashboards, marks the one whose id came in
 * with the launch, and passes loading, renaming and deleting to a presenter that calls back
 * through the view methods. initData creates the presenter, reads the id, wires a delayed search
 * box and loads at once when the network is up, or waits for a network event otherwise. EventBus
 * events trigger reloads after the network returns or a dashboard is created, forward renames and
 * show tips. A tap posts the chosen dashboard and closes the screen; a long press on an unshared
 * dashboard opens an edit popup that leads to other screens or a delete confirmation.
 * searchKeyword is shared by every load request and by the name highlighting.
 */
package com.zalmevia.fx51desk.dashboard.list;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans.CountHolder;
import com.zalmevia.fx51desk.common.bean.ParamBeans.DashboardSelection;
import com.zalmevia.fx51desk.common.bean.ParamBeans.IdNameParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.bean.ParamBeans.PositionHolder;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.customview.popupwindow.DashboardEditPopupWindow;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.dashboard.create.DashboardCreateActivity;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.DashboardShareUserActivity;
import com.zalmevia.fx51desk.dashboard.edit.DashboardEditActivity;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.dashboard.unshare.DashboardUnShareActivity;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.evvarex.baselibrary.utils.ActivityTransitionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardListActivity extends BaseActivity implements DashboardListContract.DashboardListView {

    /**
     * The "id" key is the same one initData reads and onSaveInstanceState writes.
     */
    public static Intent newIntent(Context context, int id) {
        Intent intent = new Intent(context, DashboardListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        return intent;
    }
    @BindView(R.id.et_search)
    ClipEditText etSearch;
    @BindView(R.id.recycleview_list)
    ZSwipeRefreshRecyclerView recycleView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created in initData; onDestroy calls its onComplete.
     */
    private DashboardListContract.DashboardListPresenter presenter;
    /**
     * Rows with this id get the fixed gray background; it stays 0 when the bundle has no "id".
     */
    private int dashboardId;

    /**
     * Built on the first showDashboards call and reused afterwards.
     */
    private CommonAdapter adapter;
    /**
     * Created on the first long press and reused; its listener is replaced on each show.
     */
    private DashboardEditPopupWindow editPopupWindow;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_dashboard_list, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws when an object registers twice, so the check guards against repeated
        // initData calls.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        presenter = new DashboardListPresenter(context, this);
        // On first launch the intent extras supply the id; after recreation the saved state does.
        if (savedInstanceState==null) {
            savedInstanceState = getIntent().getExtras();
        }
        // With neither bundle, no listeners are set and nothing loads, leaving the list empty.
        if (savedInstanceState!=null) {
            dashboardId = savedInstanceState.getInt("id");
            etSearch.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    // Each change cancels the pending timer: typing "a" then "ab" within two
                    // seconds runs one search, for "ab", two seconds after the last key.
                    if (searchDisposable != null) {
                        searchDisposable.dispose();
                    }
                    // The keyword changes at once, so a refresh, load-more or row highlight before
                    // the timer fires already uses the new text.
                    searchKeyword = text;
                    // Clearing the box reloads right away without the delay.
                    if (TextUtils.isEmpty(text)) {
                        presenter.loadDashboards(searchKeyword, AppConstants.REFRESH_MODE);
                    } else {
                        // Search only after the input has been idle for two seconds
                        searchDisposable = Observable.timer(2L,
                                TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Consumer<Long>() {
                                    @Override
                                    public void accept(Long aLong) throws Exception {
                                        presenter.loadDashboards(searchKeyword, AppConstants.REFRESH_MODE);
                                    }
                                });
                    }
                }
            });
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    // The retry tap only shows the connecting state; the reload itself comes from
                    // the network-restored event.
                    floatingTip.showConnecting();
                }
            });
            // showDashboards sets dataLoaded to true; while it stays false, a network-restored
            // event triggers a reload.
            if (NetworkUtils.isConnected()) {
                refreshData();
            } else {
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saving the id lets initData restore the highlighted row after recreation.
        outState.putInt("id", dashboardId);
        super.onSaveInstanceState(outState);
    }

    @OnClick({R.id.img_titlebar_create, R.id.txt_titlebar_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_titlebar_create:
                // 1001 is the same value the CountHolder handler checks before it shows a tip and
                // refreshes.
                startActivity(DashboardCreateActivity.createIntent(context, 1001));
                break;
            case R.id.txt_titlebar_cancel:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        // Back presses and item taps both close through here, so each gets the same exit
        // transition.
        super.finish();
        ActivityTransitionUtils.applyTransition(this, 0);
    }

    /**
     * The pending search timer, null until the first non-empty text.
     */
    private Disposable searchDisposable;
    /**
     * Starts empty so the first load is unfiltered.
     */
    private String searchKeyword = "";
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Disposing the timer keeps a delayed search from calling the presenter after the screen
        // is gone.
        if (searchDisposable != null) {
            searchDisposable.dispose();
        }
        if (presenter!=null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder event) {
        // 1000 hides the tip, shows the network-back state and reloads only if no list has been
        // shown yet; 1001 shows the no-network state; other kinds are ignored.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    refreshData();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CountHolder event) {
        // Only a count of 1001 acts; it shows a tip and reloads the list.
        if (event.count == 1001) {
            showTip("创建成功", false, 1000);
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IdNameParams event) {
        presenter.renameDashboard(event.id, event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PositionHolder event) {
        // Only position 1000 shows a tip; other values are ignored.
        switch (event.position) {
            case 1000:
                showTip("分享成功", false, 1000);
                break;
        }
    }

    @Override
    public void showDashboards(final ArrayList<DashboardInfo> dashboards, boolean needBackTop) {
        dataLoaded = true;
        if (adapter == null) {
            adapter = new CommonAdapter<DashboardInfo>(context, R.layout.item_dashboard_list_listview
                    , dashboards) {
                @Override
                protected void convert(com.vinpin.adapter.base.ViewHolder holder, DashboardInfo dashboardInfo,
                                 int position) {
                    FxTextView textView = (FxTextView) holder.getView(R.id.txt_name);
                    // While searching, each occurrence of the keyword in the name is colored blue.
                    if (TextUtils.isEmpty(searchKeyword)) {
                        textView.setText(dashboardInfo.name);
                    } else {
                        textView.highlightForeground(dashboardInfo.name, searchKeyword,
                                ResourceUtils.getColor(R.color.blue_4A90E2));
                    }
                    // Rows are reused, so non-shared rows hide the share views and get an empty
                    // label to clear text from an earlier shared row.
                    holder.setVisible(R.id.img_from_share, dashboardInfo.isShared());
                    holder.setVisible(R.id.txt_beshared_name, dashboardInfo.isShared());
                    holder.setText(R.id.txt_beshared_name, dashboardInfo.isShared()? "来自"+dashboardInfo
                            .beshared_name+"分享" : "");
                    holder.itemView.setBackgroundResource(dashboardInfo.id==dashboardId? R.color
                            .gray_F8F8F8 : R.drawable.selector_item_pressed_bg);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Taps during a refresh or load-more, or at a position past the list end, are
                    // ignored because the position may be stale.
                    if (recycleView.isRefreshing() || recycleView.isLoadingMore() || dashboards==null || dashboards.size
                            ()<=position) {
                        return;
                    }

                    DashboardInfo data = dashboards.get(position);
                    // The selection goes out as an event before the screen closes.
                    EventBus.getDefault().post(new DashboardSelection(data));
                    onBackPressed();
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    if (recycleView.isRefreshing() || recycleView.isLoadingMore() || dashboards==null || dashboards.size
                            ()<=position) {
                        // Returning true consumes the long press even when nothing happens, so no
                        // tap follows; shared dashboards get no popup.
                        return true;
                    }
                    DashboardInfo data = dashboards.get(position);
                    if (!data.isShared()) {
                        showEditPopup(data, position);
                    }
                    return true;
                }
            });
            recycleView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh uses silent mode, while text changes in the search box use
                    // refresh mode.
                    presenter.loadDashboards(searchKeyword, AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadDashboards(searchKeyword, AppConstants.LOAD_MORE_MODE);
                }
            });
            recycleView.setAdapterWithFlag(adapter, true);
        } else {
            adapter.notifyDataSetChanged();
        }
        if (needBackTop) {
            // needBackTop moves the view to the first row, for example after a new search replaces
            // the results.
            recycleView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        recycleView.setLoadMoreEnabled(enabled);
    }

    @Override
    public void notifyItemChanged(int position) {
        // The presenter may report a change before the first list arrives, when there is no
        // adapter yet.
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void notifyItemRemoved(int position) {
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void stopLoadMore() {
        recycleView.finishRefresh();
    }

    public void refreshData() {
        // The spinner is shown by hand because the silent load does not show it; initData, the
        // network-restored event and the creation event all use this.
        recycleView.setRefreshing(true);
        presenter.loadDashboards(searchKeyword, AppConstants.SILENT_MODE);
    }

    @Override
    public void showLoading(boolean show, String tip) {
        loadingLayout.setLoadingText(tip);
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void showEmptyView(boolean empty) {
        // INVISIBLE keeps the text's space in the layout, unlike GONE.
        txtNoContent.setVisibility(empty? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showTip(tip, showRefresh, duration);
    }

    private void showEditPopup(final DashboardInfo data, final int position) {
        if (editPopupWindow == null) {
            editPopupWindow = new DashboardEditPopupWindow(context);
        }
        // The listener is replaced on each long press so its captured data and position always
        // belong to the row just pressed.
        editPopupWindow.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int item) {
                switch (item) {
                    // Codes are 4 delete (after confirmation), 1 share with users, 2 unshare and 3
                    // edit, each using the captured dashboard's id.
                    case 4:
                        showDeleteDialog(data.name, data.id, position);
                        break;
                    case 1:
                        startActivity(DashboardShareUserActivity.newIntent(context, String.valueOf(data.id), 1000));
                        break;
                    case 2:
                        startActivity(DashboardUnShareActivity.newIntent(context, String.valueOf(data.id)));
                        break;
                    case 3:
                        startActivity(DashboardEditActivity.newIntent(context, data.name, data.id));
                        break;
                }
            }
        });
        // All four options are made visible and the popup is anchored on the search box.
        editPopupWindow.setShareVisible(true).setShareInfoVisible(true).setEditVisible(true).setDeleteVisible(true)
                .show(etSearch);
    }

    private void showDeleteDialog(String name, final int id, final int position) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("您确定要删除").setMessage("\"" + name + "\" 吗？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The position from the long press goes along so the presenter can remove that row
                // through notifyItemRemoved.
                presenter.deleteDashboard(id, position);
            }
        });
        // Back and outside taps cannot close the dialog, so only the buttons end it.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }
}

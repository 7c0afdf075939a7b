/*
 * Screen that lists the users a dashboard is shared with, lets the user tick some or all of them,
 * and withdraws their sharing. The activity only renders and forwards input: clicks, ticks,
 * pull-to-refresh and the dialog's confirm button all go to the presenter. The presenter owns the
 * lists and calls back through the view methods to update the adapter, the select-all label, the
 * unshare button and the empty, error and loading states. The dashboard id comes from the intent
 * extras or saved state and is passed to every load and unshare. EventBus network events show tips
 * and start the load if no list has been rendered yet.
 */
package com.zalmevia.fx51desk.dashboard.unshare;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.adapter.DashboardShareAdapter;
import com.zalmevia.fx51desk.dashboard.dashboardshare.home.bean.ShareUserInfo;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DashboardUnShareActivity extends BaseActivity implements DashboardUnShareContract.DashboardUnShareView {
    /**
     * Bundle key for the dashboard id, used both in the launch intent and in saved instance state.
     */
    public static String EXTRA_ID = "id";

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.txt_select)
    FxTextView txtSelect;
    @BindView(R.id.txt_unshare)
    FxTextView txtUnshare;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;


    private DashboardShareAdapter adapter;
    private DashboardUnShareContract.DashboardUnSharePresenter presenter;

    private String shareId;
    /**
     * Mirrors the presenter's last setSelectAll call, so the select button can ask for the
     * opposite state.
     */
    private boolean allSelected = false;

    /**
     * Builds the launch intent; initData later reads the id from it into shareId.
     */
    public static Intent newIntent(Context context, String id) {
        Intent intent = new Intent(context, DashboardUnShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_ID, id);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({R.id.txt_select, R.id.txt_unshare})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.txt_select:
                // Asks for the opposite of the current all-selected state, so one button both
                // selects all and clears all.
                presenter.selectAll(!allSelected);
                break;
            case R.id.txt_unshare:
                presenter.confirmUnshare();
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_dashboard_unshare, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps EventBus from throwing on a second registration of the
            // same subscriber.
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
        // The presenter is created before the bundle is read because the load below and the
        // network event handler both call it.
        presenter = new DashboardUnSharePresenterImpl(context, this);


        // Saved state wins over the intent, so a recreated activity keeps the id stored by
        // onSaveInstanceState.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            shareId = bundle.getString(EXTRA_ID);
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });
            if (NetworkUtils.isConnected()) {
                // Posted to the view's message queue, so the refresh indicator and the first load
                // start after initialization has finished rather than during it.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(true);
                        presenter.loadShareUsers(shareId);
                    }
                });
            } else {
                // dataLoaded stays false until showShareUsers runs; the network event handler
                // reloads only while it is false.
                dataLoaded = false;
                // With no connection, the error layout is shown instead of loading, and the load
                // waits for a network event.
                showError(true);
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the id under the same key the intent uses, so initData reads either bundle the
        // same way.
        outState.putString(EXTRA_ID, shareId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // 反注册事件
        EventBus.getDefault().unregister(this);
        // EventBus is unregistered first, so no network event can start a load after onComplete
        // has released the presenter's service.
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // Kind 1000 shows the has-network tip and reloads only if nothing has been rendered. Kind
        // 1001 only shows the no-network tip, and any other kind is ignored.
        switch (kindHolder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    recyclerView.setRefreshing(true);
                    presenter.loadShareUsers(shareId);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showShareUsers(ArrayList<ShareUserInfo> shareUsers, boolean isRefresh) {
        // This is set on every render, including the one after a failed load, so later network
        // events no longer trigger a reload.
        dataLoaded = true;
        // The adapter is built once, over the list from the first call, and later calls only
        // redraw it. The presenter therefore passes the same list every time.
        if (adapter == null) {
            adapter = new DashboardShareAdapter(context, shareUsers);
            adapter.setSelectable(true);
            adapter.setListener(new DashboardShareAdapter.OnItemCheckListener() {
                @Override
                public void onItemCheck(final int position, boolean selected) {
                    // Ticks are ignored while a refresh or load-more is running, so the selection
                    // is not changed on a list that is being replaced. The selected argument is
                    // unused because the presenter flips the item's state itself.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        presenter.toggleItem(position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadShareUsers(shareId);
                }

                @Override
                public void onLoadMore() {

                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
        if (isRefresh) {
            // A reload scrolls back to the top, while selection changes keep the scroll position.
            recyclerView.getLayoutManager().scrollToPosition(0);
        }
    }

    @Override
    public void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void finishRefresh() {
        recyclerView.finishRefresh();
    }

    @Override
    public void setUnshareEnabled(boolean enabled) {
        txtUnshare.setEnabled(enabled);
    }

    @Override
    public void setSelectAll(boolean isSelectAll) {
        allSelected = isSelectAll;
        txtSelect.setText(allSelected ? "取消全选" : "全选");
    }

    @Override
    public void showConfirmDialog(String msg) {
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        // The title and the message read as one question; the presenter builds the message from
        // the selected names.
        builder.setTitle("您确定要取消对").setMessage(msg)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Confirming sends the withdrawal for the current shareId, using the selection the
                // presenter holds.
                presenter.unshare(shareId);
            }
        });
        // The dialog can only be closed with its two buttons.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    @Override
    public void showLoading(boolean show, String text) {
        // A null or empty text leaves the loading label blank.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(tip, showRefresh, duration);
    }

    @Override
    public void showError(boolean isError) {
        // INVISIBLE hides the view but keeps its space in the layout.
        errorLayout.setVisibility(isError ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        // The empty text is shown only when the list and its operation bar are hidden, and the
        // reverse.
        txtNoContent.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        llContent.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
        rlOperation.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }
}

/*
 * Shows a checkable list of clues filtered by three id strings and lets the user select all or
 * delete the selected ones. The activity reads the filters from intent extras or saved state,
 * creates ClueSearchPresenterImpl, and starts a silent load when the device is connected; the
 * presenter answers through ClueManageView calls, and the first showClues builds the adapter and
 * list listeners. Network events from EventBus retry that first load only until showClues sets
 * dataLoaded. Select, delete and item taps are ignored while the list is refreshing or loading
 * more.
 */
package com.zalmevia.fx51desk.clue.manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.list.adapter.SalesLeadsAdapter;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.recyclerview.ItemClickAdapter;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClueManageActivity extends BaseActivity implements ClueManageContract.ClueManageView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_clue)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.view_operate)
    View viewOperate;
    @BindView(R.id.tv_select)
    FxTextView tvSelect;
    @BindView(R.id.tv_favorite)
    FxTextView tvFavorite;
    @BindView(R.id.tv_share)
    FxTextView tvShare;
    @BindView(R.id.tv_delete)
    FxTextView tvDelete;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private SalesLeadsAdapter adapter;
    private ClueManageContract.ClueManagePresenter presenter;
    /**
     * Mirrors the presenter's last report through setSelectAllState; onClick sends its negation.
     */
    private boolean allSelected = false;

    /**
     * The three filter strings arrive through newIntent or saved state and are passed unchanged to
     * every loadClues call; their keys must match across newIntent, initData and
     * onSaveInstanceState.
     */
    private String industryIds;
    private String statusIds;
    private String importIds;

    /**
     * Builds the launch intent; any of the three strings may be null and is stored as is.
     */
    public static Intent newIntent(Context context, String industryIds, String statusIds, String importIds) {
        Intent intent = new Intent(context, ClueManageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("industry_ids", industryIds);
        bundle.putString("status_ids", statusIds);
        bundle.putString("import_ids", importIds);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_manager, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated initData from registering twice; registration
        // happens before any early return, so onDestroy's unregister always has a match.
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

        // Created before the bundle check, so it exists even when setup returns early and
        // onDestroy can still call onComplete.
        presenter = new ClueSearchPresenterImpl(context, this);
        // On recreation the saved state wins over the original extras; it holds the values written
        // by onSaveInstanceState.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            industryIds = bundle.getString("industry_ids");
            statusIds = bundle.getString("status_ids");
            importIds = bundle.getString("import_ids");
        } else {
            // With no bundle, setup stops here: favorite and share stay visible, no refresh
            // listener is set and no load starts.
            return;
        }

        tvFavorite.setVisibility(View.GONE); // 收藏属性隐藏
        tvShare.setVisibility(View.GONE); // 分享属性隐藏

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                // A tap only shows the connecting state; reloading after reconnect is handled in
                // onEventMainThread.
                floatingTip.showConnecting();
            }
        });

        // The load is posted so it runs from the view's message queue after initData returns. When
        // offline, dataLoaded is cleared so that the later network-back event triggers the load.
        if (NetworkUtils.isConnected()) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        } else {
            dataLoaded = false;
            showErrorView(true);
            floatingTip.showNoNetwork();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("industry_ids", industryIds);
        outState.putString("status_ids", statusIds);
        outState.putString("import_ids", importIds);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Finishes directly without calling super.onBackPressed; the title bar's left button also
        // routes here.
        finish();
    }

    @OnClick({R.id.tv_select, R.id.tv_delete})
    public void onClick(View view) {
        // Both buttons are ignored while the list is refreshing or loading more.
        if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) return;
        switch (view.getId()) {
            case R.id.tv_select:
                // Example: if setSelectAllState last passed true, this sends selectAll(false); the
                // label changes only when the presenter calls setSelectAllState back.
                presenter.selectAll(!allSelected);
                break;
            case R.id.tv_delete:
                presenter.deleteSelected();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            // Null-checked because initData may not have run before destruction.
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // Kind 1000 reloads only while dataLoaded is false, meaning initData started offline and
        // showClues has not yet run. Kind 1001 only shows the no-network tip.
        switch (kindHolder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadData();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showClues(ArrayList<ClueInfo> clueInfoList) {
        // dataLoaded is set here so that a later network-back event does not reload.
        dataLoaded = true;
        // The first call builds the adapter from clueInfoList; later calls ignore the argument and
        // only call notifyDataSetChanged.
        if (adapter == null) {
            adapter = new SalesLeadsAdapter(context, clueInfoList);
            adapter.setShowCheck(true);
            adapter.setItemClickListener(new ItemClickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Item taps are dropped while the list is refreshing or loading more.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        presenter.clickItem(position);
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapterWithFlag(adapter, true);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh uses the same SILENT_MODE request as the initial load;
                    // scrolling to the end uses LOAD_MORE_MODE.
                    presenter.loadClues(AppConstants.SILENT_MODE, industryIds, statusIds, importIds);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadClues(AppConstants.LOAD_MORE_MODE, industryIds, statusIds, importIds);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyListChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadMoreEnabled(enabled);
    }

    @Override
    public void finishLoadMore() {
        recyclerView.finishRefresh();
    }

    public void loadData() {
        // Shows the refresh indicator before requesting data; called from the posted runnable in
        // initData and from the network-back event.
        recyclerView.setRefreshing(true);
        presenter.loadClues(AppConstants.SILENT_MODE, industryIds, statusIds, importIds);
    }

    @Override
    public void setSelectAllState(boolean allSelected) {
        this.allSelected = allSelected;
        // Stores the state that onClick negates on the next select tap and sets the button label
        // to match.
        tvSelect.setText(this.allSelected ? "取消全选" : "全选");
    }

    @Override
    public void setOperateEnabled(boolean enabled) {
        // Only visible buttons change; once initData has hidden favorite and share, only delete is
        // toggled.
        if (tvFavorite.getVisibility() == View.VISIBLE) {
            tvFavorite.setEnabled(enabled);
        }
        if (tvShare.getVisibility() == View.VISIBLE) {
            tvShare.setEnabled(enabled);
        }
        if (tvDelete.getVisibility() == View.VISIBLE) {
            tvDelete.setEnabled(enabled);
        }
    }

    @Override
    public void showEmptyView(boolean show) {
        // Empty text and operate bar swap places; INVISIBLE keeps their layout space instead of
        // collapsing it.
        txtNoContent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        viewOperate.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showLoading(boolean isShow, String loadingText) {
        // A null or empty loading text is replaced with "".
        loadingLayout.setLoadingText(TextUtils.isEmpty(loadingText) ? "" : loadingText);
        loadingLayout.setLoadingVisible(isShow);
    }

    @Override
    public void showErrorView(boolean isShow) {
        errorLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showFloatingTip(String message, boolean showRefresh, int duration) {
        // Uses showTip here, while showFloatingMessage below uses showGrayTip with the same
        // arguments.
        floatingTip.showTip(message, showRefresh, duration);
    }

    @Override
    public void showFloatingMessage(String message, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(message, showRefresh, duration);
    }
}

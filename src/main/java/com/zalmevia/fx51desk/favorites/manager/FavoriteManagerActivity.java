/*
 * Shows a list of favorites in which each row can be checked, with actions to check or uncheck
 * every row, remove the checked rows from favorites, or share them through SelectUserActivity. The
 * activity is a passive view: it forwards each tap to FavoriteManagerPresenter, which owns the
 * list and the checked subset and calls back through the FavoriteManagerView methods to redraw
 * rows, the select-all label and the action buttons. The first load starts from initData. EventBus
 * events handled on the main thread trigger reloads, network tips and a share confirmation.
 */
package com.zalmevia.fx51desk.favorites.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.favorites.list.adapter.FavoriteAdapter;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteManagerActivity extends BaseActivity implements FavoriteManagerContract.FavoriteManagerView {

    @BindView(R.id.title_bar)            TitleBar               titleBar;
    @BindView(R.id.recycleview_list)     ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.view_operate)         View                   viewOperate;
    @BindView(R.id.tv_select)            FxTextView tvSelect;
    @BindView(R.id.tv_favorite)          FxTextView tvFavorite;
    @BindView(R.id.tv_share)             FxTextView tvShare;
    @BindView(R.id.txt_no_content)       FxTextView txtNoContent;
    @BindView(R.id.error_layout)         ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)         FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)       LoadingLayout loadingLayout;

    private FavoriteManagerContract.Presenter presenter;
    private FavoriteAdapter favoriteAdapter;
    /**
     * Mirrors the last state the presenter pushed through setCheckAllState; the select button asks
     * for its inverse, so repeated taps toggle between checking all rows and checking none.
     */
    private boolean          allChecked = false;

    public static Intent newIntent(Context context) {
        return new Intent(context, FavoriteManagerActivity.class);
    }

    @OnClick({R.id.tv_select, R.id.tv_favorite, R.id.tv_share})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_select:
                // Every action is dropped while a refresh or load-more is running, because a
                // successful load clears both presenter lists and would replace the rows being
                // acted on.
                if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                    return;
                }
                presenter.checkAll(!allChecked);
                break;

            case R.id.tv_favorite:
                if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                    return;
                }
                presenter.cancelFavorite();
                break;

            case R.id.tv_share:
                if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                    return;
                }
                // The checked customer ids joined with commas, e.g. "7,12" for two checked rows,
                // or an empty string when none are checked.
                String ids = presenter.getCheckedCustomerIds();
                if (CollectionUtils.isNotEmpty(ids)) {
                    // The same 1008 value is matched in the OrderHolder handler below, which shows
                    // the success tip when the share flow reports back.
                    startActivity(SelectUserActivity.newIntent(context, ids, 1008));
                } else {
                    showErrorTip("请选择收藏客户再分享", false, 1000);
                }
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_favorite_manager, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The presenter must exist before loadData or any click reaches it, so it is created ahead
        // of the listeners and the first load.
        presenter = new FavoriteManagerPresenter(context, this);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                // Only the tip state changes here; the list reloads from the KindHolder handler
                // when connectivity returns.
                floatingTip.showConnecting();
            }
        });

        if (NetworkUtils.isConnected()){
            // post runs loadData on a later pass of the main-thread queue, after initData has
            // returned.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        } else {
            // Leaving dataLoaded false lets the reconnect event below trigger the first load
            // later.
            dataLoaded = false;
            showError(true);
            floatingTip.showNoNetwork();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released after unregistering, and onComplete cancels its pending
        // requests and drops its lists.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder param) {
        switch (param.kind) {

            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // dataLoaded turns true only once showFavorites has run, so this reloads only when
                // no list has been shown yet.
                if (!dataLoaded) {
                    loadData();
                }
                break;

            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.LevelHolder param) {
        switch (param.level) {

            // Both levels reload the list; the presenter itself posts level 102 after a successful
            // cancel, so this screen refetches from the server after removing favorites.
            case 101:
            case 102:
                loadData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder orderHolder) {
        switch (orderHolder.order) {
            case 1008:
                showTip("分享成功",false, 1000);
                break;
        }
    }

    // FavoriteManagerView

    @Override
    public void showFavorites(ArrayList<FavoriteInfo> favorites) {

        // The presenter calls this from both its success and error paths, so after even a failed
        // load the reconnect event no longer reloads.
        dataLoaded = true;

        // The adapter and listeners are built once, on the first call; later calls only notify the
        // adapter, so the argument is used only that first time.
        if (favoriteAdapter == null) {
            favoriteAdapter = new FavoriteAdapter(context, favorites);
            favoriteAdapter.setEditMode(true);
            favoriteAdapter.setItemClickListener(new FavoriteAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, boolean isOpen) {
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                        return;
                    }
                    // toggleItem flips the row's checked state; isOpen is not used.
                    presenter.toggleItem(position);
                }
            });
            recyclerView.setAdapter(favoriteAdapter);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh reloads the whole list with no search key, in the same mode
                    // as loadData.
                    presenter.loadFavorites(null, AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {

                }
            });
        } else {
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataChanged() {
        if (favoriteAdapter != null) {
            favoriteAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyItemChanged(int position) {
        if (favoriteAdapter != null) {
            favoriteAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void stopRefresh() {
        recyclerView.finishRefresh();
    }

    public void loadData() {
        // Shows the refresh spinner up front; the presenter calls stopRefresh on both success and
        // error, which clears it.
        recyclerView.setRefreshing(true);
        presenter.loadFavorites(null, AppConstants.SILENT_MODE);
    }

    @Override
    public void setCheckAllState(boolean checked) {
        this.allChecked = checked;
        tvSelect.setText(allChecked ? "取消全选" : "全选");
    }

    @Override
    public void setOperateEnabled(boolean enabled) {
        // Only visible buttons are touched, so a button hidden by the layout keeps its own enabled
        // state.
        if (tvFavorite.getVisibility() == View.VISIBLE) {
            tvFavorite.setEnabled(enabled);
        }
        if (tvShare.getVisibility() == View.VISIBLE) {
            tvShare.setEnabled(enabled);
        }
    }

    @Override
    public void showLoading(boolean isShow, String loadingText) {
        // A null or empty text becomes "", so showLoading(false, null) clears the label.
        loadingLayout.setLoadingText(TextUtils.isEmpty(loadingText) ? "" : loadingText);
        loadingLayout.setLoadingVisible(isShow);
    }

    @Override
    public void showError(boolean show) {
        // INVISIBLE hides the layout without removing the space it takes.
        errorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmpty(boolean show) {
        txtNoContent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // The operate bar is always the opposite of the empty label, so the action buttons
        // disappear when the list has no rows.
        viewOperate.setVisibility(!show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showTip(tip, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(tip, showRefresh, duration);
    }
}

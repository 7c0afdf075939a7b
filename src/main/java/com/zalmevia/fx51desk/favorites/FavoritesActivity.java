/*
 * Shows the user's favorited customers in a swipe-to-refresh list and acts as the view for a
 * FavoritesContract presenter, which does the loading and removal. initData registers for EventBus
 * and creates the presenter. It then wires the title bar and a manage button, and either posts a
 * first load or, when offline, shows the error layout. The presenter calls back into
 * showFavorites, onItemRemoved and the visibility setters; showFavorites builds the adapter only
 * once, so later loads just notify it. Main-thread EventBus events drive reloads, and onDestroy
 * unregisters and releases the presenter.
 */
package com.zalmevia.fx51desk.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.OperatePopupWindow;
import com.zalmevia.fx51desk.common.customview.view.ViewFactory;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.favorites.list.FavoritesContract;
import com.zalmevia.fx51desk.favorites.list.FavoritesPresenterImpl;
import com.zalmevia.fx51desk.favorites.list.adapter.FavoriteAdapter;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.zalmevia.fx51desk.favorites.manager.FavoriteManagerActivity;
import com.zalmevia.fx51desk.favorites.search.FavoriteSearchActivity;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收藏列表
 */
public class FavoritesActivity extends BaseActivity implements FavoritesContract.FavoritesView {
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
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created in code rather than bound and added to the title bar's right side; the presenter
     * enables it only while the list is non-empty.
     */
    private ImageView manageButton;
    /**
     * Search keyword sent with every load; it is private and never assigned here, so loads pass
     * null.
     */
    private String keyword = null;

    private FavoriteAdapter adapter;
    private FavoritesContract.FavoritesPresenter presenter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, FavoritesActivity.class);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_favorites, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must exist before any load, since loadData and the refresh listener call the presenter
        // directly.
        presenter = new FavoritesPresenterImpl(context, this);
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                startActivity(FavoriteSearchActivity.newIntent(context));
            }
        });
        manageButton = ViewFactory.getInstance().createImageView(context);
        manageButton.setImageResource(R.drawable.selector_manage_user_icon);
        manageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(FavoriteManagerActivity.newIntent(context));
            }
        });
        titleBar.addRightView(manageButton);
        // The tip's refresh control only switches the tip to its connecting state; reloading is
        // left to the kind 1000 event handler below.
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View btnFresh) {
                floatingTip.showConnecting();
            }
        });

        if (NetworkUtils.isConnected()) {
            // Posted so loadData runs on a later main-thread pass, after initData and the current
            // setup finish.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        } else {
            // Offline start: dataLoaded stays false, so a later kind 1000 event performs the first
            // load, and the manage button stays disabled until a list arrives.
            dataLoaded = false;
            setErrorVisible(true);
            manageButton.setEnabled(false);
            floatingTip.showNoNetwork();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before releasing the presenter keeps late events from starting a load on a
        // presenter that has already dropped its model and list.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    /**
     * Kind 1000 swaps the no-network tip for the connected tip and loads only if no list has
     * arrived yet; kind 1001 shows the no-network tip; other kinds are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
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
            default:
                break;
        }
    }

    /**
     * Levels 101 and 102 trigger a reload with the current keyword; other levels do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.LevelHolder levelHolder){
        switch (levelHolder.level){
            case 101:
            case 102:
                loadData();
                break;
        }
    }
    /**
     * Order 1006 is the same code the share action passes to SelectUserActivity; on it a success
     * tip shows with duration 1000.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder orderHolder){
        switch (orderHolder.order){
            case 1006:
                showTip("分享成功", false, 1000);
                break;
        }
    }

    /**
     * The presenter passes the same list object on every call and refills it in place. The click
     * listeners below capture that first list and still read current items, so
     * notifyDataSetChanged is enough for later loads.
     */
    @Override
    public void showFavorites(final ArrayList<FavoriteInfo> favorites) {
        dataLoaded = true;
        if (adapter == null) {
            adapter = new FavoriteAdapter(context, favorites);
            adapter.setItemClickListener(new FavoriteAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, boolean isAvatar) {
                    // Taps are ignored while a refresh or load-more is running; the size check
                    // also skips positions beyond the list.
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                        return;
                    }
                    if (favorites != null && favorites.size() > position) {
                        FavoriteInfo info = favorites.get(position);
                        startActivity(CompanyInfoActivity.newIntent(context, String.valueOf(info.cust_id), info.cust_name, 103));
                    }
                }
            });
            adapter.setItemLongClickListener(new FavoriteAdapter.ItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                        return;
                    }
                    if (favorites != null && favorites.size() > position) {
                        FavoriteInfo info = favorites.get(position);
                        showOperateMenu(String.valueOf(info.cust_id), position);
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            // Pull-to-refresh reloads without calling setRefreshing, since the pull already shows
            // the spinner; load-more does nothing, so the whole list comes from one query.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadFavorites(keyword, AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Animates removal of one row that the presenter has already taken out of the shared list,
     * keeping the adapter and the data in step.
     */
    @Override
    public void onItemRemoved(int position) {
        if (adapter != null) {
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onLoadComplete() {
        recyclerView.finishRefresh();
    }

    /**
     * Starts the refresh spinner before the request; the presenter's onLoadComplete callback stops
     * it on both success and error.
     */
    public void loadData() {
        recyclerView.setRefreshing(true);
        presenter.loadFavorites(keyword, AppConstants.SILENT_MODE);
    }

    @Override
    public void setManageEnabled(boolean enabled) {
        titleBar.setRightButtonEnable(enabled);
        manageButton.setEnabled(enabled);
    }

    @Override
    public void showLoading(boolean visible, String message) {
        loadingLayout.setLoadingText(TextUtils.isEmpty(message) ? "" : message);
        loadingLayout.setLoadingVisible(visible);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        // Hidden layouts use INVISIBLE, so they keep their layout space.
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEmptyVisible(boolean visible) {
        txtNoContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String content, boolean showRefresh, int duration) {
        floatingTip.showTip(content, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String content, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(content, showRefresh, duration);
    }

    /**
     * Long-press menu with the delete item hidden, anchored at the title bar. Its menu events are
     * matched by enum ordinal: the favorite action cancels this favorite at the given position,
     * and the share action opens SelectUserActivity with code 1006.
     */
    public void showOperateMenu(final String custId, final int position) {
        OperatePopupWindow popupWindow = new OperatePopupWindow(context);
        popupWindow.setListener(new OperatePopupWindow.OnOperateClickListener() {
            @Override
            public void onOperateClick(int eventType) {
                if (eventType == OperatePopupWindow.ClickEventType.FAVORITE.ordinal()){
                    presenter.cancelFavorite(custId, position);
                } else if (eventType == OperatePopupWindow.ClickEventType.SHARE.ordinal()){
                    startActivity(SelectUserActivity.newIntent(context, custId, 1006));
                }
            }
        });
        popupWindow.setDeleteVisible(false)
                .setFavoriteText("取消收藏").showAt(titleBar);
    }
}

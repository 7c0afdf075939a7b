/*
 * Shows a searchable list of the user's favorites. Text typed in the search view drives
 * FavoriteSearchPresenter, which fetches matches and calls back into this activity through the
 * View2 methods to toggle the loading overlay, the no-data panel and the result list. Tapping a
 * result opens the company-info screen, and long-pressing opens a popup to cancel the favorite or
 * share it. EventBus events, delivered on the main thread, update the network tip, show a share
 * tip or re-run the current search. The presenter is created in initData and released in
 * onDestroy, which also unregisters from EventBus.
 */
package com.zalmevia.fx51desk.favorites.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.popupwindow.OperatePopupWindow;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.favorites.list.adapter.FavoriteAdapter;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoriteSearchActivity extends BaseActivity implements FavoriteSearchContract.View2 {

    @BindView(R.id.view_search)
    FxSearchView viewSearch;
    @BindView(R.id.lv_search)
    RecyclerView lvSearch;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * Holds the last non-empty query. Empty text never overwrites it, so reloadSearch repeats the
     * most recent real search, and the same value is handed to the adapter.
     */
    private String keyword = "";
    /**
     * Created on the first result and bound to the presenter's list instance, so later results
     * only need a refresh.
     */
    private FavoriteAdapter adapter;
    private FavoriteSearchContract.Presenter presenter;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_favorite_search, null);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, FavoriteSearchActivity.class);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration is guarded because EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The presenter must exist before the search listener is attached, since every branch of
        // that listener calls into it.
        presenter = new FavoriteSearchPresenter(context, this);
        viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
            @Override
            public void onTextChange(String keyword) {
                // Cleared text does not query. It hides the spinner and the no-data panel and asks
                // the presenter to empty the list.
                if (TextUtils.isEmpty(keyword)) {
                    showLoading(false, null);
                    setNoDataVisible(false);
                    presenter.clearSearch();
                } else {
                    FavoriteSearchActivity.this.keyword = keyword;
                    presenter.search(FavoriteSearchActivity.this.keyword);
                }
            }

            @Override
            public void onCancel() {
                onBackPressed();
            }
        });
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View v) {
                // Refresh only switches the tip to its connecting state; the KindHolder events
                // below replace that state later.
                floatingTip.showConnecting();
            }
        });
        // Sets the starting tip when the screen opens offline; later connectivity changes arrive
        // as KindHolder events.
        if (!NetworkUtils.isConnected()) {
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
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.KindHolder event) {
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.OrderHolder event) {
        switch (event.order) {
            case 1007:
                showTip("分享成功", false, 1000);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final ParamBeans.LevelHolder event) {
        switch (event.level) {
            case 101:
            case 102:
                reloadSearch();
                break;
        }
    }

    @Override
    public void showFavorites(final ArrayList<FavoriteInfo> favorites) {
        if (adapter == null) {
            adapter = new FavoriteAdapter(context, favorites);
            adapter.setKeyword(keyword);
            adapter.setItemClickListener(new FavoriteAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int position, boolean allChecked) {
                    // Position is checked against the current size because the shared list can
                    // shrink in place when results are cleared.
                    if (favorites != null && favorites.size() > position) {
                        FavoriteInfo info = favorites.get(position);
                        startCompanyInfo(String.valueOf(info.cust_id), info.cust_name);
                    }
                }
            });
            adapter.setItemLongClickListener(new FavoriteAdapter.ItemLongClickListener() {
                @Override
                public void onItemLongClick(int position) {
                    if (favorites != null && favorites.size() > position) {
                        viewSearch.hideKeyboard();
                        FavoriteInfo info = favorites.get(position);
                        showOperatePopup(String.valueOf(info.cust_id));
                    }
                }
            });

            LinearLayoutManager manager = new LinearLayoutManager(context);
            lvSearch.setLayoutManager(manager);
            lvSearch.setAdapter(adapter);
        } else {
            adapter.setKeyword(keyword);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void reloadSearch() {
        this.presenter.search(keyword);
    }

    @Override
    public void showLoading(boolean loading, String text) {
        // Null or empty text becomes "", so the layout never receives null.
        loadingLayout.setLoadingText(TextUtils.isEmpty(text) ? "" : text);
        loadingLayout.setLoadingVisible(loading);
    }

    @Override
    public void setNoDataVisible(boolean visibe) {
        // INVISIBLE rather than GONE keeps the panel's space in the layout.
        rlNoData.setVisibility(visibe ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String message, boolean showRefresh, int duration) {
        this.floatingTip.showTip(message, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String errorMsg, boolean showRefresh, int duration) {
        this.floatingTip.showGrayTip(errorMsg, showRefresh, duration);
    }

    /**
     * The popup reports the chosen action as an enum ordinal. FAVORITE cancels the favorite
     * through the presenter, SHARE opens user selection, and any other value does nothing. Delete
     * is hidden and the favorite action is relabelled with the cancel-favorite text.
     */
    public void showOperatePopup(final String custId) {
        OperatePopupWindow operatePopupWindow = new OperatePopupWindow(context);
        operatePopupWindow.setListener(new OperatePopupWindow.OnOperateClickListener() {
            @Override
            public void onOperateClick(int kind) {
                if (kind == OperatePopupWindow.ClickEventType.FAVORITE.ordinal()) {
                    presenter.cancelFavorite(custId);
                } else if (kind == OperatePopupWindow.ClickEventType.SHARE.ordinal()) {
                    startShare(custId);
                }
            }
        });

        operatePopupWindow.setDeleteVisible(false).setFavoriteText("取消收藏").showAt(lvSearch);
    }

    private void startCompanyInfo(String cust_id, String cust_name) {
        startActivity(CompanyInfoActivity.newIntent(context, cust_id, cust_name, 103));
    }

    private void startShare(final String custId) {
        // Request code 1007 matches the OrderHolder order handled above.
        startActivity(SelectUserActivity.newIntent(context, custId, 1007));
    }
}

/*
 * Shows a checkable list of companies with an action bar for select-all, favorite, share and
 * delete, split between this view and a presenter. initData reads the clue-recommend flag and
 * industry ids from saved state or the launch intent, builds a CombineCompanyPresenter, and starts
 * a load if the network is up. The presenter answers through the View2 methods: showCompanies
 * builds the adapter on its first call, and later calls only redraw it. EventBus messages about
 * network changes and a finished share drive the floating tip and a retry load; the subscription
 * lasts from initData to onDestroy.
 */
package com.zalmevia.fx51desk.intelligent.manage;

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
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.customershare.share.selectuser.SelectUserActivity;
import com.zalmevia.fx51desk.intelligent.list.bean.CombineCompanyInfo;
import com.zalmevia.fx51desk.intelligent.list.clue.ClueCustomerAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：智能企业管理界面
 */
public class IntelligentManagerActivity extends BaseActivity implements IntelligentManagerContract.View2 {
    //控件绑定
    @BindView(R.id.title_bar)
    TitleBar                      titleBar;
    @BindView(R.id.recycleview_list)
    ZSwipeRefreshRecyclerView     recyclerView;
    @BindView(R.id.view_operate)
    View                          viewOperate;
    @BindView(R.id.tv_select)
    FxTextView                    tvSelect;
    @BindView(R.id.tv_favorite)
    FxTextView                    tvFavorite;
    @BindView(R.id.tv_share)
    FxTextView                    tvShare;
    @BindView(R.id.tv_delete)
    FxTextView                    tvDelete;
    @BindView(R.id.txt_no_content)
    FxTextView                    txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout                   errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView               floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout                 loadingLayout;

    //业务对象
    private ClueCustomerAdapter          adapter;
    /**
     * Created in initData only when launch data exists; onDestroy tests it for null because
     * initData can return before creating it.
     */
    private IntelligentManagerContract.Presenter presenter;

    //全选flag
    private boolean allSelected = false;

    /**
     * Both come from the launch bundle or saved state and are written back on save, so a recreated
     * activity reloads with the same filter; industryIds goes unchanged into every loadData call.
     */
    private boolean clueRecommend;
    private String industryIds;

    /**
     * The two keys written here are the same ones initData reads and onSaveInstanceState writes,
     * so renaming one means renaming all three.
     */
    public static Intent newIntent(Context context, boolean clueRecommend, String industryIds) {
        Intent intent = new Intent(context, IntelligentManagerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isClueRecommend", clueRecommend);
        bundle.putString("industry_ids", industryIds);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_intelligent_company_manager, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //EventBus注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //标题栏事件监听
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });

        // On a fresh start there is no saved state, so the intent extras are read in its place;
        // after recreation the values saved by onSaveInstanceState are used instead.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            savedInstanceState = intent.getExtras();
        }

        // With neither source present only the title bar listener is set: no presenter is built
        // and nothing loads.
        if (savedInstanceState == null) return;

        clueRecommend = savedInstanceState.getBoolean("isClueRecommend");
        industryIds = savedInstanceState.getString("industry_ids");
        presenter = new CombineCompanyPresenter(context, this,clueRecommend);

        // A missing preference falls back to 2; only user type 1 loses the delete button.
        int userType = SharedPreferenceUtils.getInt("user_type", 2, context);
        if (userType == 1) {
            tvDelete.setVisibility(View.GONE);
        } else {
            tvDelete.setVisibility(View.VISIBLE);
        }

        //无网络点击重连
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                floatingTip.showConnecting();
            }
        });

        //是否有网络
        boolean isNetworkConnected = NetworkUtils.isConnected();

        //有网刷新  没网显示错误页
        if (isNetworkConnected) {
            // Posting defers the first refresh to a later pass of the view's message queue instead
            // of running it while initData is still setting up the screen.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        } else {
            // dataLoaded false means nothing has loaded yet, so the network-back event (kind
            // 1000) triggers a refresh.
            dataLoaded = false;
            showErrorLayout(true);
            floatingTip.showNoNetwork();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isClueRecommend", clueRecommend);
        outState.putString("industry_ids", industryIds);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @OnClick({R.id.tv_select, R.id.tv_favorite, R.id.tv_share, R.id.tv_delete})
    public void onClick(View view) {
        // Taps are ignored while a refresh or load-more is running, so no action runs against a
        // list that is being reloaded.
        if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) return;

        switch (view.getId()) {
            case R.id.tv_favorite:
                presenter.favorite();
                break;
            case R.id.tv_share:
                String selectedCustomerId = presenter.getSelectedIds();
                if (CollectionUtils.isNotEmpty(selectedCustomerId)) {
                    // The 1003 passed here is the same order value the OrderHolder subscriber
                    // matches to show the share-success tip.
                    startActivity(SelectUserActivity.newIntent(context, selectedCustomerId, 1003));
                } else {
                    showMessage("请选择客户再分享", false, 1000);
                }
                break;
            case R.id.tv_delete:
                presenter.delete();
                break;
            case R.id.tv_select:
                // Sends the opposite of the current flag; allSelected changes only inside
                // setAllSelected, so the label flips once the presenter reports the new state.
                presenter.selectAll(!allSelected);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops network or share events from reaching views that are being
        // torn down; onComplete runs only if initData built a presenter.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    //网络状态变化响应
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Kind 1000 switches the tip to its connected state and starts a load if no list has
        // arrived yet; kind 1001 only shows the no-network tip; other kinds are ignored.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) refresh();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    //————————————————————————————————————分享成功响应————————————————————————————————————
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder event) {
        switch (event.order) {
            case 1003:
                showTip("分享成功", false, 1000);
                break;
        }
    }

    @Override
    public void showCompanies(ArrayList<CombineCompanyInfo> companies) {
        // Once set, later network-back events no longer trigger a refresh.
        dataLoaded = true;
        // The adapter is built around the first list given and kept; later calls only redraw it,
        // so new rows appear only if the presenter fills that same list object. Example: a second
        // call with a fresh ArrayList of 20 rows still leaves the adapter showing the first list.
        if (adapter == null) {
            adapter = new ClueCustomerAdapter(context, companies);
            // Checkboxes are shown, and each tap goes to presenter.selectItem, guarded by the same
            // refresh and load-more check as onClick.
            adapter.setCheckVisible(true);
            adapter.setInfoEnabled(false);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) return;
                    presenter.selectItem(position);
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapterWithFlag(adapter, true);

            // These listeners are attached only here, together with the adapter, so
            // pull-to-refresh and paging have no listener until the first list arrives.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {

                @Override
                public void onRefresh() {
                    // Pull-to-refresh uses SILENT_MODE, the same mode refresh() uses, with the
                    // same industry filter.
                    presenter.loadData(AppConstants.SILENT_MODE,industryIds);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadData(AppConstants.LOAD_MORE_MODE,industryIds);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshList() {
        // adapter is null before the first showCompanies, so presenter updates that arrive earlier
        // are dropped.
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshItem(int position) {
        if (adapter != null) adapter.notifyItemChanged(position);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        recyclerView.setLoadMoreEnabled(enabled);
    }

    @Override
    public void finishRefresh() {
        recyclerView.finishRefresh();
    }


    //————————————————————————————————————————————————————————————list管理————————————————————————————————————————————————

    /**
     * 刷新列表数据
     */
    public void refresh() {
        // The refresh state is set before loading, so the isRefreshing checks in onClick and the
        // item listener apply while the load runs.
        recyclerView.setRefreshing(true);
        presenter.loadData(AppConstants.SILENT_MODE,industryIds);
    }

    //————————————————————————————全选————————————————————————————

    @Override
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        tvSelect.setText(this.allSelected ? "取消全选" : "全选");
    }

    @Override
    public void setOperateEnabled(boolean enabled) {
        // Only visible buttons change, so the delete button hidden for user type 1 keeps whatever
        // enabled state it had.
        if (tvFavorite.getVisibility() == View.VISIBLE)
            tvFavorite.setEnabled(enabled);
        if (tvShare.getVisibility() == View.VISIBLE)
            tvShare.setEnabled(enabled);
        if (tvDelete.getVisibility() == View.VISIBLE)
            tvDelete.setEnabled(enabled);
    }



    //————————————————————————————————————————————————————————————状态管理——————————————————————————————————————————————————

    @Override
    public void showLoading(boolean loading, String tip) {
        // A null or empty tip becomes an empty label before it reaches the layout.
        loadingLayout.setLoadingText(TextUtils.isEmpty(tip) ? "" : tip);
        loadingLayout.setLoadingVisible(loading);
    }

    @Override
    public void showErrorLayout(boolean show) {
        errorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmptyView(boolean show) {
        // An empty list shows the no-content text and hides the action bar; INVISIBLE, unlike
        // GONE, keeps the space these views take in the layout.
        txtNoContent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        viewOperate.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showTip(String content, boolean showRefresh, int duration) {
        // showTip and showMessage differ only in the floating tip call: showMessage uses the gray
        // variant.
        floatingTip.showTip(content, showRefresh, duration);
    }

    @Override
    public void showMessage(String content, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(content, showRefresh, duration);
    }
}

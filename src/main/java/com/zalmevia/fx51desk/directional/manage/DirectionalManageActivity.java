/*
 * Shows a checkable list of recommended companies for one industry and lets the user select all of
 * them, add the selected ones to favorites, or pick users to share them with. The activity is the
 * passive side. It forwards button taps, item taps and refresh or load-more gestures to
 * ManagePresenterImpl, which owns the list and the selection and answers through the ManageView
 * methods below. The adapter is built on the first onDataLoaded around the presenter's own list,
 * and later loads only notify it. EventBus events report network changes and share results; the
 * registration made in initData is undone in onDestroy, which also tells the presenter to cancel
 * its requests.
 */
package com.zalmevia.fx51desk.directional.manage;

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
import com.zalmevia.fx51desk.directional.recommenlist.adapter.DirectionalAdapter;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @class DirectionalManageActivity
 * @brief 管理推荐客户列表（收藏客户或分享客户）UI实现
 */

public class DirectionalManageActivity extends BaseActivity implements DirectionalManageContract.ManageView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rcy_recomment_list)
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

    /**
     * Created in initData; the click handlers and list listeners call it without a null check, so
     * they rely on initData having run.
     */
    private DirectionalManageContract.ManagePresenter presenter;
    /**
     * Built once in onDataLoaded around the presenter's list instance; because the presenter
     * mutates that same list in place, later loads only need a notify.
     */
    private DirectionalAdapter adapter;
    /**
     * Read from the "IndustryId" extra and written back in onSaveInstanceState, so a recreated
     * activity requests the same industry.
     */
    private String industryId;
    /**
     * Mirrors the presenter's selection state through setAllSelected; the select button sends its
     * negation, so each tap toggles between selecting and clearing everything.
     */
    private boolean allSelected = false;

    /**
     * Use this to start the screen so the "IndustryId" key matches what initData and
     * onSaveInstanceState read.
     */
    public static Intent newIntent(Context context, String industryId) {
        Intent intent = new Intent(context, DirectionalManageActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString("IndustryId", industryId);
        intent.putExtras(bundle);

        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_directional_company_manager, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // register eventbus
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        presenter = new ManagePresenterImpl(context, this);

        // Saved state wins over the launch extras; both carry the same "IndustryId" key, so a
        // restored activity keeps its industry.
        Bundle bundle = savedInstanceState;

        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        // With neither bundle present, industryId stays null, no first load starts and the tip's
        // refresh listener is not set.
        if (bundle != null) {
            industryId = bundle.getString("IndustryId", "");

            // The delete action is hidden here, and because setActionsEnabled only touches visible
            // buttons, it is left alone from then on.
            tvDelete.setVisibility(View.GONE);

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                // Queues the first load on the list view's message queue, so the refreshing
                // indicator and request start after initData returns.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                });

            } else {
                // Leaving dataLoaded false lets the later kind-1000 network event start the first
                // load.
                dataLoaded = false;
                showError(true);
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("IndustryId", industryId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initData; onComplete then cancels the presenter's pending
        // requests and clears its lists, so the presenter must not be used after this.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }

        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Kind 1000 shows the has-network tip. It reloads only while dataLoaded is false, that is,
        // before any load has reached onDataLoaded. Kind 1001 only shows the no-network tip.
        switch (event.kind) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.OrderHolder event) {
        // 1010 is the same code passed to SelectUserActivity.newIntent in onClick, so this event
        // marks a finished share.
        switch (event.order) {
            case 1010:
                showTip("分享成功", false, 1000);
                break;

            default:
                break;
        }
    }


    @OnClick({R.id.tv_select, R.id.tv_favorite, R.id.tv_share})
    public void onClick(View v) {
        // A successful refresh clears the selection and replaces the list, so actions are ignored
        // until the running request ends.
        if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_select:
                presenter.selectAll(!allSelected);
                break;

            case R.id.tv_favorite:
                presenter.collectFavorites();
                break;

            case R.id.tv_share:
                // Comma-joined ids of the selected companies, or an empty string when nothing is
                // selected.
                String ids = presenter.getSelectedIds();

                if (CollectionUtils.isNotEmpty(ids)) {
                    // The 1010 code comes back as an OrderHolder event, which shows the
                    // share-success tip.
                    startActivity(SelectUserActivity.newIntent(context, ids, 1010));
                } else {
                    showErrorTip("请选择客户再分享", false, 1000);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onDataLoaded(ArrayList<DirectionalCompanyInfo> list) {
        // The presenter calls this from both its success and error paths, so dataLoaded also
        // becomes true after a failed load, and the kind-1000 event will not reload after that.
        dataLoaded = true;

        if (adapter == null) {
            adapter = new DirectionalAdapter(context, list);
            adapter.setCheckable(true);

            adapter.setOnItemClickListener(new DirectionalAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position, boolean forAdd) {
                    // Taps during a refresh or load-more are dropped for the same reason as in
                    // onClick.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore())
                        presenter.toggleItem(position);
                }
            });

            recyclerView.setAdapterWithFlag(adapter, true);

            // Registered only once, together with the adapter, so pull-to-refresh and load-more
            // work only after the first onDataLoaded; both pass an empty keyword and the current
            // industryId.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.requestList(AppConstants.REFRESH_MODE, "", industryId);
                }

                @Override
                public void onLoadMore() {
                    presenter.requestList(AppConstants.LOAD_MORE_MODE, "", industryId);
                }
            });

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemChanged(int position) {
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
        // This load does not come from a pull gesture, so the refreshing indicator is switched on
        // by hand before the request.
        recyclerView.setRefreshing(true);
        presenter.requestList(AppConstants.REFRESH_MODE, "", industryId);
    }

    @Override
    public void setAllSelected(boolean allSelected) {
        this.allSelected = allSelected;
        tvSelect.setText(this.allSelected ? "取消全选" : "全选");
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        // Only visible buttons are changed, so the hidden delete action keeps whatever enabled
        // state it had.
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
    public void showLoading(boolean show, String msg) {
        // A null or empty message shows the loading view with no text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(msg) ? "" : msg);
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void showError(boolean show) {
        // INVISIBLE keeps the error layout's space in the layout, unlike GONE.
        errorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showEmpty(boolean show) {
        txtNoContent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        // The empty text and the action bar swap: an empty list hides the actions, since there is
        // nothing to select.
        viewOperate.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showTip(msg, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }
}

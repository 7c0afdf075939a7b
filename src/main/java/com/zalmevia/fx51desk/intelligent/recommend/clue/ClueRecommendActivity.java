/*
 * Screen that lists clues with checkboxes and lets the user either reset to "所有" or submit the
 * selection, leaving all list and selection state to CluePresenter. initData wires the title bar,
 * pull-to-refresh, load-more and the floating tip, then starts the first load if the device is
 * connected. The presenter answers through the IView methods here. Network-state events from
 * EventBus update the floating tip and trigger a reload when no list has been shown yet. onDestroy
 * unregisters and calls presenter.onComplete, after which the presenter is unusable.
 */
package com.zalmevia.fx51desk.intelligent.recommend.clue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能推荐—线索推荐器 页面
 */

public class ClueRecommendActivity extends BaseActivity implements ClueRecommendContract.IView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerview)
    ZSwipeRefreshRecyclerView recyclerview;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.txt_reset)
    FxTextView txtReset;
    @BindView(R.id.txt_sure)
    FxTextView txtSure;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;

    /**
     * The extras Bundle is empty, but it makes getIntent().getExtras() non-null, which initData
     * needs before it wires the list and starts loading.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, ClueRecommendActivity.class);
        Bundle argument = new Bundle();
        intent.putExtras(argument);
        return intent;
    }

    /**
     * Reset re-checks the "所有" entry; sure submits whatever is selected.
     */
    @OnClick({R.id.txt_reset, R.id.txt_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reset:
                presenter.selectAll();
                break;
            case R.id.txt_sure:
                presenter.submit();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_recommend, null);
    }

    private ClueRecommendContract.Presenter presenter;
    private CommonAdapter<ClueInfo> adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check avoids registering twice, which EventBus rejects with an exception.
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

        // The presenter is created before the extras check, so onClick and onDestroy can use it
        // even when the extras are null.
        presenter = new CluePresenter(context, this);
        // After recreation the saved Bundle replaces the intent extras; onSaveInstanceState adds
        // nothing beyond the superclass state.
        Bundle extras = savedInstanceState == null ?
                getIntent().getExtras() : savedInstanceState;
        if (extras != null) {
            recyclerview.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    refreshData();
                }

                @Override
                public void onLoadMore() {
                    presenter.loadClues(AppConstants.LOAD_MORE_MODE);
                }
            });

            // Tapping refresh on the tip only shows the connecting state; the actual reload waits
            // for a kind 1000 event.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                // Posted to the list view so that the first load runs after initData returns and
                // the view is attached.
                recyclerview.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            } else {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Back, the title bar's left button and closePage all just finish the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops network events from reaching a screen whose presenter is being
        // torn down.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder holder) {
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // dataLoaded becomes true on the first showClues, so a kind 1000 event reloads only
                // if no list has been shown yet.
                if (!dataLoaded) {
                    refreshData();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showClues(ArrayList<ClueInfo> clues) {
        dataLoaded = true;
        // The adapter is built once around the presenter's own list, and later calls only notify
        // it. This works because the presenter changes that list in place rather than replacing
        // it.
        if (adapter == null) {
            adapter = new CommonAdapter<ClueInfo>(context, R.layout.item_salesleads_recommend_listview,
                    clues) {
                @Override
                protected void convert(ViewHolder holder, ClueInfo itemModel, int position) {
                    holder.setText(R.id.txt_name, TextUtils.isEmpty(itemModel.name) ?
                            "" : itemModel.name);
                    holder.setChecked(R.id.ck_check, itemModel.isChecked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // The adapter position goes straight to the presenter, which uses it as an
                    // index into its clue list.
                    presenter.toggleItem(position);
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
            recyclerview.setAdapterWithFlag(adapter, true);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefresh() {
        recyclerview.finishRefresh();
    }

    public void refreshData() {
        // SILENT_MODE is not LOAD_MORE_MODE, so the presenter resets to page 1 and replaces both
        // the list and the selection.
        recyclerview.setRefreshing(true);
        presenter.loadClues(AppConstants.SILENT_MODE);
    }

    @Override
    public void closePage() {
        onBackPressed();
    }

    @Override
    public void setLoadingState(boolean loading, String title) {
        // A null or empty title shows blank loading text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(title) ? "" : title);
        loadingLayout.setLoadingVisible(loading);
    }

    @Override
    public void setEmptyState(boolean empty) {
        // INVISIBLE keeps the hidden view's space in the layout; the empty text and the operation
        // bar always show opposite states.
        txtNoContent.setVisibility(empty ? View.VISIBLE : View.INVISIBLE);
        rlOperation.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setNoMoreData(boolean noMore) {
        // No more data disables load-more, and more data enables it.
        recyclerview.setLoadMoreEnabled(!noMore);
    }

    @Override
    public void showTip(String message, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(message, showRefresh, duration);
    }
}

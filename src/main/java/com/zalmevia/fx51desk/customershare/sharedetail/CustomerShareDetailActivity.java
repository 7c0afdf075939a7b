/*
 * Screen listing the share details for the one ShareListInfo passed in its launching intent, built
 * on a view/presenter split. The activity asks SharePresenter to load the list, and the presenter
 * answers through showShareList, setOperationVisible, stopRefresh and showErrorTip. Three buttons
 * open the favourite, directional and intelligent share screens for the same other_id. EventBus
 * events report network changes and share outcomes: a successful share reloads the list and
 * scrolls to its last entry. The inherited dataLoaded flag records whether a load has finished, so
 * a reconnect reloads only when none has.
 */
package com.zalmevia.fx51desk.customershare.sharedetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.search.CustomerShareSearchActivity;
import com.zalmevia.fx51desk.customershare.share.directionalshare.DirectionalShareActivity;
import com.zalmevia.fx51desk.customershare.share.favoriteshare.FavoriteShareActivity;
import com.zalmevia.fx51desk.customershare.share.intelligentshare.IntelligentShareActivity;
import com.zalmevia.fx51desk.customershare.sharedetail.adapter.ShareDetailAdapter;
import com.zalmevia.fx51desk.customershare.sharedetail.bean.ShareDetailInfo;
import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerShareDetailActivity extends BaseActivity implements View.OnClickListener,
        ShareDetailContract.ShareDetailView {

    /**
     * Filled by CustomerShareDetailActivity_ViewBinding, which also wires the three share buttons
     * to onClick.
     */
    @BindView(R.id.title_bar)TitleBar titleBar;
    @BindView(R.id.lv_share_detail)ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.rl_operation)RelativeLayout rlOperation;
    @BindView(R.id.floating_tip)FloatingTipView floatingTip;

    private ShareDetailAdapter adapter;
    /**
     * Set in initData from the saved state or the intent, then used by every load and navigation
     * call through its other_id.
     */
    private ShareListInfo shareInfo;
    private ShareDetailContract.ShareDetailPresenter presenter;

    /**
     * The "shareListInfo" key must match the one read in initData and written in
     * onSaveInstanceState.
     */
    public static Intent newIntent(Context context, ShareListInfo listInfo) {
        Intent intent = new Intent(context, CustomerShareDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("shareListInfo", listInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({R.id.img_sharetail_favorite, R.id.img_sharetail_directional, R.id.img_sharetail_intelligent})
    @Override
    public void onClick(View v) {
        // Each branch opens a share screen for the same customer, passing other_id as a string.
        switch (v.getId()) {
            case R.id.img_sharetail_directional://定向分享
                startActivity(DirectionalShareActivity.newIntent(context,
                        String.valueOf(shareInfo.other_id)));
                break;
            case R.id.img_sharetail_favorite://收藏分享
                startActivity(FavoriteShareActivity.createIntent(context,
                        String.valueOf(shareInfo.other_id)));
                break;
            case R.id.img_sharetail_intelligent://智能分享
                startActivity(IntelligentShareActivity.createIntent(context,
                        String.valueOf(shareInfo.other_id)));
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_customer_share_detail, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus rejects a second registration of the same subscriber, so registration is
        // checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle bundle = getIntent().getExtras();
        // Saved state is preferred; on first creation the intent extras stand in, and both use the
        // same key.
        if (savedInstanceState == null) {
            savedInstanceState = bundle;
        }
        if (savedInstanceState != null) {
            shareInfo = savedInstanceState.getParcelable("shareListInfo");
            // A missing shareInfo gives an empty title instead of throwing here.
            titleBar.setTitle(shareInfo == null ? "" : shareInfo.other_name);
            titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                    // The search screen opens only when neither a refresh nor a load-more is
                    // running.
                    if (!recyclerView.isRefreshing() && !recyclerView.isLoadingMore()) {
                        startActivity(CustomerShareSearchActivity.createIntentWithShareInfo(context,
                                shareInfo));
                    }
                }
            });
            presenter = new SharePresenter(context, this);
            // The tip's refresh only switches it to the connecting state; the data itself loads
            // when a connected event (kind 1000) arrives.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });
            //有网时加载数据，没网时显示网络连接失败
            if (!NetworkUtils.isConnected()) {
                // Left false so that a later connected event starts the first load.
                dataLoaded = false;
                floatingTip.showNoNetwork();
                return;
            }
            // post queues the first load on the UI thread to run after initData returns, with the
            // refresh spinner shown first.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(true);
                    // isSuccess false: the list is shown without scrolling to its end.
                    presenter.loadShareList(String.valueOf(shareInfo.other_id), false);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the same key initData reads, so a recreated activity finds shareInfo in
        // savedInstanceState.
        outState.putParcelable("shareListInfo", shareInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData so no events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            // Lets the presenter cancel its request and drop its list before the activity goes
            // away.
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            case 1000://已连接
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    recyclerView.setRefreshing(true);
                    presenter.loadShareList(String.valueOf(shareInfo.other_id), false);
                }
                break;
            case 1001://连接失败
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.StateHolder holder) {
        switch (holder.state) {
            case 1000:
                showTip("分享成功", false, 1000);
                recyclerView.setRefreshing(true);
                presenter.loadShareList(String.valueOf(shareInfo.other_id), true);
                break;
            case 1001:
                showErrorTip("分享失败", false, 1000);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TypeHolder holder) {
        switch (holder.type) {
            case 1000:
                showTip("分享成功", false, 1000);
                recyclerView.setRefreshing(true);
                presenter.loadShareList(String.valueOf(shareInfo.other_id), true);
                break;
            case 1001:
                showErrorTip("分享失败", false, 1000);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.GroupHolder holder) {
        switch (holder.group) {
            case 1000:
                showTip("分享成功", false, 1000);
                recyclerView.setRefreshing(true);
                presenter.loadShareList(String.valueOf(shareInfo.other_id), true);
                break;
            case 1001:
                showErrorTip("分享失败", false, 1000);
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.IntHolder holder) {
        switch (holder.value) {
            case 1000:
                showTip("分享成功", false, 1000);
                recyclerView.setRefreshing(true);
                presenter.loadShareList(String.valueOf(shareInfo.other_id), true);
                break;
            case 1001:
                showErrorTip("分享失败", false, 1000);
                break;
            default:
                break;
        }
    }

    @Override
    public void showShareList(final ArrayList<ShareDetailInfo> shareDetails, boolean isSuccess) {
        dataLoaded = true;
        if (null == adapter) {
            adapter = new ShareDetailAdapter(context, shareDetails);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The position is checked against the list's current size, since the list can
                    // change between binding a row and clicking it.
                    if (null != shareDetails && shareDetails.size() > position) {
                        ShareDetailInfo shareDetailInfo = shareDetails.get(position);
                        startActivity(CompanyInfoActivity.newIntent(context,
                                String.valueOf(shareDetailInfo.cust_id), shareDetailInfo.cust_name,
                                102));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
            // Pull-to-refresh reloads the whole list with isSuccess false; onLoadMore is empty, so
            // reaching the end starts no request.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadShareList(String.valueOf(shareInfo.other_id), false);
                }

                @Override
                public void onLoadMore() {

                }
            });
        } else {
            // The adapter already holds the refilled list, so a full refresh is enough.
            adapter.notifyDataSetChanged();
        }
        // Only after a share success: with 5 entries, for example, it scrolls to position 4, the
        // last one.
        if (isSuccess && null != shareDetails && !shareDetails.isEmpty()) {
            recyclerView.getRecyclerView().getLayoutManager().scrollToPosition(shareDetails.size()-1);
        }
    }

    @Override
    public void setOperationVisible(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the bar's space in the layout when the list is empty.
        rlOperation.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void stopRefresh() {
        recyclerView.finishRefresh();
    }

    /**
     * Not part of ShareDetailView; called by the event handlers for success tips.
     */
    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showTip(tip, showRefresh, duration);
    }

    @Override
    public void showErrorTip(String errorTip, boolean showRefresh, int duration) {
        // Errors use the gray style of the tip, unlike showTip.
        floatingTip.showGrayTip(errorTip, showRefresh, duration);
    }
}

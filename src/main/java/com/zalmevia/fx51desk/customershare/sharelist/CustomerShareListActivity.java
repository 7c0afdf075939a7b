/*
 * Shows the customer share list screen and acts as the view for a ShareListPresenter: the activity
 * triggers loads, and the presenter calls back showList, showNoContent, showErrorLayout, showTip
 * and stopRefresh. A load starts from the first setup when online, from pull-to-refresh, from an
 * OrderHolder event, or from a network-restored KindHolder event while the list has not loaded
 * yet. The adapter is created on the first successful load around the presenter's own list object.
 * Later loads only notify it, because the presenter refills that same list in place. onDestroy
 * unregisters from EventBus and lets the presenter cancel its request and drop its data.
 */
package com.zalmevia.fx51desk.customershare.sharelist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.bean.ParamBeans.OrderHolder;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.customershare.search.CustomerShareSearchActivity;
import com.zalmevia.fx51desk.customershare.sharedetail.CustomerShareDetailActivity;
import com.zalmevia.fx51desk.customershare.sharelist.adapter.ShareListAdapter;
import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ClassName: CustomerShareListActivity <br/>
 * Function: 客户共享列表页.
 */
public class CustomerShareListActivity extends BaseActivity implements ShareListContract.IView {
    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.lv_share_list) ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.txt_no_content) FxTextView txtNoContent;
    @BindView(R.id.error_layout) ErrorLayout errorLayout;
    @BindView(R.id.floating_tip) FloatingTipView floatingTip;

    private ShareListContract.Presenter presenter;

    //共享列表
    private ShareListAdapter adapter;

    /**
     * Only the target class is set, because this screen needs no extras.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context, CustomerShareListActivity.class);
        return intent;
    }
    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_customer_share_list, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The registration check keeps a repeated initData from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        presenter = new ShareListPresenter(context, this);
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Opening search is ignored while the list is refreshing or loading more.
                if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                    return;
                }

                startActivity(CustomerShareSearchActivity.newIntent(context));
            }
        });

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View v) {
                // Tapping refresh on the tip only switches it to the connecting state; no reload
                // starts here.
                floatingTip.showConnecting();
            }
        });

        if (NetworkUtils.isConnected()) {
            // The first load is posted to the list view's message queue, so it runs on the UI
            // thread after initData returns rather than during it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });
        } else {
            // dataLoaded false marks the list as not yet loaded. The network-restored event (kind
            // 1000) uses it to trigger a reload.
            dataLoaded = false;
            showErrorLayout(true);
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
        //取消所有的网络请求和数据
        if (null != presenter) {
            presenter.onComplete();
        }

        adapter = null;

        super.onDestroy();
    }

    /**
     * Function: 处理网络连接变化的消息.
     *
     * @param kindHolder kindHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final KindHolder kindHolder) {
        // Kinds 1000 and 1001 are the only codes handled, and any other kind is ignored.
        switch (kindHolder.kind) {
            case 1000:
                //网络恢复连接
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                //如果列表还没加载成功,自动刷新一下数据
                if (!dataLoaded) {
                    // dataLoaded becomes true only in showList. So a failed first load is retried
                    // here, while a list already shown is left as it is.
                    refreshList();
                }
                break;
            case 1001:
                //网络断开连接
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    /**
     * 收到事件,刷新数据
     *
     * @param orderHolder orderHolder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OrderHolder orderHolder){
        // An OrderHolder event reloads regardless of dataLoaded, showing the refresh indicator
        // first, just as refreshList does.
        recyclerView.setRefreshing(true);
        presenter.loadData();
    }
    @Override
    public void showList(final ArrayList<ShareListInfo> shareList) {
        dataLoaded = true;

        // shareList is the presenter's list object. Because the adapter and the click listener
        // keep it, later refills of that list only need notifyDataSetChanged.
        if (adapter == null) {
            adapter = new ShareListAdapter(context, shareList);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    if (recyclerView.isRefreshing() || recyclerView.isLoadingMore()) {
                        return;
                    }

                    // The bounds check covers a click on a row index that the current list no
                    // longer has.
                    if (null == shareList || shareList.size() <= position) {
                        return;
                    }
                    //设置已读
                    ShareListInfo shareListInfo = shareList.get(position);
                    // The unread count is cleared only locally, and the row is redrawn before the
                    // detail screen opens; nothing is sent to the server here.
                    if (shareListInfo.unread > 0) {
                        shareListInfo.unread = 0;
                        adapter.notifyItemChanged(position);
                    }


                    startActivity(CustomerShareDetailActivity.newIntent(context, shareListInfo));
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                    return false;
                }
            });
            recyclerView.setAdapter(adapter);
            // The refresh listener is attached together with the first adapter, so pull-to-refresh
            // calls loadData only after one load has succeeded.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadData();
                }

                // Load-more does nothing, because the whole list comes from one request.
                @Override
                public void onLoadMore() {
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void stopRefresh() {
        // The presenter calls this after both success and error to end the refresh indicator.
        recyclerView.finishRefresh();
    }

    public void refreshList() {
        //模拟用户下拉刷新
        recyclerView.setRefreshing(true);
        presenter.loadData();
    }

    @Override
    public void showErrorLayout(boolean show) {
        // INVISIBLE keeps the hidden view's layout space, unlike GONE.
        errorLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showNoContent(boolean show) {
        txtNoContent.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String msg, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }
}

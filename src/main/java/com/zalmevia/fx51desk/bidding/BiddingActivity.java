/*
 * Runs the bidding list screen: it binds its views, creates a BiddingListPresenter and, when the
 * network is up, asks it for the first page through loadData. The presenter answers through the
 * View2 methods. showList builds the grid adapter and layout only when the column count changes;
 * otherwise it just toggles load-more and refreshes the adapter. EventBus events trigger a load
 * once connectivity returns and a reload after a successful retrieve, and the title bar buttons
 * open the search and retrieve screens.
 */
package com.zalmevia.fx51desk.bidding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.bidding.list.BiddingContract;
import com.zalmevia.fx51desk.bidding.list.BiddingListPresenter;
import com.zalmevia.fx51desk.bidding.list.adapter.BiddingPaneAdapter;
import com.zalmevia.fx51desk.bidding.list.bean.BiddingPaneInfo;
import com.zalmevia.fx51desk.bidding.retrieve.BiddingRetrieveActivity;
import com.zalmevia.fx51desk.bidding.search.BiddingSearchActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.customview.view.ViewFactory;
import com.zalmevia.fx51desk.common.recyclerview.FullyGridLayoutManager;
import com.zalmevia.fx51desk.common.recyclerview.OnRefreshLoadListener;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.PaneRecyclerView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.BrowserUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BiddingActivity extends BaseActivity implements BiddingContract.View2{

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.recyclerView_list)
    PaneRecyclerView recyclerView;

    @BindView(R.id.ll_no_content)
    LinearLayout llNoContent;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created in initData before the first load is posted, because loadData and the load-more
     * listener call it directly.
     */
    private BiddingContract.Presenter presenter;
    /**
     * Built by showList and set to null in onDestroy, so notifyListChanged does nothing after
     * destruction.
     */
    private BiddingPaneAdapter adapter;
    /**
     * Column count the current adapter and grid were built with; it is 0 until the first showList,
     * which compares it to decide whether to rebuild.
     */
    private int spanCount = 0;

    /**
     * The extras bundle is empty, and initData reads nothing from it.
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, BiddingActivity.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_bidding, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The check avoids a second registration, which EventBus rejects with an exception;
        // onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener(){
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                startActivity(BiddingSearchActivity.newIntent(context));
            }
        });

        presenter = new BiddingListPresenter(context, this);

        ImageView rightView = ViewFactory.getInstance().createImageView(context);
        rightView.setImageResource(R.drawable.img_bidding_retrieve_icon_enable);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(BiddingRetrieveActivity.newIntent(context));
            }
        });
        titleBar.addRightView(rightView);

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener(){
            @Override
            public void onRefresh(View retry) {
                floatingTip.showConnecting();
            }
        });

        boolean isConnect = NetworkUtils.isConnected();
        if(isConnect){
            // Posting defers the first load until initData has returned and the main-thread queue
            // reaches it.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        }else {
            // dataLoaded stays false until showList runs, so a later network-restored event knows
            // it still has to load.
            dataLoaded = false;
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
    protected void onDestroy(){
        // Unregistering first stops further network and retrieve events from reaching this screen;
        // presenter.onComplete then cancels the pending request and clears the presenter's list
        // and page.
        EventBus.getDefault().unregister(this);
        if(presenter != null){
            presenter.onComplete();
        }
        adapter = null;
        super.onDestroy();
    }

    /**
     * Wired by the generated binding through a debouncing click listener.
     */
    @OnClick({R.id.txt_start_retrieve})
    public void onViewClick(View view){
        switch (view.getId()){
            case R.id.txt_start_retrieve:
                startActivity(BiddingRetrieveActivity.newIntent(context));
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event){
        // The 1000 branch shows the network tip and loads only while dataLoaded is false, so a
        // screen that already shows a list is not reloaded. The 1001 branch only shows the
        // no-network tip, and any other kind is ignored.
        switch (event.kind){
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if(!dataLoaded){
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
    public void onEventMainThread(ParamBeans.RetrieveSuccessEvent event){
        // Shows the tip with duration 1000 and no refresh button, then reloads from page 1.
        showFloatingTip("检索成功", false, 1000);
        loadData();
    }

    @Override
    public void showList(@NonNull final ArrayList<BiddingPaneInfo> paneInfos, final int columns, boolean hasMore) {
        dataLoaded = true;
        if(adapter != null && spanCount == columns){
            setHasMore(hasMore);
        }else {
            spanCount = columns;
            adapter = new BiddingPaneAdapter(context, paneInfos, columns);
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                    // Taps are ignored while a refresh or load-more is running. A position past
                    // the end of the list is also ignored, since the list can shrink when a fresh
                    // load clears it.
                    if(recyclerView.isRefreshing() || recyclerView.isLoadingMore()){
                        return;
                    }
                    if(paneInfos.size() <= position){
                        return;
                    }
                    BiddingPaneInfo item = paneInfos.get(position);
                    // Only the first cell of a non-title row opens a link: with 3 columns,
                    // positions 0, 3 and 6 qualify but 4 does not.
                    if(item.isTitle || position % columns != 0){
                        return;
                    }
                    // An empty url or "-" means the row has no link.
                    if(!TextUtils.isEmpty(item.url) && !"-".equals(item.url)){
                        BrowserUtils.openUrl(context, item.url);
                    }
                }

                @Override
                public boolean onItemLongClick(View v, RecyclerView.ViewHolder holder, int position) {
                    if(recyclerView.isRefreshing() || recyclerView.isLoadingMore()){
                        return true;
                    }
                    if(paneInfos.size() <= position){
                        return true;
                    }
                    BiddingPaneInfo item = paneInfos.get(position);
                    PromptPopupWindow window = new PromptPopupWindow(context);
                    window.setContent(item.value).show(v);
                    return true;
                }
            });

            recyclerView.setOnRefreshLoadListener(new OnRefreshLoadListener(){
                @Override
                public void onRefresh() {

                }

                @Override
                public void onLoadMore() {
                    // Asks for the page the presenter stored after its last successful load.
                    presenter.requestData(AppConstants.LOAD_MORE_MODE);
                }
            });

            // The layout manager is replaced together with the adapter, so the grid's span always
            // matches the adapter's column count.
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(context, columns, 1);
            recyclerView.getRecyclerView().setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter, true);
            setHasMore(hasMore);
        }
    }

    /**
     * Turns load-more on or off for the list and redraws it.
     */
    public void setHasMore(boolean hasMore){
        recyclerView.setLoadMoreEnabled(hasMore);
        notifyListChanged();
    }

    public void notifyListChanged(){
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void finishRefresh() {
        recyclerView.finishLoading();
    }

    /**
     * Shows the refresh indicator and requests page 1 in SILENT_MODE. The presenter calls
     * finishRefresh on both success and error, which stops the indicator.
     */
    public void loadData() {
        recyclerView.setRefreshing(true);
        presenter.requestData(AppConstants.SILENT_MODE);
    }

    @Override
    public void setLoadingState(boolean showLoading, String desc){
        loadingLayout.setLoadingVisible(showLoading);
        loadingLayout.setLoadingText(desc);
    }

    @Override
    public void setEmptyVisible(boolean isVisible) {
        // INVISIBLE hides the empty layout but keeps the space it takes up.
        llNoContent.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Uses the normal floating tip; showTip below, which the presenter calls for errors, uses the
     * gray style.
     */
    public void showFloatingTip(String message, boolean showRefresh, int duration) {
        this.floatingTip.showTip(message, showRefresh, duration);
    }

    @Override
    public void showTip(String message, boolean showRefresh, int duration) {
        this.floatingTip.showGrayTip(message, showRefresh, duration);
    }
}

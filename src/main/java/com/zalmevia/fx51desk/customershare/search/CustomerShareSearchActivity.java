/*
 * Screen for searching customer shares in one of two modes chosen by an int extra: 10001 searches
 * the share list, and 10002 searches the details of one share passed as a parcelable. initData
 * reads the mode from the saved state or the launch intent and builds a
 * CustomerShareSearchPresenter for it. It also wires the search box so each non-empty text change
 * calls presenter.search and an emptied box calls presenter.clear. The presenter calls back
 * through View2 to toggle the loading and empty views, show error tips and hand over result lists,
 * which this class binds to lazily created adapters. EventBus events switch the network banner,
 * and onDestroy releases the presenter.
 */
package com.zalmevia.fx51desk.customershare.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxSearchView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.companyinfo.CompanyInfoActivity;
import com.zalmevia.fx51desk.customershare.sharedetail.CustomerShareDetailActivity;
import com.zalmevia.fx51desk.customershare.sharedetail.adapter.ShareDetailAdapter;
import com.zalmevia.fx51desk.customershare.sharedetail.bean.ShareDetailInfo;
import com.zalmevia.fx51desk.customershare.sharelist.adapter.ShareListAdapter;
import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CustomerShareSearchActivity extends BaseActivity implements CustomerShareSearchContract.View2 {

    @BindView(R.id.view_search)
    FxSearchView viewSearch;
    @BindView(R.id.lv_search)
    ZRecyclerView recyclerView;
    @BindView(R.id.rl_no_data)
    RelativeLayout rlNoData;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    //查询关键词
    private String keyword = "";

    private ShareListAdapter shareListAdapter;
    private ShareDetailAdapter shareDetailAdapter;
    /**
     * Bundle key for the mode, used by both intent factories, initData and onSaveInstanceState.
     */
    private static String TYPE_KEY = "types";
    /**
     * Mode: 10001 for the share list, 10002 for one share's details; it falls back to the list
     * when the bundle holds no value.
     */
    private int type = 10001;
    private CustomerShareSearchContract.Presenter presenter;
    /**
     * Share whose details are searched in mode 10002; null in mode 10001 because newIntent puts no
     * parcelable.
     */
    private ShareListInfo shareInfo;

    /**
     * 查询分享列表
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,CustomerShareSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE_KEY, 10001);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 查询分享详情
     */
    public static Intent createIntentWithShareInfo(Context context, ShareListInfo shareInfo) {
        Intent intent = new Intent(context,CustomerShareSearchActivity.class);
        Bundle bundle = new Bundle();
        // The key "shareListInfo" must match the one read in initData and written in
        // onSaveInstanceState.
        bundle.putParcelable("shareListInfo",shareInfo);
        bundle.putInt(TYPE_KEY,10002);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_customer_share_search,null);
    }

    @Override
    public void initData(Bundle bundle) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Intent intent = getIntent();
        Bundle bundle1 = intent.getExtras();
        // A restored state bundle wins over the launch extras, so after recreation the mode and
        // share come from onSaveInstanceState; on first start the intent extras are used.
        if (bundle == null){
            bundle = bundle1;
        }
        // With neither bundle, no presenter or listeners are set up and the screen stays inert.
        if (bundle != null){
            type = bundle.getInt(TYPE_KEY,10001);
            shareInfo = bundle.getParcelable("shareListInfo");
            presenter = new CustomerShareSearchPresenter(context,this,type,shareInfo);
            viewSearch.setOnSearchListner(new FxSearchView.OnSearchListener() {
                @Override
                public void onTextChange(String keywords) {
                    // Emptying the box hides the spinner and the empty view and clears the
                    // results, instead of searching with an empty keyword.
                    if (TextUtils.isEmpty(keywords)){
                        showLoading(false);
                        showEmpty(false);
                        presenter.clear();
                    }else {
                        // keyword is stored before searching so showShareList can pass the current
                        // text to the adapter.
                        keyword = keywords;
                        presenter.search(keyword);
                    }
                }

                @Override
                public void onCancel() {
                    onBackPressed();
                }
            });

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View relogin) {
                    // Refresh only switches the banner to its connecting state; later banner
                    // changes come from onEventMainThread.
                    floatingTip.showConnecting();
                }
            });

            // Shows the no-network banner right away if the device is offline when the screen
            // starts.
            if (!NetworkUtils.isConnected()){
                floatingTip.showNoNetwork();
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the mode and share so initData can rebuild the same presenter after the activity
        // is recreated.
        outState.putInt(TYPE_KEY,type);
        outState.putParcelable("shareListInfo",shareInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard and unregisters from EventBus, then presenter.onComplete cancels any
        // pending requests and drops its lists; the null check covers the case where initData
        // found no bundle.
        viewSearch.hideKeyboard();
        EventBus.getDefault().unregister(this);
        if (presenter != null){
            presenter.onComplete();
        }
        shareDetailAdapter = null;
        shareListAdapter = null;
        shareInfo = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Kind 1000 dismisses the current banner and shows the connected one, kind 1001 shows the
        // no-network banner, and any other kind is ignored.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showDetails(final ArrayList<ShareDetailInfo> details) {
        // The adapter and layout manager are set up only on the first call; later calls ignore the
        // argument and just notify, which works because the presenter always passes its same
        // shareDetailData list and changes it in place.
        if (shareDetailAdapter == null) {
            shareDetailAdapter = new ShareDetailAdapter(context, details);
            shareDetailAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // The size check skips a click whose position lies past the end of a list that
                    // has been cleared or refiltered since binding.
                    if (details != null && details.size() > position) {
                        ShareDetailInfo item = details.get(position);
                        // Opens the company info screen for the tapped customer, passing its id as
                        // a string together with its name.
                        CustomerShareSearchActivity.this.startActivity(CompanyInfoActivity.newIntent(CustomerShareSearchActivity.this.context, String.valueOf(item.cust_id), item.cust_name, 102));
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setWrapperAdapter(shareDetailAdapter);
        } else {
            shareDetailAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showShareList(final ArrayList<ShareListInfo> list) {
        // Same once-only setup as showDetails; the else branch also updates the adapter's keyword
        // to the latest search text before notifying.
        if (shareListAdapter == null) {
            shareListAdapter = new ShareListAdapter(context, list);
            shareListAdapter.setKeyword(keyword);
            shareListAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    if (list != null && list.size() > position) {
                        ShareListInfo shareListInfo = list.get(position);
                        // Tapping a share opens its detail screen with the selected ShareListInfo.
                        CustomerShareSearchActivity.this.startActivity(CustomerShareDetailActivity.newIntent(CustomerShareSearchActivity.this.context,shareListInfo));
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setWrapperAdapter(shareListAdapter);
        } else {
            shareListAdapter.setKeyword(keyword);
            shareListAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void showLoading(boolean show) {
        // The loading text is set on every call, whether showing or hiding.
        loadingLayout.setLoadingText("正在搜索中");
        loadingLayout.setLoadingVisible(show);
    }

    @Override
    public void showEmpty(boolean show) {
        // INVISIBLE rather than GONE keeps the empty view's space in the layout while it is
        // hidden.
        rlNoData.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void showTip(String message, boolean showRefresh, int duration) {
        // showRefresh and duration pass straight to the banner; the presenter always sends false
        // and 1000.
        floatingTip.showGrayTip(message, showRefresh, duration);
    }
}

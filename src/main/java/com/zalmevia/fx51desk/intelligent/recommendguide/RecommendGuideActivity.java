/*
 * Shows a list of recommendation modes that depends on the user's authorities, and opens the
 * matching recommendation screen when a row is tapped. initData registers for EventBus events. It
 * then either calls loadRecommendList at once or waits for a network-restored event.
 * loadRecommendList fetches the authorities through presenter and fills recommendList with one row
 * per granted path. It hands that list to showRecommendList, which builds the adapter on first use
 * and sets dataLoaded. requestCall holds the request in flight so that a new load or onDestroy can
 * cancel it.
 */
package com.zalmevia.fx51desk.intelligent.recommendguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.list.authority.AuthorityStore;
import com.zalmevia.fx51desk.clue.list.bean.AuthorityInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.intelligent.recommend.client.ClientRecommendActivity;
import com.zalmevia.fx51desk.intelligent.recommend.clue.ClueRecommendActivity;
import com.zalmevia.fx51desk.intelligent.recommendguide.bean.RecommendmodelInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能推荐选择界面
 *
 */

public class RecommendGuideActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.recyclerView_mode)
    RecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Client that fetches the authority list; onDestroy cancels requestCall through it and then
     * sets it to null.
     */
    private ClueApiClient presenter;
    /**
     * Last call returned by fetchAuthorities, handed back to cancelRequest before every new load
     * and in onDestroy.
     */
    private RequestCall requestCall;
    /**
     * Rows shown by the adapter, at most two; each successful load clears and refills this same
     * list instead of replacing it.
     */
    private ArrayList<RecommendmodelInfo> recommendList;
    /**
     * Receives the fetched authorities and answers the hasPath checks that decide which rows
     * exist.
     */
    private AuthorityStore authorityChecker;
    private CommonAdapter<RecommendmodelInfo> adapter;


    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, RecommendGuideActivity.class);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_recommend_guide, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //注册EventBus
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

        // Each of these keeps an existing instance and creates a new one only when the field is
        // still null.
        presenter = presenter == null ? new ClueApiClient(context) : presenter;
        recommendList = recommendList == null ? new ArrayList<>() : recommendList;
        authorityChecker = authorityChecker == null ? new AuthorityStore() : authorityChecker;

        // The refresh action only switches the tip to its connecting state; reloading is left to
        // the kind 1000 event handled below.
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                floatingTip.showConnecting();
            }
        });

        if (NetworkUtils.isConnected()) {
            loadRecommendList();
        } else {
            // dataLoaded stays false until the list has been shown, so the network-restored event
            // (kind 1000) performs the first load.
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
    protected void onDestroy() {
        // Unregistering stops later network events from calling loadRecommendList after presenter
        // has been set to null.
        EventBus.getDefault().unregister(this);
        // cancel request
        if (presenter != null) {
            presenter.cancelRequest(requestCall);
            presenter = null;
        }
        if (recommendList != null) {
            recommendList.clear();
            recommendList = null;
        }
        adapter = null;
        authorityChecker = null;
        super.onDestroy();
    }

    /**
     * 接收网络变化参数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {

        // Kind 1000 swaps the tip to the has-network state and loads only if nothing has been
        // shown yet. Kind 1001 shows the no-network tip. Other kinds are ignored.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadRecommendList();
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
    public void onEventMainThread(ParamBeans.CodeNameParams params) {
        // This handler and the TypeTextParams one both close the screen as soon as such an event
        // arrives, whatever it carries.
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TypeTextParams params) {
        onBackPressed();
    }


    private void loadRecommendList() {
        // Cancelling the previous call first keeps a reload started by a reconnect event from
        // running alongside an older request.
        presenter.cancelRequest(requestCall);
        loadingLayout.setLoadingVisible(true);
        loadingLayout.setLoadingText("正在加载中…");
        requestCall = presenter.fetchAuthorities(5, new ClueApiClient.AuthorityCallback() {
            @Override
            public void onSuccess(ArrayList<AuthorityInfo> authorities) {
                loadingLayout.setLoadingVisible(false);

                // Clearing before refilling makes a repeated load replace the rows instead of
                // appending duplicates.
                if (CollectionUtils.isNotEmpty(recommendList)) {
                    recommendList.clear();
                }

                authorityChecker.setAuthorities(authorities);

                // Rows are added in a fixed order, with the clue path first and the sample path
                // second. With only "/lae/server/commit/sample" granted, the list is just ["样本组"];
                // with both paths it is ["销售线索", "样本组"].
                if (authorityChecker.hasPath("/lae/server/commit/clue")) {
                    RecommendmodelInfo modelInfo = new RecommendmodelInfo();
                    modelInfo.name = "销售线索";
                    modelInfo.isChecked = false;
                    recommendList.add(modelInfo);
                }

                if (authorityChecker.hasPath("/lae/server/commit/sample")) {
                    RecommendmodelInfo modelInfo = new RecommendmodelInfo();
                    modelInfo.name = "样本组";
                    modelInfo.isChecked = false;
                    recommendList.add(modelInfo);
                }

                // The two views are exclusive. An empty list makes llContent INVISIBLE and
                // txtNoContent VISIBLE, and a non-empty list does the reverse.
                llContent.setVisibility(CollectionUtils.isEmpty(recommendList) ? View.INVISIBLE : View.VISIBLE);
                txtNoContent.setVisibility(!CollectionUtils.isEmpty(recommendList) ? View.INVISIBLE : View.VISIBLE);

                // Called even for an empty list, so dataLoaded still becomes true and a later
                // reconnect does not retry.
                showRecommendList(recommendList);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // On error, dataLoaded is left unchanged. If nothing was shown yet, a later
                // reconnect event retries the load.
                loadingLayout.setLoadingVisible(false);
                // The error text appears in a gray tip with no refresh button for a duration of
                // 1000.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });

    }

    /**
     * 显示数据
     */
    private void showRecommendList(ArrayList<RecommendmodelInfo> recommondData) {
        // Setting dataLoaded here marks the screen loaded only after a successful fetch; onError
        // never reaches this.
        dataLoaded = true;
        // The first call creates the adapter with the given list and sets up the RecyclerView.
        // Later calls only call notifyDataSetChanged on the existing adapter, while recommendList
        // is refilled in place rather than swapped for a new list.
        if (adapter == null) {
            adapter = new CommonAdapter<RecommendmodelInfo>(context, R.layout.item_report_select_listview, recommondData) {
                @Override
                protected void convert(ViewHolder holder, RecommendmodelInfo itemData, int itemPosition) {
                    holder.setText(R.id.txt_name, itemData.name);
                    // Rows built in loadRecommendList always have isChecked false, so the
                    // check-mark view stays hidden.
                    holder.setVisible(R.id.img_red_gou, itemData.isChecked);
                }
            };

            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // The size check drops clicks whose position is past the end of the list. Rows
                    // are routed by their name text, so these strings must match the ones set in
                    // onSuccess; a row with any other name does nothing.
                    if (CollectionUtils.isNotEmpty(recommendList) && recommendList.size() > position) {
                        RecommendmodelInfo modelInfo = recommendList.get(position);
                        if ("销售线索".equals(modelInfo.name)) {
                            startActivity(ClueRecommendActivity.newIntent(context));
                        } else if ("样本组".equals(modelInfo.name)) {
                            startActivity(ClientRecommendActivity.newIntent(context));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

}

/*
 * Shows the sample groups as a checkable list and submits the checked ones for recommendation. The
 * list loads on pull-to-refresh, at start when the network is up, and on a kind 1000 event if
 * showGroups has not run yet. Checks live in each SampleGroupInfo.checked flag: reset clears them
 * and sure sends their ids. The adapter is built once over the groups list, which is refilled in
 * place. onDestroy unregisters from EventBus and cancels both requests.
 */
package com.zalmevia.fx51desk.intelligent.recommend.client;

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
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.intelligent.recommend.client.bean.SampleGroupInfo;
import com.zalmevia.fx51desk.intelligent.recommend.client.request.SampleGroupModel;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 智能推荐—样本组推荐 页面
 * <p>
 * Lists the sample groups, lets the user check some and submits a recommendation job for them.
 * Success posts TypeTextParams(101, jobId, "") and failure TypeTextParams(102, "", message); the
 * page closes either way and the recommended-customer list polls the job.
 */
public class ClientRecommendActivity extends BaseActivity {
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
     * Created in initData and set to null in onDestroy.
     */
    private SampleGroupModel model;
    private RequestCall listCall;
    private RequestCall submitCall;
    /**
     * The adapter holds this very list, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<SampleGroupInfo> groups = new ArrayList<>();
    private CommonAdapter<SampleGroupInfo> adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, ClientRecommendActivity.class);
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_client_recommend, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws when the same object registers twice, so this check makes a repeated
        // initData harmless.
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
        model = new SampleGroupModel(context);
        recyclerview.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
            @Override
            public void onRefresh() {
                loadGroups();
            }

            @Override
            public void onLoadMore() {
            }
        });
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View v) {
                // This only shows the connecting state; the reload itself waits for the kind 1000
                // event.
                floatingTip.showConnecting();
            }
        });
        if (NetworkUtils.isConnected()) {
            // Posting runs this after the view is attached, so the refresh indicator can show.
            recyclerview.post(new Runnable() {
                @Override
                public void run() {
                    recyclerview.setRefreshing(true);
                    loadGroups();
                }
            });
        } else {
            floatingTip.showNoNetwork();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further network events from reaching a page that is closing.
        EventBus.getDefault().unregister(this);
        if (model != null) {
            // Cancelling both calls keeps their callbacks from touching views after the page is
            // gone.
            model.cancelRequest(listCall);
            model.cancelRequest(submitCall);
            model = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Reloads only if no list has been shown yet.
                if (!dataLoaded) {
                    recyclerview.setRefreshing(true);
                    loadGroups();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @OnClick({R.id.txt_reset, R.id.txt_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_reset:
                // Only the flags change here; nothing is sent to the server.
                for (SampleGroupInfo group : groups) {
                    group.checked = false;
                }
                showGroups();
                break;
            case R.id.txt_sure:
                submit();
                break;
        }
    }

    private void loadGroups() {
        model.cancelRequest(listCall);
        listCall = model.fetchSampleGroups(new SampleGroupModel.SampleGroupLoadCallback() {
            @Override
            public void onSuccess(ArrayList<SampleGroupInfo> result) {
                // A successful load replaces every row, and with it every check, with the server's
                // list.
                groups.clear();
                groups.addAll(result);
                recyclerview.finishRefresh();
                showGroups();
            }

            @Override
            public void onError(ErrorInfo info) {
                // On failure, the previous rows and their checks stay as they were.
                recyclerview.finishRefresh();
                floatingTip.showGrayTip(info.errorMsg, false, 1000);
            }
        });
    }

    private void showGroups() {
        // Marks that a list has been shown, even an empty one, so a later kind 1000 event does not
        // reload.
        dataLoaded = true;
        // INVISIBLE keeps the hidden view's space. An empty list shows the no-content text and
        // hides the reset and sure bar.
        txtNoContent.setVisibility(groups.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        rlOperation.setVisibility(groups.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        // Built on the first call only; later calls just notify, so the same adapter redraws the
        // refilled list.
        if (adapter == null) {
            adapter = new CommonAdapter<SampleGroupInfo>(context, R.layout.item_salesleads_recommend_listview, groups) {
                @Override
                protected void convert(ViewHolder holder, SampleGroupInfo group, int position) {
                    holder.setText(R.id.txt_name, TextUtils.isEmpty(group.name) ? "" : group.name);
                    holder.setChecked(R.id.ck_check, group.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    // A position no longer in the list is ignored.
                    if (groups.size() > position) {
                        groups.get(position).checked = !groups.get(position).checked;
                        // Only the tapped row is redrawn.
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            recyclerview.setLayoutManager(new LinearLayoutManager(context));
            recyclerview.setAdapterWithFlag(adapter, true);
            // All groups arrive in one response, so there is no next page to load.
            recyclerview.setLoadMoreEnabled(false);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the checked group ids in list order, e.g. "2,5".
     */
    private void submit() {
        ArrayList<String> ids = new ArrayList<>();
        for (SampleGroupInfo group : groups) {
            if (group.checked) {
                ids.add(String.valueOf(group.id));
            }
        }
        // A submit still running is cancelled, so only the latest answer closes the page.
        model.cancelRequest(submitCall);
        loadingLayout.setLoadingText("正在推荐中...");
        // The overlay stays up until one of the two callbacks hides it.
        loadingLayout.setLoadingVisible(true);
        submitCall = model.submitRecommend(TextUtils.join(",", ids), new SampleGroupModel.RecommendCallback() {
            @Override
            public void onSuccess(String jobId) {
                loadingLayout.setLoadingVisible(false);
                EventBus.getDefault().post(new ParamBeans.TypeTextParams(101, jobId, ""));
                onBackPressed();
            }

            @Override
            public void onError(ErrorInfo info) {
                loadingLayout.setLoadingVisible(false);
                EventBus.getDefault().post(new ParamBeans.TypeTextParams(102, "", info.errorMsg));
                onBackPressed();
            }
        });
    }
}

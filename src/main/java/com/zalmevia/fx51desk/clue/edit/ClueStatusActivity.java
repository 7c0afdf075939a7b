/*
 * Fetches the clue status list, marks the status passed in as checked, and when another status is
 * tapped posts a ClueStatusParams with it and the source value over EventBus, then closes. status
 * and source come from the intent or from saved state and are written back in onSaveInstanceState.
 * Network events arriving through EventBus reload the list when needed. statuses is the list the
 * adapter shows, so it is changed in place and the adapter is then notified.
 */
package com.zalmevia.fx51desk.clue.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.edit.bean.ClueStatusInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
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
 * 线索状态选择
 */

public class ClueStatusActivity extends BaseActivity {

    /**
     * status picks which entry starts checked; source is only echoed back in the posted event.
     */
    public static Intent newIntent(Context context, int status, int source) {
        Intent intent = new Intent(context, ClueStatusActivity.class);
        Bundle extras = new Bundle();
        extras.putInt("status", status);
        extras.putInt("source", source);
        intent.putExtras(extras);
        return intent;
    }

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.recyclerView_status) RecyclerView recyclerView;
    @BindView(R.id.floating_tip) FloatingTipView floatingTip;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;

    private ClueApiClient clueApi;
    private RequestCall statusRequest;
    private ArrayList<ClueStatusInfo> statuses;
    private CommonAdapter adapter;

    private int status;     //上游页面传递的线索状态，用以标识
    private int source;     //状态来源

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_edit_status, null);
    }

    @Override
    public void initData(Bundle savedState) {
        // EventBus throws when the same subscriber registers twice, hence the check.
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

        //加载上次状态
        if (savedState == null) {
            // Saved state wins over the intent extras, so a recreated page keeps its values; with
            // neither, setup stops before the client is created.
            savedState = getIntent().getExtras();
        }
        if (savedState == null) {
            return;
        }
        status = savedState.getInt("status");
        source = savedState.getInt("source");

        clueApi = clueApi == null? new ClueApiClient(context) : clueApi;
        statuses = statuses == null? new ArrayList<ClueStatusInfo>() : statuses;
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                // A refresh tap only switches the tip to its connecting state; reloading waits for
                // the kind 1000 event.
                floatingTip.showConnecting();
            }
        });
        if (NetworkUtils.isConnected()) {
            loadStatuses();
        } else {
            // Clearing dataLoaded lets the kind 1000 event below reload the list once the network
            // comes back.
            dataLoaded = false;
            floatingTip.showNoNetwork();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        // Stored so initData can read them back when the activity is recreated.
        bundle.putInt("status", status);
        bundle.putInt("source", source);
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps network events away while the fields are being cleared.
        EventBus.getDefault().unregister(this);
        if (clueApi != null) {
            clueApi.cancelRequest(statusRequest);
            clueApi = null;
        }
        if (statuses != null) {
            statuses.clear();
            statuses = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Kind 1000 hides the tip, shows the network tip and reloads only while dataLoaded is
        // false. Kind 1001 shows the no-network tip. Other kinds are ignored.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadStatuses();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    public void showLoading(boolean visible, String loadingText) {
        loadingLayout.setLoadingVisible(visible);
        // A null or empty text is shown as "".
        loadingLayout.setLoadingText(TextUtils.isEmpty(loadingText)? "" : loadingText);
    }

    private void loadStatuses() {
        showLoading(true, "正在加载中...");
        // Any earlier pending request is cancelled, then old rows are cleared and the adapter
        // notified, so stale statuses are not shown during the load.
        clueApi.cancelRequest(statusRequest);
        if (CollectionUtils.isNotEmpty(statuses)) {
            statuses.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        statusRequest = clueApi.fetchClueStatuses(new ClueApiClient.StatusListCallback() {
            @Override
            public void onSuccess(ArrayList<ClueStatusInfo> data) {
                showLoading(false, null);
                // An empty response leaves the list empty and no adapter is created.
                if (!data.isEmpty()) {
                    for (ClueStatusInfo st : data) {
                        // Only the status whose id equals the passed status is checked.
                        st.checked = (st.id == status);
                        statuses.add(st);
                    }
                    showStatuses(statuses);
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                showLoading(false, null);
                // The error message goes to a gray tip; the list stays as it was cleared.
                floatingTip.showGrayTip(error.errorMsg, false, 1000);
            }
        });
    }

    private void showStatuses(ArrayList<ClueStatusInfo> statuses) {
        // The adapter is built once over the statuses field list, so later loads only notify it.
        if (adapter == null) {
            adapter = new CommonAdapter<ClueStatusInfo>(context, R.layout.item_report_select_listview, statuses) {
                @Override
                protected void convert(ViewHolder holder, ClueStatusInfo itemData, int position) {
                    holder.setText(R.id.txt_name, itemData.name);
                    holder.setVisible(R.id.img_red_gou, itemData.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder vh, int position) {
                    // The click reads the field list with a bounds check, not the adapter's data.
                    if (CollectionUtils.isNotEmpty(ClueStatusActivity.this.statuses)
                            && ClueStatusActivity.this.statuses.size() > position) {
                        ClueStatusInfo st = ClueStatusActivity.this.statuses.get(position);
                        // Tapping the status already checked does nothing; any other is posted
                        // with source and the page closes.
                        if (!st.checked) {
                            EventBus.getDefault().post(new ParamBeans.ClueStatusParams(st, source));
                            onBackPressed();
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder vh, int position) {
                    // Returning false leaves long presses unhandled.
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

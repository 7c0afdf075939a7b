/*
 * Hosts the forecast list for one group: the group name arrives under the "group" key, is shown in
 * the title bar and is passed to every load through ForecastListPresenterImpl. The presenter
 * answers through the ForecastListView callbacks, which create or refresh the adapter and drive
 * the spinner, load-more, empty and error views. Main-thread EventBus events update the network
 * tip and reload the group while dataLoaded is still false. onSaveInstanceState writes the group
 * back under the same key, so a recreated screen reads it from the saved bundle instead of the
 * intent.
 */
package com.zalmevia.fx51desk.forecast.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.forecast.forecastlist.ForecastListContract;
import com.zalmevia.fx51desk.forecast.forecastlist.ForecastListPresenterImpl;
import com.zalmevia.fx51desk.forecast.forecastlist.adapter.ForecastAdapter;
import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaResultInfo;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForecastDetailActivity extends BaseActivity implements ForecastListContract.ForecastListView {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerview)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.txt_title_name)
    FxTextView txtTitle;

    private ForecastAdapter adapter;
    private ForecastListContract.ForecastListPresenter presenter;
    /**
     * Read in initData from the saved bundle or the intent, reused by every load and saved again
     * in onSaveInstanceState; null when neither bundle holds the key.
     */
    private String groupName;

    /**
     * Stores group under "group", the key initData and onSaveInstanceState also use; a null group
     * is stored as null and later loads pass null.
     */
    public static Intent newIntent(Context context, String group) {
        Intent intent = new Intent(context, ForecastDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("group", group);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_forecast_detail, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard avoids a second registration, which EventBus would reject with an exception.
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
        // Created before the bundle check, so the presenter exists even when no group bundle is
        // found and the event handler can still call it.
        presenter = new ForecastListPresenterImpl(context, this);

        // A saved bundle wins over the launch intent; on first launch the intent extras take its
        // place. Example: launched with group "A" and then recreated, the saved bundle again
        // yields "A".
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        // With neither bundle there is no title, tip listener or first load; only a kind 1000
        // event can then start one, passing a null group.
        if (savedInstanceState != null) {
            groupName = savedInstanceState.getString("group");
            titleBar.setTitle(groupName);

            //设置加载的事件
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    // Only switches the tip to its connecting state; no request is sent from here.
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                // Posted so the first load, with the spinner shown, runs after initData returns;
                // groupName is passed in SILENT_MODE.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.setRefreshing(true);
                        presenter.loadForecastList(groupName, AppConstants.SILENT_MODE);
                    }
                });
            } else {
                // Clearing dataLoaded lets the kind 1000 event start the load skipped here.
                dataLoaded = false;
                setErrorVisible(true);
                floatingTip.showNoNetwork();
            }

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Written before super so it is part of the bundle the system keeps; initData reads it
        // back from savedInstanceState on recreation.
        outState.putString("group", groupName);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters first so no network event reaches the screen after teardown, then tells the
        // presenter it is complete.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                //如果已经有数据，则不请求
                if (!(dataLoaded)) {
                    recyclerView.setRefreshing(true);
                    presenter.loadForecastList(groupName, AppConstants.SILENT_MODE);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Override
    public void showList(ArrayList<LeaResultInfo> list, boolean isClickable, String group) {
        dataLoaded = true;
        txtTitle.setText(isClickable && TextUtils.isEmpty(group) ? "型号分组" : "规格型号");
        // The first call builds the adapter and hooks refresh and load-more to reload groupName in
        // the two modes; later calls reuse it, update its clickable flag and group, and redraw.
        if (adapter == null) {
            adapter = new ForecastAdapter(context, list, isClickable, group);
            recyclerView.setAdapterWithFlag(adapter, true);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadForecastList(groupName, AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadForecastList(groupName, AppConstants.LOAD_MORE_MODE);
                }
            });
        } else {
            adapter.setInfoEnabled(isClickable);
            adapter.setGroup(group);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Turns load-more on or off as the presenter reports whether more pages exist.
        recyclerView.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void hideLoading() {
        recyclerView.finishRefresh();
    }

    @Override
    public void setErrorVisible(boolean visible) {
        // INVISIBLE keeps the error layout's space reserved while hidden.
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        // The no-content text and header label are set opposite each other, so exactly one is
        // visible.
        txtNoContent.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        txtTitle.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showError(String errorMsg, boolean showRefresh, int duration) {
        // Forwards the message, refresh flag and duration unchanged to the floating tip.
        floatingTip.showGrayTip(errorMsg, showRefresh, duration);
    }

    public void scrollToPosition(int position) {
        // Jumps the layout manager to the position without a smooth scroll.
        recyclerView.getLayoutManager().scrollToPosition(position);
    }
}

/*
 * Hosts the forecast list screen: it builds a ForecastListPresenterImpl with itself as the view
 * and asks that presenter for the list with no group. The presenter answers through the
 * ForecastListView callbacks below, which fill or refresh the adapter, toggle load-more, stop the
 * refresh spinner and show the empty, error or tip views. Network events posted on the default
 * EventBus arrive on the main thread, update the floating tip and restart the load while no list
 * has been shown. The dataLoaded flag, set in showList, is what keeps a reconnect from reloading
 * data already on screen.
 */
package com.zalmevia.fx51desk.forecast;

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

public class ForecastActivity extends BaseActivity implements ForecastListContract.ForecastListView {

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

    /**
     * Created on the first showList call and reused after that; null until then, and set to null
     * again in onDestroy.
     */
    private ForecastAdapter adapter;
    /**
     * Built in initData before any load starts, so the posted first load, the list listeners and
     * the event handler can all call it.
     */
    private ForecastListContract.ForecastListPresenter presenter;

    /**
     * Builds an explicit intent with no extras, since every load on this screen passes a null
     * group.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, ForecastActivity.class);
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_forecast, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered guard keeps a repeated initData from registering twice, which EventBus
        // rejects with an exception.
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
        presenter = new ForecastListPresenterImpl(context, this);

        //设置加载的事件
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                // Tapping refresh on the tip only switches it to its connecting state; no request
                // is sent from here.
                floatingTip.showConnecting();
            }
        });

        // Checked once at start-up: when connected the first load starts, otherwise the error
        // layout and no-network tip are shown until a network event arrives.
        if (NetworkUtils.isConnected()) {
            // Posting to the view's queue runs the first load after initData returns, with the
            // spinner turned on just before the SILENT_MODE request.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setRefreshing(true);
                    presenter.loadForecastList(null, AppConstants.SILENT_MODE);
                }
            });
        } else {
            // Clearing dataLoaded lets the kind 1000 event start the load this branch skipped.
            dataLoaded = false;
            setErrorVisible(true);
            floatingTip.showNoNetwork();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only defers to the base class; this screen keeps no state of its own to save.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Finishing directly, so the title bar's left button and the device back key both close
        // the screen the same way.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initData so no event reaches the activity after teardown; the
        // presenter is then told it is complete and the adapter dropped.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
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
                //如果已经有数据，则不请求
                if (!(dataLoaded)) {
                    recyclerView.setRefreshing(true);
                    presenter.loadForecastList(null, AppConstants.SILENT_MODE);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Override
    public void showList(ArrayList<LeaResultInfo> list, boolean isClickable, String group) {
        dataLoaded = true;
        txtTitle.setText(isClickable && TextUtils.isEmpty(group) ? "型号分组" : "规格型号");
        // The first call creates the adapter from list and wires pull-to-refresh and load-more to
        // the presenter; later calls keep that adapter, set its clickable flag and group, and
        // redraw it.
        if (adapter == null) {
            adapter = new ForecastAdapter(context, list, isClickable, group);
            recyclerView.setAdapterWithFlag(adapter, true);
            // Both actions request the ungrouped list and differ only in the mode constant passed.
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    presenter.loadForecastList(null, AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadForecastList(null, AppConstants.LOAD_MORE_MODE);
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
        // INVISIBLE rather than GONE keeps the layout's space reserved while hidden.
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        // The no-content text and the header label are set opposite each other, so exactly one of
        // them is visible.
        txtNoContent.setVisibility(isEmpty ? View.VISIBLE : View.INVISIBLE);
        txtTitle.setVisibility(isEmpty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showError(String errorMsg, boolean showRefresh, int duration) {
        // Passes the message, refresh flag and duration straight to the floating tip.
        floatingTip.showGrayTip(errorMsg, showRefresh, duration);
    }

    public void scrollToPosition(int position) {
        // Jumps the layout manager to the position without a smooth scroll.
        recyclerView.getLayoutManager().scrollToPosition(position);
    }
}

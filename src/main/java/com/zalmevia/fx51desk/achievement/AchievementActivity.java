/*
 * Screen listing achievement rows for one product line, "all" by default, through
 * AchievementListPresenter, which calls back through the View2 methods here. The first load is
 * queued on the list's view queue when a network is connected. With no network, the screen shows
 * the error layout and the no-network tip, disables the filter button and leaves dataLoaded false.
 * EventBus drives later loads: kind 1000 reloads if nothing has loaded yet, and a SearchKeyword
 * event from the filter screen replaces productLine and reloads. The first showList creates the
 * adapter and the pull-to-refresh and load-more listeners; later calls only notify the adapter.
 */
package com.zalmevia.fx51desk.achievement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.filter.AchievementFilterActivity;
import com.zalmevia.fx51desk.achievement.list.AchievementListContract;
import com.zalmevia.fx51desk.achievement.list.AchievementListPresenter;
import com.zalmevia.fx51desk.achievement.list.adapter.AchievementAdapter;
import com.zalmevia.fx51desk.achievement.list.bean.AchivevmentInfo;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.recyclerview.ZRecyclerView;
import com.zalmevia.fx51desk.common.recyclerview.ZSwipeRefreshRecyclerView;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AchievementActivity extends BaseActivity implements AchievementListContract.View2 {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_product_line)
    FxTextView txtProductLine;
    @BindView(R.id.recyclerview)
    ZSwipeRefreshRecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    /**
     * Product lines from the last showList, handed to the filter screen; null until the first
     * successful load.
     */
    private ArrayList<String> productLines;
    private AchievementAdapter adapter;
    /**
     * The current filter, sent with every load request and replaced only by a SearchKeyword event.
     */
    private String productLine = "all";
    private AchievementListContract.Presenter presenter;

    public static Intent newIntent(Context context) {
        Intent localIntent = new Intent(context, AchievementActivity.class);
        return localIntent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_achievement, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Checked first because registering the same subscriber twice makes EventBus throw.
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
                // The filter screen gets the known product lines and the current selection, and
                // answers by posting a SearchKeyword event.
                context.startActivity(AchievementFilterActivity.newIntent(context, productLines, productLine));
            }
        });
        presenter = new AchievementListPresenter(context, this);
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                // The refresh tap only switches the tip to its connecting state and does not load
                // anything itself.
                floatingTip.showConnecting();
            }
        });
        if (NetworkUtils.isConnected()) {
            // post runs loadData after initData returns, once the list view can show its refresh
            // indicator.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            });
        } else {
            // Leaving dataLoaded false is what lets the network-restored event (kind 1000) start
            // the first load later.
            dataLoaded = false;
            setErrorVisible(true);
            setFilterEnabled(false);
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
        if (presenter != null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // Only kinds 1000 and 1001 are handled; any other kind is ignored.
        switch (kindHolder.kind) {
            // network available again
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Data that has already loaded is not fetched again when the network returns, so
                // the list keeps its rows.
                if (!dataLoaded) {
                    loadData();
                }
                break;
            // network lost
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.SearchKeyword searchKeyword) {
        // Each filter choice restarts loading from the first page with the refresh indicator
        // shown.
        productLine = searchKeyword.keyword;
        loadData();
    }

    @Override
    public void showList(ArrayList<AchivevmentInfo> data, ArrayList<String> productLines) {
        dataLoaded = true;
        this.productLines = productLines;
        // Listeners are attached only once. Later calls do not hand the new data list to the
        // adapter, so new rows show only if the adapter holds the same list the presenter fills.
        if (adapter == null) {
            adapter = new AchievementAdapter(context, data);
            recyclerView.setAdapterWithFlag(adapter, true);
            recyclerView.setOnLoadDataListener(new ZRecyclerView.OnLoadDataListener() {
                @Override
                public void onRefresh() {
                    // Pull-to-refresh uses SILENT_MODE, the same mode as loadData, while scrolling
                    // to the end asks for the next page with LOAD_MORE_MODE.
                    presenter.loadAchievements(productLine, AppConstants.SILENT_MODE);
                }

                @Override
                public void onLoadMore() {
                    presenter.loadAchievements(productLine, AppConstants.LOAD_MORE_MODE);
                }
            });
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // The presenter turns load-more off when there are no further pages, which stops
        // onLoadMore from firing.
        recyclerView.setLoadMoreEnabled(hasMore);
    }

    @Override
    public void hideLoading() {
        recyclerView.finishRefresh();
    }

    public void loadData() {
        recyclerView.setRefreshing(true);
        presenter.loadAchievements(productLine, AppConstants.SILENT_MODE);
    }

    @Override
    public void setFilterEnabled(boolean enabled) {
        titleBar.setRightButtonEnable(enabled);
    }

    @Override
    public void setErrorVisible(boolean visible) {
        // INVISIBLE rather than GONE, so the error layout keeps its space when hidden.
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setEmptyState(boolean isEmptyList) {
        // The no-content text and the product-line label are always shown opposite to each other.
        txtNoContent.setVisibility(isEmptyList ? View.VISIBLE : View.INVISIBLE);
        txtProductLine.setVisibility(isEmptyList ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showMessage(String msg, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(msg, showRefresh, duration);
    }

    public void scrollToPosition2(int position) {
        recyclerView.getLayoutManager().scrollToPosition(position);
    }
}

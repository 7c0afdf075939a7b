/*
 * Shows the columns of one data source as a checklist so the user can pick which to display,
 * pre-checking those passed in and returning the picks through EventBus. initData reads the inputs
 * from saved state or the launch Intent, then loadData fetches the columns through
 * DashboardRequests. Its callback refills allCols and checkedCols in place and hands allCols to
 * setupAdapter, whose click handler toggles rows and keeps checkedCols in step. The right
 * title-bar button is enabled only while checkedCols is non-empty, and pressing it posts
 * ColumnListParams and finishes. Network-state events on the bus drive the tip view and a retry of
 * the first load.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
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

public class ChartConfigDispalyFieldActivity extends BaseActivity{
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_title)
    FxTextView txtTitle;
    @BindView(R.id.recyclerView_dispalyfield)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Columns the caller already chose. Only their col_name values are used, to pre-check matching
     * rows after each load. It is null when the extras lack the key, and loadData tolerates that
     * through its isNotEmpty check.
     */
    private ArrayList<ColInfo> selectedCols;
    private int appId;
    private int dsId;
    private int source;

    /**
     * Every column returned by the last load, in the order received. The adapter keeps a reference
     * to this same list, so reloads must clear and refill it rather than assign a new list.
     */
    private ArrayList<ColInfo> allCols;
    /**
     * Currently checked columns, which is the value posted when the right button is pressed. It
     * stays a subset of allCols, and each item's checked flag mirrors its membership here.
     */
    private ArrayList<ColInfo> checkedCols;
    private DashboardRequests dataSource;
    /**
     * Handle of the latest column request. It is passed to cancelRequest before each new load and
     * on destroy.
     */
    private RequestCall request;

    private CommonAdapter<ColInfo> adapter;

    /**
     * Packs the inputs under the same keys that initData and onSaveInstanceState use, so changing
     * a key here means changing it in both places.
     */
    public static Intent createIntent(Context context, ArrayList<ColInfo> cols, int appId, int dsId, int source) {
        Intent intent = new Intent(context, ChartConfigDispalyFieldActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("colInfos", cols);
        bundle.putInt("app_id", appId);
        bundle.putInt("ds_id", dsId);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_create_config_dispalyfield, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check keeps a repeated call from registering this subscriber twice, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        this.titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                // Posts checkedCols together with the source value received at launch, then closes
                // the screen. This only happens while the button is enabled, that is, while at
                // least one column is checked.
                EventBus.getDefault().post(new ParamBeans.ColumnListParams(checkedCols,source));
                onBackPressed();
            }
        });

        // Saved state is preferred over the Intent, and both carry the same keys. With neither
        // present, nothing is loaded and the list stays empty.
        Bundle bundle = savedInstanceState;
        if(bundle == null) {
            bundle = this.getIntent().getExtras();
        }
        if(bundle != null) {
            this.selectedCols = bundle.getParcelableArrayList("colInfos");
            this.appId = bundle.getInt("app_id",0);
            this.dsId = bundle.getInt("ds_id",0);
            // No default is passed here, so a missing key reads as 0, the same value app_id and
            // ds_id fall back to explicitly.
            this.source = bundle.getInt("source");

            // The lists start empty on a fresh instance. allCols must exist before loadData runs,
            // because its callback adds to it directly.
            this.allCols = allCols == null ? new ArrayList<ColInfo>() : allCols;
            this.checkedCols = checkedCols == null ? new ArrayList<ColInfo>() : checkedCols;
            this.dataSource = dataSource == null ? new DashboardRequests(context) : dataSource;

            // 初始为false
            titleBar.setRightButtonEnable(false);

            // Refreshing from the tip only shows the connecting state; the reload itself comes
            // from the kind 1000 event handler.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                loadData();
            } else {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the launch inputs are saved, not allCols or the user's toggles. After recreation
        // the list is reloaded and the checks are rebuilt from selectedCols alone.
        outState.putParcelableArrayList("colInfos", selectedCols);
        outState.putInt("app_id", appId);
        outState.putInt("ds_id", dsId);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops bus events from reaching the tip view after the screen is
        // destroyed.
        EventBus.getDefault().unregister(this);

        if (dataSource != null) {
            // Passes the last request to cancelRequest before dropping dataSource. The load
            // callback writes to allCols and checkedCols, which are nulled just below.
            dataSource.cancelRequest(request);
            dataSource = null;
        }

        if (allCols != null) {
            allCols.clear();
            allCols = null;
        }
        if (checkedCols != null) {
            checkedCols.clear();
            checkedCols = null;
        }

        adapter = null;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder params) {
        // Kind 1000 reloads only while no list has been shown yet, because setupAdapter sets
        // dataLoaded. Kind 1001 shows the no-network tip. Other kinds are ignored.
        switch (params.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadData();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    private void loadData() {
        // Cancels the previous request first, so a retry keeps only one request tracked in
        // request.
        dataSource.cancelRequest(request);
        loadingLayout.setLoadingVisible(true);
        request = dataSource.loadColumns(appId, dsId, new DashboardRequests.ColInfoCallback() {
            @Override
            public void onLoaded(@NonNull ArrayList<ColInfo> data) {
                loadingLayout.setLoadingVisible(false);
                // Clearing in place keeps the list the adapter already holds valid; both lists are
                // refilled from data below.
                if (CollectionUtils.isNotEmpty(allCols)) {
                    allCols.clear();
                }
                if (CollectionUtils.isNotEmpty(checkedCols)) {
                    checkedCols.clear();
                }
                // Each returned column is compared against every entry of selectedCols by
                // col_name, and a match sets checked and adds the column to checkedCols once.
                // Example: selectedCols with col_name a and data a, b, c give allCols [a, b, c]
                // and checkedCols [a], which enables the right button.
                for (ColInfo parcel : data) {
                    if(CollectionUtils.isNotEmpty(selectedCols)){
                        for (ColInfo selectedParcel : selectedCols) {
                            if (selectedParcel.col_name.equals(parcel.col_name)) {
                                parcel.checked = true;
                                if(!checkedCols.contains(parcel)){
                                    checkedCols.add(parcel);
                                }
                            }
                        }
                    }
                    allCols.add(parcel);
                }
                // An empty result hides the title and shows the no-content view. setupAdapter
                // still runs, so dataLoaded is set even then.
                txtTitle.setVisibility(allCols.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                rlNoContent.setVisibility(allCols.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                setupAdapter(allCols);
                updateRightButton();
            }

            @Override
            public void onError(ErrorInfo error) {
                loadingLayout.setLoadingVisible(false);
                floatingTip.showGrayTip(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * Builds the adapter and configures the RecyclerView on the first call, bound to the cols
     * list. Later calls only notify, which relies on cols being the same allCols list that
     * loadData refilled.
     */
    private void setupAdapter(final ArrayList<ColInfo> cols) {
        dataLoaded = true;

        if (adapter == null) {
            adapter = new CommonAdapter<ColInfo>(context, R.layout.item_select_listview, cols) {
                @Override
                protected void convert(ViewHolder holder, ColInfo cols, int position) {
                    holder.setText(R.id.txt_name, cols.col_desc);
                    holder.setChecked(R.id.ck_checkbox, cols.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Ignores clicks whose position falls outside the current contents of cols.
                    if (!CollectionUtils.isNotEmpty(cols) || cols.size() <= position) {
                        return;
                    }
                    ColInfo info = cols.get(position);
                    boolean checked = info.checked;
                    // Flips the row and updates checkedCols to match: a checked row leaves the
                    // list, and an unchecked row joins it. The contains checks keep an item from
                    // being removed when absent or added twice.
                    if (checked) {
                        if (checkedCols.contains(info)) {
                            checkedCols.remove(info);
                        }
                    } else {
                        if (!checkedCols.contains(info)) {
                            checkedCols.add(info);
                        }
                    }
                    info.checked = !checked;
                    // Only this row is redrawn. updateRightButton then re-evaluates whether
                    // anything is still checked.
                    adapter.notifyItemChanged(position);
                    updateRightButton();
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Enables the right button exactly when checkedCols holds at least one item. It is called
     * after each load and each toggle; initData disables the button at startup.
     */
    private void updateRightButton() {
        titleBar.setRightButtonEnable(CollectionUtils.isNotEmpty(checkedCols));
    }
}

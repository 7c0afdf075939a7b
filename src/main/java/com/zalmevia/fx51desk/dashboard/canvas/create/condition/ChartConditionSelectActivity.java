/*
 * Screen that lists the columns of one data source, leaves out columns whose descriptions were
 * already chosen, and opens a constraint editor for the tapped column. createIntent packs the ids,
 * the source value and the chosen names; initData reads them from saved state or the intent and
 * loads columns when the network is up. EventBus network events can trigger a later load, and a
 * ConstraintRangeParams event with row 100 or 101 closes the screen. loadColumns fills the shared
 * colInfos list, and showColumns binds it once to an adapter, which then picks the editor from the
 * column type.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.condition;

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
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintBetweenEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintCreateTimeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintEqualEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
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

public class ChartConditionSelectActivity extends BaseActivity {

    /**
     * The keys written here are the same ones initData reads and onSaveInstanceState writes back,
     * so renaming one means changing all three places.
     */
    public static Intent createIntent(Context context, ArrayList<String> checkNames, int appId, int dsId, int source) {
        Intent intent = new Intent(context, ChartConditionSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("checkNames", checkNames);
        bundle.putInt("app_id", appId);
        bundle.putInt("ds_id", dsId);
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_constraint)
    RecyclerView recyclerView;
    @BindView(R.id.rl_no_content)
    RelativeLayout rlNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private int appId, dsId, source;
    private CommonAdapter adapter;
    private DashboardRequests columnLoader;
    private RequestCall loadCall;
    private ArrayList<String> checkNames;
    private ArrayList<ColInfo> colInfos;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_condition_select, null);
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        // The guard avoids registering twice, which EventBus rejects; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Saved state is preferred over the intent extras. onSaveInstanceState writes the same
        // keys, so a recreated screen gets the same ids and names. If neither bundle exists, setup
        // stops here.
        Bundle mBundle = savedInstanceState;
        if (mBundle == null) mBundle = getIntent().getExtras();
        if (mBundle == null) return;
        appId = mBundle.getInt("app_id", 0);
        dsId = mBundle.getInt("ds_id", 0);
        // No default is given, so a missing source reads as 0.
        source = mBundle.getInt("source");
        checkNames = mBundle.getStringArrayList("checkNames");
        titleBar.setTitle("添加过滤器");
        if (colInfos == null) colInfos = new ArrayList<>();
        if (columnLoader == null) columnLoader = new DashboardRequests(context);
        // A refresh tap only shows the connecting state; a reload comes from the kind 1000 network
        // event handled below.
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View refreshView) {
                floatingTip.showConnecting();
            }
        });
        if (NetworkUtils.isConnected()) loadColumns();
        else floatingTip.showNoNetwork();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putStringArrayList("checkNames", checkNames);
        outState.putInt("app_id", appId);
        outState.putInt("ds_id", dsId);
        outState.putInt("source", source);
        // The screen's keys are put into outState before the superclass saves its own state.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (columnLoader != null) {
            // Cancelling the pending load keeps its callback from touching views after the screen
            // is gone.
            columnLoader.cancelRequest(loadCall);
            columnLoader = null;
        }
        if (colInfos != null) {
            colInfos.clear();
            colInfos = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        switch (kindHolder.kind) {
            // Kind 1000 reloads only while dataLoaded is false. showColumns sets dataLoaded to true,
            // so once a list has been shown it is not reloaded.
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadColumns();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ConstraintRangeParams rangeParams) {
        // Only rows 100 and 101 close the screen; any other row is ignored.
        switch (rangeParams.row) {
            case 100:
            case 101:
                onBackPressed();
                break;
        }
    }

    private void loadColumns() {
        // Any earlier call is cancelled first, so at most one load's callback updates the list.
        columnLoader.cancelRequest(loadCall);
        loadingLayout.setLoadingVisible(true);
        loadCall = columnLoader.loadColumns(appId, dsId, new DashboardRequests.ColInfoCallback() {
            @Override
            public void onLoaded(@NonNull ArrayList<ColInfo> datas) {
                loadingLayout.setLoadingVisible(false);
                // The list is cleared and refilled in place instead of being replaced. The adapter
                // holds this same list object, so notifyDataSetChanged in showColumns shows the
                // new contents.
                if (CollectionUtils.isNotEmpty(colInfos)) {
                    colInfos.clear();
                }
                colInfos.addAll(datas);
                //去掉已选择的列
                if (CollectionUtils.isNotEmpty(checkNames)) {
                    ArrayList<ColInfo> removes = new ArrayList<>();
                    for (ColInfo info : colInfos) {
                        for (String checkName : checkNames) {
                            if (info.col_desc.equals(checkName)) {
                                removes.add(info);
                            }
                        }
                    }
                    colInfos.removeAll(removes);
                }
                // INVISIBLE keeps the empty-state view's layout space while hiding it.
                rlNoContent.setVisibility(colInfos.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                showColumns(colInfos);
            }

            @Override
            public void onError(ErrorInfo error) {
                loadingLayout.setLoadingVisible(false);
                // On error the current list is left as it was, and only a tip with the message is
                // shown.
                floatingTip.showGrayTip(error.errorMsg, false, 1000);
            }
        });
    }

    /**
     * The adapter is built only once, on the first call, around the list passed in. Later calls
     * just refresh it, which relies on the caller passing the same colInfos list each time.
     */
    private void showColumns(final ArrayList<ColInfo> columns) {
        dataLoaded = true;
        if (adapter == null) {
            adapter = new CommonAdapter<ColInfo>(context, R.layout.item_report_select_listview, columns) {
                @Override
                protected void convert(ViewHolder holder, ColInfo info, int position) {
                    holder.setText(R.id.txt_name, info.col_desc);
                    holder.setVisible(R.id.img_red_gou, info.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The bounds check guards against a click position that no longer matches the
                    // list.
                    if (CollectionUtils.isNotEmpty(columns) && columns.size() > position) {
                        ColInfo info = columns.get(position);
                        // Single selection: the tapped row becomes the only checked one. Tapping a
                        // row that is already checked skips the redraw but still opens the editor.
                        if (!info.checked) {
                            for (ColInfo info1 : columns) {
                                info1.checked = false;
                            }
                            info.checked = true;
                            adapter.notifyDataSetChanged();
                        }
                        // The constraint carries the screen's app and data source ids and the
                        // column's description, name and type, and source is passed on to
                        // whichever editor opens.
                        ConstraintInfo constraint = new ConstraintInfo();
                        constraint.app_id = appId;
                        constraint.ds_id = dsId;
                        constraint.col_desc = info.col_desc;
                        constraint.col_name = info.col_name;
                        constraint.col_type = info.col_type;
                        // The editor is chosen from col_type. "datetime" or "date" opens the time
                        // editor with the first date condition; "int" opens the between editor
                        // with the first range condition. Any other type, including null, opens
                        // the equal editor with the first filter condition.
                        if ("datetime".equals(info.col_type) || "date".equals(info.col_type)) {
                            constraint.cond = ChartConfigUtils.dateConditionTypes[0];
                            startActivity(ConstraintCreateTimeActivity.createIntent(context, constraint, source));
                        } else if ("int".equals(info.col_type)) {
                            constraint.cond = ChartConfigUtils.rangeConditions[0];
                            startActivity(ConstraintBetweenEditActivity.createIntent(context, constraint, source));
                        } else {
                            constraint.cond = ChartConfigUtils.filterConditions[0];
                            startActivity(ConstraintEqualEditActivity.createIntent(context, constraint, source));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            // The layout manager, animator and adapter are set only on this first build.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }
}

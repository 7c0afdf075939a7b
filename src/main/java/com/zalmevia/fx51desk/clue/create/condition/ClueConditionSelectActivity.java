/*
 * Shows a list of columns. The user picks one to add as a filter condition, and names already
 * chosen are left out. initData reads the source and the checked names from saved state or the
 * launching intent, then loads columns through DashboardRequests if the network is up. The load
 * callback puts a synthetic area entry first, filters the list, and hands it to showColumns, which
 * builds the adapter only once. Tapping an item opens the area picker or an editor chosen by
 * column type, and EventBus events whose index or row matches the handled codes close this screen.
 */
package com.zalmevia.fx51desk.clue.create.condition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintBetweenEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintCreateTimeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintEqualEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.zalmevia.fx51desk.operation.area.SelectAreaActivity;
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

public class ClueConditionSelectActivity extends BaseActivity {
    private static final String KEY_SOURCE = "source";
    private static final String KEY_CHECK_NAMES = "checkNames";
    /**
     * Packs the source code and the already used names into extras that initData reads back under
     * the same keys; a null names list means nothing is filtered out.
     */
    public static Intent newIntent(Context context, ArrayList<String> names, int source) {
        Intent intent = new Intent(context, ClueConditionSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_SOURCE, source);
        bundle.putStringArrayList(KEY_CHECK_NAMES, names);
        intent.putExtras(bundle);
        return intent;
    }

    @BindView(R.id.title_bar) TitleBar titleBar;
    @BindView(R.id.recyclerView_list) RecyclerView recyclerView;
    @BindView(R.id.txt_no_content) FxTextView txtNoContent;
    @BindView(R.id.floating_tip) FloatingTipView floatingTip;
    @BindView(R.id.loading_layout) LoadingLayout loadingLayout;

    /**
     * Code supplied by the caller; the item handler translates 103 and 104 before opening the area
     * picker, but passes the raw value unchanged to the constraint editors.
     */
    private int source;
    /**
     * Descriptions already in use; after each load, every column whose col_desc equals one of
     * these is dropped from the list.
     */
    private ArrayList<String> checkedNames;
    private DashboardRequests dataLoader;

    /**
     * Backing list shared with the adapter; loadColumns refills this same instance, so
     * notifyDataSetChanged is enough to refresh the view.
     */
    private ArrayList<ColInfo> colInfos;
    private CommonAdapter adapter;
    /**
     * Handle of the latest column request, cancelled before a new load starts and when the
     * activity is destroyed.
     */
    private RequestCall requestCall;

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_condition_select, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded because EventBus throws if a subscriber that is already registered registers
        // again.
        if(!EventBus.getDefault().isRegistered(this)) {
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

        // After recreation the saved bundle is used; on first launch the intent extras are used
        // instead. With neither, setup stops here, leaving no loader, no list and no refresh
        // listener.
        if(savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if(savedInstanceState == null) return;
        source = savedInstanceState.getInt(KEY_SOURCE);
        checkedNames = savedInstanceState.getStringArrayList(KEY_CHECK_NAMES);

        // Existing instances are kept, so the adapter's backing list is not replaced.
        colInfos = colInfos == null ? new ArrayList<ColInfo>() : colInfos;
        dataLoader = dataLoader == null ? new DashboardRequests(context) : dataLoader;

        // A refresh tap only shows the connecting state; the reload itself comes from the kind
        // 1000 event handler.
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View floatingTip) {
                ClueConditionSelectActivity.this.floatingTip.showConnecting();
            }
        });
        // When offline at start, nothing loads until a kind 1000 event arrives.
        if (NetworkUtils.isConnected()) {
            loadColumns();
        } else {
            floatingTip.showNoNetwork();
        }
    }

    /**
     * Saves the same two keys that initData reads, so a recreated activity filters the same names
     * and keeps its source.
     */
    @Override protected void onSaveInstanceState(Bundle outState) {
        outState.putInt(KEY_SOURCE, source);
        outState.putStringArrayList(KEY_CHECK_NAMES, checkedNames);
        super.onSaveInstanceState(outState);
    }

    @Override public void onBackPressed() {
        finish();
    }

    /**
     * Unregisters before clearing fields so that no event handler runs against the nulled loader
     * and list; the pending column request is cancelled as well.
     */
    @Override protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        if (dataLoader != null) {
            dataLoader.cancelRequest(requestCall);
            dataLoader = null;
        }

        if (colInfos != null) {
            colInfos.clear();
            colInfos = null;
        }
        adapter = null;
        super.onDestroy();
    }

    /**
     * Kind 1000 hides the tip, shows the connected state and may reload; kind 1001 shows the
     * offline tip; any other kind is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        switch (event.kind) {
            case 1000 : {
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // showColumns sets dataLoaded, so a reconnect reloads only while the list has not
                // yet been shown.
                if(!dataLoaded) loadColumns();
                break;
            }
            case 1001 : {
                floatingTip.showNoNetwork();
                break;
            }
            default: {

            }
        }
    }

    /**
     * When the area picker posts index 101 or 102, this screen finishes as well; other indexes
     * leave it open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.RegionListParams event) {
        switch (event.index) {
            case 101:
            case 102: {
                onBackPressed();
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TradeParams event) {
        switch (event.index) {
            case 101:
            case 102: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * The constraint editors report through row, and only 103 or 104 closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ConstraintRangeParams event) {
        switch (event.row) {
            case 103:
            case 104: {
                onBackPressed();
                break;
            }
        }
    }

    /**
     * An earlier request is cancelled before a new one starts, so a reload after reconnecting
     * replaces the previous call instead of running beside it.
     */
    private void loadColumns() {
        dataLoader.cancelRequest(requestCall);
        loadingLayout.setLoadingVisible(true);
        // The app id passed here is the same 3 that is set as app_id on each ConstraintInfo built
        // from a tapped column.
        requestCall = dataLoader.loadColumns(3, 0, new DashboardRequests.ColInfoCallback() {
            @Override
            public void onLoaded(@NonNull ArrayList<ColInfo> columns) {
                loadingLayout.setLoadingVisible(false);
                // Clearing first stops a reload from appending a second area entry and a duplicate
                // set of columns.
                if(CollectionUtils.isNotEmpty(colInfos)) {
                    colInfos.clear();
                }
                // 首项为区域选择
                ColInfo areaColumn = new ColInfo();
                areaColumn.col_desc = "\u6570\u4e2d\u6570\u533a\u57df";
                colInfos.add(areaColumn);
                colInfos.addAll(columns);

                // 去掉已选过的字段
                if(CollectionUtils.isNotEmpty(checkedNames)) {
                    ArrayList<ColInfo> removes = new ArrayList<>();
                    // Matches are collected first and removed afterwards, because removing inside
                    // the for-each would throw ConcurrentModificationException. Example: area, A,
                    // B, C with checked [B] leaves area, A, C; the area entry is dropped too if
                    // its description is among the checked names.
                    for (ColInfo colInfo : colInfos) {
                        for (String checkedName : checkedNames) {
                            if(colInfo.col_desc.equals(checkedName)) {
                                removes.add(colInfo);
                            }
                        }
                    }
                    colInfos.removeAll(removes);
                }

                // The empty text is shown only when every entry, including the area entry, has
                // been filtered out.
                txtNoContent.setVisibility(colInfos.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                showColumns(colInfos);
            }

            @Override public void onError(ErrorInfo errorInfo) {
                loadingLayout.setLoadingVisible(false);
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    private void showColumns(final ArrayList<ColInfo> columns) {
        dataLoaded = true;
        // The adapter keeps the list passed on the first call, and later calls only notify; this
        // works because the only caller always passes the same colInfos instance.
        if (adapter == null) {
            adapter = new CommonAdapter<ColInfo>(context, R.layout.item_report_select_listview, columns) {
                @Override
                protected void convert(ViewHolder viewHolder, ColInfo item, int position) {
                    viewHolder.setText(R.id.txt_name, item.col_desc);
                    viewHolder.setVisible(R.id.img_red_gou, item.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Ignores taps whose position is no longer inside the list.
                    if(!CollectionUtils.isNotEmpty(columns) || columns.size() <= position) return;
                    ColInfo column = columns.get(position);
                    // Single selection: tapping an unchecked item clears every other check mark
                    // first. Tapping the item that is already checked skips the redraw but still
                    // opens its editor.
                    if(!column.checked) {
                        for (ColInfo col : columns) { col.checked = false; }
                        column.checked = true;
                        adapter.notifyDataSetChanged();
                    }
                    // Compared with the same literal given to the prepended entry, so only that
                    // synthetic entry opens the area picker.
                    if("\u6570\u4e2d\u6570\u533a\u57df".equals(column.col_desc)) {
                        int source = 0;
                        // Maps this screen's source to the picker's code: 103 becomes 101, 104
                        // becomes 102, and anything else falls back to 101, including 0 from a
                        // missing extra.
                        switch (ClueConditionSelectActivity.this.source) {
                            case 103: source = 101; break;
                            case 104: source = 102; break;
                            default: source = 101; break;
                        }
                        startActivity(SelectAreaActivity.newIntent(context, null, source));
                    } else {
                        // Copies the column's identity into a new constraint and sets cond to the
                        // first entry of the condition list that matches its type.
                        ConstraintInfo colInfo = new ConstraintInfo();
                        colInfo.col_desc = column.col_desc;
                        colInfo.col_name = column.col_name;
                        colInfo.col_type = column.col_type;
                        colInfo.app_id = 3;
                        // date and datetime share the time editor and int uses the range editor;
                        // every other type, including a null col_type, goes to the equal editor.
                        if ("datetime".equals(column.col_type) || "date".equals(column.col_type)) {
                            colInfo.cond = ChartConfigUtils.dateConditionTypes[0];
                            startActivity(ConstraintCreateTimeActivity.createIntent(context, colInfo, source));
                        } else if("int".equals(column.col_type)) {
                            colInfo.cond = ChartConfigUtils.rangeConditions[0];
                            startActivity(ConstraintBetweenEditActivity.createIntent(context, colInfo, source));
                        } else {
                            colInfo.cond = ChartConfigUtils.filterConditions[0];
                            startActivity(ConstraintEqualEditActivity.createIntent(context, colInfo, source));
                        }
                    }
                }

                @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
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

/*
 * Lets the user pick which values of one chart column act as a filter. createIntent packs a
 * ChartSlicerEditBean and a source code into extras, and initData restores them. loadData then
 * asks DashboardRequests for the column's values, filtered by the search box, and merges each
 * result with selectedValues into colValues. The list adapter shows colValues, with a leading
 * "all" row that is checked while nothing is selected. Row taps and the reset button edit
 * selectedValues; the title bar's right button copies them into the bean's constraint and posts
 * them on EventBus with the source before closing.
 */
package com.zalmevia.fx51desk.dashboard.canvas.slicer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ColValueInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;
import com.evvarex.baselibrary.utils.ActivityTransitionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 图表单字段过滤，选择过滤值的界面
 */
public class ChartSlicerEditActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_search)
    ClipEditText etSearch;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.txt_reset_btn)
    FxTextView txtResetBtn;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    /**
     * Comes from the intent or restored state; its constraintInfo.value holds the previously
     * confirmed values and receives the new ones on confirm.
     */
    private ChartSlicerEditBean bean;

    /**
     * Rows currently shown; the adapter is built around this same list object, so it is cleared
     * and refilled in place rather than replaced.
     */
    private ArrayList<ColValueInfo> colValues;
    /**
     * Names the user has ticked; while it is empty the "all" row is checked.
     */
    private ArrayList<String> selectedValues;
    private DashboardRequests dataManager;
    /**
     * Current search text, set to "" when the box is cleared; it is sent with every query and used
     * to highlight matches.
     */
    private String searchKeyword;

    private CommonAdapter<ColValueInfo> adapter;
    /**
     * Handle of the latest query, kept so a newer load or onDestroy can cancel it.
     */
    private RequestCall requestCall;
    /**
     * Passed back unchanged in the posted ConstraintIndexParams.
     */
    private int source;

    /**
     * The keys "chartSlicerEditBean" and "source" must match those read in initData and written in
     * onSaveInstanceState.
     */
    public static Intent createIntent(Context context, @NonNull ChartSlicerEditBean bean, int source) {
        Intent intent = new Intent(context, ChartSlicerEditActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("chartSlicerEditBean", bean);
        args.putInt("source", source);
        intent.putExtras(args);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_slicer_edit, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded so a repeated initData does not register twice, which EventBus rejects with an
        // exception.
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
                confirmSelection();
            }
        });

        // After recreation the saved bundle supplies bean and source; otherwise the launching
        // intent's extras do.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            bean = savedInstanceState.getParcelable("chartSlicerEditBean");
            source = savedInstanceState.getInt("source");
            titleBar.setTitle(bean.constraintInfo.col_desc);

            // Lists and the request helper are created only if absent, so a repeated call reuses
            // them.
            colValues = colValues == null ? new ArrayList<>() : colValues;
            selectedValues = selectedValues == null ? new ArrayList<>() : selectedValues;
            dataManager = dataManager == null ? new DashboardRequests(context) : dataManager;

            etSearch.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    // Every text change reloads silently, and loadData cancels the query that was
                    // running before.
                    searchKeyword = TextUtils.isEmpty(text) ? "" : text;
                    loadData(AppConstants.SILENT_MODE);
                }
            });

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    // Tapping retry only shows the connecting state here; a reload comes from the
                    // kind 1000 event.
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                loadData(AppConstants.REFRESH_MODE);
            } else {
                // With dataLoaded still false, the kind 1000 handler knows no list has been shown
                // yet and loads one.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Unconfirmed ticks in selectedValues are not saved; after recreation the refresh reseeds
        // them from the bean's stored values.
        outState.putParcelable("chartSlicerEditBean", bean);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Back and confirm both end here, so the transition applies to every close.
        ActivityTransitionUtils.applyTransition(this, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps network events from reaching the views while the fields below
        // are cleared.
        EventBus.getDefault().unregister(this);
        if (dataManager != null) {
            dataManager.cancelRequest(requestCall);
            dataManager = null;
        }
        if (colValues != null) {
            colValues.clear();
            colValues = null;
        }
        if (selectedValues != null) {
            selectedValues.clear();
            selectedValues = null;
        }
        adapter = null;
        searchKeyword = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Kind 1000 reloads only while nothing has been shown yet (dataLoaded false). A list
        // already on screen is kept.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadData(AppConstants.REFRESH_MODE);
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @OnClick({
            R.id.txt_reset_btn
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_reset_btn:
                resetSelection();
                break;
        }
    }

    /**
     * 查询所有筛选列的备选值
     *
     * @param mode 加载模式，刷新时会恢复已选的值
     */
    private void loadData(final int mode) {
        // Any earlier query is cancelled before the new one starts, and the confirm button stays
        // disabled until either callback re-enables it.
        dataManager.cancelRequest(requestCall);
        loadingLayout.setLoadingVisible(true);
        titleBar.setRightButtonEnable(false);
        requestCall = dataManager.queryColValues(bean.chartId, bean.constraintInfo.col_name, searchKeyword,
                bean.appId, bean.dsId, bean.constraintInfo.format, bean.drillValues, new DashboardRequests.ColValueCallback() {
                    @Override
                    public void onLoaded(@NonNull ArrayList<ColValueInfo> dataList) {
                        loadingLayout.setLoadingVisible(false);
                        // Emptied in place because the adapter holds this same list.
                        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(colValues)) {
                            colValues.clear();
                        }
                        // Only a refresh seeds selectedValues from the stored constraint, and only
                        // with values present in this response. For example, stored [A, X] and
                        // response [A, B] add just A.
                        if (mode == AppConstants.REFRESH_MODE) {
                            if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(bean.constraintInfo.value)) {
                                for (String val : bean.constraintInfo.value) {
                                    for (ColValueInfo info : dataList) {
                                        if (val.equals(info.name)) {
                                            selectedValues.add(val);
                                        }
                                    }
                                }
                            }
                        }

                        // The "all" row is added only while the keyword is empty, so it sits at
                        // index 0, which the click handler relies on. It starts checked when no
                        // value is selected.
                        if (com.vinpin.commonutils.CollectionUtils.isEmpty(searchKeyword)) {
                            ColValueInfo colValueInfo = new ColValueInfo();
                            colValueInfo.name = "所有";
                            colValueInfo.special = true;
                            colValueInfo.checked = com.vinpin.commonutils.CollectionUtils.isEmpty(selectedValues);
                            colValues.add(colValueInfo);
                        }

                        // A returned row is ticked if its name is in selectedValues, so ticks
                        // carry across searches.
                        for (ColValueInfo colValueInfo : dataList) {
                            for (String val : selectedValues) {
                                if (colValueInfo.name.equals(val)) {
                                    colValueInfo.checked = true;
                                }
                            }
                            colValues.add(colValueInfo);
                        }
                        // Without a keyword the "all" row keeps the list non-empty, so the
                        // no-content text appears only for a search with no hits.
                        txtNoContent.setVisibility(colValues.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                        showColValues(colValues);
                        titleBar.setRightButtonEnable(true);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        loadingLayout.setLoadingVisible(false);
                        floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
                        // A failed refresh still seeds the stored values, so confirming keeps them.
                        if (mode == AppConstants.REFRESH_MODE
                                && com.vinpin.commonutils.CollectionUtils.isNotEmpty(bean.constraintInfo.value)) {
                            for (String val : bean.constraintInfo.value) {
                                if (!selectedValues.contains(val)) {
                                    selectedValues.add(val);
                                }
                            }
                        }

                        // On failure the list is emptied, so the no-content text shows.
                        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(colValues)) {
                            colValues.clear();
                        }

                        txtNoContent.setVisibility(colValues.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                        showColValues(colValues);
                        titleBar.setRightButtonEnable(true);
                    }
                });
    }

    /**
     * 显示筛选列的值列表
     */
    private void showColValues(final ArrayList<ColValueInfo> items) {
        // Once set, a later kind 1000 event no longer reloads.
        dataLoaded = true;
        if (adapter == null) {
            // The adapter is built once around items; later calls only notify it, which works
            // because every caller passes the same colValues list.
            adapter = new CommonAdapter<ColValueInfo>(context, R.layout.item_select_listview, items) {

                @Override
                protected void convert(com.vinpin.adapter.base.ViewHolder holder, ColValueInfo colValueInfo, int position) {
                    holder.setChecked(R.id.ck_checkbox, colValueInfo.checked);

                    FxTextView txtName = (FxTextView) holder.getView(R.id.txt_name);
                    // With a keyword, the matching part of the name is drawn in blue; otherwise
                    // the plain name is shown.
                    if (!TextUtils.isEmpty(searchKeyword)) {
                        txtName.highlightForeground(colValueInfo.name, searchKeyword, ResourceUtils.getColor(R.color.blue_4A90E2));
                    } else {
                        txtName.setText(colValueInfo.name);
                    }
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    if (items != null && items.size() > position) {
                        ColValueInfo colValueInfo = items.get(position);
                        // Tapping an unchecked "all" row clears every selection; tapping it while
                        // checked does nothing.
                        if (colValueInfo.special) {
                            if (!colValueInfo.checked) {
                                resetSelection();
                            }
                        } else {
                            // A checked row is removed from selectedValues and an unchecked one
                            // added, each guarded so the list never gains a duplicate this way.
                            boolean checked = colValueInfo.checked;
                            if (checked) {
                                if (selectedValues.contains(colValueInfo.name)) {
                                    selectedValues.remove(colValueInfo.name);
                                }
                            } else {
                                if (!selectedValues.contains(colValueInfo.name)) {
                                    selectedValues.add(colValueInfo.name);
                                }
                            }
                            colValueInfo.checked = !checked;
                            adapter.notifyItemChanged(position);
                            // Without a keyword, row 0 is the "all" row and is checked exactly
                            // when nothing is selected. For example, with only B selected, tapping
                            // B empties selectedValues and checks "all" again.
                            if (com.vinpin.commonutils.CollectionUtils.isEmpty(searchKeyword)) {
                                ColValueInfo tempInfo = items.get(0);
                                if (tempInfo.special) {
                                    tempInfo.checked = com.vinpin.commonutils.CollectionUtils.isEmpty(selectedValues);
                                    adapter.notifyItemChanged(0);
                                }
                            }
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                    // Returning false leaves long presses unhandled.
                    return false;
                }
            });
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 重置、清除所有选择
     */
    private void resetSelection() {
        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(selectedValues)) {
            selectedValues.clear();
        }
        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(colValues)) {
            for (ColValueInfo colValueInfo : colValues) {
                // Setting checked to special leaves only the "all" row ticked.
                colValueInfo.checked = colValueInfo.special;
            }
            showColValues(colValues);
        }
    }

    /**
     * 保存已选的值并发送通知
     */
    private void confirmSelection() {
        // The stored list is created or emptied and then refilled, so it ends up holding exactly
        // the current selection; no ticks give an empty list.
        if (bean.constraintInfo.value == null) {
            bean.constraintInfo.value = new ArrayList<>();
        } else {
            bean.constraintInfo.value.clear();
        }
        bean.constraintInfo.value.addAll(selectedValues);

        // Subscribers receive the updated constraint together with source before the screen
        // closes.
        EventBus.getDefault().post(new ParamBeans.ConstraintIndexParams(bean.constraintInfo, source));
        onBackPressed();
    }

}

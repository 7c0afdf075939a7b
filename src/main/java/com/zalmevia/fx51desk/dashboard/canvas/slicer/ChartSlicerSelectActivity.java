/*
 * Lets the user pick a chart slicer in one of two modes, chosen by which extras arrive. In list
 * mode, the columns of a data source are fetched, columns that already have a constraint are
 * dropped, and the rest are listed. Picking a date or datetime column opens a second instance in
 * preset mode for that column. In preset mode, fixed period formats are listed, and picking one
 * sets the format on the given constraint. Either pick is posted on EventBus as a
 * ConstraintHolder, and every open instance finishes when it receives one, so both screens close
 * together.
 */
package com.zalmevia.fx51desk.dashboard.canvas.slicer;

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

/**
 * 选择切片器界面
 */
public class ChartSlicerSelectActivity extends BaseActivity {

    /**
     * Rows shown by the adapter. The adapter keeps this same list object, so it is cleared and
     * refilled in place and never replaced.
     */
    private ArrayList<ConstraintInfo> slicerItems;
    private int appId;
    private int dsId;
    private CommonAdapter adapter;
    /**
     * True in preset mode, that is, when a constraintInfo arrived in the bundle.
     */
    private boolean hasConstraint;
    //已添加的切片器，用于排除重复的列
    private ArrayList<ConstraintInfo> constraintInfos;
    //修改，只对日期切片器修改
    private ConstraintInfo constraintInfo;

    private DashboardRequests dataLoader;
    /**
     * Handle of the latest column request, kept so that a new load or onDestroy can cancel it.
     */
    private RequestCall requestCall;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_content_title)
    FxTextView txtContentTitle;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Builds the list-mode intent. The keys must match those read in initData and written in
     * onSaveInstanceState.
     */
    public static Intent newListIntent(Context context, ArrayList<ConstraintInfo> constraintInfos, int appId, int dsId) {
        Intent intent = new Intent(context, ChartSlicerSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("constraintInfos", constraintInfos);
        bundle.putInt("app_id", appId);
        bundle.putInt("ds_id", dsId);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Builds the preset-mode intent. No ids are put, so appId and dsId read as 0, and preset mode
     * does not use them.
     */
    public static Intent newInfoIntent(Context context, ConstraintInfo constraintInfo) {
        Intent intent = new Intent(context, ChartSlicerSelectActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("constraintInfo", constraintInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_slicer_select, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded because EventBus throws when an already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                ChartSlicerSelectActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {

            }
        });
        // Saved state is preferred over the launch extras, so after recreation the mode and ids
        // come from onSaveInstanceState.
        Bundle bundle = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (bundle != null) {
            constraintInfos = bundle.getParcelableArrayList("constraintInfos");
            appId = bundle.getInt("app_id", 0);
            dsId = bundle.getInt("ds_id", 0);
            constraintInfo = bundle.getParcelable("constraintInfo");
            hasConstraint = constraintInfo != null;
            txtContentTitle.setText(hasConstraint ? "请选择切片类型" : "请选择切片器");
            // Reuses the loader and list if they already exist. The list is emptied because
            // loadPresetSlicers appends without clearing.
            dataLoader = dataLoader == null ? new DashboardRequests(context) : dataLoader;
            slicerItems = slicerItems == null ? new ArrayList<ConstraintInfo>() : slicerItems;
            if (CollectionUtils.isNotEmpty(slicerItems)) {
                slicerItems.clear();
            }
            // A refresh tap only shows the connecting tip. Reloading happens later, when a kind
            // 1000 event arrives.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });
            if (NetworkUtils.isConnected()) {
                if (hasConstraint) {
                    loadPresetSlicers();
                } else {
                    loadColumns();
                }
            } else {
                // Without a network nothing is loaded here, and the list stays empty until a
                // reconnect event triggers a load.
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys initData reads, so both modes survive recreation.
        outState.putParcelableArrayList("constraintInfos", constraintInfos);
        outState.putInt("app_id", appId);
        outState.putInt("ds_id", dsId);
        outState.putParcelable("constraintInfo", constraintInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops network and pick events from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (dataLoader != null) {
            dataLoader.cancelRequest(requestCall);
            dataLoader = null;
        }
        if (slicerItems != null) {
            slicerItems.clear();
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kind) {
        // Kind 1000 shows the network-available tip and may reload, and 1001 shows the no-network
        // tip. Any other kind is ignored.
        switch (kind.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // dataLoaded becomes true once a list is shown. Reconnecting then loads the list
                // for the current mode only if nothing is on screen yet.
                if (!this.dataLoaded) {
                    if (hasConstraint) {
                        loadPresetSlicers();
                    } else {
                        loadColumns();
                    }
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ConstraintHolder holder) {
        // Any posted pick closes this screen, including one posted by another instance. With a
        // preset screen over a list screen, a single post finishes both.
        onBackPressed();
    }

    /**
     * Returns true if any already added constraint has the same col_name. The loop never stops
     * early, so a later non-match leaves flag true. Example: with B added and columns A, B, C
     * loaded, only A and C become rows.
     */
    private boolean isAlreadyConstraint(@NonNull ColInfo colInfo) {
        boolean flag = false;
        if (CollectionUtils.isNotEmpty(constraintInfos)) {
            for (ConstraintInfo cti : constraintInfos) {
                flag = cti.col_name.equals(colInfo.col_name) ? true : flag;
            }
        }
        return flag;
    }

    private void showSlicerItems(@NonNull final ArrayList<ConstraintInfo> items) {
        // Once set, a reconnect event no longer triggers a reload.
        dataLoaded = true;
        if (adapter == null) {
            // Built only once, around the given list. Later calls rely on that list having been
            // refilled in place and only notify the adapter.
            adapter = new CommonAdapter<ConstraintInfo>(context, R.layout.item_report_select_listview, items) {
                @Override
                protected void convert(ViewHolder viewHolder, ConstraintInfo item, int position) {
                    viewHolder.setText(R.id.txt_name, item.col_desc);
                    viewHolder.setVisible(R.id.img_red_gou, item.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Skips clicks whose position is beyond the current list, such as a tap
                    // arriving after the list changed.
                    if (items.size() > position) {
                        ConstraintInfo item = items.get(position);
                        // The tick is only turned on here and never cleared, so returning from a
                        // preset screen leaves the date column ticked.
                        if (!item.checked) {
                            item.checked = true;
                            adapter.notifyItemChanged(position);
                        }
                        if (hasConstraint) {
                            // Copies the chosen preset's format onto the constraint from the
                            // bundle, then posts that constraint, not the preset row.
                            constraintInfo.format = item.format;
                            EventBus.getDefault().post(new ParamBeans.ConstraintHolder(constraintInfo));
                        } else {
                            // Date and datetime columns open preset mode with this row, whose
                            // format is still empty, as its constraint. Other columns are posted
                            // at once with an empty format.
                            if ("datetime".equals(item.col_type)
                                    || "date".equals(item.col_type)) {
                                ChartSlicerSelectActivity.this.startActivity(ChartSlicerSelectActivity.newInfoIntent(context, item));
                            } else {
                                EventBus.getDefault().post(new ParamBeans.ConstraintHolder(item));
                            }
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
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

    private void loadColumns() {
        // Cancels any request still pending, so two responses cannot both fill the list.
        dataLoader.cancelRequest(requestCall);
        loadingLayout.setLoadingVisible(true);
        requestCall = dataLoader.loadColumns(appId, dsId, new DashboardRequests.ColInfoCallback() {
            @Override
            public void onLoaded(@NonNull ArrayList<ColInfo> colInfos) {
                loadingLayout.setLoadingVisible(false);
                // Cleared first so that a reload after reconnecting does not duplicate rows.
                if (CollectionUtils.isNotEmpty(slicerItems)) {
                    slicerItems.clear();
                }
                for (ColInfo colInfo : colInfos) {
                    if (!isAlreadyConstraint(colInfo)) {
                        ConstraintInfo ci = new ConstraintInfo();
                        ci.col_desc = colInfo.col_desc;
                        ci.col_name = colInfo.col_name;
                        ci.col_type = colInfo.col_type;
                        ci.format = "";
                        slicerItems.add(ci);
                    }
                }
                // The title shows only when there are rows; otherwise the no-content text replaces
                // it.
                txtContentTitle.setVisibility(slicerItems.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                txtNoContent.setVisibility(slicerItems.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                showSlicerItems(slicerItems);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                loadingLayout.setLoadingVisible(false);
                // Only hides the spinner and shows the server message; no retry is made, and the
                // list keeps its previous rows.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 预设切片器类型
     */
    private void loadPresetSlicers() {
        // periodFullLabels and periodCodes are read by the same index. The formats array must
        // be at least as long as the names array.
        for (int i = 0; i < ChartConfigUtils.periodFullLabels.length; i++) {
            // Each preset row gets only col_desc and format; col_name and col_type are not set
            // here.
            ConstraintInfo slicerInfo = new ConstraintInfo();
            slicerInfo.col_desc = ChartConfigUtils.periodFullLabels[i];
            slicerInfo.format = ChartConfigUtils.periodCodes[i];
            slicerItems.add(slicerInfo);
        }
        // Same title and no-content switching as in loadColumns, applied to the preset rows.
        txtContentTitle.setVisibility(slicerItems.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        txtNoContent.setVisibility(slicerItems.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        showSlicerItems(slicerItems);
    }
}

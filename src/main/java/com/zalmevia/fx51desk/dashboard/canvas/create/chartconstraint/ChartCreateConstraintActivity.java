/*
 * Runs the filter step of chart creation: it receives a ChartCreateInfo, lists the filters the
 * user adds, then sends a create-chart request built from them. The list keeps an "add filter"
 * operation item last. Tapping that item or an existing filter opens another screen, and those
 * screens report back through EventBus as a ConstraintRangeParams with row 100, which inserts or
 * updates entries in the constraints list the adapter shows. Confirming turns the real filters
 * into JSON on createInfo and posts the request. Success opens the chart preview and posts
 * ChartCreatedEvent, which, like ChartCreateCancelEvent, finishes this screen.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconstraint;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ChartCreateCancelEvent;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ChartCreatedEvent;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ConstraintRangeParams;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.util.ToastUtils;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintBetweenEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintCreateTimeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.ConstraintEqualEditActivity;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.condition.ChartConditionSelectActivity;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.zalmevia.fx51desk.dashboard.canvas.preview.ChartPreviewActivity;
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

public class ChartCreateConstraintActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_constraint)
    RecyclerView recyclerView;
    @BindView(R.id.txt_cancel)
    FxTextView txtCancel;
    @BindView(R.id.txt_sure)
    FxTextView txtSure;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;


    private CommonAdapter<ConstraintInfo> adapter;
    /**
     * Backing list for the adapter, handed to setupAdapter as the same instance, so adding or
     * removing here followed by a notify call updates the screen; the operation item stays last.
     */
    private ArrayList<ConstraintInfo> constraints;
    /**
     * Chart settings from the earlier creation steps; buildRequestBody writes conditionJson and
     * bodyJson into it before createChart sends it.
     */
    private ChartCreateInfo createInfo;

    private DashboardRequests dashboardApi;
    /**
     * Handle of the pending create request, kept so createChart and onDestroy can cancel it
     * through dashboardApi.
     */
    private RequestCall requestCall;

    /**
     * Stores createInfo under the key "chartCreateInfo", the same key that initData reads and
     * onSaveInstanceState writes.
     */
    public static Intent newIntent(Context context, @NonNull ChartCreateInfo createInfo) {
        Intent intent = new Intent(context, ChartCreateConstraintActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("chartCreateInfo", createInfo);
        intent.putExtras(bundle);
        return intent;
    }

    // ==================================================点击事件=================================================
    @OnClick({R.id.txt_cancel, R.id.txt_sure})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.txt_cancel:
                // Cancelling is announced as an event instead of finishing directly; this screen's
                // own ChartCreateCancelEvent subscriber then calls onBackPressed, and any other
                // subscriber hears it too.
                EventBus.getDefault().post(new ChartCreateCancelEvent());
                break;
            case R.id.txt_sure:
                buildRequestBody();
                break;
        }
    }


    // =================================================生命周期=================================================
    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_create_constraint, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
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

        // On a fresh start there is no saved state, so the intent extras supply createInfo; after
        // recreation the saved bundle holds it under the same key.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            createInfo = savedInstanceState.getParcelable("chartCreateInfo");
            dashboardApi = (dashboardApi == null) ? new DashboardRequests(context) : dashboardApi;
            constraints = (constraints == null) ? new ArrayList<ConstraintInfo>() : constraints;

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }

            // Only createInfo is saved across recreation, so the list is rebuilt from empty with
            // just the operation item, whatever filters existed before.
            if (CollectionUtils.isNotEmpty(constraints)) {
                constraints.clear();
            }

            // the last item is the "add filter" entry
            final ConstraintInfo info = new ConstraintInfo();
            info.isOperationItem = true;
            constraints.add(info);
            setupAdapter(constraints);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putParcelable("chartCreateInfo", createInfo);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops filter results and network events from reaching this screen after it
        // is destroyed.
        EventBus.getDefault().unregister(this);

        if (dashboardApi != null) {
            // Cancels any create request still in flight before the API object is dropped.
            dashboardApi.cancelRequest(requestCall);
            dashboardApi = null;
        }
        if (constraints != null) {
            constraints.clear();
            constraints = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder event) {
        // Kind 1000 hides the current tip and shows the network-available tip; kind 1001 shows the
        // no-network tip; other kinds are ignored.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConstraintRangeParams event) {
        // Only row 100 is handled, which is the code this screen passes to the select and edit
        // screens it opens, so results from those screens land here.
        switch (event.row) {
            case 100:
                final ConstraintInfo constraint = event.constraint;
                final int column = event.column;
                constraint.isOperationItem = false;
                // A negative column marks a new filter; otherwise column is the position this
                // screen passed with createIntentWithPosition.
                if (column < 0) {
                    // new constraint: insert before the "add filter" entry
                    int position = 0;
                    // With [A, B, add] the size is 3, so the new filter is inserted at 2, giving
                    // [A, B, new, add]; an empty list inserts at 0.
                    if (constraints.size() > 0) {
                        position = constraints.size() - 1;
                    }
                    constraints.add(position, constraint);
                    if (adapter != null) {
                        adapter.notifyItemInserted(position);
                    }
                } else {
                    if (constraints != null && constraints.size() > column) {
                        ConstraintInfo temp = constraints.get(column);
                        // The edit is applied only if the entry at that position still has the
                        // same col_desc; otherwise the result is dropped. Only value and cond are
                        // copied, so the existing entry keeps its column fields.
                        if (temp.col_desc.equals(constraint.col_desc)) {
                            temp.value = constraint.value;
                            temp.cond = constraint.cond;
                            if (adapter != null) {
                                adapter.notifyItemChanged(column);
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * A cancel event, including the one this screen posts itself, finishes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChartCreateCancelEvent event) {
        onBackPressed();
    }

    /**
     * Posted after a successful create, including by createChart here, so this screen closes once
     * the preview has been started.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChartCreatedEvent event) {
        onBackPressed();
    }

    /**
     * Builds the adapter, the click handlers and the RecyclerView setup only on the first call;
     * later calls just refresh all rows. The adapter and handlers read constraintList, which is
     * the same list as constraints.
     */
    private void setupAdapter(final ArrayList<ConstraintInfo> constraintList) {
        if (adapter == null) {
            adapter = new CommonAdapter<ConstraintInfo>(context, R.layout.item_chart_create_constraint_listview, constraintList) {
                @Override
                protected void convert(ViewHolder holder, ConstraintInfo item, int position) {
                    // The operation item shows a red add-filter label, with the value text emptied
                    // and hidden.
                    if (item.isOperationItem) {
                        holder.setText(R.id.txt_value, "");
                        holder.setVisible(R.id.txt_value, false);
                        holder.setText(R.id.txt_name, "+ 过滤器");
                        holder.setTextColorRes(R.id.txt_name, R.color.main_red_color);
                    } else {
                        holder.setVisible(R.id.txt_value, true);
                        holder.setText(R.id.txt_name, item.col_desc);
                        holder.setTextColorRes(R.id.txt_name, R.color.textcolor_black);

                        // Values are joined with commas, so ["a", "b"] gives "a,b". When cond
                        // equals the second entry of dateConditionTypes, the joined text becomes a
                        // recent-days label instead; otherwise a non-empty label from
                        // conditionToLabel goes in front with two spaces, as "label  a,b".
                        String conditionValue = ListJoiner.join(item.value, ",");
                        if (ChartConfigUtils.dateConditionTypes[1].equals(item.cond)) {
                            conditionValue = ChartConfigUtils.recentDaysLabel(conditionValue);
                        } else {
                            String expressLabel = ChartConfigUtils.conditionToLabel(item.cond);
                            if (!TextUtils.isEmpty(expressLabel)) {
                                conditionValue = expressLabel + "  " + conditionValue;
                            }
                        }
                        holder.setText(R.id.txt_value, conditionValue);
                    }

                    // Shows the long-press-to-delete hint once. It needs at least one real filter,
                    // which row 0 then is. The "chart_filter_delete" preference is set after the
                    // first showing so later bindings skip it.
                    if (constraintList != null && constraintList.size() > 1 && position == 0) {
                        if (!SharedPreferenceUtils.getBoolean("chart_filter_delete", false, mContext)) {
                            new PromptPopupWindow(mContext).setContent("长按可删除过滤器").show(holder.itemView);
                            SharedPreferenceUtils.putBoolean("chart_filter_delete", true, mContext);
                        }
                    }
                }
            };

            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, final int position) {
                    if (constraintList != null && constraintList.size() > position) {
                        final ConstraintInfo constraint = constraintList.get(position);
                        if (constraint.isOperationItem) {
                            // For the operation item, the descriptions of the filters already
                            // present are collected and passed, with app_id, ds_id and code 100,
                            // to the condition selection screen.
                            ArrayList<String> colsDesc = new ArrayList<>();
                            for (ConstraintInfo info : constraintList) {
                                if (!info.isOperationItem) {
                                    colsDesc.add(info.col_desc);
                                }
                            }
                            startActivity(ChartConditionSelectActivity.createIntent(context, colsDesc, createInfo.app_id, createInfo.ds_id, 100));
                        } else {
                            // Existing filters open an editor chosen by column type: date or
                            // datetime opens a time editor, int a between editor, and anything
                            // else an equal editor. Each editor gets the position, so the result
                            // comes back with column set and updates this entry.
                            if ("datetime".equals(constraint.col_type) || "date".equals(constraint.col_type)) {
                                startActivity(ConstraintCreateTimeActivity.createIntentWithPosition(context, constraint, position, 100));
                            } else if ("int".equals(constraint.col_type)) {
                                startActivity(ConstraintBetweenEditActivity.createIntentWithPosition(context, constraint, position, 100));
                            } else {
                                startActivity(ConstraintEqualEditActivity.createIntentWithPosition(context, constraint, position, 100));
                            }
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, final int position) {
                    // The operation item cannot be deleted; the long click is consumed whether or
                    // not a dialog is shown.
                    if (constraintList != null
                            && constraintList.size() > position
                            && !constraintList.get(position).isOperationItem) {
                        showDeleteDialog(position);
                    }
                    return true;
                }
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void showDeleteDialog(final int position) {
        CommonDeletePopupWindow window = new CommonDeletePopupWindow(context);
        window.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int tag) {
                switch (tag) {
                    case 0:
                        // Position and type are checked again when a choice is made, not only when
                        // the popup opened; only tag 0 removes the entry.
                        if (constraints != null && constraints.size() > position && !constraints.get(position).isOperationItem) {
                            constraints.remove(position);
                            adapter.notifyItemRemoved(position);
                        }
                        break;
                }
            }
        });
        window.showAt(titleBar);
    }

    private void buildRequestBody() {
        // Copies only real filters and drops the operation item; with no filters, temp is empty
        // and is still converted and sent.
        ArrayList<ConstraintInfo> temp = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(constraints)) {
            for (ConstraintInfo info : constraints) {
                if (info.isOperationItem != true) {
                    temp.add(info);
                }
            }
        }
        createInfo.conditionJson = ChartConfigUtils.constraintListToJson(temp);
        // The query body combines the plot type, the filter JSON just built, and the column, group
        // and measure JSON from the earlier steps.
        createInfo.bodyJson = ChartConfigUtils.buildQueryJson(createInfo.plot_type, createInfo.conditionJson
                , createInfo.colsJson, createInfo.groupJson, createInfo.measureJson);

        createChart();
    }

    private void createChart() {
        // Any earlier request is cancelled first, so requestCall refers only to the newest one.
        dashboardApi.cancelRequest(requestCall);
        setLoading(true, "正在添加中…");
        requestCall = dashboardApi.createChart(createInfo.dashboard_id, createInfo.name, createInfo.app_id, createInfo.ds_id
                , createInfo.plot_type, createInfo.bodyJson, new DashboardRequests.CreateCallback() {
                    @Override
                    public void onCreated(int chartId) {
                        // On success the loading view is hidden and a toast is shown. A
                        // ChartListInfo built from createInfo plus the new chartId then opens the
                        // preview, and the ChartCreatedEvent posted after it finishes this screen.
                        setLoading(false, null);
                        ToastUtils.makeText(context, "创建成功", 1000).show();
                        ChartListInfo previewInfo = new ChartListInfo();
                        previewInfo.id = chartId;
                        previewInfo.dashboard_id = createInfo.dashboard_id;
                        previewInfo.name = createInfo.name;
                        previewInfo.app_id = createInfo.app_id;
                        previewInfo.ds_id = createInfo.ds_id;
                        previewInfo.plot_type = createInfo.plot_type;
                        startActivity(ChartPreviewActivity.createIntent(context, previewInfo, false));
                        EventBus.getDefault().post(new ChartCreatedEvent());
                    }

                    @Override
                    public void onError(ErrorInfo info) {
                        // On failure the loading view is hidden and the error message is shown in
                        // the floating tip; the screen stays open, so the user can confirm again.
                        setLoading(false, null);
                        floatingTip.showGrayTip(info.errorMsg, false, 1000);
                    }
                });
    }

    // =================================================other=====================================================
    public void setLoading(boolean visible, String text) {
        // Shows or hides the loading overlay and sets its text; callers pass null when hiding.
        loadingLayout.setLoadingVisible(visible);
        loadingLayout.setLoadingText(text);
    }

}

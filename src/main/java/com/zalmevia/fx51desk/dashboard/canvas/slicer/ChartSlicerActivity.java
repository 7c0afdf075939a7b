/*
 * Lets the user build the list of slicer constraints for one chart and save it. createIntent packs
 * the starting constraints and the chart, app and ds ids. initData reads them from the saved state
 * or the intent extras and seeds constraintList, which the RecyclerView shows. Constraints
 * arriving as ConstraintHolder events are appended, and a long press on a row offers deletion. The
 * title bar's right button sends the list as condition JSON through saveSlicers. On success it
 * posts a copy of the list as a ConstraintListHolder event and finishes.
 */
package com.zalmevia.fx51desk.dashboard.canvas.slicer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BasePopupWindow;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.popupwindow.CommonDeletePopupWindow;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardService;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class ChartSlicerActivity extends BaseActivity {

    /**
     * Read only once, to seed constraintList, which is the working list that every later edit
     * changes.
     */
    private ArrayList<ConstraintInfo> initialConstraints;
    private int chartId;
    private int appId;
    private int dsId;

    private ArrayList<ConstraintInfo> constraintList;
    private DashboardService chartService;
    private CommonAdapter adapter;
    /**
     * The pending save call; it is cancelled before a new save and in onDestroy.
     */
    private Call requestCall;

    /**
     * The bundle keys must match the ones read in initData and written in onSaveInstanceState. The
     * constraint list may be null, in which case the screen starts empty.
     */
    public static Intent createIntent(Context context, @Nullable ArrayList<ConstraintInfo>
            constraintInfos, int chartId, int appId, int dsId) {
        Intent intent = new Intent(context, ChartSlicerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("constraintInfos", constraintInfos);
        bundle.putInt("chart_id", chartId);
        bundle.putInt("app_id", appId);
        bundle.putInt("ds_id", dsId);
        intent.putExtras(bundle);
        return intent;
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_content_title)
    FxTextView txtContentTitle;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;
    @BindView(R.id.txt_add_slicer)
    FxTextView txtAddSlicer;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    @OnClick({R.id.txt_add_slicer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_add_slicer:
                // Opens the selection screen with the current list and the app and ds ids.
                startActivity(ChartSlicerSelectActivity.newListIntent(context, constraintList, appId, dsId));
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_slicer, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The registration is guarded because EventBus rejects registering the same subscriber
        // twice.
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
                addSlicer();
            }
        });

        // On first start the intent extras stand in for the saved state, and both use the same
        // keys, so one path reads either. If neither exists, the list, service and adapter stay
        // null.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            initialConstraints = savedInstanceState.getParcelableArrayList("constraintInfos");
            chartId = savedInstanceState.getInt("chart_id", 0);
            appId = savedInstanceState.getInt("app_id", 0);
            dsId = savedInstanceState.getInt("ds_id", 0);

            constraintList = constraintList == null ? new ArrayList<ConstraintInfo>() : constraintList;
            chartService = chartService == null ? new DashboardService(context) : chartService;
            // Clears any old entries before seeding, so the list matches the incoming bundle
            // exactly.
            if (CollectionUtils.isNotEmpty(constraintList)) {
                constraintList.clear();
            }
            if (CollectionUtils.isNotEmpty(initialConstraints)) {
                constraintList.addAll(initialConstraints);
            }
            refreshList(constraintList);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // A copy of the current list is saved, because onDestroy clears constraintList. On
        // restore, constraintList is rebuilt from it.
        outState.putParcelableArrayList("constraintInfos", constraintList == null ? null
                : new ArrayList<>(constraintList));
        outState.putInt("chart_id", chartId);
        outState.putInt("app_id", appId);
        outState.putInt("ds_id", dsId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData, so no events reach a destroyed screen.
        EventBus.getDefault().unregister(this);
        if (chartService != null) {
            chartService.cancelCall(requestCall);
            chartService = null;
        }

        if (constraintList != null) {
            constraintList.clear();
        }

        adapter = null;
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it updates views. Each received constraint is appended
     * without any duplicate check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ConstraintHolder holder) {
        if (holder.constraint != null) {
            constraintList.add(holder.constraint);
            refreshList(constraintList);
        }
    }

    private void refreshList(@NonNull ArrayList<ConstraintInfo> list) {
        // The add button shows only while there are fewer than 5 entries: 4 entries leave it
        // visible and 5 hide it.
        txtAddSlicer.setVisibility(list.size() < 5 ? View.VISIBLE : View.GONE);
        // The first call builds the adapter over this list; later calls only notify it, which
        // relies on every caller passing the same constraintList instance.
        if (adapter == null) {
            adapter = new CommonAdapter<ConstraintInfo>(context, R.layout.item_report_select_listview, list) {
                @Override
                protected void convert(ViewHolder holder, ConstraintInfo info, int position) {
                    holder.setText(R.id.txt_name, info.col_desc);
                    holder.setVisible(R.id.img_red_gou, false);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // do nothing
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning true consumes the long press after opening the delete popup.
                    showDeletePopup(position);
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

    /**
     * The position is captured at the long press, so the size check skips removal if the list has
     * since shrunk below it. Selection index 0 is the delete action.
     */
    private void showDeletePopup(final int position) {
        CommonDeletePopupWindow popupWindow = new CommonDeletePopupWindow(context);
        popupWindow.setListener(new BasePopupWindow.ItemSelectedListener() {
            @Override
            public void onItemSelected(int selectedIndex) {
                switch (selectedIndex) {
                    case 0:
                        if (constraintList != null && constraintList.size() > position) {
                            constraintList.remove(position);
                            refreshList(constraintList);
                        }
                        break;
                }
            }
        });
        popupWindow.showAt(titleBar);
    }

    /**
     * Produces {"condition":[...]} with col_desc, col_name, col_type and format per entry, where
     * an empty or null format is written as "". An empty list gives an empty array, and an entry
     * whose put fails is logged and left out.
     */
    private String buildConditionJson() {
        JSONObject json = new JSONObject();
        JSONArray jsonArr = new JSONArray();
        if (CollectionUtils.isNotEmpty(constraintList)) {
            for (ConstraintInfo info : constraintList) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("col_desc", info.col_desc);
                    obj.put("col_name", info.col_name);
                    obj.put("col_type", info.col_type);
                    obj.put("format", TextUtils.isEmpty(info.format) ? "" : info.format);
                    jsonArr.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        try {
            json.put("condition", jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    private void addSlicer() {
        // The right button stays disabled and the loading state shows until one of the callbacks
        // restores them.
        chartService.cancelCall(requestCall);
        titleBar.setRightButtonEnable(false);
        loadingLayout.setLoadingState(true, "正在添加中…");
        requestCall = chartService.saveSlicers(chartId, buildConditionJson(),
                new DashboardService.ChartDataCallback() {
                    @Override
                    public void onSuccess() {
                        titleBar.setRightButtonEnable(true);
                        loadingLayout.setLoadingVisible(false);

                        // Posts a copy, so receivers don't hold the list that onDestroy clears.
                        ArrayList<ConstraintInfo> constraints = new ArrayList<>();
                        constraints.addAll(constraintList);
                        EventBus.getDefault().post(new ParamBeans.ConstraintListHolder
                                (constraints));
                        onBackPressed();
                    }

                    @Override
                    public void onError(@NonNull ErrorInfo info) {
                        titleBar.setRightButtonEnable(true);
                        loadingLayout.setLoadingVisible(false);

                        floatingTip.showGrayTip(info.errorMsg, false, 1000);
                    }
                });
    }
}

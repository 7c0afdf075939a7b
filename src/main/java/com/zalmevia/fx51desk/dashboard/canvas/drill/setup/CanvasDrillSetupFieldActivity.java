/*
 * Shows a single-choice list of fields for a drill step and reports the chosen field to other
 * screens over EventBus. It is started through newIntent or newIntentWithConstraint, and initData
 * reads its arguments from the saved state or the Intent. With no constraint it loads the data
 * source's columns remotely and drops those already selected; with a constraint it lists fixed
 * period options instead. Tapping a date or datetime column opens another copy of this screen with
 * that column as its constraint. Tapping any other item posts a ConstraintSlotParams event, and
 * every open copy closes on receiving it, so a nested chain closes together.
 */
package com.zalmevia.fx51desk.dashboard.canvas.drill.setup;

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
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/** 画布钻取：设置钻取字段Activity */
public class CanvasDrillSetupFieldActivity extends BaseActivity
{
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_title)
    FxTextView txtTitle;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;
    @BindView(R.id.txt_no_content)
    FxTextView txtNoContent;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Built once in showColumns around the columns list. Later loads mutate that same list and
     * only call notifyDataSetChanged.
     */
    private CommonAdapter<ColInfo> adapter;
    /**
     * The list the adapter holds. Loads clear and refill it in place rather than replacing it, so
     * the adapter keeps seeing the current items.
     */
    private ArrayList<ColInfo> columns;

    /** 接口调用 */
    private DashboardRequests columnLoader;
    /**
     * The latest remote call, kept so that a new load and onDestroy can cancel it.
     */
    private RequestCall request;

    /** 已经选取的字段 */
    private String selectedNames;
    /**
     * Non-null only when the screen was opened for a date or datetime column. It switches loading
     * to the period list and supplies the column fields for the posted result.
     */
    private ConstraintInfo constraintInfo;

    /** 请求参数 */
    private int appId, dsId;
    /** 钻取来源，随选中字段的事件一起发送 */
    private int source;

    /**
     * The bundle keys here must match those read in initData and written in onSaveInstanceState.
     * selectedFields is a comma-separated list of names or descriptions to hide from the remote
     * list.
     */
    public static Intent newIntent(Context context, String selectedFields, int appId, int dsId, int source)
    {
        Intent intent = new Intent(context, CanvasDrillSetupFieldActivity.class);
        Bundle args = new Bundle();
        args.putString("selectedNames", selectedFields);
        args.putInt("app_id", appId);
        args.putInt("ds_id", dsId);
        args.putInt("source", source);
        intent.putExtras(args);
        return intent;
    }

    /**
     * Like newIntent, but also carries the date column whose period format is being chosen.
     * Opening with it makes the screen list periods instead of remote columns.
     */
    public static Intent newIntentWithConstraint(Context context, String selectedFields, ConstraintInfo constraintInfo,
                                                 int appId, int dsId, int source)
    {
        Intent intent = new Intent(context, CanvasDrillSetupFieldActivity.class);
        Bundle args = new Bundle();
        args.putString("selectedNames", selectedFields);
        args.putParcelable("constraintInfo", constraintInfo);
        args.putInt("app_id", appId);
        args.putInt("ds_id", dsId);
        args.putInt("source", source);
        intent.putExtras(args);
        return intent;
    }

    @Override public View createContentView() { return View.inflate(context, R.layout.activity_canvas_drill_setup_field, null); }

    @Override
    public void initData(Bundle bundle)
    {
        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener()
        {
            @Override public void onLeftClick() { onBackPressed(); }
            @Override public void onRightClick() { }
        });

        // Bundle获取Intent参数
        Bundle args = bundle;
        // A restored state bundle takes precedence over the Intent extras, so after recreation the
        // values saved in onSaveInstanceState are used.
        if (args == null) args = getIntent().getExtras();
        if (args != null)
        {
            selectedNames = args.getString("selectedNames");
            constraintInfo = args.getParcelable("constraintInfo");
            appId = args.getInt("app_id", 0);
            dsId = args.getInt("ds_id", 0);
            source = args.getInt("source");
        }
        else { return; }

        // 初始化列表数据、请求
        columns = columns == null ? new ArrayList<ColInfo>() : columns;
        // The loader is reused if it already exists, so the request it tracks can still be
        // cancelled.
        columnLoader = columnLoader == null ? new DashboardRequests(context) : columnLoader;
        /** 无网络时的点击重连监听回调 */
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener()
        {
            @Override
            public void onRefresh(View v)
            {
                // 显示正在连接
                floatingTip.showConnecting();
            }
        });

        // Offline, the period list is still shown because it needs no network. The remote list
        // waits for the network-restored event.
        if (NetworkUtils.isConnected())
        {
            // 根据有无constraintInfo判断该字段是否为时间维度下的字段，分别进行不同方式加载数据
            if (constraintInfo != null) { loadLocalColumns(); }
            else { loadRemoteColumns(); }
        }
        else
        {
            if (constraintInfo != null) loadLocalColumns();
            floatingTip.showNoNetwork();
        }
    }

    /**
     * Saves the same keys that initData reads, so a recreated activity rebuilds its list with the
     * same arguments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("selectedNames", selectedNames);
        outState.putParcelable("constraintInfo", constraintInfo);
        outState.putInt("app_id", appId);
        outState.putInt("ds_id", dsId);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    protected void onDestroy()
    {
        // Unregistering stops events from reaching a finished activity. Cancelling the pending
        // request keeps its callback from touching the cleared list.
        EventBus.getDefault().unregister(this);
        if (columnLoader != null)
        {
            columnLoader.cancelRequest(request);
            columnLoader = null;
        }
        if (columns != null)
        {
            columns.clear();
            columns = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder)
    {
        // Only the two kinds below are handled; any other kind does nothing.
        switch (holder.kind)
        {
            // 网络恢复
            case 1000:
                // 隐藏浮动提示，显示已连接
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // 数据尚未展示时重新载入
                if (!dataLoaded) loadRemoteColumns();
                break;
            case 1001:
                // 显示断网提示
                floatingTip.showNoNetwork();
                break;
        }
    }

    /** 字段选定后关闭本页面 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ConstraintSlotParams params)
    {
        onBackPressed();
    }

    /** 加载远程字段列表 */
    private void loadRemoteColumns()
    {
        // Any earlier call is cancelled first, so only the latest response fills the list.
        columnLoader.cancelRequest(request);
        loadingLayout.setLoadingVisible(true);
        request = columnLoader.loadColumns(appId, dsId, new DashboardRequests.ColInfoCallback()
        {
            @Override
            public void onLoaded(@NonNull ArrayList<ColInfo> colInfoArrayList)
            {
                loadingLayout.setLoadingVisible(false);
                // Cleared in place rather than replaced, so the adapter, which holds this same
                // list, sees the new items.
                if (CollectionUtils.isNotEmpty(columns)) columns.clear();

                for (ColInfo colInfo : colInfoArrayList)
                {
                    boolean isExist = false;
                    // 排除已经选取的字段
                    if (!TextUtils.isEmpty(selectedNames))
                    {
                        // Example: selectedNames "a,b" hides any column whose col_name or col_desc
                        // is exactly "a" or "b". The comparison is exact and case-sensitive, and a
                        // null or empty selectedNames hides nothing.
                        String[] tempNames = selectedNames.split(",");
                        for (String name : tempNames)
                        {
                            if (colInfo.col_name.equals(name) || colInfo.col_desc.equals(name))
                            {
                                isExist = true;
                            }
                        }
                    }
                    if (!isExist) columns.add(colInfo);
                }

                // The title shows only when there are fields; otherwise the no-content text takes
                // its place.
                txtTitle.setVisibility(columns.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                txtNoContent.setVisibility(columns.isEmpty() ? View.VISIBLE : View.INVISIBLE);
                showColumns(columns);
            }

            @Override
            public void onError(ErrorInfo errorInfo)
            {
                loadingLayout.setLoadingVisible(false);
                // On failure the list is left as it was and only the error message is shown.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /** 加载本地字段列表 */
    private void loadLocalColumns()
    {
        if (CollectionUtils.isNotEmpty(columns)) columns.clear();
        // Builds one item per entry of periodLabels, pairing each label with the periodKeys entry
        // at the same index, so periodKeys must be at least as long. The item whose key equals the
        // constraint's current format starts checked; for example, if format equals periodKeys[2],
        // only the third item is checked.
        for (int i = 0; i < ChartConfigUtils.periodLabels.length; i++)
        {
            ColInfo info = new ColInfo();
            info.col_desc = ChartConfigUtils.periodLabels[i];
            info.col_name = ChartConfigUtils.periodKeys[i];
            info.checked = constraintInfo != null && info.col_name.equals(constraintInfo.format);
            columns.add(info);
        }
        txtTitle.setVisibility(columns.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        txtNoContent.setVisibility(columns.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        showColumns(columns);
    }

    private void showColumns(final ArrayList<ColInfo> items)
    {
        // Marks that a list has been shown, which keeps the network-restored event from reloading.
        this.dataLoaded = true;

        // The adapter and its click listener are built only on the first call, bound to the list
        // passed then. Later calls only refresh, which relies on the same list object being passed
        // and mutated.
        if (adapter == null)
        {
            adapter = new CommonAdapter<ColInfo>(context, R.layout.item_report_select_listview, items)
            {

                @Override
                protected void convert(ViewHolder holder, ColInfo item, int position)
                {
                    holder.setText(R.id.txt_name, item.col_desc);
                    holder.setVisible(R.id.img_red_gou, item.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener()
            {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position)
                {
                    // Ignores a click whose position is no longer inside the list.
                    if (items == null || items.size() <= position) return;
                    ColInfo colInfo = items.get(position);
                    // 未选中时，取消原选中项并选中当前项
                    if (!colInfo.checked)
                    {
                        // Single choice: at most one item is checked, so the loop unchecks the
                        // first checked item it finds and stops. Tapping an already checked item
                        // skips this block but still produces the result below.
                        for (int i = 0; i < items.size(); i++)
                        {
                            ColInfo colInfoTemp = items.get(i);
                            if (colInfoTemp.checked)
                            {
                                colInfoTemp.checked = false;
                                adapter.notifyItemChanged(i);
                                break;
                            }
                        }
                        colInfo.checked = true;
                        adapter.notifyItemChanged(position);
                    }

                    ConstraintInfo info = new ConstraintInfo();
                    // A date or datetime column needs a period chosen next. Instead of posting a
                    // result, it opens another copy of this screen with the column as its
                    // constraint, and that copy lists periods.
                    if ("datetime".equals(colInfo.col_type) || "date".equals(colInfo.col_type))
                    {
                        info.col_desc = colInfo.col_desc;
                        info.col_name = colInfo.col_name;
                        info.col_type = colInfo.col_type;

                        startActivity(newIntentWithConstraint(context, selectedNames, info, appId, dsId, source));
                    }
                    else
                    {
                        // In the period list, the result describes the original date column, and
                        // the tapped period's key becomes its format. For an ordinary column the
                        // result is the column itself with an empty format. Either way, the result
                        // is posted together with source.
                        if (constraintInfo != null)
                        {
                            info.col_desc = constraintInfo.col_desc;
                            info.col_name = constraintInfo.col_name;
                            info.col_type = constraintInfo.col_type;
                            info.format = colInfo.col_name;
                        }
                        else
                        {
                            info.col_desc = colInfo.col_desc;
                            info.col_name = colInfo.col_name;
                            info.col_type = colInfo.col_type;
                            info.format = "";
                        }

                        // 发送当前选中参数
                        EventBus.getDefault().post(new ParamBeans.ConstraintSlotParams(info, source));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position)
                {
                    return false;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        }
        else
        {
            // The list already holds the new items, so every row is refreshed.
            adapter.notifyDataSetChanged();
        }
    }

}

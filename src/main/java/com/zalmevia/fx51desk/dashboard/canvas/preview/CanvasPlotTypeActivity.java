/*
 * Lets the user pick a chart plot type from a fixed list of six and sends the choice back over
 * EventBus rather than as an activity result. createIntent packs the current plot type, a
 * ring-support flag and a source value into extras. initData reads these from saved state or those
 * extras, builds the list with the current type checked, and binds it to a RecyclerView. A tap
 * posts the chosen type paired with the source, then finishes. Network events on the bus update
 * the floating tip.
 */
package com.zalmevia.fx51desk.dashboard.canvas.preview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.base.ViewHolder;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CanvasPlotTypeActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_chart_type)
    RecyclerView recyclerView;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    private ArrayList<ChartListInfo> chartList;
    private CommonAdapter adapter;
    /**
     * Current plot type; it is -1 when the bundle lacks it, so no entry is checked.
     */
    private int plotType;
    private boolean supportRing;
    /**
     * Echoed back unchanged alongside the chosen plot type in the posted result.
     */
    private int source;

    public static Intent createIntent(Context context, int plotType, boolean supportRing, int kind) {
        Intent intent = new Intent(context, CanvasPlotTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("plotType", plotType);
        bundle.putBoolean("supportRing", supportRing);
        bundle.putInt("source", kind);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_canvas_plot_type, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration is guarded because EventBus throws when the same subscriber is registered
        // twice.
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

        // After recreation the saved bundle wins; on first launch the intent extras are used. If
        // both are missing, nothing is loaded and the list stays empty.
        if (savedInstanceState == null) savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null) {
            plotType = savedInstanceState.getInt("plotType", -1);
            supportRing = savedInstanceState.getBoolean("supportRing");
            source = savedInstanceState.getInt("source");
            // loadChartTypes adds to this list, so it must exist before that call.
            chartList = (chartList == null) ? new ArrayList<ChartListInfo>() : chartList;
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    // The refresh action only switches the tip to its connecting state; it starts
                    // no reload here.
                    floatingTip.showConnecting();
                }
            });

            if (!NetworkUtils.isConnected()) floatingTip.showNoNetwork();
            loadChartTypes();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as createIntent, so initData reads either bundle the same way.
        outState.putInt("plotType", plotType);
        outState.putBoolean("supportRing", supportRing);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initData; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);

        if (chartList != null) {
            chartList.clear();
            chartList = null;
        }
        adapter = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder holder) {
        // Kind 1001 shows the no-network tip, and kind 1000 dismisses the tip and then shows the
        // has-network state; any other kind is ignored.
        switch (holder.kind) {
            case 1001:
                floatingTip.showNoNetwork();
                break;
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            default:
                break;
        }
    }

    private void loadChartTypes() {
        // Clearing first lets a repeated call rebuild the list without duplicates.
        if (CollectionUtils.isNotEmpty(chartList)) chartList.clear();

        // The two arrays are paired by index and must keep the same length and order; e.g. index 2
        // pairs type 6 with its name.
        int[] plotTypes = new int[]{1, 2, 6, 7, 3, 5};
        String[] typeNames = new String[]{"条形图", "柱状图", "条形堆积图", "柱状堆积图", "折线图", "环形图"};
        for (int i = 0; i < plotTypes.length; i++) {
            ChartListInfo chartListInfo = new ChartListInfo();
            chartListInfo.plot_type = plotTypes[i];
            chartListInfo.name = typeNames[i];
            // Only the entry equal to the incoming plotType is checked, so -1 checks none.
            chartListInfo.checked = chartListInfo.plot_type == plotType;
            chartList.add(chartListInfo);
        }

        initAdapter(chartList);
    }

    private void initAdapter(final ArrayList<ChartListInfo> chartList) {
        // The adapter and its listeners are built once over the shared list object; later calls
        // only refresh it.
        if (adapter == null) {
            adapter = new CommonAdapter<ChartListInfo>(context, R.layout.item_reports_list_select_listview, chartList) {
                @Override
                protected void convert(ViewHolder holder, ChartListInfo chartListInfo, int position) {
                    holder.setText(R.id.txt_name, chartListInfo.name);
                    holder.setVisible(R.id.img_red_gou, chartListInfo.checked);
                    switch (chartListInfo.plot_type) {
                        case 1:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_vertical);
                            break;
                        case 2:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_horizontal);
                            break;
                        case 7:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_stack_horizontal);
                            break;
                        case 6:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_stack_vertical);
                            break;
                        case 3:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_line);
                            break;
                        case 5:
                            // Without ring support, type 5 gets the disabled icon, gray text and a
                            // disabled item view.
                            holder.setImageResource(R.id.img_chart_type, supportRing ? R.drawable.img_chart_ring : R.drawable.img_chart_ring_disable);
                            holder.setTextColorRes(R.id.txt_name, supportRing ? R.color.textcolor_black : R.color.textcolor_gray);
                            holder.getConvertView().setEnabled(supportRing);
                            break;
                        case 4:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_table);
                            break;
                        default:
                            // Any unlisted type shows no icon.
                            holder.setImageDrawable(R.id.img_chart_type, (Drawable) null);
                            break;
                    }
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                    // Ignores a click whose position falls outside the list, such as one arriving
                    // after the list was emptied.
                    if (!CollectionUtils.isNotEmpty(chartList) || chartList.size() <= pos) return;

                    int plotType = chartList.get(pos).plot_type;
                    // 将选中的图类型回传
                    EventBus.getDefault().post(new ParamBeans.IntPairParams(plotType, source));
                    onBackPressed();
                }

                @Override
                public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int pos) {
                    // Returning true consumes long presses so they trigger nothing else.
                    return true;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(adapter);
        } else adapter.notifyDataSetChanged();
    }
}

/*
 * Shows a fixed list of chart kinds and, when one is tapped, records its numeric type on the
 * incoming ChartCreateInfo and opens ChartCreateConfigActivity with it. initData registers with
 * the default EventBus and recovers the ChartCreateInfo from saved state or the launching intent.
 * It then fills chartList and binds it to the RecyclerView through an adapter built on first use.
 * The activity closes itself when a ChartCreatedEvent or ChartCreateCancelEvent is posted, and
 * switches the floating network tip on KindHolder events. onDestroy unregisters from the bus and
 * empties the list.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ChartCreatedEvent;
import com.zalmevia.fx51desk.common.bean.ParamBeans.ChartCreateCancelEvent;
import com.zalmevia.fx51desk.common.bean.ParamBeans.KindHolder;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择图模板
 */
public class ChartCreateTypeActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_chart_type)
    RecyclerView recyclerView;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    /**
     * Backing list shared by reference with the adapter, so clearing and refilling it and then
     * calling notifyDataSetChanged updates the screen; it stays null unless initData finds a
     * bundle.
     */
    private ArrayList<ChartListInfo> chartList;
    private CommonAdapter<ChartListInfo> chartAdapter;

    /**
     * Carries the creation state between screens; its plot_type is overwritten on each tap and the
     * whole object is passed forward.
     */
    private ChartCreateInfo createInfo;

    /**
     * The key chartCreateInfo must match the one read in initData and written in
     * onSaveInstanceState.
     */
    public static Intent newIntent(Context context, ChartCreateInfo createInfo) {
        Intent intent = new Intent(context, ChartCreateTypeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("chartCreateInfo", createInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_create_type, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard keeps EventBus from rejecting a second registration of the same subscriber if
        // initData runs again.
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
        // A saved bundle wins over the intent extras; both store the info under the same key, so a
        // recreated activity resumes with the createInfo it last saved.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }
        if (savedInstanceState != null) {
            createInfo = savedInstanceState.getParcelable("chartCreateInfo");
            // An existing list is kept rather than replaced, so an adapter already built still
            // points at the same object.
            chartList = chartList == null ? new ArrayList<ChartListInfo>() : chartList;
        } else {
            // Without any bundle the screen stays empty: chartList stays null, and neither the
            // refresh listener nor the list is set up.
            return;
        }

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View view) {
                floatingTip.showConnecting();
            }
        });
        if (!NetworkUtils.isConnected()) {
            floatingTip.showNoNetwork();
        }
        loadChartTypes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before the super call; initData reads it back under the same key.
        outState.putParcelable("chartCreateInfo", createInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering needs no check because initData registers before its early return.
        EventBus.getDefault().unregister(this);
        if (chartList != null) {
            chartList.clear();
            chartList = null;
        }
        chartAdapter = null;
        super.onDestroy();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChartCreatedEvent holder) {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChartCreateCancelEvent holder) {
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KindHolder holder) {
        // Only kinds 1000 and 1001 change the tip; 1000 first dismisses the current tip before
        // showing the connected state, and every other kind is ignored.
        switch (holder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    private void loadChartTypes() {
        // Clearing before adding keeps a second call from doubling the seven entries.
        if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(chartList)) {
            chartList.clear();
        }
        // codes and names are parallel arrays, so entry i pairs codes[i] with names[i] and both
        // must keep the same length and order; for example, i = 2 gives plot_type 6, which the
        // adapter draws with img_chart_stack_vertical.
        int[] codes = {1, 2, 6, 7, 3, 5, 4};
        String[] names = {"条形图", "柱状图", "条形堆积图", "柱状堆积图", "折线图", "环形图", "表格"};
        ChartListInfo list_bean = null;
        for (int i = 0; i < codes.length; i++) {
            list_bean = new ChartListInfo();
            list_bean.plot_type = codes[i];
            list_bean.name = names[i];
            chartList.add(list_bean);
        }
        showChartTypes(chartList);
    }

    private void showChartTypes(final ArrayList<ChartListInfo> charts) {
        // The adapter and the RecyclerView setup happen only once; later calls just refresh, which
        // works because the adapter holds the same list object.
        if (chartAdapter == null) {
            chartAdapter = new CommonAdapter<ChartListInfo>(context, R.layout.item_reports_list_select_listview, charts) {
                @Override
                protected void convert(com.vinpin.adapter.base.ViewHolder holder, ChartListInfo bean, int position) {
                    holder.setText(R.id.txt_name, bean.name);
                    holder.setVisible(R.id.img_red_gou, bean.checked);
                    // Maps plot_type to an icon; a code outside 1 to 7 leaves whatever image the
                    // reused row showed last.
                    switch (bean.plot_type) {
                        case 1:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_vertical);
                            break;
                        case 2:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_horizontal);
                            break;
                        case 3:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_line);
                            break;
                        case 4:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_table);
                            break;
                        case 5:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_ring);
                            break;
                        case 6:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_stack_vertical);
                            break;
                        case 7:
                            holder.setImageResource(R.id.img_chart_type, R.drawable.img_chart_stack_horizontal);
                            break;
                    }
                }
            };
            chartAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // The bounds check guards against a tap on a position the list no longer
                    // holds.
                    if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(charts) && charts.size() > position) {
                        ChartListInfo bean = charts.get(position);
                        // Only one row stays checked, because all the others are unchecked first;
                        // tapping the row that is already checked skips the redraw but still goes
                        // on to the next screen.
                        if (!bean.checked) {
                            for (ChartListInfo _bean : charts) {
                                _bean.checked = false;
                            }
                            bean.checked = true;
                            chartAdapter.notifyDataSetChanged();
                        }
                        // The same createInfo instance is modified and sent, so the chosen type
                        // travels with everything the earlier screens set on it.
                        createInfo.plot_type = bean.plot_type;
                        startActivity(ChartCreateConfigActivity.createIntent(context, createInfo));
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning true consumes long presses, so they do nothing.
                    return true;
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(chartAdapter);
        } else {
            chartAdapter.notifyDataSetChanged();
        }
    }
}

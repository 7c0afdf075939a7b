/*
 * Shows a two-row picker for the kind of chart foundation, 应用 (app) or 数据源 (data source), and
 * sends the user on to the matching selection screen. The earlier choice arrives as the
 * "foundationInfo" extra. loadFoundations builds the two rows and checks the row whose kind
 * matches that choice, and showFoundations binds them to the RecyclerView. Tapping a row makes it
 * the only checked one and opens DataSourceActivity or SelectAppActivity. The screen finishes on a
 * FoundationHolder event, the same event ChartCreateActivity uses to store the choice.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate;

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
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.FoundationInfo;
import com.vinpin.adapter.RecyclerAdapter;
import com.vinpin.adapter.CommonAdapter;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CreateFoundationActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;

    private CommonAdapter adapter;
    /**
     * Only used to check the matching row and to pass on to the next screen. The rows are new
     * objects that hold just a name, a kind and a checked flag.
     */
    private FoundationInfo foundation;//当前选择的应用/数据源
    /**
     * The adapter is built on this same list object, so loadFoundations clears and refills it in
     * place rather than replacing it.
     */
    private ArrayList<FoundationInfo> foundations;//选择基础列表


    public static Intent newIntent(Context context, FoundationInfo foundation) {
        Intent intent = new Intent(context, CreateFoundationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("foundationInfo", foundation);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_create_foundation, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //标题栏
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        if (null == savedInstanceState) {
            savedInstanceState = getIntent().getExtras();
        }
        // Without extras or saved state the list is never built and the RecyclerView gets no
        // adapter.
        if (null == savedInstanceState) {
            return;
        }

        //基础内容
        foundation = savedInstanceState.getParcelable("foundationInfo");

        //加载【基础】类型
        foundations = (null == foundations) ? new ArrayList<FoundationInfo>() : foundations;
        loadFoundations();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Storing the incoming foundation lets a recreated screen check the same row again.
        outState.putParcelable("foundationInfo", foundation);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // foundations is still null here when initData returned early.
        if (null != foundations) {
            foundations.clear();
            foundations = null;
        }
        adapter = null;
        super.onDestroy();
    }

    //****************************************************************************************************************
    //*                                                   关闭自己
    //****************************************************************************************************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.FoundationHolder holder) {
        // Closes the picker once a choice comes back, which returns the user to
        // ChartCreateActivity; that screen receives the same event.
        onBackPressed();
    }

    //****************************************************************************************************************
    //*                                     加载【基础】类型（应用、数据源）
    //****************************************************************************************************************
    private void loadFoundations() {
        // Clearing first means a repeat call still yields two rows, not four.
        if (CollectionUtils.isNotEmpty(foundations)) {
            foundations.clear();
        }

        FoundationInfo foundationInfo = new FoundationInfo();
        foundationInfo.name = "应用";
        foundationInfo.isDataSource = false;
        // checked follows the incoming kind: null checks neither row, an app checks this row, and
        // a data source checks the next one.
        foundationInfo.checked = null != foundation && !foundation.isDataSource;
        foundations.add(foundationInfo);

        foundationInfo = new FoundationInfo();
        foundationInfo.name = "数据源";
        foundationInfo.isDataSource = true;
        foundationInfo.checked = null != foundation && foundation.isDataSource;
        foundations.add(foundationInfo);

        showFoundations(foundations);
    }

    private void showFoundations(final ArrayList<FoundationInfo> foundations) {
        dataLoaded = true;

        /** 列表*/
        if (null == adapter) {
            // The first call creates the adapter and wires the RecyclerView; later calls only
            // refresh, since the adapter already holds this list.
            adapter = new CommonAdapter<FoundationInfo>(context, R.layout.item_report_select_listview, foundations) {
                @Override
                protected void convert(com.vinpin.adapter.base.ViewHolder holder, FoundationInfo t, int position) {
                    holder.setText(R.id.txt_name, t.name);
                    // The check mark shows only on the row whose checked flag is set.
                    holder.setVisible(R.id.img_red_gou, t.checked);
                }
            };
            adapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Skips a position that is no longer in the list, for example after onDestroy
                    // has cleared it.
                    if (CollectionUtils.isNotEmpty(CreateFoundationActivity.this.foundations) && CreateFoundationActivity.this.foundations.size() > position) {
                        FoundationInfo foundationInfo = CreateFoundationActivity.this.foundations.get(position);
                        // Tapping the already checked row skips the redraw but still opens its
                        // screen. Tapping the other row unchecks both rows, checks the tapped one
                        // and redraws; for example, switching from 应用 to 数据源 moves the mark to row
                        // 1.
                        if (!foundationInfo.checked) {
                            for (FoundationInfo each : CreateFoundationActivity.this.foundations) {
                                each.checked = false;
                            }
                            foundationInfo.checked = true;
                            adapter.notifyDataSetChanged();
                        }

                        if (foundationInfo.isDataSource) {
                            // Passes the foundation received at launch, not the tapped row, so the
                            // next screen sees the previous pick.
                            startActivity(DataSourceActivity.createIntent(context, foundation));
                        } else {
                            startActivity(SelectAppActivity.createIntent(context, foundation));
                        }
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    // Returning false leaves long presses unconsumed.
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

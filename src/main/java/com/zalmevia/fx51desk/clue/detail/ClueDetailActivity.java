/*
 * Shows one clue's chart. The id, name and two import flags come from the launch intent, or from
 * the saved state after recreation, and a presenter fetches the chart. showChartInfo then fills
 * the measure and group labels, the legend, the total and the chart view. Network events posted on
 * EventBus decide whether to reload, based on the dataLoaded flag that showChartInfo sets. Three
 * tiles and a tap on a chart item open sub-pages with the clue id and the presenter's filter key,
 * which only holds a value after a load succeeds. onDestroy unregisters from EventBus and cancels
 * any pending request.
 */
package com.zalmevia.fx51desk.clue.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.clueimport.ClueImportActivity;
import com.zalmevia.fx51desk.clue.detail.bean.ClueChartInfo;
import com.zalmevia.fx51desk.clue.detail.blocks.ClueDetailConfigInfoActivity;
import com.zalmevia.fx51desk.clue.detail.blocks.ClueDetailImportActivity;
import com.zalmevia.fx51desk.clue.detail.blocks.ClueDetailProjectInfoActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.callback2.Callback2;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasTouchItemInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.view.CombineChartView;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.commonutils.SpanBuilder;
import com.vinpin.commonutils.FormatUtils;
import com.evvarex.baselibrary.view.widget.GroupChartIndicator;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 线索详情
 */
public class ClueDetailActivity extends BaseActivity implements ClueDetailContract.View2 {
    @BindView(R.id.title_bar)
    TitleBar titleBar; //标题栏
    @BindView(R.id.txt_chart_measure)
    FxTextView txtChartMeasure; //度量
    @BindView(R.id.txt_chart_group)
    FxTextView txtChartGroup; //分组
    @BindView(R.id.groupChartIndicator)
    GroupChartIndicator groupChartIndicator; //指标展示区
    @BindView(R.id.txt_sum)
    FxTextView txtSum; //总计
    @BindView(R.id.combineChartView)
    CombineChartView combineChartView; //图表
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip; //网络提示
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;  //加载提示

    private ClueDetailContract.Presenter presenter;
    /**
     * Decides whether the title bar's right text, which opens the import page, is shown.
     */
    private boolean importable; //是否能导入
    /**
     * Passed on to the page opened by the import tile.
     */
    private boolean importAll; //全部导入权限
    /**
     * Zero when the bundle has no id key, because getInt defaults to 0.
     */
    private int clueId; //线索id
    private String clueName; //线索名字


    /**
     * The four extra keys must match the ones read in initData and written in onSaveInstanceState.
     */
    public static Intent newIntent(
            Context context,
            int id,
            String name,
            boolean importable,
            boolean importall) {
        Intent intent = new Intent(context, ClueDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("name", name);
        bundle.putBoolean("importable", importable);
        bundle.putBoolean("importall", importall);
        intent.putExtras(bundle);
        return intent;
    }


    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_detail, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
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
                startActivity(ClueImportActivity.newIntent(context, clueId));
            }
        });
        Bundle bundle;

        // After recreation the saved state takes precedence over the launch extras; both carry the
        // same keys.
        if (null != savedInstanceState) {
            bundle = savedInstanceState;
        } else {
            bundle = getIntent().getExtras();
        }

        // With no bundle at all, the presenter is never created and nothing loads.
        if (bundle != null) {
            clueId = bundle.getInt("id");
            clueName = bundle.getString("name");
            importable = bundle.getBoolean("importable", false);
            importAll = bundle.getBoolean("importall", false);
            titleBar.setTitle(clueName);
            titleBar.setRightTextVisible(importable);
            presenter = new ClueDetailPresenter(context, this);
            // Refresh only shows the connecting state; the actual reload happens when the
            // connected event arrives while dataLoaded is still false.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View noNetworkView) {
                    floatingTip.showConnecting();
                }
            });
            // Starting offline marks the data as not loaded, so the network-connected event
            // triggers the first fetch.
            if (NetworkUtils.isConnected()) {
                presenter.loadChartInfo(clueId);
            } else {
                dataLoaded = false;
                floatingTip.showNoNetwork();

            }
        }
    }


    /**
     * Reached through the debounced listeners that the binding class attaches to the three tiles.
     */
    @OnClick({R.id.scv_project_info, R.id.scv_import, R.id.scv_config_info})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scv_project_info:
                //跳转到项目列表
                startActivity(ClueDetailProjectInfoActivity.newIntent(context, clueId, presenter.getFilterKey()));
                break;
            case R.id.scv_import:
                //跳转到导入页面
                startActivity(ClueDetailImportActivity.newIntent(context, clueId, importAll));
                break;
            case R.id.scv_config_info:
                //跳转到配置信息
                startActivity(ClueDetailConfigInfoActivity.createIntent(context, clueId));
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the same keys that initData reads back, so a recreated screen restores the id,
        // title and both import flags.
        outState.putInt("id", clueId);
        outState.putString("name", clueName);
        outState.putBoolean("importable", importable);
        outState.putBoolean("importall", importAll);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in initData; onComplete then cancels any chart request still
        // in flight.
        EventBus.getDefault().unregister(this);
        if (null != presenter) {
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // Kinds other than 1000 and 1001 are ignored.
        switch (kindHolder.kind) {
            case 1000: //网络已连接
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                // Reloads only when no chart has been delivered yet, so a screen already showing
                // data keeps it on reconnect.
                if (!dataLoaded) {
                    presenter.loadChartInfo(clueId);
                }

                break;
            case 1001: //网络已断开
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ImportSuccess importSuccess) {
        // Posted after an import completes; shows a short tip with no refresh action.
        floatingTip.showTip("导入成功", false, 1000);
    }

    @Override
    public void showChartInfo(ClueChartInfo chartInfo) {
        // Set even when chartInfo is null, so a later reconnect does not refetch after an empty
        // result.
        dataLoaded = true;

        if (null != chartInfo) {
            String measure;
            String group;
            // plot_type 1 puts the measure on the x axis and the group on the y axis, and types 2
            // and 3 reverse this; type 4 adds no axis name to either label.
            if (chartInfo.plot_type != 4) {
                measure = String.format("度量方式%s", ResourceUtils.getString(chartInfo.plot_type == 1 ? R.string.chart_config_axis_x : R.string.chart_config_axis_y));
                group = String.format("分组方式%s", ResourceUtils.getString(chartInfo.plot_type == 1 ? R.string.chart_config_axis_y : R.string.chart_config_axis_x));
            } else { //不显示坐标轴
                measure = "度量方式";
                group = "分组方式";
            }

            // Example: plot_type 1 with x_name A and y_name B gives the measure label followed by
            // four spaces and A, and the group label followed by four spaces and B. Type 3 also
            // switches the indicator to icon mode, and other types leave both labels and the mode
            // unchanged.
            switch (chartInfo.plot_type) {
                case 1:
                    txtChartMeasure.setText(new SpanBuilder(measure).setForegroundColor(ResourceUtils.getColor(R.color.textcolor_gray)).append(String.format("    %s", chartInfo.x_name)).build());
                    txtChartGroup.setText(new SpanBuilder(group).setForegroundColor(ResourceUtils.getColor(R.color.textcolor_gray)).append(String.format("    %s", chartInfo.y_name)).build());
                    groupChartIndicator.setIconMode(false);
                    break;
                case 2:
                    txtChartMeasure.setText(new SpanBuilder(measure).setForegroundColor(ResourceUtils.getColor(R.color.textcolor_gray)).append(String.format("    %s", chartInfo.y_name)).build());
                    txtChartGroup.setText(new SpanBuilder(group).setForegroundColor(ResourceUtils.getColor(R.color.textcolor_gray)).append(String.format("    %s", chartInfo.x_name)).build());
                    groupChartIndicator.setIconMode(false);
                    break;
                case 3:
                    txtChartMeasure.setText(new SpanBuilder(measure).setForegroundColor(ResourceUtils.getColor(R.color.textcolor_gray)).append(String.format("    %s", chartInfo.y_name)).build());
                    txtChartGroup.setText(new SpanBuilder(group).setForegroundColor(ResourceUtils.getColor(R.color.textcolor_gray)).append(String.format("    %s", chartInfo.x_name)).build());
                    groupChartIndicator.setIconMode(true);
                    break;
            }
            //指标展示区
            groupChartIndicator.setTextList(chartInfo.legend);
            // The legend strip is hidden when the legend list is null or empty.
            groupChartIndicator.setVisibility(com.vinpin.commonutils.CollectionUtils.isNotEmpty(chartInfo.legend) ? View.VISIBLE : View.GONE);

            //总计
            txtSum.setText(String.format("总计：%s", FormatUtils.format(chartInfo.sum)));
            combineChartView.setChartPlotType(chartInfo.plot_type);
            combineChartView.setAxisVisible(false);

        }
        // This runs outside the null check, so the chart view also receives a null result.
        combineChartView.setClueChartData(chartInfo);
        // Tapping a chart item opens the project list filtered by the current filter key and that
        // item's filter_value; the listener is replaced on every delivery.
        combineChartView.getChartTouchHintView().setOnItemClickListener(new Callback2<CanvasTouchItemInfo>() {
            @Override
            public void accept(CanvasTouchItemInfo canvasTouchItemInfo) { //进入项目列表 携带filter_value
                startActivity(ClueDetailProjectInfoActivity.newIntentWithValues(context, clueId, presenter.getFilterKey(), (ArrayList) canvasTouchItemInfo.filter_value));
            }
        });
    }

    @Override
    public void showLoading(boolean visible, String content) {
        // Null or empty content becomes an empty loading text.
        loadingLayout.setLoadingText(TextUtils.isEmpty(content) ? "" : content);
        loadingLayout.setLoadingVisible(visible);
    }

    @Override
    public void showTip(String content, boolean showRefresh, int duration) {
        floatingTip.showTip(content, showRefresh, duration);
    }
}

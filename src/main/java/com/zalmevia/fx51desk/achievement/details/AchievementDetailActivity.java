/*
 * Shows two combined line charts for one achievement entry, one filtered by industry and one by
 * area. The entry arrives as a parcelable extra and is kept across recreation, and its lists seed
 * the two filter labels, each with a leading default choice. Tapping a label opens a selection
 * screen, and the choice comes back as an EventBus event whose index says which chart to reload.
 * The presenter fetches each chart on its own and calls back into the show methods. onDestroy
 * unregisters from EventBus and cancels pending requests.
 */
package com.zalmevia.fx51desk.achievement.details;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.achievement.details.bean.AchievementDetailInfo;
import com.zalmevia.fx51desk.achievement.details.select.AchievementDetailSelectActivity;
import com.zalmevia.fx51desk.achievement.list.bean.AchivevmentInfo;
import com.zalmevia.fx51desk.achievement.list.chartdata.ChartDataBuilder;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.chart.CombineLineChartView;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AchievementDetailActivity extends BaseActivity implements AchievementDetailContract.DetailView {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.txt_title_industry)
    FxTextView txtTitleIndustry;
    @BindView(R.id.combineChartView_industry)
    CombineLineChartView combineLineChartViewIndustry;

    @BindView(R.id.txt_title_area)
    FxTextView txtTitleArea;
    @BindView(R.id.combineChartView_area)
    CombineLineChartView combineLineChartViewArea;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Created in initData and told to cancel its requests in onDestroy.
     */
    private AchievementDetailContract.DetailPresenter presenter;

    /**
     * The entry being shown. Its name is sent with every detail request, and it is written back in
     * onSaveInstanceState.
     */
    private AchivevmentInfo achievementInfo;
    /**
     * Filter options offered on the selection screen, each list starting with the default entry
     * inserted in initData.
     */
    private ArrayList<String> industryList;
    private ArrayList<String> areaList;

    /**
     * Current filter values. They set the label text and are the second argument of each load
     * call.
     */
    private String selectedIndustry;
    private String selectedArea;


    /**
     * Builds the launch intent. The extra key must stay identical to the one read in initData and
     * written in onSaveInstanceState, or the entry is lost on launch or recreation.
     */
    public static Intent newIntent(Context context, AchivevmentInfo achievementInfo) {
        Intent intent = new Intent(context, AchievementDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("achivevmentInfo", achievementInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_achievement_detail, null);
    }

    @OnClick({R.id.txt_title_industry, R.id.txt_title_area})
    public void onClick(View view) {
        // Each label opens the selection screen with its list, the current value and a code: 1000
        // for industry, 1001 for area. The TextIndexParams handler below uses the same codes to
        // route the choice back.
        switch (view.getId()) {
            case R.id.txt_title_industry:
                if (CollectionUtils.isNotEmpty(industryList)) {
                    startActivity(AchievementDetailSelectActivity.newIntent(context, "行业筛选", industryList, selectedIndustry, 1000));
                }
                break;
            case R.id.txt_title_area:
                if (CollectionUtils.isNotEmpty(areaList)) {
                    startActivity(AchievementDetailSelectActivity.newIntent(context, "区域筛选", areaList, selectedArea, 1001));
                }
                break;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // Guarded because EventBus throws when the same subscriber registers twice.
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

        presenter = new AchievementDetailPresenter(context, this);

        // Falls back to the intent extras when no saved state is passed, which is the first-launch
        // case.
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            achievementInfo = bundle.getParcelable("achivevmentInfo");

            if (CollectionUtils.isNotEmpty(achievementInfo)) {
                titleBar.setTitle(achievementInfo.name);
                // Copies, so the inserts below leave achievementInfo (saved for recreation) as it came.
                industryList = new ArrayList<>(achievementInfo.industry_list);
                areaList = new ArrayList<>(achievementInfo.area_list);
            } else {
                industryList = new ArrayList<>();
                areaList = new ArrayList<>();
            }

            // Position 0 holds the default choice for each filter, so neither list is empty past
            // this point.
            industryList.add(0, "所有");
            areaList.add(0, "全国");

            // Because the defaults sit at index 0, both selections start at the inserted default
            // entries.
            selectedIndustry = CollectionUtils.isNotEmpty(industryList) ? industryList.get(0) : "";
            selectedArea = CollectionUtils.isNotEmpty(industryList) ? areaList.get(0) : "";

            txtTitleIndustry.setText(TextUtils.isEmpty(selectedIndustry) ? "" : selectedIndustry);
            txtTitleArea.setText(TextUtils.isEmpty(selectedArea) ? "" : selectedArea);

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });

            // Without a connection no request is made and both charts stay empty, and the floating
            // tip shows the no-network state instead.
            if (NetworkUtils.isConnected()) {
                if (achievementInfo != null) {
                    presenter.loadIndustryDetail(achievementInfo.name, selectedIndustry);
                    presenter.loadAreaDetail(achievementInfo.name, selectedArea);
                }
            } else {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the entry is saved. The lists and selections are rebuilt from it in initData, so a
        // recreated screen returns to the default filters.
        outState.putParcelable("achivevmentInfo", achievementInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // After unregistering, onComplete cancels both pending chart requests through the
        // presenter.
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        switch (kindHolder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TextIndexParams params) {
        switch (params.index) {
            case 1000:
                selectedIndustry = params.text;
                txtTitleIndustry.setText(TextUtils.isEmpty(selectedIndustry) ? "" : selectedIndustry);
                if (achievementInfo != null) {
                    presenter.loadIndustryDetail(achievementInfo.name, selectedIndustry);
                }
                break;
            case 1001:
                selectedArea = params.text;
                txtTitleArea.setText(TextUtils.isEmpty(selectedArea) ? "" : selectedArea);
                if (achievementInfo != null) {
                    presenter.loadAreaDetail(achievementInfo.name, selectedArea);
                }
                break;
        }
    }

    @Override
    public void showIndustryChart(AchievementDetailInfo achievementDetailInfo) {
        // Clearing first means a null or empty result, which the presenter sends on failure,
        // leaves an empty chart instead of the previous filter's data.
        combineLineChartViewIndustry.clearData();

        if (CollectionUtils.isNotEmpty(achievementDetailInfo)) {
            combineLineChartViewIndustry.setCombineChartViewData(ChartDataBuilder.buildChartData(achievementDetailInfo));
            combineLineChartViewIndustry.setAxisData(achievementDetailInfo.axis_value, achievementDetailInfo.axis_err, achievementDetailInfo.title);
        }
    }

    @Override
    public void showAreaChart(AchievementDetailInfo achievementDetailInfo) {
        // Same steps as the industry chart, applied to the area chart view.
        combineLineChartViewArea.clearData();

        if (CollectionUtils.isNotEmpty(achievementDetailInfo)) {
            combineLineChartViewArea.setCombineChartViewData(ChartDataBuilder.buildChartData(achievementDetailInfo));
            combineLineChartViewArea.setAxisData(achievementDetailInfo.axis_value, achievementDetailInfo.axis_err, achievementDetailInfo.title);
        }
    }

    @Override
    public void showLoading(boolean isShow) {

        // Both chart requests drive this one loading layout.
        loadingLayout.setLoadingVisible(isShow);
    }

    @Override
    public void showTip(String text, boolean showRefresh, int duration) {

        // The presenter calls this on failure with the error message, no refresh button and a
        // duration of 1000.
        floatingTip.showGrayTip(text, showRefresh, duration);
    }
}

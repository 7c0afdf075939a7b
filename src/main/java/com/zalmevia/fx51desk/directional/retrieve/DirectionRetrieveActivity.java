/*
 * Lets the user pick an area and an industry, then submits a directional search job with both and
 * closes itself. The picks come back from SelectAreaActivity and SelectIndustryActivity as
 * EventBus events tagged 104. These events fill the fields, update the cells and re-check whether
 * the confirm button may be enabled. The submit result is posted on EventBus before the screen
 * finishes: a string on success, an error message on failure. Whoever listens for it decides what
 * happens next. A floating tip shows network status from connectivity events.
 */
package com.zalmevia.fx51desk.directional.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.zalmevia.fx51desk.directional.recommenlist.api.RecommendApi;
import com.zalmevia.fx51desk.operation.area.SelectAreaActivity;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.industry.SelectIndustryActivity;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.vinpin.commonutils.NetworkUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class DirectionRetrieveActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.scv_area)
    SelectCellView scvArea;
    @BindView(R.id.scv_industry)
    SelectCellView scvIndustry;
    @BindView(R.id.txt_reset)
    FxTextView txtReset;
    @BindView(R.id.txt_sure)
    FxTextView txtSure;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Industry pick from the latest 104 trade event: industryCode holds its label and
     * selectedIndustry the object. Both are passed back into the industry picker when it is opened
     * again.
     */
    public String industryCode;
    public TradeInfo selectedIndustry;
    /**
     * Area pick from the latest 104 region event. areaCodes, the event's title, is sent as the
     * area parameter of the job, and selectedRegions is passed back into the area picker.
     */
    private String areaCodes;
    private ArrayList<RegionInfo> selectedRegions;
    /**
     * The one submit request in flight, cancelled before a new submit and in onDestroy.
     */
    private Call<String> pendingCall;
    private RecommendApi api;

    /**
     * The Bundle is empty, since the screen needs no arguments.
     */
    public static Intent newIntent(Context context) {
        Intent it = new Intent(context, DirectionRetrieveActivity.class);
        Bundle data = new Bundle();
        it.putExtras(data);
        return it;
    }

    @OnClick({R.id.scv_area, R.id.scv_industry, R.id.txt_reset, R.id.txt_sure})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scv_area:
                // 104 tags this screen's picker requests. The event handlers below accept only
                // events carrying that index and ignore any other.
                context.startActivity(SelectAreaActivity.newIntent(context, selectedRegions, 104));
                break;
            case R.id.scv_industry:
                context.startActivity(SelectIndustryActivity.newIntent(context, selectedIndustry, industryCode, 104));
                break;
            case R.id.txt_reset:
                resetSelection();
                break;
            case R.id.txt_sure:
                submitSearch();
                break;

        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_direction_retrieve, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Registration is guarded because EventBus throws when the same subscriber is registered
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

            }
        });

        this.api = api == null ? new RecommendApi(context) : api;

        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View target) {
                // Refresh only switches the tip to its connecting state; no request is made here.
                floatingTip.showConnecting();
            }
        });

        if (!NetworkUtils.isConnected()) {
            floatingTip.showNoNetwork();
        }

        // Nothing is picked yet, so the confirm button starts disabled.
        updateConfirmButton();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops pick and network events from reaching views that are being
        // torn down.
        EventBus.getDefault().unregister(this);
        if (api != null) {
            api.cancelCall(pendingCall);
            api = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TradeParams params) {
        switch (params.index) {
            case 104:
                selectedIndustry = params.trade;
                industryCode = params.label;
                scvIndustry.setContent(selectedIndustry.name);

                updateConfirmButton();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.RegionListParams params) {
        switch (params.index) {
            case 104:
                areaCodes = params.title;
                selectedRegions = params.regions;
                scvArea.setContent(ListJoiner.join(params.getRegionNames(), ","));

                updateConfirmButton();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder params) {
        // 1000: 网络已连接, 1001: 无网络
        switch (params.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    private void updateConfirmButton() {
        // Enabled only with a non-empty area and an industry. For example, an area alone leaves it
        // disabled.
        txtSure.setEnabled(!TextUtils.isEmpty(areaCodes) && selectedIndustry != null);
    }

    /**
     * Clears both picks and their cells, which disables confirm again.
     */
    private void resetSelection() {
        areaCodes = null;
        selectedRegions = null;
        scvArea.setContent("");

        selectedIndustry = null;
        industryCode = null;
        scvIndustry.setContent("");

        updateConfirmButton();
    }

    private void submitSearch() {
        // The same two conditions as updateConfirmButton, reported as tips instead of silently
        // doing nothing.
        if (TextUtils.isEmpty(areaCodes)) {
            floatingTip.showGrayTip("请选择区域", false, 1000);
            return;
        }

        if (selectedIndustry == null) {
            floatingTip.showGrayTip("请选择行业", false, 1000);
            return;
        }

        api.cancelCall(pendingCall);

        loadingLayout.setLoadingState(true, "正在检索中");
        // Sends the area codes, the industry id as text and the industry label. Both outcomes hide
        // loading, post the result on EventBus and close the screen.
        pendingCall = api.submitJobRequest(areaCodes, String.valueOf(selectedIndustry.id), industryCode, new SingleCallback<String>() {
            @Override
            public void onSuccess(@NonNull String s) {
                loadingLayout.setLoadingVisible(false);
                // The response string goes out as a LabelHolder and errors as a TitleHolder, so
                // listeners can tell them apart by type.
                EventBus.getDefault().post(new ParamBeans.LabelHolder(s));
                onBackPressed();
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                loadingLayout.setLoadingVisible(false);
                EventBus.getDefault().post(new ParamBeans.TitleHolder(errorInfo.errorMsg));
                onBackPressed();
            }
        });
    }
}

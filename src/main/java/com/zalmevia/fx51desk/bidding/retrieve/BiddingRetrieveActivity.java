/*
 * Advanced search screen for bidding data. The user picks areas, an industry and a date range on
 * separate picker screens, types keywords, then submits. Each picker is opened with an index and
 * reports back through an EventBus event; an onEventMainThread handler accepts the event only when
 * its index matches, stores the selection in fields and refreshes the search button. search turns
 * those fields into a JSON body through BiddingListManager and sends it with BiddingApi; on
 * success it posts RetrieveSuccessEvent and closes. initData must run before any click or event so
 * the bus registration and the loader exist, and onDestroy undoes both.
 */
package com.zalmevia.fx51desk.bidding.retrieve;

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
import com.zalmevia.fx51desk.bidding.list.data.BiddingListManager;
import com.zalmevia.fx51desk.bidding.list.request.BiddingApi;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.zalmevia.fx51desk.operation.area.SelectAreaActivity;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.date.SelectDateActivity;
import com.zalmevia.fx51desk.operation.industry.SelectIndustryActivity;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * 说明：招投标高级搜索
 *
 */
public class BiddingRetrieveActivity extends BaseActivity {

    // ============================================ 属性 ============================================
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.scv_area)
    SelectCellView scvArea;
    @BindView(R.id.scv_industry)
    SelectCellView scvIndustry;
    @BindView(R.id.scv_time)
    SelectCellView scvTime;
    @BindView(R.id.et_keywords)
    ClipEditText etKeywords;
    @BindView(R.id.txt_reset)
    FxTextView txtReset;
    @BindView(R.id.txt_sure)
    FxTextView txtSure;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;


    private BiddingApi listLoader; // 用于提交检索条件
    private Call<String> request; // 网络请求句柄

    // 条件
    private ArrayList<RegionInfo> selectedRegions; // 已经选择的区域
    /**
     * A non-null selection alone enables the search button, and its id is sent as industry_id.
     */
    public TradeInfo selectedIndustry;
    /**
     * Passed to buildSearchJson as the condition argument, so it is parsed as JSON, and every key
     * except page_name joins the request body.
     */
    public String selectedIndustryId;
    private String selectedDate; // yyyy/MM/dd,yyyy/MM/dd
    /**
     * Sent unchanged as the areas value.
     */
    private String areaIds; // 1,2,3,4,5,6,7


    /**
     * 静态方法用于获得Intent
     *
     * @param context 上下文
     */
    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, BiddingRetrieveActivity.class);
        Bundle bundle = new Bundle();
        // The bundle is empty, so the screen always starts with no selections.
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({R.id.scv_area, R.id.scv_industry, R.id.scv_time, R.id.txt_reset, R.id.txt_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.scv_area: // 区域选择
                // The index passed to each picker must equal the case value in the matching
                // onEventMainThread handler, or the returned selection is ignored: area and
                // industry use 103, and date uses 101.
                startActivity(SelectAreaActivity.newIntent(context, selectedRegions, 103));
                break;
            case R.id.scv_industry:
                startActivity(SelectIndustryActivity.newIntent(context, selectedIndustry, selectedIndustryId, 103));
                break;
            case R.id.scv_time: // 时间选择
                startActivity(SelectDateActivity.newIntent(context, selectedDate, 101));
                break;
            case R.id.txt_reset: //重置
                resetFilters();
                break;
            case R.id.txt_sure: //搜索
                search();
                break;
         }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_bidding_retrieve, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 标题栏点击事件
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        // 网络请求
        listLoader = listLoader == null ? new BiddingApi(context) : listLoader;

        // 高级搜索按钮控制
        etKeywords.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
            @Override
            public void onTextChange(String text) {
                updateSearchButton();
            }
        });
        // Sets the initial button state, which is disabled while nothing is chosen.
        updateSearchButton();
    }

    /**
     * Selections live only in fields and are not written to outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops picker results from reaching a closing screen; any pending search
        // request is then cancelled and the loader dropped.
        EventBus.getDefault().unregister(this);
        if (listLoader != null) { // 取消网络请求
            listLoader.cancelCall(request);
            listLoader = null;
        }
        super.onDestroy();
    }

    /**
     * 用户选择了区域
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.RegionListParams params) {
        switch (params.index) {
            case 103: // 高级搜索
                // params.title becomes areaIds, the value later sent as areas; region names are
                // joined with commas only for display.
                areaIds = params.title;
                selectedRegions = params.regions;
                scvArea.setContent(ListJoiner.join(params.getRegionNames(), ","));
                updateSearchButton();
                break;
        }
    }

    /**
     * 用户选择了行业
     *
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.TradeParams params) {
        switch (params.index) {
            case 103: // 高级搜索
                selectedIndustry = params.trade;
                selectedIndustryId = params.label;
                scvIndustry.setContent(selectedIndustry.name);
                updateSearchButton();
                break;
        }
    }

    /**
     * 用户选择了时间
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.StringIntParams params) {
        switch (params.index) {
            case 101: // 高级搜索
                selectedDate = params.text;
                // Commas become dashes only in the displayed text. The stored value keeps its
                // comma, and buildSearchJson later turns its slashes into dashes.
                scvTime.setContent(selectedDate.replaceAll(",", "-"));
                updateSearchButton();
                break;
        }
    }

    /**
     * 高级搜索按钮控制:只要有一个控件有值则启用搜索按钮
     *
     */
    private void updateSearchButton() {
        final String keywords = etKeywords.getText().toString().trim();
        // Any one non-empty criterion enables search. Industry counts through selectedIndustry,
        // not selectedIndustryId, and keywords count only after trimming, so spaces alone do not.
        txtSure.setEnabled(!TextUtils.isEmpty(areaIds) ||
                selectedIndustry != null ||
                !TextUtils.isEmpty(selectedDate) ||
                !TextUtils.isEmpty(keywords));

    }

    /**
     * 重置：清空所有选择项
     *
     */
    private void resetFilters() {
        areaIds = null;
        selectedRegions = null;
        scvArea.setContent("");
        selectedIndustry = null;
        selectedIndustryId = null;
        scvIndustry.setContent("");
        selectedDate = null;
        scvTime.setContent("");
        // Every criterion is now empty, so the updateSearchButton call below leaves the button
        // disabled.
        etKeywords.setText("");

        updateSearchButton();
    }

    /**
     * 搜索
     */
    private void search() {
        // Cancels the previous request before its handle is overwritten below.
        listLoader.cancelCall(request);
        loadingLayout.setLoadingState(true, "正在检索中…");
        // Both ASCII and full-width commas become a pipe, so a,b，c is sent as a|b|c.
        final String keywords = etKeywords.getText().toString().trim()
                .replaceAll(",", "|").replaceAll("，","|");
        // With no industry chosen, industry_id is sent empty.
        final String tradeId = selectedIndustry != null ? String.valueOf(selectedIndustry.id) : "";
        String condition = BiddingListManager.getInstance().buildSearchJson(keywords, tradeId, selectedDate, areaIds,selectedIndustryId);

        request = listLoader.submitJson(condition, new ActionCallback() {
            @Override
            public void onSuccess() {
                // 关闭loading
                loadingLayout.setLoadingVisible(false);
                // 返回
                EventBus.getDefault().post(new ParamBeans.RetrieveSuccessEvent());
                // onBackPressed only calls finish here, so the screen closes after the event is
                // posted.
                onBackPressed();
            }

            @Override
            public void onError(@NonNull ErrorInfo errorInfo) {
                // 错误提示
                loadingLayout.setLoadingVisible(false);
                // The screen stays open on error and keeps every selection for another try.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

}

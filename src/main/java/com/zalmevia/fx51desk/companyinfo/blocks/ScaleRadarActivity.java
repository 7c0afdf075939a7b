/*
 * Shows a radar chart and a three-column table for one block of a customer, both filled from a
 * single CompanyInfoApi.loadRadarInfo response. initData reads customerId and blockInfo from saved
 * state or from the launching intent. It then either loads at once or waits for an EventBus kind
 * event, and onEventMainThread starts the load later if nothing has been filled yet. On success,
 * bindRadarChart turns each data row into a chart value and a label, and fillRadarTable rebuilds
 * tableData, the list the RecyclerView adapter shares, and sets dataLoaded. onDestroy unregisters
 * from EventBus, cancels the pending call and drops its references.
 */
package com.zalmevia.fx51desk.companyinfo.blocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.view.CircularLayout;
import com.zalmevia.fx51desk.common.customview.view.RadarChart;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.companyinfo.adapter.RadarTableAdapter;
import com.zalmevia.fx51desk.companyinfo.api.CompanyInfoApi;
import com.zalmevia.fx51desk.companyinfo.bean.BlockInfo;
import com.zalmevia.fx51desk.companyinfo.bean.RadarInfo;
import com.zalmevia.fx51desk.companyinfo.bean.RadarTableInfo;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleRadarActivity extends BaseActivity {

    @BindView(R.id.rl_title)
    TitleBar rlTitle;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.radarChart)
    RadarChart radarChart;
    @BindView(R.id.circularLayout)
    CircularLayout circularLayout;
    @BindView(R.id.fl_radar_layout)
    FrameLayout fl_RadarLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    private String customerId;
    private BlockInfo blockInfo;
    /**
     * Table rows with the header first; this same list instance is handed to RadarTableAdapter, so
     * it is cleared and refilled in place rather than replaced.
     */
    private ArrayList<RadarTableInfo> tableData;
    private RadarTableAdapter tableAdapter;
    private CompanyInfoApi api;
    /**
     * Latest call returned by loadRadarData, kept so onDestroy can cancel it.
     */
    private RequestCall requestCall;

    /**
     * The extras keys "customerId" and "blockInfo" must match the ones initData reads and
     * onSaveInstanceState writes.
     */
    public static Intent createIntent(Context context, String customerId, BlockInfo blockInfo) {
        Intent intent = new Intent(context, ScaleRadarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("customerId", customerId);
        bundle.putParcelable("blockInfo", blockInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_scale_radar, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        // The isRegistered check prevents a second register, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Saved state takes precedence over intent extras, so a recreated activity reads the
        // values onSaveInstanceState wrote.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }

        if (bundle != null) {
            blockInfo = bundle.getParcelable("blockInfo");
            customerId = bundle.getString("customerId");
            // When the bundle exists, blockInfo is expected in it; its name becomes the title bar
            // text.
            rlTitle.setTitle(blockInfo.name);

            // Existing api and tableData are kept, so a repeated initData does not swap out the
            // list the adapter already holds.
            api = (api == null) ? new CompanyInfoApi(context) : api;
            tableData = (tableData == null) ? new ArrayList<RadarTableInfo>() : tableData;

            rlTitle.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    //返回上一步
                    onBackPressed();
                }

                @Override
                public void onRightClick() {
                }
            });

            // Refreshing only switches the tip to its connecting state; loading itself is started
            // from onEventMainThread.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });

            if (NetworkUtils.isConnected()) {
                loadRadarData();
            } else {
                // Leaving dataLoaded false lets a later kind 1000 event start the first load.
                dataLoaded = false;
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes the same keys createIntent uses, so initData reads either source the same way.
        outState.putString("customerId", customerId);
        outState.putParcelable("blockInfo", blockInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further kind events from reaching views that are being torn
        // down.
        EventBus.getDefault().unregister(this);

        if (requestCall != null) {
            requestCall.cancel();
        }

        // Clearing here also empties the adapter's backing data, because it is the same list.
        if (tableData != null) {
            tableData.clear();
            tableData = null;
        }

        blockInfo = null;
        api = null;
        tableAdapter = null;
        super.onDestroy();
    }

    /**
     * Runs on the main thread because it touches views. Kind 1000 reloads only while dataLoaded is
     * false, that is, before any successful fill.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // Kinds other than 1000 and 1001 are ignored; kind 1000 dismisses the tip and switches it
        // to its has-network state before checking dataLoaded.
        switch (kindHolder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadRadarData();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    private void showLoading(boolean show) {
        loadingLayout.setLoadingVisible(show);
    }

    /**
     * INVISIBLE rather than GONE, so the content keeps its layout space while hidden.
     */
    private void setContentVisible(boolean visiable) {
        llContent.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
    }


    /**
     * Content is made visible only on success. An error hides the loader and shows errorMsg in a
     * gray tip with the arguments false and 1000. dataLoaded is set inside fillRadarTable, so a
     * failed load leaves it false and a later kind 1000 event tries again.
     */
    public void loadRadarData() {
        showLoading(true);
        requestCall = api.loadRadarInfo(customerId, blockInfo.id,
                new CompanyInfoApi.RadarInfoCallback() {
                    @Override
                    public void onSuccess(RadarInfo response) {
                        showLoading(false);
                        setContentVisible(true);
                        // The chart is bound before the table; both read the same response.data
                        // rows.
                        bindRadarChart(response.data);
                        fillRadarTable(response.data, response.title);
                    }

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        showLoading(false);
                        floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
                    }
                });
    }

    /**
     * Each non-null, non-empty row gives one axis: the first cell is the label and the last cell
     * is parsed as the value, so the row ["Staff", "120", "75"] adds label Staff and value 75.0. A
     * last cell that is not a number makes Float.parseFloat throw NumberFormatException. Null or
     * empty data leaves the chart and the labels untouched.
     */
    private void bindRadarChart(List<List<String>> datas) {
        if (datas != null && !datas.isEmpty()) {
            ArrayList<Float> percentList = new ArrayList<>();
            ArrayList<String> titleList = new ArrayList<>();
            for (List<String> s : datas) {
                if (s != null && !s.isEmpty()) {
                    percentList.add(Float.parseFloat(s.get(s.size() - 1)));
                    titleList.add(s.get(0));
                }
            }
            // The values are unboxed into a primitive array for setData, keeping the order of
            // titleList so that value i pairs with label i.
            float[] percentValue = new float[percentList.size()];
            for (int i = 0; i < percentList.size(); i++) {
                percentValue[i] = percentList.get(i);
            }
            radarChart.setData(10, percentValue);
            // One 12sp gray TextView per label is added to circularLayout, in the same order as
            // the chart values.
            for (String value : titleList) {
                TextView textView = new TextView(context);
                textView.setText(value);
                textView.setTextSize(12);
                textView.setTextColor(ResourceUtils.getColor(R.color.textcolor_gray));
                circularLayout.addView(textView);
            }
        }
    }

    /**
     * dataLoaded is set first, so even an empty response counts as loaded and stops further kind
     * 1000 reloads. The list is rebuilt only when both datas and titles are non-empty; otherwise
     * it is left cleared.
     */
    private void fillRadarTable(List<List<String>> datas, List<RadarInfo.TitleBean> titles) {
        dataLoaded = true;
        if (CollectionUtils.isNotEmpty(tableData)) {
            tableData.clear();
        }

        if (CollectionUtils.isNotEmpty(datas) && CollectionUtils.isNotEmpty(titles)) {

            RadarTableInfo headerInfo = new RadarTableInfo();
            // The header uses only the first three titles; with fewer than three titles its cell
            // fields stay unset.
            if (titles.size() >= 3) {
                headerInfo.table1 = titles.get(0).name;
                headerInfo.table2 = titles.get(1).name;
                headerInfo.table3 = titles.get(2).name;
            }
            // The header row is colored and flagged as header, independent of the striping of the
            // body rows.
            headerInfo.isColor = true;
            headerInfo.isHeader = true;
            tableData.add(headerInfo);

            for (int i = 0; i < datas.size(); i++) {
                List<String> s = datas.get(i);

                boolean isColor;
                // Stripes follow the original row index: 0 plain, 1 colored, 2 plain. A skipped
                // null or empty row still uses up its index, so two rows of the same color can end
                // up next to each other.
                if ((i % 2) != 0) {
                    isColor = true;
                } else {
                    isColor = false;
                }

                if (s != null && !s.isEmpty()) {
                    RadarTableInfo tableInfo = new RadarTableInfo();
                    tableInfo.isColor = isColor;
                    // Only the first three cells are copied; a row with fewer than three cells is
                    // still added, with its cell fields left unset.
                    if (s.size() >= 3) {
                        tableInfo.table1 = s.get(0);
                        tableInfo.table2 = s.get(1);
                        tableInfo.table3 = s.get(2);
                    }

                    tableData.add(tableInfo);
                }
            }

            // The first fill creates the layout manager and the adapter over tableData; later
            // fills reuse them and only notify, which relies on tableData still being the same
            // list.
            if (tableAdapter == null) {
                LinearLayoutManager manager = new LinearLayoutManager(this);
                recyclerView.setLayoutManager(manager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());

                tableAdapter = new RadarTableAdapter(context, tableData);
                recyclerView.setAdapter(tableAdapter);
            } else {
                tableAdapter.notifyDataSetChanged();
            }
        }
    }
}

/*
 * Runs the first step of chart creation. The user names the chart and picks an app or a data
 * source. Next then checks the name over the network and opens ChartCreateTypeActivity with a
 * ChartCreateInfo. The canvas arrives as the "dashboardInfo" extra from newIntent and is stored
 * again on recreation. The chosen foundation comes back over EventBus as a FoundationHolder, the
 * same event that closes CreateFoundationActivity. That event and every name edit both call
 * updateNextState, which enables Next only when the name fits the naming pattern and a foundation
 * is set.
 */
package com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.ChartCreateTypeActivity;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.ChartCreateInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.FoundationInfo;
import com.zalmevia.fx51desk.dashboard.general.bean.DashboardInfo;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardRequests;
import com.jakewharton.rxbinding2.view.RxView;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.RegexUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 【创建图表】
 * 1、填写图表名称，选择基础数据
 * 2、【下一步】跳转到{@link ChartCreateTypeActivity}
 */
public class ChartCreateActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    ClipEditText etName;
    @BindView(R.id.txt_hint)
    FxTextView txtHint;
    @BindView(R.id.scv_select_foundation)
    SelectCellView scvSelectFoundation;
    @BindView(R.id.txt_dashboard)
    FxTextView txtDashboard;
    @BindView(R.id.txt_reset)
    FxTextView txtReset;
    @BindView(R.id.txt_next)
    FxTextView txtNext;
    @BindView(R.id.rl_operation)
    RelativeLayout rlOperation;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLlayout;

    /**
     * Created in initData only when extras or saved state exist. onDestroy cancels pendingCall
     * through it before dropping it.
     */
    private DashboardRequests dashboardApi;
    public DashboardInfo dashboardInfo;//当前编辑的画布
    /**
     * Set only by the FoundationHolder event and cleared by resetInput. It is not stored in
     * onSaveInstanceState, so after recreation it starts as null and Next stays off until a
     * foundation is picked again.
     */
    private FoundationInfo foundation;//当前选择的应用/数据源


    /**
     * Packs the canvas under the "dashboardInfo" key that initData reads back; a null canvas is
     * later replaced there by an empty DashboardInfo.
     */
    public static Intent newIntent(Context context, DashboardInfo dashboardInfo) {
        Intent intent = new Intent(context, ChartCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("dashboardInfo", dashboardInfo);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_chart_create, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Guarded because EventBus throws when the same subscriber registers twice; onDestroy does
        // the matching unregister.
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

        // Saved state wins over the launch extras, so a recreated screen keeps the canvas stored
        // by onSaveInstanceState. With neither, Next is disabled and the API, the listeners and
        // the network tip are never set up.
        if (null == savedInstanceState) {
            savedInstanceState = getIntent().getExtras();
        }
        if (null == savedInstanceState) {
            txtNext.setEnabled(false);
            return;
        }

        //（1）当前编辑的画布
        dashboardInfo = savedInstanceState.getParcelable("dashboardInfo");
        // Falls back to an empty canvas, so txtDashboard and later reads of dashboardInfo.id
        // always have an object to use.
        if (null == dashboardInfo) dashboardInfo = new DashboardInfo();
        txtDashboard.setText(dashboardInfo.name);

        //（2）接口
        dashboardApi = (null == dashboardApi) ? new DashboardRequests(context) : dashboardApi;

        //（3）无网提示
        floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
            @Override
            public void onRefresh(View v) {
                floatingTip.showConnecting();
            }
        });
        if (!NetworkUtils.isConnected()) {
            floatingTip.showNoNetwork();
        }

        //（4）【选择基础】
        RxView.clicks(scvSelectFoundation)
                .throttleFirst(2, TimeUnit.SECONDS)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object v) throws Exception {
                        // throttleFirst lets the first tap through and drops further taps for two
                        // seconds, so a quick double tap opens one picker. The current foundation
                        // is handed over so the picker can check the matching row.
                        startActivity(CreateFoundationActivity.newIntent(context, foundation));
                    }
                });

        //（5）输入名称的验证监听
        etName.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
            @Override
            public void onTextChange(String s) {
                // An empty name hides the warning instead of flagging it. Otherwise the warning
                // shows whenever the text fails the pattern: 1 to 30 characters drawn from word
                // characters, CJK ideographs and a few listed punctuation marks. For example, "Q3
                // sales" fails on the space and shows the hint, while "Q3_sales" passes.
                if (!TextUtils.isEmpty(s)) {
                    setHintEnabled(!RegexUtils.isMatch("^[\\w\\d|\\u4e00-\\u9fa5-_()（）.，、]{1,30}$", s));
                } else {
                    setHintEnabled(false);
                }

                // Runs after every edit, so Next follows the name even when the hint state stays
                // the same.
                updateNextState();
            }
        });

        //（6）操作按钮的状态（这里肯定是false）
        txtNext.setEnabled(false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the canvas is kept; the chosen foundation and any running name check are not.
        outState.putParcelable("dashboardInfo", dashboardInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // dashboardApi is null when initData returned early, hence the guard before cancelling the
        // pending name check.
        EventBus.getDefault().unregister(this);
        if (null != dashboardApi) {
            dashboardApi.cancelRequest(pendingCall);
            dashboardApi = null;
        }
        super.onDestroy();
    }

    //****************************************************************************************************************
    //*                                                   网络无法连接
    //****************************************************************************************************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // Kind 1000 dismisses the current tip before showing the connected one; any kind other
        // than 1000 and 1001 is ignored.
        switch (kindHolder.kind) {
            case 1000://有网
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;

            case 1001://无网
                floatingTip.showNoNetwork();
                break;
        }
    }

    //****************************************************************************************************************
    //*                                                   选择基础数据/应用
    //****************************************************************************************************************

    /**
     * 应用/数据源selectBean回传
     *
     * @param holder
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.FoundationHolder holder) {
        // The cell label wraps the name by kind: a data source named Orders shows 数据源(Orders), and
        // an app shows 应用(Orders). Reading isDataSource needs holder.foundation to be non-null.
        foundation = holder.foundation;
        String tip = foundation.isDataSource ? "数据源(" + foundation.name + ")" : "应用(" + foundation.name + ")";
        scvSelectFoundation.setContent(tip);
        updateNextState();
    }


    //****************************************************************************************************************
    //*                                                   关闭页面
    //****************************************************************************************************************
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ChartCreateCancelEvent holder) {
        // This screen stays in the back stack under ChartCreateTypeActivity, so a cancel or
        // created event from a later step closes it as well.
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.ChartCreatedEvent holder) {
        onBackPressed();
    }


    //****************************************************************************************************************
    //*                                                   loading
    //****************************************************************************************************************
    public void showLoading(boolean show, String loadingTxt) {
        // The text is set before visibility, so the label is current when the layout appears;
        // hiding passes null text.
        loadingLlayout.setLoadingText(loadingTxt);
        loadingLlayout.setLoadingVisible(show);
    }

    //****************************************************************************************************************
    //*                                                   名称校验
    //****************************************************************************************************************
    private RequestCall pendingCall;//校验名称的请求

    private void setHintEnabled(boolean enabled) {
        txtHint.setEnabled(enabled);
    }

    private void updateNextState() {
        // Uses the same pattern as the hint, but on the untrimmed text, and also needs a
        // foundation. For example, "Q3_sales" with no foundation keeps Next off, and picking one
        // turns it on.
        if (RegexUtils.isMatch("^[\\w\\d|\\u4e00-\\u9fa5-_()（）.，、]{1,30}$", etName.getText().toString())
                && null != foundation) {
            txtNext.setEnabled(true);
        } else {
            txtNext.setEnabled(false);
        }
    }

    /**
     * 【重置】、【下一步】
     */
    @SuppressWarnings("unused")
    @OnClick({R.id.txt_reset, R.id.txt_next})
    public void onViewClick(View view) {
        // Both views reach this method through the binding's debouncing click listener.
        switch (view.getId()) {
            case R.id.txt_reset:
                resetInput();
                break;

            case R.id.txt_next:
                submitName();
                break;
        }
    }

    /**
     * 【重置】
     */
    private void resetInput() {
        // With foundation null, any later updateNextState keeps Next off until a new
        // FoundationHolder event arrives.
        etName.setText("");
        foundation = null;
        scvSelectFoundation.setContent("");
    }

    /**
     * 【下一步】
     */
    private void submitName() {
        // Cancels an earlier check still in flight. The new call then replaces pendingCall, so
        // onDestroy cancels the latest request.
        dashboardApi.cancelRequest(pendingCall);

        showLoading(true, "正在校验名称…");
        final String name = etName.getText().toString().trim();
        // The trimmed name is sent with the canvas id through renameDashboard. Success opens the
        // chart type step; failure shows the error message as a gray tip for 1000 ms. Both paths
        // hide the loading layer first.
        pendingCall = dashboardApi.renameDashboard(dashboardInfo.id, name, new DashboardRequests.RenameCallback() {
            @Override
            public void onRenamed() {
                showLoading(false, null);

                ChartCreateInfo info = new ChartCreateInfo();
                info.name = name;
                info.dashboard_id = dashboardInfo.id;
                // Exactly one of app_id and ds_id carries the id. A data source with id 7 gives
                // app_id 0 and ds_id 7, while an app with id 7 gives app_id 7 and ds_id 0.
                info.app_id = foundation.isDataSource ? 0 : foundation.id;
                info.ds_id = foundation.isDataSource ? foundation.id : 0;
                startActivity(ChartCreateTypeActivity.newIntent(context, info));
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLoading(false, null);
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }
}

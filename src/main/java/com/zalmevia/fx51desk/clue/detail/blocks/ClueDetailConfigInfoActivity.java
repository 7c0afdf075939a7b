/*
 * Shows a clue's keywords and its list of configuration key/value rows, and lets the user edit the
 * keywords. The clue id arrives under "id" in the intent extras or the saved state. initData
 * registers for EventBus events, loads data when the device is connected and wires up the keyword
 * button. loadConfigInfo fetches both parts; showKeywords refills the shared keywords list and the
 * FlowLayout tags, and showConfigInfo swaps in a new adapter. A StringListParams event with index
 * 102, the index passed to KeywordEditActivity, carries edited keywords to saveKeywords. onDestroy
 * unregisters and cancels both pending calls.
 */
package com.zalmevia.fx51desk.clue.detail.blocks;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.create.keyword.KeywordEditActivity;
import com.zalmevia.fx51desk.clue.detail.adapter.ClueConfigInfoAdapter;
import com.zalmevia.fx51desk.clue.detail.bean.ClueConfigInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.view.FlowLayout;
import com.zalmevia.fx51desk.common.customview.view.ViewFactory;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.ErrorLayout;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 销售线索标签和配置 页
 */
public class ClueDetailConfigInfoActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.txt_no_keyword)
    FxTextView txtNoKeyword;
    @BindView(R.id.img_keyword)
    ImageView imgKeyword;
    @BindView(R.id.flowLayout_lable)
    FlowLayout flowLayoutLable;
    @BindView(R.id.recyclerView_list)
    RecyclerView recyclerView;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.error_layout)
    ErrorLayout errorLayout;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Read from the "id" extra or the saved state, and sent with both the config load and the
     * keyword update.
     */
    private int clueId;
    /**
     * Network client, created in initData if absent and nulled in onDestroy after its calls are
     * cancelled.
     */
    private ClueApiClient presenter;
    private ClueConfigInfoAdapter configAdapter;
    /**
     * Shared list of the keywords currently shown. showKeywords refills it, and the edit button
     * passes it to KeywordEditActivity.
     */
    private ArrayList<String> keywords;

    /**
     * The pending requests are kept so that a new request or onDestroy can cancel the previous
     * one.
     */
    private RequestCall loadCall;
    private RequestCall keywordCall;

    /**
     * Packs clueId under "id", the key that initData and onSaveInstanceState use.
     */
    public static Intent createIntent(Context context, int clueId) {
        Intent intent = new Intent(context, ClueDetailConfigInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", clueId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_detail_config_info, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The isRegistered check keeps a repeated initData from registering twice, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });

        // On first start there is no saved state, so the intent extras supply the id. With
        // neither, nothing loads and the keyword button stays unwired.
        if (savedInstanceState == null)
            savedInstanceState = getIntent().getExtras();

        if (savedInstanceState != null) {
            clueId = savedInstanceState.getInt("id");

            // Reuses an existing client and list, so a repeated initData does not replace objects
            // still in use.
            presenter =  presenter == null ? new ClueApiClient(context) : presenter;

            keywords = keywords == null ? new ArrayList<String>() : keywords;

            // Tapping the tip only switches it to the connecting state. Reloading is left to the
            // KindHolder network events.
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View v) {
                    floatingTip.showConnecting();
                }
            });

            // When offline at start, the no-network tip and the error layout are shown instead of
            // sending a request.
            if (NetworkUtils.isConnected()) {
                loadConfigInfo();
            } else {
                floatingTip.showNoNetwork();
                setErrorVisible(true);
            }

            //添加关键词
            com.jakewharton.rxbinding2.view.RxView.clicks(imgKeyword).throttleFirst(2, TimeUnit.SECONDS).compose(this.bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // throttleFirst passes the first tap and drops the others for two
                            // seconds, so one tap opens one editor. The 102 is the index the
                            // StringListParams handler matches.
                            startActivity(KeywordEditActivity.newIntent(context, keywords, 102));
                        }
                    });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the id so that a recreated activity can read it in initData without the intent.
        outState.putInt("id", clueId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops events from reaching the views of a destroyed activity.
        EventBus.getDefault().unregister(this);

        if (CollectionUtils.isNotEmpty(keywords))
            keywords.clear();

        if (presenter != null) {
            // Cancels any pending load or keyword update before the client is dropped.
            presenter.cancelRequest(loadCall);
            presenter.cancelRequest(keywordCall);
            presenter = null;
        }

        configAdapter = null;

        super.onDestroy();
    }

    /**
     * MAIN delivery lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder kindHolder) {
        // 1000 shows the has-network tip and reloads unless dataLoaded is set; 1001 only shows the
        // no-network tip. Other kinds are ignored.
        switch (kindHolder.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                if (!dataLoaded) {
                    loadConfigInfo();
                }
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.StringListParams stringListParams) {
        // Only index 102 is handled; other StringListParams events are ignored.
        switch (stringListParams.index) {
            case 102://编辑关键词
                saveKeywords(stringListParams.values);
                break;
        }
    }

    /**
     * 显示或隐藏loading动画
     */
    public void showLoading(boolean bool, String loadingText) {
        // A null loading text is shown as blank.
        loadingLayout.setLoadingText(TextUtils.isEmpty(loadingText) ? "" : loadingText);
        loadingLayout.setLoadingVisible(bool);
    }

    public void setErrorVisible(boolean visible) {
        // INVISIBLE keeps the hidden part's space in the layout, unlike GONE.
        llContent.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        errorLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 请求标签和配置
     */
    private void loadConfigInfo() {
        // Cancels any earlier load before starting the next one.
        presenter.cancelRequest(loadCall);
        showLoading(true, "正在加载中…");
        loadCall = presenter.fetchClueConfig(clueId, new ClueApiClient.ConfigCallback() {

            @Override
            public void onSuccess(ArrayList<String> keywords, ArrayList<ClueConfigInfo> configInfos) {
                // On success the error layout is hidden and both sections are redrawn from the
                // response.
                setErrorVisible(false);
                showLoading(false, null);
                showKeywords(keywords);
                showConfigInfo(configInfos);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                setErrorVisible(true);
                showLoading(false, null);
                // The error layout stays shown until a later load succeeds.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 编辑关键词
     * @param keywords 要显示的关键词
     */
    private void saveKeywords(final ArrayList<String> keywords) {
        // Any earlier keyword update is cancelled, so keywordCall tracks only the latest one.
        presenter.cancelRequest(keywordCall);
        showLoading(true, "编辑关键词中…");
        // Joins the keywords with commas: ["a","b"] builds "a,b," and the trailing comma is then
        // cut to give "a,b".
        StringBuilder sb = new StringBuilder();
        for (String str: keywords) {
            sb.append(str).append(",");
        }
        String keywordStr = sb.toString();
        // An empty list leaves "" here. The check skips substring(0, -1), which would throw.
        if (!TextUtils.isEmpty(keywordStr))
            keywordStr = keywordStr.substring(0, keywordStr.length() - 1);
        keywordCall = presenter.updateClueKeywords(String.valueOf(clueId), keywordStr, new ClueApiClient.UpdateCallback() {
            @Override
            public void onSuccess() {
                showLoading(false, null);
                // The tags change only after the update succeeds. On error the old keywords stay
                // shown.
                showKeywords(keywords);
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLoading(false, null);
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    /**
     * 显示关键词
     */
    private void showKeywords(ArrayList<String> keywords) {
        // Clearing and then adding keeps the same list object that the edit button hands to
        // KeywordEditActivity.
        if (CollectionUtils.isNotEmpty(this.keywords))
            this.keywords.clear();
        this.keywords.addAll(keywords);
        flowLayoutLable.removeAllViews();
        // The placeholder text shows only when there are no keywords, and the tag area is GONE in
        // that case.
        txtNoKeyword.setVisibility(CollectionUtils.isEmpty(this.keywords) ? View.VISIBLE : View.INVISIBLE);
        if (CollectionUtils.isNotEmpty(this.keywords)) {
            flowLayoutLable.setVisibility(View.VISIBLE);
            for (String key : this.keywords) {
                // Each keyword becomes one tag view, rebuilt from scratch after removeAllViews.
                View labelView = ViewFactory.getInstance().createKeywordTag(context, key);
                flowLayoutLable.addView(labelView);
            }
        } else {
            flowLayoutLable.setVisibility(View.GONE);
        }
    }

    /**
     * 显示标签和配置
     */
    private void showConfigInfo(ArrayList<ClueConfigInfo> configInfos) {
        // The layout manager and animator are set up once, on the first result; later results get a new adapter.
        if (configAdapter == null) {
            configAdapter = new ClueConfigInfoAdapter(context, configInfos);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(configAdapter);
        } else {
            // A fresh adapter holds the new list, while the layout manager and animator set on the
            // first result are kept.
            configAdapter = new ClueConfigInfoAdapter(context, configInfos);
            recyclerView.setAdapter(configAdapter);
        }
    }
}

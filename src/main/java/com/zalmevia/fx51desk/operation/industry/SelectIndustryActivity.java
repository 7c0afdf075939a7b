/*
 * Hosts a two-page picker for an industry and its attributes, and returns the choice to its caller
 * through EventBus. Page 0 holds SelectIndustryListFragment and page 1 holds
 * SelectIndustryAttributeFragment; the public setCurrentTrade unlocks the attribute page, the
 * title's confirm button and, in multi-select mode, a save row for a custom industry. A network
 * event of kind 1000 is how this activity asks the list fragment to load. Confirming posts the
 * current trade with the attribute fragment's detail JSON, the stored position and the source.
 * Saving a custom name first sends it through the repository and posts only on success.
 */
package com.zalmevia.fx51desk.operation.industry;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BaseFragment;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.customview.popupwindow.PromptPopupWindow;
import com.zalmevia.fx51desk.common.customview.viewpager.NoScrollViewPager;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.operation.industry.cache.TradeDetailJson;
import com.zalmevia.fx51desk.operation.industry.request.TradeRequestApi;
import com.zalmevia.fx51desk.operation.industry.request.TradeRequestFactory;
import com.zalmevia.fx51desk.operation.industry.adapter.IndustryPagerAdapter;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.zalmevia.fx51desk.operation.industry.fragment.SelectIndustryAttributeFragment;
import com.zalmevia.fx51desk.operation.industry.fragment.SelectIndustryListFragment;
import com.vinpin.commonutils.CollectionUtils;
import com.vinpin.commonutils.KeyboardUtils;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.RegexUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectIndustryActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.txt_industry_name)
    FxTextView txtIndustryName;
    @BindView(R.id.txt_industry_attribute)
    FxTextView txtIndustryAttribute;
    @BindView(R.id.line_industry_name)
    View lineIndustryName;
    @BindView(R.id.line_industry_attribute)
    View lineIndustryAttribute;
    @BindView(R.id.viewPager_industry)
    NoScrollViewPager viewPager;

    @BindView(R.id.ll_industry_operation_save)
    LinearLayout llIndustryOperationSave;

    /**
     * Passed to TradeRequestFactory to choose the repository, and echoed in every posted
     * TradeParams.
     */
    private int source;
    /**
     * Read from the bundle with a default of -1; newIntent never puts it, so a fresh launch gets
     * -1. It is only carried through to the posted result.
     */
    private int position;
    /**
     * Detail JSON from the caller, handed to the attribute fragment along with each newly chosen
     * trade.
     */
    private String bodyJson;
    private ArrayList<BaseFragment> fragments;
    private IndustryPagerAdapter pagerAdapter;
    /**
     * Trade passed in by the caller and exposed through getTradeInfo; it is not null once initData
     * has read a bundle. The posted result carries currentTrade instead.
     */
    private TradeInfo selectedTrade;
    /**
     * Trade chosen on this screen; it stays null until setCurrentTrade receives one, and the
     * confirm button and save row stay off while it is null.
     */
    private TradeInfo currentTrade;
    private TradeRequestApi industryRepository;

    public static Intent newIntent(Context from, TradeInfo tradeInfo,
            String detailsJson, int source) {
        Intent intent = new Intent(from, SelectIndustryActivity.class);
        Bundle args = new Bundle();
        args.putParcelable("tradeInfo", tradeInfo);
        args.putString("bodyJson", detailsJson);
        args.putInt("source", source);
        intent.putExtras(args);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_select_industry, null);
    }

    /**
     * img_cacel_x only hides the save row; the current trade and the confirm button are left as
     * they are.
     */
    @OnClick({R.id.txt_industry_name, R.id.txt_industry_attribute, R.id.img_cacel_x, R.id.txt_operate_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_industry_name:
                switchPage(0);
                break;
            case R.id.txt_industry_attribute:
                switchPage(1);
                break;
            case R.id.img_cacel_x:
                setSaveButtonVisible(false);
                break;
            case R.id.txt_operate_save:
                showCustomInputDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The guard is needed because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Both start disabled until setCurrentTrade supplies a trade.
        setTitleRightEnabled(false);
        setSaveButtonVisible(false);

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                confirmSelection();
            }
        });

        // Falling back to the intent extras lets one path serve both launch and restore, since the
        // keys match onSaveInstanceState.
        if (savedInstanceState == null) {
            savedInstanceState = getIntent().getExtras();
        }

        if (savedInstanceState != null) {
            selectedTrade = savedInstanceState.getParcelable("tradeInfo");
            bodyJson = savedInstanceState.getString("bodyJson");
            position = savedInstanceState.getInt("position", -1);
            source = savedInstanceState.getInt("source");

            // A missing tradeInfo is replaced by an empty TradeInfo, so getTradeInfo does not
            // return null once this branch runs.
            if (selectedTrade == null) {
                selectedTrade = new TradeInfo();
            }

            industryRepository = TradeRequestFactory.create(context, source);
            // Clearing and refilling leaves exactly two fragments at indexes 0 and 1, which the
            // fragment getters below use as their fallback.
            fragments = fragments == null ? new ArrayList<BaseFragment>() : fragments;
            if (CollectionUtils.isNotEmpty(fragments)) {
                fragments.clear();
            }

            fragments.add(new SelectIndustryListFragment());
            fragments.add(new SelectIndustryAttributeFragment());
            pagerAdapter = new IndustryPagerAdapter(getSupportFragmentManager(), fragments);

            // A limit of size minus one, here 1, keeps both pages alive, so switching tabs does
            // not recreate the attribute fragment.
            viewPager.setOffscreenPageLimit(fragments.size() - 1);
            viewPager.setAdapter(pagerAdapter);
            // Keeps the tab text and underline in step when the page changes by swipe, which the
            // pager allows only while the attribute page is enabled.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                        int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    updateTabStyle(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Starts on page 0 with the attribute tab hidden and swiping off.
            setAttributeEnabled(false);

            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    // A refresh only shows the connecting state; no load is started from here.
                    floatingTip.showConnecting();
                }
            });

            //通过事件通知的形式来触发加载，第一次打开时，需要先判断网络状态
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("tradeInfo", selectedTrade);
        outState.putString("bodyJson", bodyJson);
        outState.putInt("position", position);
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // initData registers before checking for a bundle, so unregistering without a check here
        // matches it.
        EventBus.getDefault().unregister(this);

        if (industryRepository != null) {
            // Pending requests are cancelled before the reference is dropped.
            industryRepository.cancelRequests();
            industryRepository = null;
        }

        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }

        pagerAdapter = null;

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        // Only kinds 1000 and 1001 are handled; any other kind falls through without effect.
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                getListFragment().tryLazyLoad();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    public void showTip(String tip, boolean showRefresh, int duration) {
        floatingTip.showGrayTip(tip, showRefresh, duration);
    }

    public void showLoading(boolean loading, String msg) {
        loadingLayout.setLoadingState(loading, msg);
    }

    private void setSaveButtonVisible(boolean visible) {
        llIndustryOperationSave.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A null trade resets the name tab to its prompt, disables confirm and the attribute page, and
     * returns to page 0. A real trade enables them and jumps to page 1 through
     * setAttributeEnabled. The save row follows only when the repository is multi-select. The
     * method reads industryRepository, so it must not be called before initData has built it.
     */
    public void setCurrentTrade(TradeInfo tradeInfo) {
        currentTrade = tradeInfo;
        txtIndustryName.setText(currentTrade != null ? tradeInfo.name : "请选择行业");
        setTitleRightEnabled(currentTrade != null);
        setAttributeEnabled(currentTrade != null);
        if(industryRepository.isMultiSelect()) {
            setSaveButtonVisible(currentTrade != null);
        }

        if (currentTrade != null) {
            getAttributeFragment().loadTradeDetails(currentTrade, bodyJson);
            // The flag is stored before the popup is shown, so the hint appears only while the
            // preference is still unset and later trades skip it.
            if (!SharedPreferenceUtils
                    .getBoolean("clue_industry_switch", false, context)) {
                SharedPreferenceUtils
                        .putBoolean("clue_industry_switch", true, context);
                new PromptPopupWindow(context)
                        .setContent("\"点击\" 可重新选行业")
                        .showWithOffset(txtIndustryName, 0, 0);
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the attribute tab's space, so the name tab does not shift.
     * Enabling jumps to page 1; disabling returns to page 0.
     */
    public void setAttributeEnabled(boolean enabled) {
        txtIndustryAttribute.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

        switchPage(enabled ? 1 : 0);
        viewPager.setScrollable(enabled);
    }

    private void setTitleRightEnabled(boolean enabled) {
        titleBar.setRightButtonEnable(enabled);
    }

    private void switchPage(int page) {
        // Styling here, as well as in the page listener, covers a setCurrentItem call on the page
        // already shown, since ViewPager fires no selection callback then.
        updateTabStyle(page);
        viewPager.setCurrentItem(page, false);
    }

    /**
     * Page 0 highlights the name tab and page 1 the attribute tab; any other value leaves both
     * black with no underline.
     */
    private void updateTabStyle(int page) {
        txtIndustryName.setTextColor(ContextCompat
                .getColor(context, page == 0 ? R.color.main_red_color : R.color.textcolor_black));
        txtIndustryAttribute.setTextColor(ContextCompat
                .getColor(context, page == 1 ? R.color.main_red_color : R.color.textcolor_black));

        lineIndustryName.setVisibility(page == 0 ? View.VISIBLE : View.INVISIBLE);
        lineIndustryAttribute.setVisibility(page == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    public TradeInfo getTradeInfo() {
        return selectedTrade;
    }

    public int getSource() {
        return source;
    }

    public TradeRequestApi getIndustryRepository() {
        return industryRepository;
    }

    /**
     * Prefers the instance held by the fragment manager, which after a restore can differ from the
     * one built in initData, and falls back to index 0 of the list.
     */
    public SelectIndustryListFragment getListFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectIndustryListFragment) {
                return (SelectIndustryListFragment) fragment;
            }
        }
        return (SelectIndustryListFragment) fragments.get(0);
    }

    /**
     * Same lookup as getListFragment, with index 1 as the fallback.
     */
    public SelectIndustryAttributeFragment getAttributeFragment() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SelectIndustryAttributeFragment) {
                return (SelectIndustryAttributeFragment) fragment;
            }
        }
        return (SelectIndustryAttributeFragment) fragments.get(1);
    }

    /**
     * The dialog passes the trimmed text on as it is; validation happens in saveCustomIndustry, so
     * the dialog closes even when the name is rejected.
     */
    private void showCustomInputDialog() {
        View view = View.inflate(context, R.layout.layout_name_input, null);
        final FxEditText input = (FxEditText) view.findViewById(R.id.tv_input);

        new NormalDialog.Builder(context)
                .setTitle("新建自定义行业")
                .setContentView(view)
                .setPositiveButton("保存", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyboardUtils.hideSoftInput(input);
                        dialog.dismiss();
                        saveCustomIndustry(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        KeyboardUtils.hideSoftInput(input);
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create()
                .show();
    }

    /**
     * An empty name, or one rejected by isValidName, stops with a tip and sends no request. Relies
     * on currentTrade being non-null, which holds because the save row is shown only for a
     * non-null trade. On success a trade of type 2, with the industry's id, is posted.
     */
    private void saveCustomIndustry(final String name) {
        if (TextUtils.isEmpty(name)) {
            showTip("名称不能为空", false, 1000);
            return;
        }

        if (!RegexUtils.isValidName(name)) {
            showTip("只支持中文，英文，数字，-,_", false, 1000);
            return;
        }

        showLoading(true, "正在保存中");
        // The detail JSON is read once and reused for both the request map and the posted result,
        // so both carry the same attributes.
        final String detailJson = getAttributeFragment().getDetailJson();
        HashMap<String, String> map = TradeDetailJson.getInstance().parseMap(detailJson);

        industryRepository
                .loadFiltered(name, String.valueOf(currentTrade.id), map, new ActionCallback() {
                    @Override
                    public void onSuccess() {
                        showLoading(false, null);
                        TradeInfo trade = new TradeInfo();
                        trade.id = currentTrade.id;
                        trade.name = name;
                        trade.type = 2;
                        EventBus.getDefault()
                                .post(new ParamBeans.TradeParams(trade, detailJson, position, source));
                        onBackPressed();
                    }

                    @Override
                    public void onError(@NonNull ErrorInfo error) {
                        // On error the loading state is cleared and the error's message is shown;
                        // the screen stays open so the user can try again.
                        showLoading(false, null);
                        showTip(error.errorMsg, false, 1000);
                    }
                });
    }

    /**
     * Posts currentTrade, which is non-null whenever the title's confirm button is enabled,
     * because setCurrentTrade enables that button only for a non-null trade.
     */
    private void confirmSelection() {
        KeyboardUtils.hideSoftInput(this);
        String detailsJson = getAttributeFragment().getDetailJson();
        EventBus.getDefault().post(new ParamBeans.TradeParams(currentTrade, detailsJson, position, source));
        onBackPressed();
    }
}

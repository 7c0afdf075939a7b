/*
 * Lets the user enter a dashboard name, checks it against a 1-to-15-character pattern on every
 * text change, and submits it with DashboardService.addDashboard. The source int arrives with the
 * launch intent and survives recreation through the saved state. After a successful create it is
 * sent back in a CountHolder event, just before the screen finishes. The complete button is
 * enabled only while the trimmed name matches the pattern, and the hint is lit for a non-empty
 * name that does not match.
 */
package com.zalmevia.fx51desk.dashboard.create;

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
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.dashboard.general.loader.DashboardService;
import com.vinpin.commonutils.RegexUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class DashboardCreateActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar            titleBar;
    @BindView(R.id.et_name)
    ClipEditText        etName;
    @BindView(R.id.txt_hint)
    FxTextView          txtHint;
    @BindView(R.id.txt_cpmplete_btn)
    FxTextView          txtCpmpleteBtn;
    @BindView(R.id.floating_tip)
    FloatingTipView     floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout       loadingLayout;
    private DashboardService dashboardCreateApi;
    private Call             createCall;
    private int              source;

    /**
     * source is stored only to be echoed back in the CountHolder posted on success.
     */
    public static Intent createIntent(Context from, int source) {
        Intent intent = new Intent(from, DashboardCreateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        intent.putExtras(bundle);
        return intent;
    }

    @OnClick({R.id.txt_cpmplete_btn, R.id.txt_reset_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_cpmplete_btn:
                submitCreate();
                break;
            case R.id.txt_reset_btn:
                resetName();
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_dashboard_create, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            // The right title button has no action on this screen.
            @Override
            public void onRightClick() {

            }
        });

        // A saved state wins over the launch extras; a first launch reads the intent extras.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            savedInstanceState = intent.getExtras();
        }
        if (savedInstanceState != null) {
            source = savedInstanceState.getInt("source");

            dashboardCreateApi = dashboardCreateApi == null ? new DashboardService(context)
                    : dashboardCreateApi;

            etName.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    // An enabled hint means the name is invalid. An empty field hides it, and the
                    // check runs on the trimmed text, like updateCompleteButton.
                    if (!TextUtils.isEmpty(text)) {
                        // For example, " ab " trims to "ab" and matches, so the hint is disabled,
                        // while a 16-character name fails the {1,15} bound and enables it.
                        txtHint.setEnabled(
                                !RegexUtils.isMatch("^[\\w\\d|\\u4e00-\\u9fa5-_()\uff08\uff09.\uff0c\u3001]{1,15}$",
                                        text.trim()));
                    } else {
                        txtHint.setEnabled(false);
                    }
                    updateCompleteButton();
                }
            });
        }
        // Runs even without a bundle, so an empty field starts with the complete button disabled,
        // since zero characters fail the {1,15} bound.
        updateCompleteButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("source", source);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        if (dashboardCreateApi != null) {
            // Cancels a create that is still running when the screen is destroyed.
            dashboardCreateApi.cancelCall(createCall);
            dashboardCreateApi = null;
        }
        super.onDestroy();
    }

    private void showLoading(boolean isLoading, String text) {
        // The text is passed through as given, and hiding calls pass null.
        loadingLayout.setLoadingText(text);
        loadingLayout.setLoadingVisible(isLoading);
    }

    private void updateCompleteButton() {
        if (RegexUtils.isMatch("^[\\w\\d|\\u4e00-\\u9fa5-_()\uff08\uff09.\uff0c\u3001]{1,15}$",
                etName.getText().toString().trim())) {
            txtCpmpleteBtn.setEnabled(true);
        } else {
            txtCpmpleteBtn.setEnabled(false);
        }
    }

    private void resetName() {
        etName.setText("");
    }

    private void submitCreate() {
        // Cancels any earlier create call before starting one, so a second tap replaces the
        // pending request.
        dashboardCreateApi.cancelCall(createCall);
        showLoading(true, "正在创建中…");
        // The name is trimmed the same way as in validation, so the name sent is the one that was
        // checked.
        String name = etName.getText().toString().trim();
        createCall = dashboardCreateApi.addDashboard(name, new DashboardService
                .ActionCallback() {
            @Override
            public void onSuccess() {
                showLoading(false, null);
                EventBus.getDefault().post(new ParamBeans.CountHolder(source));
                onBackPressed();
            }

            // Failure keeps the screen and the typed name, so the user can retry.
            @Override
            public void onError(@NonNull ErrorInfo error) {
                showLoading(false, null);
                floatingTip.showGrayTip(error.errorMsg, false, 1000);
            }
        });
    }


}

/*
 * Lets the user rename a dashboard: the name and id arrive in the extras built by newIntent, the
 * text field is prefilled, and each edit re-checks the name against a pattern that drives the hint
 * and the complete button. The complete button sends the trimmed name to DashboardService and
 * keeps the returned call so a later submit or onDestroy can cancel it. A successful rename posts
 * an EventBus event with the id and the new name, then closes the screen. A failure shows the
 * error in a floating tip. The name and id are saved and restored under the same keys the intent
 * uses.
 */
package com.zalmevia.fx51desk.dashboard.edit;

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

public class DashboardEditActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_name)
    ClipEditText etName;
    @BindView(R.id.txt_hint)
    FxTextView txtHint;
    @BindView(R.id.txt_cpmplete_btn)
    FxTextView txtCpmpleteBtn;

    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Name and id being edited, read from the intent or from saved state and written back in
     * onSaveInstanceState.
     */
    private String dashboardName;
    private int dashboardId;

    private DashboardService repository;
    /**
     * Last rename request, cancelled before each new submit and in onDestroy.
     */
    private Call saveCall;

    /**
     * The "name" and "id" keys must match the ones read in initData and written in
     * onSaveInstanceState.
     */
    public static Intent newIntent(Context context, @NonNull String name, int id) {
        Intent intent = new Intent(context, DashboardEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putInt("id", id);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * Both buttons reach this method through the click listeners set in the binding class, and it
     * dispatches on the view id.
     */
    @OnClick({R.id.txt_cpmplete_btn, R.id.txt_reset_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_reset_btn:
                resetName();
                break;
            case R.id.txt_cpmplete_btn:
                submit();
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_dashboard_edit, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                DashboardEditActivity.this.onBackPressed();
            }

            @Override
            public void onRightClick() {


            }
        });

        // Saved state takes priority over the intent, so a recreated activity reads back the
        // values stored in onSaveInstanceState.
        Bundle args = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (args != null) {
            dashboardName = args.getString("name");
            dashboardId = args.getInt("id");
            if (!TextUtils.isEmpty(dashboardName)) {
                etName.setText(dashboardName);
                // Puts the cursor after the prefilled name.
                etName.setSelection(dashboardName.length());
            }
            // Allowed dashboard name: 1 to 15 letters, digits, CJK characters or listed punctuation
            final String pattern = "^[\\w\\d|\\u4e00-\\u9fa5-_()（）.，、]{1,15}$";
            // Reuses an existing service instance instead of creating a second one.
            repository = repository == null ? new DashboardService(context) : repository;
            // The hint is enabled when non-empty trimmed text gets false from RegexUtils.isMatch, and disabled
            // for empty text. The complete button is re-evaluated on every change.
            etName.setOnTextChangeListner(new ClipEditText.TextChangeListener() {
                @Override
                public void onTextChange(String text) {
                    if (!TextUtils.isEmpty(text)) {
                        txtHint.setEnabled(!RegexUtils.isMatch(pattern, text.trim()));
                    } else {
                        txtHint.setEnabled(false);
                    }
                    updateCompleteButton();
                }
            });
        }
        // Sets the button's starting state. A prefilled 5-character name enables it. Empty text
        // fails the {1,15} length rule and leaves the button disabled.
        updateCompleteButton();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Stores the fields read at start-up under the keys initData reads back.
        outState.putString("name", dashboardName);
        outState.putInt("id", dashboardId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {

        finish();
    }

    @Override
    protected void onDestroy() {

        // Hands the outstanding rename call to the service for cancellation before the activity
        // goes away. Nulling the service makes this block run only once.
        if (repository != null) {
            repository.cancelCall(saveCall);
            repository = null;
        }
        super.onDestroy();
    }

    private void showLoading(boolean show, String text) {
        loadingLayout.setLoadingText(text);
        loadingLayout.setLoadingVisible(show);
    }

    private void updateCompleteButton() {
        // Same pattern as the hint check in initData, and the two copies must change together or
        // the hint and button disagree. A 16-character name fails the upper bound, so the button
        // stays disabled.
        final String pattern = "^[\\w\\d|\\u4e00-\\u9fa5-_()（）.，、]{1,15}$";
        // The button check uses trimmed text, as the hint check does.
        if (RegexUtils.isMatch(pattern, etName.getText().toString().trim())) {
            txtCpmpleteBtn.setEnabled(true);
        } else {
            txtCpmpleteBtn.setEnabled(false);
        }
    }

    private void resetName() {
        etName.setText("");
    }

    private void submit() {

        // Cancels any rename still running, so only the latest request can finish the screen.
        repository.cancelCall(saveCall);
        showLoading(true, "正在编辑中…");
        // Trimmed, so it matches the text the validation checked.
        final String name = etName.getText().toString().trim();
        saveCall = repository.renameDashboard(dashboardId, name, new DashboardService.ChartCallback() {
            @Override
            public void onSuccess() {
                showLoading(false, null);
                // Subscribers receive this dashboard id with its new name before the screen
                // closes.
                EventBus.getDefault().post(new ParamBeans.IdNameParams(dashboardId, name));
                onBackPressed();
            }

            @Override
            public void onError(@NonNull ErrorInfo error) {
                showLoading(false, null);
                // The screen stays open, so the user can edit the name and submit again.
                floatingTip.showGrayTip(error.errorMsg, false, 1000);
            }
        });
    }
}

/*
 * Records, for one clue and a chosen role, whether the clue is to be imported (with a plan text)
 * or not imported (with a reason text), and saves that choice to the server. The clue id comes in
 * through newIntent's extras and survives recreation through the saved bundle. Tapping the role
 * cell opens ClueRoleActivity, whose pick comes back as a RoleParams event with index 100; that
 * event stores the role, then loads any existing import info and fills the radio group and text
 * from it. The title bar's right button submits, and it is enabled only while a role is chosen and
 * the text holds 1 to 1000 characters. On success it posts ImportSuccess and closes; onDestroy
 * cancels both requests and unregisters from EventBus.
 */
package com.zalmevia.fx51desk.clue.clueimport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.clue.clueimport.role.ClueRoleActivity;
import com.zalmevia.fx51desk.clue.list.bean.ImportInfo;
import com.zalmevia.fx51desk.clue.list.bean.RoleInfo;
import com.zalmevia.fx51desk.clue.list.data.ClueApiClient;
import com.zalmevia.fx51desk.common.bean.ParamBeans;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.widget.FloatingTipView;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.SelectCellView;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.vinpin.commonutils.NetworkUtils;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClueImportActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.scv_role)
    SelectCellView scvRole;
    @BindView(R.id.group_import)
    RadioGroup groupImport;
    @BindView(R.id.txt_role_content)
    FxTextView txtRoleContent;
    @BindView(R.id.edt_role_content)
    EditText edtRoleContent;
    @BindView(R.id.txt_edit_limit)
    FxTextView txtEditLimit;
    @BindView(R.id.floating_tip)
    FloatingTipView floatingTip;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    /**
     * Read from the "id" key of the extras or the saved state, and sent as a string with both the
     * load and the save request.
     */
    private int clueId;
    /**
     * Set by the radio group listener; submit turns true into status 1 and false into status 2.
     */
    private boolean planMode;

    private ClueApiClient importApi;
    /**
     * Null until a RoleParams event arrives. While it is null the submit button stays disabled,
     * and submit shows a tip instead of sending.
     */
    private RoleInfo selectedRole;
    /**
     * Replaced by each successful load for the current clue and role; it is read only inside that
     * callback.
     */
    private ImportInfo importInfo;

    /**
     * Kept so that a newer load, a submit or onDestroy can cancel a request that is still pending.
     */
    private RequestCall importInfoCall;
    private RequestCall submitCall;

    /**
     * The "id" key must match the key that initData and onSaveInstanceState use.
     */
    public static Intent newIntent(Context context, int clueId) {
        Intent intent = new Intent(context, ClueImportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", clueId);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_clue_import, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The check avoids a second registration if initData runs again on the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Submit starts disabled because no role has been chosen yet; updateSubmitButton enables
        // it later.
        titleBar.setRightButtonEnable(false);
        titleBar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
                submit();
            }
        });
        // After recreation the saved bundle holds "id"; otherwise the launching intent's extras
        // are used. If both are null, none of the setup below runs, and that includes the
        // listeners.
        Bundle bundle = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        if (bundle != null) {
            clueId = bundle.getInt("id");
            importApi = importApi == null ? new ClueApiClient(context) : importApi;
            groupImport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                    switch (i) {
                        case R.id.rbtn_import:
                            setImportMode(true);
                            break;
                        case R.id.rbtn_not_import:
                            setImportMode(false);
                            break;
                        default:
                            break;
                    }
                }
            });
            // The listener is already attached, so this check fires it: planMode becomes true and
            // the plan label and hint are set before any data loads.
            groupImport.check(R.id.rbtn_import);
            // Removing the watcher first keeps exactly one copy attached, even if this block runs
            // twice.
            edtRoleContent.removeTextChangedListener(contentWatcher);
            edtRoleContent.addTextChangedListener(contentWatcher);
            floatingTip.setOnRefreshListener(new FloatingTipView.OnRefreshListener() {
                @Override
                public void onRefresh(View view) {
                    floatingTip.showConnecting();
                }
            });
            // Only the offline tip is shown here; nothing is fetched on start, so nothing needs
            // retrying.
            if (!NetworkUtils.isConnected()) {
                floatingTip.showNoNetwork();
            }

            // throttleFirst drops taps for 2 seconds after an accepted tap, so a quick double tap
            // opens one picker. bindToLifecycle ends the subscription together with the activity.
            RxView.clicks(scvRole)
                    .throttleFirst(2, TimeUnit.SECONDS)
                    .compose(this.<Object>bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // Passes the current role so the picker can mark it, and passes 100 as
                            // the source that the RoleParams handler matches.
                            startActivity(ClueRoleActivity.newIntent(context, selectedRole, 100));
                        }
                    });
        }
    }

    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String content = editable.toString();
            // The counter shows length over the limit, so 12 characters reads "12/1000". It keeps
            // counting past 1000, and at that point updateSubmitButton disables submit.
            txtEditLimit.setText(content.length() + "/1000");
            updateSubmitButton();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the clue id is saved. The chosen role is not put in the bundle.
        outState.putInt("id", clueId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (importApi != null) {
            // Both calls are cancelled so that no callback runs against views after the activity
            // is gone.
            importApi.cancelRequest(importInfoCall);
            importApi.cancelRequest(submitCall);
            importApi = null;
        }
        selectedRole = null;
        importInfo = null;
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.KindHolder event) {
        switch (event.kind) {
            case 1000:
                floatingTip.dismiss(false);
                floatingTip.showHasNetwork();
                break;
            case 1001:
                floatingTip.showNoNetwork();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ParamBeans.RoleParams params) {
        // Only index 100, the source this screen gives ClueRoleActivity, is handled, so role picks
        // meant for other screens are ignored.
        switch (params.index) {
            case 100:
                this.selectedRole = params.role;
                scvRole.setContent(selectedRole != null ? selectedRole.name : "");
                updateSubmitButton();
                // Each new role reloads the saved import info for this clue and that role.
                // loadImportInfo first cancels any load still pending.
                loadImportInfo(clueId, selectedRole.id);
                break;
            default:
                break;
        }
    }

    public void showLoading(boolean isLoading, String loadingText) {
        // A null or empty text is shown as "".
        loadingLayout.setLoadingText(TextUtils.isEmpty(loadingText) ? "" : loadingText);
        loadingLayout.setLoadingVisible(isLoading);
    }

    private void setImportMode(boolean planMode) {
        this.planMode = planMode;
        // The label and hint switch between the plan texts and the reason texts; any text already
        // typed is kept.
        txtRoleContent.setText(planMode ? "计划:" : "原因:");
        edtRoleContent.setHint(planMode ? "请输入导入的计划" : "请输入不导入的原因");
    }

    private void updateSubmitButton() {
        String content = edtRoleContent.getText().toString();
        // Enabled only with a role and 1 to 1000 characters. For example, 0 or 1001 characters
        // disables the button, and 500 enables it.
        if (selectedRole == null || TextUtils.isEmpty(content) || content.length() > 1000) {
            titleBar.setRightButtonEnable(false);
        } else {
            titleBar.setRightButtonEnable(true);
        }
    }

    private void loadImportInfo(int id, int roleType) {
        importApi.cancelRequest(importInfoCall);
        showLoading(true, "正在加载…");
        importInfoCall = importApi.fetchClueImport(String.valueOf(id), String.valueOf(roleType), new ClueApiClient.ImportCallback() {
            @Override
            public void onSuccess(ImportInfo importInfo) {
                showLoading(false, null);
                ClueImportActivity.this.importInfo = importInfo;
                // Statuses 0 and 1 check the import button, and status 2 checks the not-import
                // button; any other status leaves the current check alone. A changed check fires
                // the listener, which updates planMode, the label and the hint.
                switch (ClueImportActivity.this.importInfo.status) {
                    case 0:
                    case 1: //已经计划
                        groupImport.check(R.id.rbtn_import);
                        break;
                    case 2: //不用导入
                        groupImport.check(R.id.rbtn_not_import);
                        break;
                    default:
                        break;
                }
                // Setting the text fires contentWatcher, which refreshes the counter and the
                // submit button. The cursor is then moved to the end of the loaded text.
                edtRoleContent.setText(ClueImportActivity.this.importInfo.content);
                edtRoleContent.setSelection(ClueImportActivity.this.importInfo.content.length());
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLoading(false, null);
                // On failure the form is left as it was, and the server's message is shown as a
                // tip.
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }

    private void submit() {
        if (selectedRole == null) {
            floatingTip.showGrayTip("请选择角色", false, 1000);
            return;
        }
        // A pending load is cancelled so that its result cannot overwrite the radio group and text
        // while the save runs.
        importApi.cancelRequest(importInfoCall);
        String content = edtRoleContent.getText().toString();
        // The saved status follows the radio group: import saves 1 and not-import saves 2, the
        // same values the load maps back to the buttons.
        int status = planMode ? 1 : 2;
        submitCall = importApi.saveRoleContent(String.valueOf(clueId), String.valueOf(selectedRole.id), content, status, new ClueApiClient.RoleSaveCallback() {
            @Override
            public void onSuccess() {
                showLoading(false, null);
                // Other subscribers hear of the saved import through this event; the screen then
                // closes itself.
                EventBus.getDefault().post(new ParamBeans.ImportSuccess());
                onBackPressed();
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                showLoading(false, null);
                floatingTip.showGrayTip(errorInfo.errorMsg, false, 1000);
            }
        });
    }
}

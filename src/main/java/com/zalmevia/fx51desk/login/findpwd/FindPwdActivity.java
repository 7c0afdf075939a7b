/*
 * Screen where the user enters a registration email to request a password-reset link. The submit
 * button trims the input, validates it, and sends it through LoginApi.logout, showing the loading
 * layout until the callback returns. On success a dialog tells the user to check the mailbox, and
 * on failure a toast shows the server's message. The request handle is kept so a repeat submit or
 * onDestroy can cancel the request in flight.
 */
package com.zalmevia.fx51desk.login.findpwd;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.util.ToastUtils;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.common.widget.TitleBar;
import com.zalmevia.fx51desk.login.login.model.LoginApi;
import com.vinpin.commonutils.KeyboardUtils;
import com.vinpin.commonutils.RegexUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.zhy.http.okhttp.request.RequestCall;

public class FindPwdActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar titlebar;
    @BindView(R.id.et_email)
    ClipEditText etEmail;
    @BindView(R.id.tv_findpwd)
    FxTextView tvFindpwd;
    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    private RequestCall resetCall;
    /**
     * Network API for the reset request. It is created in initData, and onDestroy cancels its
     * pending call and clears it.
     */
    private LoginApi presenter;

    /**
     * Builds a plain Intent with no extras for starting this screen.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, FindPwdActivity.class);
    }

    @OnClick({R.id.tv_findpwd})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_findpwd:
                submitEmail(etEmail.getText().toString().trim());
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_forgetpwd, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Creates the API only when none exists yet, so a repeat call keeps the current instance.
        presenter = presenter == null ? new LoginApi(context) : presenter;
        // A left title-bar click acts like back, and the right button does nothing.
        titlebar.setOnBarClickListener(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }

            @Override
            public void onRightClick() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen by calling finish directly.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard and cancels the pending reset before super.onDestroy, while etEmail
        // and presenter are still set.
        KeyboardUtils.hideSoftInput(etEmail);
        if (presenter != null){
            presenter.cancelRequest(resetCall);
            presenter = null;
        }
        super.onDestroy();
    }

    public void showLoading(boolean show){
        loadingLayout.setLoadingVisible(show);
    }

    private void submitEmail(String trim) {
        // Empty input and input rejected by RegexUtils.isEmail each get their own toast. Only input that passes
        // both checks is sent.
        if (TextUtils.isEmpty(trim)) {
            ToastUtils.makeText(context,"请输入注册邮箱",1000).show();
        } else {
            if (RegexUtils.isEmail(trim)) {
                requestPasswordReset(trim);
            } else {
                ToastUtils.makeText(context,"请输入有效的邮箱",1000).show();
            }
        }
    }

    private void requestPasswordReset(String trim) {
        // Cancels an earlier reset so repeated submits leave only the latest request pending.
        presenter.cancelRequest(resetCall);
        KeyboardUtils.hideSoftInput(etEmail);
        showLoading(true);
        // Both callbacks clear the loading layout before showing their result.
        resetCall = presenter.logout(trim,new LoginApi.LogoutCallback() {
            @Override
            public void onSuccess() {
                showLoading(false);
                showResetSuccessDialog();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                showLoading(false);
                ToastUtils.makeText(context,errorInfo.errorMsg,1000).show();
            }
        });
    }

    /**
     * Single-button notice: the button only dismisses the dialog, and the screen stays open.
     */
    public void showResetSuccessDialog(){
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("温馨提示");
        builder.setMessage("已将设置密码链接发送至邮箱，需要你前往邮箱设置新的密码");
        builder.setMessageColor(ResourceUtils.getColor(R.color.textcolor_black));
        builder.setSingleColor(ResourceUtils.getColor(R.color.textcolor_blue));
        builder.setSingleButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                di.dismiss();
            }
        });
        builder.create().show();
    }

}

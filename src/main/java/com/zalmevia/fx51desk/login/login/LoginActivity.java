/*
 * Drives the login screen: it fills the account and, when remembering is enabled, the password
 * from shared preferences, sends login requests to a LoginPresenterImpl and reacts to its
 * LoginView callbacks. A submit first checks the captcha when that row is visible, then passes the
 * trimmed account and password to the presenter, which reports loading, errors, the captcha row
 * and success back through the view methods. On success it opens MainActivity and closes itself.
 * Layout height changes of the scroll parent hide the company info while the soft keyboard is up,
 * and an update check starts in initData and is cancelled on destroy.
 */
package com.zalmevia.fx51desk.login.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.appupdate.AppUpdater;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.customview.dialog.NormalDialog;
import com.zalmevia.fx51desk.common.customview.view.ValidateCodeView;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.sdk.AnalyticsHelper;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.common.widget.ClipEditText;
import com.zalmevia.fx51desk.common.widget.FxEditText;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.common.widget.LoadingLayout;
import com.zalmevia.fx51desk.login.findpwd.FindPwdActivity;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zalmevia.fx51desk.main.MainActivity;
import com.vinpin.commonutils.AppManager;
import com.vinpin.commonutils.SizeUtils;
import com.vinpin.commonutils.KeyboardUtils;
import com.vinpin.commonutils.ResourceUtils;
import com.vinpin.imageloader.ImageLoader;

public class LoginActivity extends BaseActivity implements View.OnLayoutChangeListener, LoginContract.LoginView {

    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.et_accout)
    ClipEditText etAccout;
    @BindView(R.id.et_pwd)
    ClipEditText etPwd;
    @BindView(R.id.ck_remember_pwd)
    CheckBox ckRememberPwd;

    /**
     * Captcha row, hidden until the presenter reports enough failed logins; its visibility decides
     * whether submitLogin checks the code.
     */
    @BindView(R.id.rl_validate)
    RelativeLayout rlValidate;
    @BindView(R.id.et_validate)
    FxEditText etValidate;
    @BindView(R.id.view_validate)
    ValidateCodeView viewValidate;

    @BindView(R.id.et_login)
    FxTextView etLogin;
    @BindView(R.id.tv_companyinfo)
    FxTextView tvCompanyinfo;
    @BindView(R.id.fl_parent)
    FrameLayout flParent;

    /**
     * Its layout changes are watched to detect the soft keyboard opening and closing; see
     * onLayoutChange.
     */
    @BindView(R.id.ll_scrollview_parent)
    RelativeLayout llParent;

    @BindView(R.id.loading_layout)
    LoadingLayout loadingLayout;

    // 登录
    private LoginContract.LoginPresenter presenter;
    // 检查更新
    private AppUpdater updateChecker;

    /**
     * A quarter of the screen height in pixels, set in initData; a bottom-edge change larger than
     * this counts as the keyboard opening or closing.
     */
    private int keyboardThreshold = 0;


    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_login, null);
    }


    /**
     * The remember-password checkbox is bound here but matches no case, so its click does nothing
     * in this method; its state is saved by the change listener set in initData.
     */
    @OnClick({R.id.ck_remember_pwd, R.id.et_login, R.id.tv_forgetPwd})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.et_login:     // 登录提交
                this.submitLogin();
                break;
            case R.id.tv_forgetPwd: // 忘记密码
                // Hides the keyboard before opening the password recovery screen; this activity
                // stays open underneath.
                KeyboardUtils.hideSoftInput(etAccout);
                startActivity(FindPwdActivity.newIntent(context));
                break;
        }
    }

    @Override
    public void initData(Bundle bundle) {
        // 加载logo
        ImageLoader.with(this).load(R.drawable.img_51desk_logo).into(imgLogo);
        // 拦截回车键
        etAccout.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Returns true, consuming the event, only for a hardware Enter key event; IME actions
            // arrive with a null event and fall through to the default handling.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // 回车
                return keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        // Created before any submit can happen; submitLogin and onDestroy rely on it being set.
        presenter = new LoginPresenterImpl(context, this);

        // 键盘阈值
        keyboardThreshold = SizeUtils.getScreenSize(context)[1] / 4;

        // 记住密码
        String old_pwd = SharedPreferenceUtils.getString("pwd", "", context);
        String account = SharedPreferenceUtils.getString("account", "", context);
        boolean isremember_pwd = SharedPreferenceUtils.getBoolean("isremember_pwd", false, context);
        // The password is restored only when the remember flag is set, while a saved account is
        // restored regardless; the cursor is moved to the end of each restored text.
        if (isremember_pwd && !TextUtils.isEmpty(old_pwd)) {
            etPwd.setText(old_pwd);
            etPwd.setSelection(etPwd.length());
        }
        if (!TextUtils.isEmpty(account)) {
            etAccout.setText(account);
            etAccout.setSelection(account.length());
        }
        // The saved state is applied before the listener is attached, so restoring it does not
        // write the flag back.
        ckRememberPwd.setChecked(SharedPreferenceUtils.getBoolean("isremember_pwd", false, context));
        ckRememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferenceUtils.putBoolean("isremember_pwd", isChecked, context);
            }
        });

        // 检查更新
        updateChecker = new AppUpdater(context);
        // Only onInstallStarted acts, closing every activity through AppManager; the up to date,
        // skipped, app store and error outcomes leave the login screen as it is.
        updateChecker.check(new AppUpdater.UpdateListener() {
            @Override
            public void onInstallStarted() {
                // 关闭所有Activity
                AppManager.getInstance().finishAllActivity();
            }

            @Override
            public void onUpToDate() {

            }

            @Override
            public void onSkipped() {

            }

            @Override
            public void onOpenAppStore() {

            }

            @Override
            public void onError(ErrorInfo error) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume; from then on layout changes of the scroll parent feed
        // onLayoutChange.
        llParent.addOnLayoutChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        KeyboardUtils.hideSoftInput(etAccout);

        // Cancels the update check and drops the reference, then lets the presenter reset its
        // failure count and cancel any pending login request, all before the base class teardown.
        if (updateChecker != null) {
            updateChecker.cancel();
            updateChecker = null;
        }
        if (presenter != null) {
            presenter.onComplete();
        }
        super.onDestroy();
    }


    /**
     * 跳转主页
     */
    public void navigateToMain() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        // Finishing removes the login screen, so going back from the main screen does not return
        // here.
        finish();
    }

    /**
     * 登录成功
     */
    @Override
    public void onLoginSuccess(UserInfo userInfo, String oldPwd) {
        // Persists the user info together with the password as typed, then reports the sign-in to
        // analytics with the account before navigating.
        OutUtils.save(context, userInfo, oldPwd);
        AnalyticsHelper.signIn(userInfo.account);

        this.navigateToMain();
    }

    /**
     * 是否显示Progressbar
     */
    @Override
    public void showLoading(boolean show, String msg) {
        // Hides the keyboard whenever loading is shown or hidden; a null or empty message becomes
        // an empty loading text.
        KeyboardUtils.hideSoftInput(etAccout);

        loadingLayout.setLoadingText(TextUtils.isEmpty(msg) ? "" : msg);
        loadingLayout.setLoadingVisible(show);
    }

    /**
     * 显示和隐藏验证码布局
     */
    @Override
    public void setValidateVisible(boolean visible) {
        rlValidate.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 密码错误Dialog
     */
    @Override
    public void showPwdError() {
        // Shows the account and password mismatch dialog with a single confirm button that only
        // dismisses it, leaving the entered text in place.
        NormalDialog.Builder builder = new NormalDialog.Builder(context);
        builder.setTitle("账户和密码不匹配")
                .setMessage("请重新输入")
                .setMessageColor(ResourceUtils.getColor(R.color.textcolor_black))
                .setSingleColor(ResourceUtils.getColor(R.color.textcolor_blue))
                .setSingleButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }


    /**
     * RelativeLayout监听布局高度变化
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the bottom edge is compared, and a pass where either value is 0, as on the first
        // layout, is skipped. Example: on a 1920-pixel-tall screen the threshold is 480; a bottom
        // moving from 1800 to 1100 shrinks by 700 and hides the company info, moving back to 1800
        // shows it again, and changes of 480 or less leave it alone.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyboardThreshold)) {
            // 显示输入法
            setCompanyInfoVisible(false);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyboardThreshold)) {
            // 隐藏输入法
            setCompanyInfoVisible(true);
        }
    }

    /**
     * 设置公司信息显示
     */
    public void setCompanyInfoVisible(boolean visible) {
        tvCompanyinfo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 登录提交
     */
    private void submitLogin() {
        // Both values are trimmed, so input of only spaces reaches the presenter as empty and is
        // rejected there.
        String account = etAccout.getText().toString().trim();
        String password = etPwd.getText().toString().trim();
        // With the captcha row visible, a wrong code stops the submit here and nothing reaches the
        // presenter; otherwise the login goes straight through.
        if (rlValidate.getVisibility() == View.VISIBLE) {
            String code = etValidate.getText().toString().trim();
            // 验证验证码是否正确
            if (viewValidate.checkCode(code)) {
                presenter.login(account, password);
            }
        } else {
            // 直接登录
            presenter.login(account, password);
        }
    }
}

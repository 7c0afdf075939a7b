/*
 * Validates login input, shows loading and sends a login through LoginApi, turning its success or
 * failure into LoginView calls. It keeps the pending RequestCall so a new login or onComplete can
 * cancel it, and counts consecutive failures, asking the view to show the captcha row from the
 * third failure on; success and onComplete reset the count.
 */
package com.zalmevia.fx51desk.login.login;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.util.ToastUtils;
import com.zalmevia.fx51desk.login.login.model.LoginApi;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zhy.http.okhttp.request.RequestCall;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private Context context;
    private LoginContract.LoginView view;

    private LoginApi model;
    private RequestCall call;
    /**
     * Failures since the last success or onComplete; this class only ever asks the view to show
     * the captcha, never to hide it.
     */
    private int failCount = 0;

    public LoginPresenterImpl(Context context, LoginContract.LoginView view) {
        this.context = context;
        this.view = view;

        // model is still null when the constructor runs, so a new LoginApi is always created.
        model = model == null ? new LoginApi(this.context) : model;
    }

    @Override
    public void login(final String account, final String password) {

        // An empty account or password shows a toast and returns before any loading or request.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.makeText(this.context, "请输入邮箱", 1000).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.makeText(this.context, "请输入密码", 1000).show();
            return;
        }

        // Asks the model to cancel the previous attempt's request, if any, before starting a new
        // one.
        model.cancelRequest(call);

        // 登录...
        view.showLoading(true, "正在登录中...");
        this.call = model.login(account, password, new LoginApi.LoginCallback() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                // 登录成功
                resetFailCount();

                view.showLoading(false, null);
                view.onLoginSuccess(userInfo, password);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // 登录失败
                view.showLoading(false, null);
                // 失败次数加1
                failCount++;
                // Checked in order: the inhibited message first, then code 1005 or the mismatch
                // message for the password dialog, otherwise the server message is toasted as is.
                if (errorInfo.errorMsg.equals("Login Inhibited")) {
                    // 禁止登录
                    ToastUtils.makeText(context, "禁止登录", 1000).show();
                } else if (errorInfo.errorCode == 1005 || "Incorrect Username or Password".equals(errorInfo.errorMsg)) {
                    // 密码错误
                    view.showPwdError();
                } else {
                    ToastUtils.makeText(context, errorInfo.errorMsg, 1000).show();
                }

                // Example: the third failure brings failCount to 3 and shows the captcha row; each
                // later failure calls this again.
                if (failCount >= 3) {
                    // 显示验证控件
                    view.setValidateVisible(true);
                }
            }
        });
    }

    /**
     * 重置失败次数
     */
    private void resetFailCount() {
        this.failCount = 0;
    }

    @Override
    public void onComplete() {
        resetFailCount();
        if (model != null) {
            model.cancelRequest(call);
        }
    }
}

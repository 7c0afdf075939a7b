/*
 * Turns a raw JSON response body into an ErrorInfo through a lazily created singleton. parseError
 * reads errmsg and errcode. When either is missing or the body is not JSON, it falls back to a
 * network-off or a generic-failure code, chosen by the current connectivity. When session checking
 * is on and the code or message marks an expired login, it swaps in the localized account-invalid
 * text and calls showAccountExpired to send the user to the login screen.
 */
package com.zalmevia.fx51desk.common.error.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.util.ToastUtils;
import com.zalmevia.fx51desk.login.login.LoginActivity;
import com.vinpin.commonutils.NetworkUtils;
import com.vinpin.commonutils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求错误统一处理类
 */

public class ErrorHandler {
    /**
     * volatile so the double-checked lazy init in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ErrorHandler instance;

    public static ErrorHandler getInstance() {

        if (instance == null) {
            synchronized (ErrorHandler.class) {
                if (instance == null) {
                    instance = new ErrorHandler();
                }
            }
        }

        return instance;
    }

    private ErrorHandler() {
    }

    /**
     * Convenience overload that always checks for an expired session.
     */
    public ErrorInfo parseError(String response, Throwable throwable, Context context) {
        return this.parseError(response, throwable, context, true);
    }

    public ErrorInfo parseError(String response, Throwable throwable, Context context, boolean checkSession) {
        ErrorInfo errorInfo = new ErrorInfo();

        try {
            JSONObject jsonObject;
            // A null or empty body becomes "{}", so getString("errmsg") below throws JSONException
            // and the catch branch picks a fallback code instead of leaving errorInfo empty.
            if (TextUtils.isEmpty(response)) {
                response = (new JSONObject()).toString();
            }

            jsonObject = new JSONObject(response);
            // errmsg is read before errcode. If only errcode is missing, the message is set first,
            // but the catch branch then overwrites both fields.
            errorInfo.errorMsg = jsonObject.getString("errmsg");
            errorInfo.errorCode = jsonObject.getInt("errcode");
            // Expiry is recognized by code 161001 or by one of four message texts compared
            // case-insensitively. With checkSession false, the parsed code and message are
            // returned untouched.
            if (checkSession && (161001 == errorInfo.errorCode || "您的登录信息已过期，请重新登录".equalsIgnoreCase(errorInfo.errorMsg) || "SESSION_EXPIRED".equalsIgnoreCase(errorInfo.errorMsg) || "session-expired".equalsIgnoreCase(errorInfo.errorMsg) || "Session Expired".equalsIgnoreCase(errorInfo.errorMsg))) {
                errorInfo.errorMsg = ResourceUtils.getString(R.string.error_msg_accountinvalid);
                this.showAccountExpired(context);
            }
        } catch (JSONException e) {
            // Example: "{}" while offline yields code 100001 with the network-off text, and the
            // same body while connected yields 100000 with the request-failure text.
            if (!NetworkUtils.isConnected()) {
                errorInfo.errorCode = 100001;
                errorInfo.errorMsg = ResourceUtils.getString(R.string.error_msg_network_off);
            } else {
                errorInfo.errorCode = 100000;
                errorInfo.errorMsg = ResourceUtils.getString(R.string.error_request_failure);
            }
        }

        return errorInfo;
    }

    /**
     * Shows the account-invalid toast, then calls AppManager's finishAllActivity, and only after
     * that starts LoginActivity from the given context.
     */
    private void showAccountExpired(Context context) {
        ToastUtils.makeText(context, ResourceUtils.getString(R.string.error_msg_accountinvalid), 1000).show();
        com.vinpin.commonutils.AppManager.getInstance().finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


}

/*
 * Sends the login and logout requests through OkHttpUtils and turns each server reply into a call
 * on the caller's LoginCallback or LogoutCallback. Each method builds its URL from
 * ServerConfig.BASE_URL plus a path from ApiUrls, starts the call with a callback and returns the
 * RequestCall so the caller can cancel it. Replies are JSON with an integer status, where 0 is
 * success. ErrorHandler turns network errors, every other status and any unreadable body into an
 * ErrorInfo. Every callback use is null-checked, so a null callback simply drops the result.
 */
package com.zalmevia.fx51desk.login.login.model;

import android.content.Context;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.request.RequestParams;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends BaseRequester {

    public LoginApi(Context context) {
        super(context);
    }

    public RequestCall login(final String account, String password, final LoginCallback callback) {
        RequestParams requestParams = new RequestParams();
        // Credentials go as form parameters named user and password, sent with the shared headers
        // from RequestHeaders.
        requestParams.putParam("user", account);
        requestParams.putParam("password", password);
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().accessTokenUrl;

        RequestCall requestCall = OkHttpUtils.post().url(url).params(requestParams.getParams())
                .headers(new RequestHeaders(context).getHeaders()).build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancelled call also lands in onError; returning here keeps a cancellation from
                // being reported as a failure.
                if (call == null || call.isCanceled()) {
                    return;
                }
                if (callback != null) {
                    // No response body exists here, so only the exception is handed to
                    // ErrorHandler.
                    callback.onFailure(ErrorHandler.getInstance().parseError(null, e, context, false));

                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            void handleResponse(String response, int id) {
                // status 0 means success, 1 means failure
                int code = 1;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    code = jsonObject.getInt("status");
                    // Read before status is checked, so a reply lacking result goes to the
                    // JSONException branch whatever its status.
                    String result = jsonObject.getString("result");
                    if (code == 0) {
                        Gson gson = new Gson();
                        UserInfo userInfo = gson.fromJson(result, UserInfo.class);
                        // account is set from the name passed to login, overwriting whatever the
                        // result JSON held.
                        userInfo.account = account;
                        if (callback != null) {
                            callback.onSuccess(userInfo);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context, false));
                    }
                    return;
                } catch (JsonSyntaxException e) {
                    if (callback != null) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context, false));
                    }
                    return;
                } catch (Throwable e) {
                    // Any other error is rethrown, and failure is reported only if status was not
                    // read as 0. A throw from onSuccess is therefore rethrown without also
                    // triggering onFailure.
                    if (code == 1) {
                        if (callback != null) {
                            callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context, false));
                        }
                    }
                    throw e;
                }
                // Any status other than 0 reports failure here.
                if (code != 0) {
                    if (callback != null) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context, false));
                    }
                }
            }
        });
        return requestCall;
    }

    public RequestCall logout(String account, final LogoutCallback callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().forgetPasswordUrl;
        // JSONObject.quote adds the surrounding quotes and escapes characters such as quote and
        // backslash, so the body stays valid JSON for any account name.
        String param = "{\"account\":" + JSONObject.quote(account) + "}";
        // Unlike login, the body is raw JSON rather than form fields, no RequestHeaders are
        // attached, and the connect timeout is 30000 ms.
        RequestCall requestCall = OkHttpUtils.postString().url(url).mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(param).build().connTimeOut(30000);
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (call == null || call.isCanceled()) {
                    return;
                }
                if (callback != null) {
                    callback.onFailure(ErrorHandler.getInstance().parseError(null, e, context, false));
                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            void handleResponse(String response, int id) {
                // status 0 means success, 1 means failure
                int code = 1;
                // Only status is read; no result field is needed, so a reply of just status 0
                // succeeds.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    code = jsonObject.getInt("status");
                    if (code == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context, false));
                    }
                    return;
                } catch (JsonSyntaxException e) {
                    if (callback != null) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context, false));
                    }
                    return;
                } catch (Throwable e) {
                    // As in login, a throw from onSuccess after status 0 is rethrown without
                    // calling onFailure.
                    if (code == 1) {
                        if (callback != null) {
                            callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context, false));
                        }
                    }
                    throw e;
                }
                // As in login, any status other than 0 reports failure.
                if (code != 0) {
                    if (callback != null) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context, false));
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Status 0 calls onSuccess. Any other status or an unparseable body calls onFailure with that
     * body.
     */
    public interface LoginCallback {
        /**
         * When this is called, userInfo is non-null and its account is the name passed to login.
         */
        void onSuccess(UserInfo userInfo);

        void onFailure(ErrorInfo errorInfo);
    }

    /**
     * onSuccess fires only for status 0; failures are reported the same way as in LoginCallback.
     */
    public interface LogoutCallback {
        void onSuccess();

        void onFailure(ErrorInfo errorInfo);
    }

}

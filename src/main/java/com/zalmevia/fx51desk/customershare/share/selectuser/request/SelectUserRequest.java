/*
 * Fetches the organisation's user list with an HTTP GET and hands the parsed users, or an
 * ErrorInfo, to a SelectUserCallback. fetchUsers builds the call with the app's request headers,
 * starts it asynchronously and returns the RequestCall so the caller can cancel it. The response
 * is read as a JSON envelope: status 0 leads to result.users being parsed into SelectUserInfo
 * objects. A non-zero status or a parse failure becomes onFailure through ErrorHandler.
 */
package com.zalmevia.fx51desk.customershare.share.selectuser.request;

import android.content.Context;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.customershare.share.selectuser.bean.SelectUserInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectUserRequest extends BaseRequester {

    public SelectUserRequest(Context context) {
        super(context);
    }

    /**
     * 获取用户列表
     */
    public RequestCall fetchUsers(final SelectUserCallback callback){
        RequestCall requestCall = null;
        // The endpoint path from ApiUrls is appended to the shared server base URL.
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().orgUserListUrl;
        requestCall = OkHttpUtils.get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        // execute with a callback runs the request in the background, so this method returns
        // before either callback method fires.
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancelled call also arrives through onError; skipping it keeps a deliberate
                // cancel from being reported as a failure.
                if (!call.isCanceled()) {
                    if (callback != null) {
                        // No response body exists on this path, so only the exception is handed to
                        // the error parser.
                        ErrorInfo errorInfo = ErrorHandler.getInstance()
                                .parseError(null, e, context);
                        callback.onFailure(errorInfo);
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            private void handleResponse(String response, int id) {
                // status starts at 1, so in the Throwable branch it tells apart a failure before
                // status was read as 0 (reported as failure) from one after it (only rethrown).
                int status = 1;
                try {
                    JSONObject json = new JSONObject(response);
                    // getInt throws JSONException when "status" is missing or not a number, which
                    // leads to the JSONException branch below.
                    status = json.getInt("status");
                    if (status == 0) {
                        // result and then users are each read as strings and parsed again, one
                        // nesting level at a time.
                        String result = json.getString("result");
                        JSONObject jsonObject = new JSONObject(result);
                        String users = jsonObject.getString("users");
                        Gson gson = new Gson();
                        // The TypeToken keeps the generic element type at runtime, so Gson builds
                        // SelectUserInfo objects rather than plain maps.
                        ArrayList<SelectUserInfo> beans = gson.fromJson(users,
                                new TypeToken<ArrayList<SelectUserInfo>>() {
                                }.getType());
                        if (callback != null) {
                            callback.onSuccess(beans);
                        }
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        ErrorInfo errorInfo = ErrorHandler.getInstance()
                                .parseError(response, null, context);
                        callback.onFailure(errorInfo);
                    }
                    // Returning here skips the trailing status check, so a parse error produces a
                    // single onFailure call.
                    return;
                } catch (JsonSyntaxException e) {
                    if (callback != null) {
                        ErrorInfo errorInfo = ErrorHandler.getInstance()
                                .parseError(response, null, context);
                        callback.onFailure(errorInfo);
                    }
                    return;
                } catch (Throwable t) {
                    // Any other throwable is reported only if success had not yet been seen, and
                    // is then rethrown to the HTTP library.
                    if (status == 1) {
                        if (callback != null) {
                            ErrorInfo errorInfo = ErrorHandler.getInstance()
                                    .parseError(response, null, context);
                            callback.onFailure(errorInfo);
                        }
                    }
                    throw t;
                }
                // Reached only after a clean parse; here any non-zero status is the server's own
                // failure answer.
                if (status != 0) {
                    if (callback != null) {
                        ErrorInfo errorInfo = ErrorHandler.getInstance()
                                .parseError(response, null, context);
                        callback.onFailure(errorInfo);
                    }
                }
            }
        });
        // Returned so the caller can cancel the request, for example when its screen is destroyed.
        return requestCall;
    }

    /**
     * Receives the outcome of fetchUsers; a cancelled request calls neither method.
     */
    public interface SelectUserCallback{
        void onSuccess(ArrayList<SelectUserInfo> list);
        void onFailure(ErrorInfo errorInfo);
    }
}

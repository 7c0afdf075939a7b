/*
 * Sends a share request for a set of customer ids to a set of target user ids and reports the
 * outcome through ShareCallback. requestShare builds form parameters and request headers, posts
 * them with OkHttpUtils, and routes the HTTP body into handleResponse, which reads a JSON "status"
 * field. Status 0 means success. Any other status, an unparsable body or a transport error is
 * turned into an ErrorInfo by ErrorHandler and passed to onFailure. The callback may be null; the
 * request still runs and its outcome is dropped.
 */
package com.zalmevia.fx51desk.customershare.share.api;

import android.content.Context;
import android.support.annotation.Nullable;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.request.RequestParams;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户分享接口
 */
public class CustomerShareApi extends BaseRequester {
    public CustomerShareApi(Context context) {
        super(context);
    }

    /**
     * 请求分享动作
     * @param idstr 客户id,用逗号隔开
     * @param ustr 分享对象的UID
     */
    public RequestCall requestShare(String idstr, String ustr, @Nullable final ShareCallback callback){
        // The RequestCall is returned so the caller can cancel it later; DirectionalSharePresenter
        // keeps it for exactly that.
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().shareAddUrl;
        RequestParams requestParams = new RequestParams();
        // The comma-separated customer ids are sent as "cids" and the target user ids as "uids".
        requestParams.putParam("cids", idstr);
        requestParams.putParam("uids", ustr);
        Map<String, String> params = requestParams.getParams();
        RequestHeaders requestHeaders = new RequestHeaders(context);
        Map<String, String> headers = requestHeaders.getHeaders();
        // The connect timeout is 20000 ms (20 s). Execution is asynchronous, so requestShare
        // returns before any callback fires.
        RequestCall requestCall = OkHttpUtils.post().url(url).params(params).headers(headers)
                .build().connTimeOut(20000);
        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                //取消后不回调
                if (call != null && call.isCanceled()) {
                    // A call cancelled through the returned RequestCall stops here, so cancelling
                    // never produces an onFailure.
                    return;
                }
                if (callback != null) {
                    // There is no body here, so the error info is built from the exception alone.
                    ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(null, e, context);
                    callback.onFailure(errorInfo);
                }
            }

            public void handleResponse(String response, int id) {

                // Starts non-zero so that a failure before the status is read counts as an error.
                // Example: {"status":0} calls onSuccess; {"status":5} falls through to the check
                // at the end.
                int status = 1;
                try {
                    JSONObject respJson = new JSONObject(response);
                    status = respJson.getInt("status");
                    if (status == 0 && callback != null) {
                        callback.onSuccess();
                    }
                } catch (JSONException e) {
                    if (callback != null) {
                        ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                        callback.onFailure(errorInfo);
                    }
                    return;
                } catch (JsonSyntaxException e) {
                    if (callback != null) {
                        ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                        callback.onFailure(errorInfo);
                    }
                    return;
                } catch (Throwable e) {
                    if (status == 1 && callback != null) {
                        ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                        callback.onFailure(errorInfo);
                    }
                    throw e;
                }
                // A non-zero parsed status reports a failure with the raw body.
                if (status != 0 && callback != null) {
                    ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                    callback.onFailure(errorInfo);
                }
            }
        });
        return requestCall;
    }

    /**
     * onSuccess carries no data; onFailure receives the ErrorInfo that ErrorHandler builds from
     * the body or from the exception.
     */
    public interface ShareCallback{
        void onSuccess();
        void onFailure(ErrorInfo errorInfo);
    }
}

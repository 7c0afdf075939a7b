/*
 * Fetches the share detail list for one customer with an HTTP GET and hands the outcome to a
 * ShareDetailCallback. loadShareDetail builds the URL and headers, starts the call asynchronously
 * and returns the RequestCall so the caller can cancel it. The response body is parsed as JSON
 * with status, result and result.list. On status 0, Gson turns the list into ShareDetailInfo
 * objects and passes them to onSuccess. Other outcomes reach onError with an ErrorInfo built by
 * ErrorHandler.
 */
package com.zalmevia.fx51desk.customershare.sharedetail.request;

import android.content.Context;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.customershare.sharedetail.bean.ShareDetailInfo;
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

/**
 * ClassName: ShareDetailRequest <br/>
 * Function: 获取共享详情的请求.
 */
public class ShareDetailRequest extends BaseRequester {

    public ShareDetailRequest(Context context) {
        super(context);
    }

    /**
     * loadShareDetail. <br/>
     * 获取共享详情.
     */
    public RequestCall loadShareDetail(String cust_id, final ShareDetailCallback callback){
        // cust_id is appended to the query exactly as given after "id=", with no encoding step
        // here.
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().shareUserUrl+"id="+cust_id;
        RequestCall call = OkHttpUtils.get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancelled call, or a missing callback, ends silently. Otherwise the exception
                // itself, with no response body, is turned into an ErrorInfo.
                if (call.isCanceled() || callback == null) {
                    return;
                }
                ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(null, e, context);
                callback.onError(errorInfo);
            }

            public void handleResponse(String response, int id) {
                // status starts at 1, meaning not OK, and the Throwable branch reports an error
                // only while it still holds 1.
                int status = 1;
                try {
                    JSONObject json = new JSONObject(response);
                    status = json.getInt("status");

                    // result and list are read before status is checked. So a response with any
                    // status that lacks result or result.list ends in the JSONException branch.
                    // For example, {"status":2} fails at getString("result") and is reported
                    // there, not by the final status check.
                    String result = json.getString("result");
                    JSONObject json1 = new JSONObject(result);
                    String list = json1.getString("list");
                    // Only status 0 parses the list, and any other status is reported as an error
                    // below.
                    if (status == 0) {
                        //返回值正常
                        Gson gson = new Gson();
                        ArrayList<ShareDetailInfo> shareDetailList = gson.fromJson(list, new TypeToken<ArrayList<ShareDetailInfo>>() {}.getType());
                        if (null != callback) {
                            callback.onSuccess(shareDetailList);
                        }
                    }
                } catch (JSONException e) {
                    //json格式不正确
                    if (null != callback) {
                        // A malformed body is reported by passing the raw response to parseError,
                        // and the early return skips the final status check.
                        ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                        callback.onError(errorInfo);
                    }
                    return;
                } catch (JsonSyntaxException e) {
                    if (null != callback) {
                        // Gson rejected the list text, and this is reported the same way as
                        // malformed JSON.
                        ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                        callback.onError(errorInfo);
                    }
                    return;
                } catch (Throwable e) {
                    // Any other exception is reported only when status is still 1. It is then
                    // rethrown to the HTTP callback's caller, so the final check is never reached.
                    if (status == 1 && null != callback) {
                        ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                        callback.onError(errorInfo);
                    }
                    throw e;
                }
                // Reached only when no exception was thrown. A non-zero status is reported
                // through parseError on the raw response.
                if (status != 0 && null != callback) {
                    ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                    callback.onError(errorInfo);
                }
            }
        });

        return call;
    }

    /**
     * ClassName: ShareDetailCallback <br/>
     * Function: 获取共享详情接口回调.
     */
    public interface ShareDetailCallback{
        void onSuccess(ArrayList<ShareDetailInfo> shareDetailInfo);

        void onError(ErrorInfo errorInfo);
    }

}

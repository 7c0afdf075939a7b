/*
 * Fetches the customer-share list with a GET request and hands either the parsed rows or an
 * ErrorInfo to a ShareListCallback. A non-empty keyword is URL-encoded into a name query
 * parameter. The reply is parsed as JSON. Status 0 leads to result.list being read by Gson into
 * ShareListInfo objects, and any other status, or a parse failure, is turned into an ErrorInfo
 * built from the raw reply. The returned RequestCall lets the caller cancel, and a canceled call
 * reports nothing.
 */
package com.zalmevia.fx51desk.customershare.sharelist.request;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.customershare.sharelist.bean.ShareListInfo;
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
 * ClassName: ShareListRequest <br/>
 * Function: 获取客户共享列表的请求.
 */
public class ShareListRequest extends BaseRequester {

    public ShareListRequest(Context context) {
        super(context);
    }

    /**
     * loadShareList. <br/>
     * 获取客户共享列表, keyword不为空时按共享人姓名查找.
     */
    public RequestCall loadShareList(String keyword, final ShareListCallback callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().shareListUrl;
        if (!TextUtils.isEmpty(keyword)) {
            // Uri.encode escapes spaces and non-ASCII characters, so a Chinese name stays one
            // valid query value.
            url = url + "?name=" + Uri.encode(keyword);
        }
        RequestCall call = OkHttpUtils.get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A canceled call, such as one replaced by a newer search, reports no error, and a
                // null callback is never called.
                if (call.isCanceled() || callback == null) {
                    return;
                }
                // Transport failures pass the exception and no response body to the error parser.
                ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(null, e, context);
                callback.onError(errorInfo);
            }

            private void handleResponse(String response) {
                // Starts non-zero so that a reply which fails before status is read counts as an
                // error.
                int status = 1;
                try {
                    JSONObject json = new JSONObject(response);
                    status = json.getInt("status");
                    if (status == 0) {
                        // The result field is read as text and parsed again into its own object,
                        // whose list field Gson then maps; an empty JSON array gives an empty
                        // list.
                        JSONObject result = new JSONObject(json.getString("result"));
                        ArrayList<ShareListInfo> shareList = new Gson().fromJson(result.getString("list"),
                                new TypeToken<ArrayList<ShareListInfo>>() {}.getType());
                        if (null != callback) {
                            callback.onShareList(shareList);
                        }
                        return;
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    // A malformed body, or status 0 with a missing or malformed result or list,
                    // falls through to the error path below.
                    status = 1;
                }
                //返回值异常
                if (status != 0 && null != callback) {
                    // Here the raw reply is passed to the error parser instead of an exception.
                    ErrorInfo errorInfo = ErrorHandler.getInstance().parseError(response, null, context);
                    callback.onError(errorInfo);
                }
            }
        });
        return call;
    }

    /**
     * ClassName: ShareListCallback <br/>
     * Function: 获取客户共享列表接口回调.
     */
    public interface ShareListCallback {
        void onShareList(ArrayList<ShareListInfo> shareList);

        void onError(ErrorInfo errorInfo);
    }
}

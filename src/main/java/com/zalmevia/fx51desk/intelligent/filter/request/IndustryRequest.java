/*
 * Fetches the industry list with a GET to clientIndustriesUrl using the app's request headers, and
 * turns the JSON reply into IndustryInfo objects for an IndustryCallback. A usable body carries
 * status 0 and a result object whose industry field holds the array. A pre-checked "所有" entry is
 * put in front of that array before the list is delivered. Network failures, unreadable bodies and
 * non-zero statuses all end in onError with an ErrorInfo from ErrorHandler.
 */
package com.zalmevia.fx51desk.intelligent.filter.request;

import android.content.Context;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.intelligent.filter.bean.IndustryInfo;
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
 * Description: 行业列表请求，列表首项插入默认选中的“所有”
 */

public class IndustryRequest extends BaseRequester {

    public IndustryRequest(Context context) {
        super(context);
    }

    /**
     * Returns the RequestCall so the caller can cancel it. The callback may be null, in which case
     * the reply is still parsed but nothing is reported.
     */
    public RequestCall loadIndustries(final IndustryCallback callback) {
        String url = ServerConfig.BASE_URL + ApiUrls
                .getInstance()
                .clientIndustriesUrl;
        RequestCall call = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        call.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (callback != null) {
                    callback.onError(ErrorHandler
                            .getInstance()
                            .parseError(null, e, context));
                }

            }

            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");

                    try {
                        // getString returns result as JSON text, which is parsed again so the
                        // industry array can be taken out as a string and handed to Gson.
                        String industry = jsonObject.getString("result");
                        JSONObject obj = new JSONObject(industry);
                        String data = obj.getString("industry");
                        // With a non-zero status nothing is delivered here, and the check after
                        // both catches reports the error.
                        if (status == 0) {
                            ArrayList<IndustryInfo> industries =
                                    new Gson().fromJson(data,
                                            new TypeToken<ArrayList<IndustryInfo>>() {
                                            }.getType());
                            // Gson returns null for an empty or literal null data string, so an
                            // empty list is used and the caller still receives the "所有" entry.
                            industries = industries == null ? new ArrayList<>() : industries;

                            IndustryInfo all = new IndustryInfo();
                            // The fixed id -2 and checked true make the prepended "所有" entry the
                            // default selection, at index 0 ahead of the server's items.
                            all.id = -2;
                            all.name = "所有";
                            all.checked = true;

                            industries.add(0, all);
                            if (callback != null) {
                                callback.onSuccess(industries);
                            }
                        }
                    } catch (JSONException e) {
                        // A status 0 body whose result cannot be read is reported as an error
                        if (status == 0) {
                            status = 1;
                        }
                    }
                } catch (JsonSyntaxException | JSONException e) {
                    // A status 0 body whose industry list cannot be parsed is reported as an error
                    if (status == 0) {
                        status = 1;
                    }
                }
                // Any non-zero status is reported as an error, and so is the default kept when
                // parsing fails before status is read, or a status 0 whose result fails to parse.
                if (status != 0) {
                    if (callback != null) {
                        // Here ErrorHandler gets the raw body and no exception, whereas the
                        // network-failure path gives it only the exception.
                        callback.onError(ErrorHandler
                                .getInstance()
                                .parseError(response, null, context));
                    }
                }
            }
        });
        return call;
    }

    /**
     * Receives either the list, with "所有" first, or an ErrorInfo for a network, parse or status
     * failure.
     */
    public interface IndustryCallback {
        void onSuccess(ArrayList<IndustryInfo> data);

        void onError(ErrorInfo error);
    }
}

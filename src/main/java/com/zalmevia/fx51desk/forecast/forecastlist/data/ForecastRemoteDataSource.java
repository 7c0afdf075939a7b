/*
 * Fetches forecast data from the server with GET requests whose host is read from preferences, and
 * turns the JSON replies into callbacks. Both request methods build the call, start it and return
 * it so that a caller can cancel it. Each reply is parsed in place: a status of 0 yields
 * onSuccess, and a non-zero status or malformed JSON is reported as a failure. A transport error
 * is reported only if the call was not cancelled.
 */
package com.zalmevia.fx51desk.forecast.forecastlist.data;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaAppsInfo;
import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaResultInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.vinpin.commonutils.CollectionUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ForecastRemoteDataSource extends BaseRequester {


    /**
     * Receives the parsed app list or the error from requestAppList.
     */
    public interface AppsCallback{
        public void onSuccess(ArrayList<LeaAppsInfo> appsInfos);
        public void onFailure(ErrorInfo error);
    }

    /**
     * Receives one page of results, the open-sku flag and the group from requestForecastList.
     */
    public interface ListCallback{
        public void onSuccess(ArrayList<LeaResultInfo> resultInfos, boolean skuOpen, String group);
        public void onFailure(ErrorInfo error);
    }


    public ForecastRemoteDataSource(Context context) {
        super(context);
    }

    public RequestCall requestAppList(final AppsCallback callback){

        String host = SharedPreferenceUtils.getString("lae_host","",context);
        String url = host + ApiUrls.getInstance().orgAppsUrl;
        RequestHeaders headers = new RequestHeaders(context);

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(headers.getHeaders())
                .build();

        // The request runs asynchronously, and the callbacks below fire when the reply arrives.
        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancelled call stays silent, so a caller that cancels before reloading gets no
                // stale failure.
                if (null != call && !call.isCanceled() && null != callback) {
                    callback.onFailure(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            private void parseResponse(String response, int id) {
                //解析服务器数据
                int status = 1;
                boolean parseFailed = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // result is read as text and parsed again, so it is accepted whether the
                    // server sends it as an object or as a JSON string.
                    String mResult = jsonObject.getString("result");

                    JSONObject roleAppsObject = new JSONObject(mResult);
                    // The list is read before status is checked, so a failure reply without
                    // result.list is reported through the catch rather than the finally block.
                    String appsJson = roleAppsObject.getString("list");

                    if (status == 0) {
                        //Google原生解析json，支持泛型
                        Gson gson = new Gson();
                        ArrayList<LeaAppsInfo> infoList = gson.fromJson(appsJson, new TypeToken<ArrayList<LeaAppsInfo>>() {}.getType());
                        // A JSON null list becomes an empty list, so callers never receive null.
                        if (null == infoList) {
                            infoList = new ArrayList<>();
                        }

                        if (null != callback) {
                            callback.onSuccess(infoList);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    parseFailed = true;
                    if (null != callback) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    // a parse failure has already been reported above
                    if (!parseFailed && status != 0 && null != callback) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });

        return requestCall;
    }

    /**
     * Requests one page of 20 results for the forecast app, optionally limited to a group.
     */
    public RequestCall requestForecastList(int pageNumber, String group,final ListCallback callback){
        String host = SharedPreferenceUtils.getString("lae_host","",context);
        String url = host + ApiUrls.getInstance().orgDataTaskResultUrl;

        StringBuilder stringBuilder = new StringBuilder(url);
        // Example: page 3 and a group named east give app_id set to the forecast app id, then
        // size=20, page=3 and group=east as query parameters.
        stringBuilder.append("?")
                .append("app_id").append("=")
                .append(AppConstants.FORECAST_APP_ID)
                .append("&")
                .append("size").append("=").append(20)
                .append("&")
                .append("page").append("=").append(pageNumber);

        // An empty or null group sends no group parameter at all.
        if (!TextUtils.isEmpty(group)){
            stringBuilder.append("&")
                    .append("group").append("=").append(group);
        }

        RequestHeaders headers = new RequestHeaders(context);

        RequestCall requestCall = OkHttpUtils.get().url(stringBuilder.toString())
                .headers(headers.getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response,id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (null != call && !call.isCanceled() && null != callback) {
                    callback.onFailure(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            private void parseResponse(String response, int id) {
                //解析服务器数据
                int status = 1;
                boolean parseFailed = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    String mResult = jsonObject.getString("result");

                    JSONObject resultObject = new JSONObject(mResult);
                    String titleJson = resultObject.getString("title");
                    String listJson = resultObject.getString("list");
                    // The group echoed by the server is what gets passed on, and this local
                    // shadows the group argument of the request.
                    String group = resultObject.getString("group");
                    // open_sku is required: a reply lacking it, or lacking title, list or group,
                    // fails as malformed even when status is 0.
                    int sku = resultObject.getInt("open_sku");

                    // The caller receives skuOpen as true only when open_sku is exactly 1.
                    boolean skuOpen = sku == 1;

                    if (status == 0) {
                        //Google原生解析json，支持泛型
                        Gson gson = new Gson();
                        ArrayList<String> titleList = gson.fromJson(titleJson, new TypeToken<ArrayList<String>>() {}.getType());
                        ArrayList<LeaResultInfo> infoList = gson.fromJson(listJson, new TypeToken<ArrayList<LeaResultInfo>>() {}.getType());
                        if (null == infoList) {
                            infoList = new ArrayList<>();
                        }
                        if (null == titleList) {
                            titleList = new ArrayList<>();
                        }

                        // Titles are attached only when both lists have entries, and every result
                        // then shares the same title list object.
                        if (CollectionUtils.isNotEmpty(infoList)
                                && CollectionUtils.isNotEmpty(titleList)){
                            for (LeaResultInfo info : infoList){
                                info.title = titleList;
                            }
                        }

                        if (null != callback) {
                            callback.onSuccess(infoList,skuOpen,group);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    parseFailed = true;
                    if (null != callback) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    // a parse failure has already been reported above
                    if (!parseFailed && status != 0 && null != callback) {
                        callback.onFailure(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });

        // The returned call lets the presenter cancel this request before starting the next.
        return requestCall;
    }
}

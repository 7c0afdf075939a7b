/*
 * Loads and saves the per-user choice of which fields the clue list shows. Both requests build
 * their URL from the host stored in shared preferences plus a path from ApiUrls, run
 * asynchronously through Retrofit as raw strings, and return the Call so the caller can cancel it.
 * A reply counts as success only when the HTTP call succeeds and its JSON "status" is 0. Any other
 * outcome, including a parse failure, goes to the callback's onError through ErrorHandler, but a
 * cancelled call reports nothing.
 */
package com.zalmevia.fx51desk.clue.list.data;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.clue.clueinfofilter.bean.DisplayFieldInfo;
import com.zalmevia.fx51desk.common.callback.RetrofitClient;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 线索列表展示信息字段接口
 */
public class DisplayFieldApi extends BaseRequester{

    public DisplayFieldApi(Context context) {
        super(context);
    }

    /**
     * 加载线索列表展示信息字段
     *
     * @param app_id              应用id
     * @param org_id              ds_id参数
     * @param callback            加载线索列表展示字段回调
     */
    public Call loadDisplayFields(final int app_id, int org_id, @NonNull final LoadCallback callback) {
        // With no stored host the default is the empty string, so the URL becomes just the
        // relative path.
        String domain = SharedPreferenceUtils.getString("lae_host", "", context);
        String url = domain + ApiUrls.getInstance().orgClueUserColsUrl;
        Call<String> call = RetrofitClient
                .getInstance(context)
                .getApiService()
                .getClueUserCols(url, app_id, org_id);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Starts as a failure code so that every path not reaching status 0 (an HTTP
                // error, a non-zero status or a JSON exception) ends with onError in the finally
                // block.
                int status = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject resObject = new JSONObject(response.body());
                        status = resObject.getInt("status");
                        if (status == 0) {
                            // "result" is read as a string and parsed a second time into an object
                            // holding the two field arrays.
                            String result = resObject.getString("result");
                            JSONObject resultObject = new JSONObject(result);
                            ArrayList<DisplayFieldInfo> cols = new ArrayList<>();
                            Gson gson = new Gson();
                            // Each array is read in its own try, so a missing "cols_display" is
                            // only logged and "cols_hidden" is still read. Shown fields come first
                            // in the list and hidden fields after them.
                            try {
                                JSONArray array = resultObject.getJSONArray("cols_display");
                                DisplayFieldInfo info;
                                for (int i = 0; i < array.length(); i++) {
                                    info = gson.fromJson(array.get(i).toString(), DisplayFieldInfo.class);
                                    // Gson gives null for a "null" array element, so an empty
                                    // DisplayFieldInfo keeps the list the same length as the
                                    // arrays.
                                    if (info == null) {
                                        info = new DisplayFieldInfo();
                                    }
                                    // The checked flag is the only mark of which array a field
                                    // came from. For example, 2 shown fields and 1 hidden field
                                    // give a list of 3, with the flag true, true, false.
                                    info.checked = true;
                                    cols.add(info);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                JSONArray array = resultObject.getJSONArray("cols_hidden");
                                DisplayFieldInfo info;
                                for (int i = 0; i < array.length(); i++) {
                                    info = gson.fromJson(array.get(i).toString(), DisplayFieldInfo.class);
                                    if (info == null) {
                                        info = new DisplayFieldInfo();
                                    }
                                    info.checked = false;
                                    cols.add(info);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Called even when both arrays failed to parse, in which case the list
                            // is empty.
                            callback.onLoaded(cols);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    status = 1;
                } finally {
                    // Passes the raw body along so ErrorHandler can read a server error message
                    // from it.
                    if (status != 0) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Cancelling the returned Call ends the request quietly, with neither onLoaded nor
                // onError.
                if (!call.isCanceled()){
                    callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return call;
    }

    /**
     * 保存线索列表展示信息字段
     *
     * @param app_id              应用id
     * @param org_id              ds_id参数
     * @param jsonObject          线索列表展示字段
     * @param callback            保存线索列表展示字段回调
     */
    public Call saveDisplayFields(final int app_id, int org_id, @NonNull String jsonObject, @NonNull final SaveCallback callback) {
        String domain = SharedPreferenceUtils.getString("lae_host", "", context);
        // app_id and ds_id are added to the URL by hand, while the field choice travels in the
        // body.
        String url = domain + ApiUrls.getInstance().orgClueUserColsAddUrl + "?app_id=" + app_id + "&ds_id=" + org_id;
        // The caller's string is sent as it is as the JSON body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject);
        Call<String> call = RetrofitClient
                .getInstance(context)
                .getApiService()
                .addClueUserCols(url, body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int status = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject resObject = new JSONObject(response.body());
                        status = resObject.getInt("status");
                        // Only a status of 0 reports success; any other status falls through to
                        // onError in the finally block.
                        if (status == 0) {
                            callback.onSuccess();
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    status = 1;
                } finally {
                    if (status != 0) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled()){
                    callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return call;
    }

    /**
     * Receives either the merged field list or an error from loadDisplayFields.
     */
    public interface LoadCallback {
        /**
         * 加载线索列表展示字段回调
         * @param cols                        线索列表展示字段
         */
        void onLoaded(@NonNull ArrayList<DisplayFieldInfo> cols);

        /**
         * 线索列表展示字段加载失败回调
         * @param errorInfo                   错误信息
         */
        void onError(@NonNull ErrorInfo errorInfo);
    }

    /**
     * Receives either the success signal or an error from saveDisplayFields.
     */
    public interface SaveCallback {
        /**
         * 线索列表展示字段保存成功回调
         */
        void onSuccess();

        /**
         * 线索列表展示字段保存失败回调
         * @param errorInfo                   错误信息
         */
        void onError(@NonNull ErrorInfo errorInfo);
    }
}

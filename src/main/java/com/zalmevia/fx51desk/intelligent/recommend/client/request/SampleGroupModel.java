/*
 * Sends the two sample-group requests, a GET for the group list and a POST that submits chosen
 * group ids, and turns each JSON reply into a callback. Both requests carry the shared
 * RequestHeaders, run asynchronously through OkHttpUtils and return their RequestCall so callers
 * can cancel them. A reply with status 0 is unpacked from its result object. Any other status, or
 * a body that fails to parse, goes to ErrorHandler and comes back as an ErrorInfo.
 */
package com.zalmevia.fx51desk.intelligent.recommend.client.request;

import android.content.Context;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.request.RequestParams;
import com.zalmevia.fx51desk.intelligent.recommend.client.bean.SampleGroupInfo;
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
 * 样本群的请求数据
 */

public class SampleGroupModel extends BaseRequester {
    /**
     * Requests the group list; if the returned call is cancelled, its transport error is not
     * reported.
     */
    public RequestCall fetchSampleGroups(final SampleGroupLoadCallback callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().sampleGroupNamesUrl;
        RequestCall call = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // parseFailed records that the catch block has already reported, so the finally
                // block does not send a second onError for the same reply.
                int status = 1;
                boolean parseFailed = false;
                try {
                    JSONObject rootJo = new JSONObject(response);
                    status = rootJo.getInt("status");
                    if (status == 0) {
                        // The list sits two levels down, in result.group; result is read as a
                        // string and parsed again as its own object.
                        String resultStr = rootJo.getString("result");
                        JSONObject resultJo = new JSONObject(resultStr);
                        String groupStr = resultJo.getString("group");
                        Gson gson = new Gson();
                        // Gson fills the SampleGroupInfo fields whose names match the element
                        // keys; for example {"id":3,"name":"A"} gives id 3, name A and checked
                        // false.
                        ArrayList<SampleGroupInfo> groupList = gson.fromJson(groupStr,
                                new TypeToken<ArrayList<SampleGroupInfo>>() {}.getType());
                        // Gson yields null for a null or empty group value; an empty list is sent
                        // instead, so onSuccess never receives null.
                        if (groupList == null) {
                            groupList = new ArrayList<>();
                        }
                        if (callback != null) {
                            callback.onSuccess(groupList);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    parseFailed = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(
                                response, null, context));
                    }
                } finally {
                    // Reached only when the body parsed and the server returned a status other
                    // than 0. The error is then built from the response body.
                    if (!parseFailed && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(
                                response, null, context));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A cancelled call stays silent, so cancelling through the returned RequestCall
                // suppresses this error report.
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }
        });
        return call;
    }

    /**
     * Receives either the parsed group list, which may be empty, or an ErrorInfo built from the
     * reply body or the exception.
     */
    public interface SampleGroupLoadCallback {
        void onSuccess(ArrayList<SampleGroupInfo> groups);

        void onError(ErrorInfo info);
    }

    /**
     * Submits the chosen groups with industry_id fixed at "0"; groupId is sent unchanged as the
     * gids parameter.
     */
    public RequestCall submitRecommend(String groupId, final RecommendCallback callback) {
        RequestParams params = new RequestParams();
        params.putParam("industry_id", "0");
        params.putParam("gids", groupId);
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientCommitJobUrl;
        RequestCall call = OkHttpUtils.post().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .params(params.getParams())
                .build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                boolean parseFailed = false;
                try {
                    JSONObject rootJo = new JSONObject(response);
                    status = rootJo.getInt("status");
                    if (status == 0) {
                        String resultStr = rootJo.getString("result");
                        JSONObject resultJo = new JSONObject(resultStr);
                        // On status 0 the job id is taken from result.job_id and handed to
                        // onSuccess; a missing key throws JSONException and becomes an error.
                        String jobId = resultJo.getString("job_id");
                        if (callback != null) {
                            callback.onSuccess(jobId);
                        }
                    }
                } catch (JSONException e) {
                    parseFailed = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(
                                response, null, context));
                    }
                } finally {
                    // Same rule as in fetchSampleGroups: only a parsed status other than 0 reaches
                    // this branch.
                    if (!parseFailed && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(
                                response, null, context));
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call!=null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }
        });
        return call;
    }

    /**
     * Gets the job id from a successful submit, or an ErrorInfo otherwise.
     */
    public interface RecommendCallback {
        void onSuccess(String jobId);

        void onError(ErrorInfo info);
    }

    /**
     * The context passed up to BaseRequester is the one used here for request headers and error
     * parsing.
     */
    public SampleGroupModel(Context context) {
        super(context);
    }
}

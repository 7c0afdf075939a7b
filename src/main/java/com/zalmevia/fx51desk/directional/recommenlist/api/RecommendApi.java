/*
 * Wraps the server endpoints for directional recommendation screens: company lists, job lists and
 * details, regions, the industry tree, directional details and several submissions. Each public
 * method builds a URL from ServerConfig.BASE_URL plus a path from ApiUrls, starts an asynchronous
 * request and returns the call handle at once, so the caller can cancel it. Four methods issue GET
 * requests through OkHttpUtils with RequestHeaders, and the rest go through the RetrofitClient API
 * service. Every handler reads a JSON envelope whose integer "status" is 0 on success and whose
 * "result" carries any payload. It then converts that payload into beans for the caller's
 * listener, and reports other statuses, parse failures and transport errors to onError through
 * ErrorHandler.parseError.
 */
package com.zalmevia.fx51desk.directional.recommenlist.api;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.bean.JobInfo;
import com.zalmevia.fx51desk.common.bean.JobInfo1;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.PairCallback;
import com.zalmevia.fx51desk.common.callback.RetrofitClient;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.directional.recommenlist.bean.DirectionalCompanyInfo;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Results never come back through the return values; each method hands its outcome to the listener
 * it was given and returns only the call object, which is the caller's sole handle for cancelling.
 */
public class RecommendApi extends BaseRequester {

    /**
     * The context handed to BaseRequester is the context read everywhere below: it builds
     * RequestHeaders for the OkHttp requests, obtains the RetrofitClient instance and is passed to
     * every ErrorHandler.parseError call.
     */
    public RecommendApi(Context context) {
        super(context);
    }

    /**
     * 获取定向管理的企业列表
     *
     * @param start       分页-起始
     * @param limit       分页-条数
     * @param industry_id 精确行业id
     * @param clientName  企业名
     * @param callback    回调
     */
    public RequestCall getDirectionalCompanies(String start, String limit, String industry_id, String clientName, final CompanyListCallback callback) {
        // Optional parameters are left out when null or empty, and only clientName is URL-encoded,
        // so start, limit and a non-empty industry_id must already be valid inside a query string.
        StringBuilder url = new StringBuilder(ServerConfig.BASE_URL);
        // industry_id is always sent, with "0" when empty, and orient is fixed at 1. For example,
        // industry "", start "0" and limit "20" give "?industry_id=0&orient=1&start=0&limit=20".
        url.append(ApiUrls.getInstance().clientLatestResultsUrl).append("?").append("industry_id=").append(TextUtils.isEmpty(industry_id) ? "0" : industry_id).append("&orient=").append("1");
        if (!TextUtils.isEmpty(start)) {
            url.append("&start=").append(start);
        }
        if (!TextUtils.isEmpty(limit)) {
            url.append("&limit=").append(limit);
        }
        if (!TextUtils.isEmpty(clientName)) {
            // Uri.encode escapes spaces and non-ASCII characters, so a client name such as "a b"
            // is sent as "a%20b" and cannot break the query.
            url.append("&name=").append(Uri.encode(clientName));
        }
        // execute with a callback runs the GET asynchronously; this method returns before any
        // response, and the outcome arrives through the StringCallback below.
        RequestCall call = OkHttpUtils.get()
                .url(url.toString())
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Every body that reaches onResponse is judged by handleResponse from its JSON
                // status field, which alone decides between onSuccess and onError.
                handleResponse(response, id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // A failure on a cancelled call is not reported, so a screen that cancels on
                // leaving gets no late onError; other transport failures pass the exception to
                // parseError with no content.
                if (call != null && !call.isCanceled()) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                    }
                }
            }

            // 处理http返回数据
            public void handleResponse(String content, int id) {
                // Starts at 1, meaning "status not read as success"; it becomes 0 only when the
                // body says so, and both the Throwable branch and the final check rely on that.
                int responseCode = 1;
                try {
                    JSONObject json = new JSONObject(content);
                    // The result, clients and date fields are all read before the status is
                    // checked, so a failure reply that lacks any of them throws JSONException here
                    // and still ends in onError, through the catch block instead of the final
                    // check.
                    responseCode = json.getInt("status");
                    // getString returns a nested object as its JSON text, which the next line
                    // parses back into a JSONObject; a result that is not an object makes that
                    // parse throw JSONException.
                    String data = json.getString("result");
                    JSONObject dataJson = new JSONObject(data);
                    String companiesJson = dataJson.getString("clients");
                    // One date value covers the whole reply and is copied onto every company
                    // below, for example date 1234 with three clients gives all three a time of
                    // 1234.
                    long time = dataJson.getLong("date");
                    if (responseCode == 0) {
                        Gson gson = new Gson();
                        // Gson returns null for a JSON null array, which the following check
                        // replaces with an empty list, so the listener always receives a non-null
                        // list.
                        ArrayList<DirectionalCompanyInfo> list = gson.fromJson(companiesJson, new TypeToken<ArrayList<DirectionalCompanyInfo>>() {
                        }.getType());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // 赋值时间戳
                        for (DirectionalCompanyInfo directionalCompanyInfo : list) {
                            directionalCompanyInfo.time = time;
                        }
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (responseCode == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                    throw t;
                }
                // This point is reached only after parsing succeeded, so a non-zero code here was
                // read from the body itself. Status 0 already went to onSuccess above.
                if (responseCode != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                }
            }
        });
        // Returned right after execute; cancelling it suppresses the onError branch above, but a
        // body already delivered is still handled.
        return call;
    }

    /**
     * 获取招聘岗位列表
     *
     * @param callback 回调
     */
    public RequestCall getRecommendedJobs(final JobListCallback callback) {
        // No "?" or "&" is inserted before orient=1, so the value of predictionJobsQueryUrl alone
        // decides how that parameter joins the path.
        String url = ServerConfig.BASE_URL
                + ApiUrls.getInstance().predictionJobsQueryUrl
                + "orient=1";

        // Same asynchronous GET pattern as the company list: fresh RequestHeaders from the
        // context, outcome through the StringCallback.
        RequestCall call = OkHttpUtils.get().url(url).headers(new RequestHeaders(context).getHeaders()).build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // As in the company list, a cancelled call stays silent and any other failure goes
                // to onError with the exception and no content.
                if (call != null && !call.isCanceled()) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                    }
                }
            }

            // 处理http返回数据
            public void handleResponse(String content, int id) {
                // Same convention as the company list handler: 1 until the body reports status 0.
                int responseCode = 1;
                try {
                    JSONObject json = new JSONObject(content);
                    responseCode = json.getInt("status");
                    String result = json.getString("result");
                    JSONObject resultJson = new JSONObject(result);
                    // jobs is required even when the status is non-zero, because it is read before
                    // the status check; without it the reply goes to the JSONException branch and
                    // onError.
                    String jobsJson = resultJson.getString("jobs");

                    if (responseCode == 0) {
                        Gson gson = new Gson();
                        // Unlike the company lists, the Gson result is passed to onSuccess exactly
                        // as Gson returns it, with no empty-list substitution and no timestamp
                        // stamping.
                        ArrayList<JobInfo> list = gson.fromJson(jobsJson, new TypeToken<ArrayList<JobInfo>>() {
                        }.getType());
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                    return;
                } catch (Throwable t) {
                    // Only reported while the status was never read as 0; the throwable is
                    // rethrown either way, so listener failures after a successful parse
                    // propagate.
                    if (responseCode == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                    throw t;
                }
                // Reached only after a clean parse with a non-zero status, for example status 2
                // with a valid jobs array, which produces exactly one onError with the body as
                // content.
                if (responseCode != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                }
            }
        });
        return call;
    }

    /**
     * 获取招聘岗位详情
     *
     * @param id       岗位id
     * @param callback 回调
     */
    public RequestCall getJobDetail(String id, final JobDetailCallback callback) {
        // The job id appears twice, once as a path segment and once as a query value, and is not
        // encoded; for id 42 the URL ends in 42/?id=42.
        String url = ServerConfig.BASE_URL
                + ApiUrls.getInstance().predictionJobsUrl
                + id + "/?" + "id=" + id;

        RequestCall call = OkHttpUtils.get().url(url).headers(new RequestHeaders(context).getHeaders()).build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Inside this callback the name id is the int request id from OkHttpUtils, which
                // hides the String job id parameter; the job id is not used after the URL is
                // built.
                handleResponse(response, id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Cancelled calls report nothing; any other transport failure reaches onError with
                // the exception.
                if (call != null && !call.isCanceled()) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                    }
                }
            }

            // 处理http返回数据
            public void handleResponse(String content, int id) {
                int responseCode = 1;
                try {
                    JSONObject json = new JSONObject(content);
                    responseCode = json.getInt("status");
                    // Only result is needed beyond status, so a reply without result throws here
                    // and is reported through the JSONException branch even when its status is
                    // non-zero.
                    String result = json.getString("result");

                    if (responseCode == 0) {
                        Gson gson = new Gson();
                        // The whole result object is mapped onto one JobInfo1 and handed to
                        // onSuccess as Gson returns it.
                        JobInfo1 list = gson.fromJson(result, new TypeToken<JobInfo1>() {
                        }.getType());
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                    return;
                } catch (Throwable t) {
                    // Same rule as the other handlers: onError only while status was not read as
                    // 0, then rethrow.
                    if (responseCode == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                    throw t;
                }
                // A parsed reply with a non-zero status, such as status 3 with a valid result, is
                // reported once with the body as content.
                if (responseCode != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                }
            }
        });
        return call;
    }

    /**
     * 企业列表搜索
     *
     * @param name        企业名
     * @param industry_id 行业id
     * @param page        分页-页数
     * @param callback    回调
     */
    public RequestCall searchCompanies(String name, String industry_id, int page, final CompanyPageCallback callback) {
        // Unlike the directional list, this search uses clientQueryUrl and page-number paging with
        // a fixed page size.
        String dis_url = ServerConfig.BASE_URL + ApiUrls.getInstance().clientQueryUrl;
        StringBuilder builder = new StringBuilder();
        // A page at or below 0 becomes 1, size is always 20, industry_id falls back to "0" and
        // name is always present, empty when not given; for name null, industry_id "" and page 0
        // the query is "?page=1&size=20&industry_id=0&name=".
        builder.append(dis_url).append("?").append("page=").append(page <= 0 ? 1 : page).append("&size=20")
                .append("&industry_id=").append(TextUtils.isEmpty(industry_id) ? "0" : industry_id)
                .append("&name=").append(TextUtils.isEmpty(name) ? "" : Uri.encode(name));
        // Same asynchronous GET with RequestHeaders; the response is handled exactly like
        // getDirectionalCompanies.
        RequestCall call = OkHttpUtils.get().url(builder.toString()).headers(new RequestHeaders(context).getHeaders()).build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                // Silent when cancelled, otherwise onError with the transport exception.
                if (call != null && !call.isCanceled()) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                    }
                }
            }

            // 处理http返回数据
            public void handleResponse(String content, int id) {
                // Same meaning as in getDirectionalCompanies: 1 until status 0 is read from the
                // body.
                int responseCode = 1;
                try {
                    JSONObject json = new JSONObject(content);
                    responseCode = json.getInt("status");
                    String data = json.getString("result");
                    JSONObject dataJson = new JSONObject(data);
                    // clients and date are both required before the status is checked, so a
                    // failure reply without them reaches onError through the JSONException branch.
                    String companiesJson = dataJson.getString("clients");
                    long time = dataJson.getLong("date");
                    if (responseCode == 0) {
                        Gson gson = new Gson();
                        // A null array from Gson becomes an empty list, so
                        // CompanyPageCallback.onSuccess always gets a non-null list.
                        ArrayList<DirectionalCompanyInfo> list = gson.fromJson(companiesJson, new TypeToken<ArrayList<DirectionalCompanyInfo>>() {
                        }.getType());
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        // 赋值时间戳
                        for (DirectionalCompanyInfo directionalCompanyInfo : list) {
                            // Every result item gets the same reply-level date, e.g. date 1234
                            // with two clients sets both times to 1234.
                            directionalCompanyInfo.time = time;
                        }
                        if (callback != null) {
                            callback.onSuccess(list);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                    return;
                } catch (Throwable t) {
                    // Reported only while responseCode is still 1, then rethrown regardless.
                    if (responseCode == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                    throw t;
                }
                // A non-zero status after a clean parse is reported once with the raw body.
                if (responseCode != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(content, null, context));
                    }
                }
            }
        });
        return call;
    }

    /**
     * 地区列表
     *
     * @param singleCallback 回调
     */
    public Call<String> getRegions(final PairCallback<ArrayList<RegionInfo>, ArrayList<RegionInfo>> singleCallback) {
        // The area list endpoint takes no query parameters; getAreaList receives the full URL.
        String areaListURL = ServerConfig.BASE_URL + ApiUrls.getInstance().areaListUrl;
        Call<String> regionsCall = RetrofitClient.getInstance(context).getApiService().getAreaList(areaListURL);
        regionsCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // When the HTTP reply is not successful, the body is never parsed and responseCode
                // stays 1, so the final check reports it; Retrofit's body() is null for such
                // replies, so parseError then gets null content.
                int responseCode = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body());
                        responseCode = json.getInt("status");
                        // Here the status is checked before result is read, so a failure reply
                        // needs only its status field to be reported through the final check.
                        if (responseCode == 0) {
                            String result = json.getString("result");
                            JSONObject resultJ = new JSONObject(result);
                            String xtAreasStr = resultJ.getString("xt_areas");
                            // Both area fields are required on success; a missing one throws
                            // JSONException and the Exception branch reports it.
                            String userAreasStr = resultJ.getString("user_areas");
                            Gson gson = new Gson();
                            ArrayList<RegionInfo> userAreas = gson.fromJson(userAreasStr, new TypeToken<ArrayList<RegionInfo>>() {
                            }.getType());
                            ArrayList<RegionInfo> xtAreas = gson.fromJson(xtAreasStr, new TypeToken<ArrayList<RegionInfo>>() {
                            }.getType());
                            // A JSON null in either field becomes an empty list, so both lists
                            // handed to the listener are non-null.
                            if (userAreas == null) {
                                userAreas = new ArrayList<>();
                            }
                            if (xtAreas == null) {
                                xtAreas = new ArrayList<>();
                            }
                            if (singleCallback != null) {
                                // The user areas are the first argument and the xt_areas list the
                                // second; listeners depend on this order to tell them apart.
                                singleCallback.onSuccess(userAreas, xtAreas);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (singleCallback != null) {
                        singleCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    return;
                } catch (Throwable t) {
                    // An Error is reported only while the status was not read as 0, and it is
                    // always rethrown.
                    if (responseCode == 1 && singleCallback != null) {
                        singleCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    throw t;
                }
                // Covers both a parsed non-zero status and a non-successful HTTP reply whose
                // status was never read.
                if (responseCode != 0) {
                    if (singleCallback != null) {
                        singleCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // A failed call is reported with the throwable and no content unless it was
                // cancelled.
                if (!call.isCanceled() && singleCallback != null) {
                    singleCallback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return regionsCall;
    }

    /**
     * 新增定向
     *
     * @param areaIds      地区
     * @param industryId   行业id
     * @param textCallback 回调
     */
    public Call<String> submitAction(String areaIds, String industryId, final ActionCallback textCallback) {
        String addURL = ServerConfig.BASE_URL + ApiUrls.getInstance().userAreaAddUrl;
        // addUserArea receives the URL, the area ids and the industry id; how those two values are
        // encoded into the request is decided by the Retrofit service interface.
        Call<String> addCall = RetrofitClient.getInstance(context).getApiService().addUserArea(addURL, areaIds, industryId);
        addCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseCode = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body());
                        responseCode = json.getInt("status");
                        // Status 0 is the only success signal; no result is read, so onSuccess
                        // carries no data.
                        if (responseCode == 0) {
                            if (textCallback != null) {
                                textCallback.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure, including a body that is not JSON, is reported with the
                    // raw body, and the return prevents a second report from the final check.
                    e.printStackTrace();
                    if (textCallback != null) {
                        textCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (responseCode == 1 && textCallback != null) {
                        textCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    throw t;
                }
                // Any non-zero status, or a non-2xx HTTP reply where status was never read, is
                // reported here with the body as content.
                if (responseCode != 0) {
                    if (textCallback != null) {
                        textCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled() && textCallback != null) {
                    textCallback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return addCall;
    }

    /**
     * 删除已定向的地区
     *
     * @param areaId   定向的地区id
     * @param callback 回调
     */
    public Call<String> deleteUserArea(String areaId, final ActionCallback callback) {
        String deleteUserAreaUrl = ServerConfig.BASE_URL + ApiUrls.getInstance().userAreaDelUrl;
        // Removes one directional area, identified by the single areaId handed to deleteUserArea;
        // the reply is handled like the other ActionCallback methods.
        Call<String> deleteUserAreaCall = RetrofitClient.getInstance(context).getApiService().deleteUserArea(deleteUserAreaUrl, areaId);
        deleteUserAreaCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseCode = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body());
                        responseCode = json.getInt("status");
                        // Only status 0 counts as a successful deletion; no payload is read.
                        if (responseCode == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (responseCode == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    throw t;
                }
                // A rejected deletion or an unsuccessful HTTP reply reaches onError here.
                if (responseCode != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });

        return deleteUserAreaCall;
    }

    /**
     * 取消已定向的行业
     *
     * @param industryId 定向的行业id
     * @param callback   回调
     */
    public Call<String> cancelOperation(String industryId, final ActionCallback callback) {
        String deleteIndustryUrl = ServerConfig.BASE_URL + ApiUrls.getInstance().userIndustryDelUrl;
        // Removes the directional industry given by industryId through deleteUserIndustry; the
        // response follows the same status-only envelope as the other ActionCallback methods.
        Call<String> deleteIndustryCall = RetrofitClient.getInstance(context).getApiService().deleteUserIndustry(deleteIndustryUrl, industryId);
        deleteIndustryCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseCode = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body());
                        responseCode = json.getInt("status");
                        // Success carries no data; the listener learns only that status was 0.
                        if (responseCode == 0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (responseCode == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    throw t;
                }
                // Non-zero statuses and unsuccessful HTTP replies are both reported here.
                if (responseCode != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });

        return deleteIndustryCall;
    }


    /**
     * 行业基因树
     *
     * @param singleCallback 回调
     */
    public Call<String> getTradeTree(final SingleCallback<ArrayList<TradeInfo>> singleCallback) {
        String operationURL = ServerConfig.BASE_URL + ApiUrls.getInstance().userIndustryListUrl;
        // The industry list endpoint takes no parameters beyond the URL.
        Call<String> operationCall = RetrofitClient.getInstance(context).getApiService().getUserIndustryList(operationURL);
        operationCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseCode = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body());
                        responseCode = json.getInt("status");
                        if (responseCode == 0) {
                            String result = json.getString("result");
                            JSONObject resultJson = new JSONObject(result);
                            // sub_diy holds a flat list of custom industries, parent a flat list,
                            // and sub a list of lists whose i-th entry belongs to the i-th parent;
                            // all three fields are required on success.
                            String custom_typesStr = resultJson.getString("sub_diy");
                            String sub_typesStr = resultJson.getString("sub");
                            String parent_typesStr = resultJson.getString("parent");
                            Gson gson = new Gson();
                            ArrayList<TradeInfo> custom_types = gson.fromJson(custom_typesStr, new TypeToken<ArrayList<TradeInfo>>() {
                            }.getType());
                            ArrayList<TradeInfo> parent_types = gson.fromJson(parent_typesStr, new TypeToken<ArrayList<TradeInfo>>() {
                            }.getType());
                            ArrayList<ArrayList<TradeInfo>> sub_types = gson.fromJson(sub_typesStr, new TypeToken<ArrayList<ArrayList<TradeInfo>>>() {
                            }.getType());
                            // The single flat list the listener receives, in which group entries
                            // are marked with type 3 and each is followed by its members.
                            ArrayList<TradeInfo> all_trades = new ArrayList<>();
                            if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(custom_types)) {
                                // A synthetic entry with type 3 and a fixed name precedes the
                                // custom industries, which are all set to type 2; the entry is
                                // added only when sub_diy has items.
                                TradeInfo tradeInfo = new TradeInfo();
                                tradeInfo.type = 3;
                                tradeInfo.name = "自定义行业";
                                all_trades.add(tradeInfo);
                                for (TradeInfo tradeInfo1 : custom_types) {
                                    tradeInfo1.type = 2;
                                    all_trades.add(tradeInfo1);
                                }
                            }
                            // Parents and their sub-lists are added only when both lists are
                            // non-empty; sub_types is indexed by parent position, so it needs at
                            // least as many entries as parent_types, or IndexOutOfBoundsException
                            // sends the reply to onError.
                            if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(parent_types) && com.vinpin.commonutils.CollectionUtils.isNotEmpty(sub_types)) {
                                for (int i = 0; i < parent_types.size(); i++) {
                                    TradeInfo tradeInfo = parent_types.get(i);
                                    tradeInfo.type = 3;
                                    all_trades.add(tradeInfo);
                                    // Sub entries keep the type Gson read for them; only parents
                                    // and custom items get a type set here. For custom [A],
                                    // parents [P1, P2] and sub [[s1], []] the result is [header,
                                    // A, P1, s1, P2].
                                    ArrayList<TradeInfo> sub_type = sub_types.get(i);
                                    if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(sub_type)) {
                                        all_trades.addAll(sub_type);
                                    }
                                }
                            }
                            if (singleCallback != null) {
                                // all_trades is delivered even when empty, for instance when all
                                // three source lists are empty.
                                singleCallback.onSuccess(all_trades);
                            }
                        }
                    }
                } catch (Exception e) {
                    // JSON errors, Gson errors and index errors from the sub lookup all end here
                    // with the raw body as content.
                    e.printStackTrace();
                    if (singleCallback != null) {
                        singleCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (responseCode == 1 && singleCallback != null) {
                        singleCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    throw t;
                }
                // A non-zero status or an unsuccessful HTTP reply is reported with the body.
                if (responseCode != 0) {
                    if (singleCallback != null) {
                        singleCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled() && singleCallback != null) {
                    singleCallback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });

        return operationCall;
    }

    /**
     * 定向详情
     *
     * @param industryId 行业id
     * @param sgIds      定向组id
     * @param callback   回调
     */
    public Call<String> getTradeDetails(String industryId, String sgIds, final SingleCallback<ArrayList<TradeDetailInfo>> callback) {
        String operationURL = ServerConfig.BASE_URL + ApiUrls.getInstance().orientSgUrl;
        // industryId and sgIds are passed to getOrientSg, which builds the request from them.
        Call<String> operationCall = RetrofitClient.getInstance(context).getApiService().getOrientSg(operationURL, industryId, sgIds);
        operationCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseCode = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject responseJson = new JSONObject(response.body());
                        responseCode = responseJson.getInt("status");
                        if (responseCode == 0) {
                            String responseStr = responseJson.getString("result");
                            JSONObject result = new JSONObject(responseStr);
                            ArrayList<TradeDetailInfo> detailInfoList = new ArrayList<>();
                            // Maps each key name to its already chosen options; it stays null when
                            // values is missing or is not a JSON object.
                            JSONObject values = null;
                            try {
                                String valuesStr = result.getString("values");
                                values = new JSONObject(valuesStr);
                            } catch (JSONException e) {
                                // 没有已选值时保持为null
                            }

                            // sg is required: if it is missing or not a JSON array, the reply goes
                            // to onError through the Exception branch.
                            String sgStr = result.getString("sg");
                            JSONArray sgJosn = new JSONArray(sgStr);
                            for (int i = 0; i < sgJosn.length(); i++) {
                                // Each element is converted to text and parsed again so its fields
                                // can be read with getString; an element that is not a JSON object
                                // fails here.
                                JSONObject object = new JSONObject(sgJosn.get(i).toString());
                                TradeDetailInfo tradeDetailInfo = new TradeDetailInfo();
                                // Java adds i + 1 before concatenating, so the first group (i = 0)
                                // with dis_name "Area" becomes "1.Area", not "01.Area".
                                tradeDetailInfo.dis_name = i + 1 + "." + object.getString("dis_name");
                                tradeDetailInfo.name = object.getString("name");
                                // Each group entry is tagged "parent" and placed directly before
                                // its keys, so the flat list runs group, its keys, next group, its
                                // keys.
                                tradeDetailInfo.type = "parent";
                                detailInfoList.add(tradeDetailInfo);
                                String keysStr = object.getString("keys");
                                // A group whose keys list is null or empty contributes only its
                                // parent entry.
                                ArrayList<TradeDetailInfo> keys = new Gson().fromJson(keysStr, new TypeToken<ArrayList<TradeDetailInfo>>() {
                                }.getType());
                                if (com.vinpin.commonutils.CollectionUtils.isNotEmpty(keys)) {
                                    for (TradeDetailInfo key : keys) {
                                        if (values != null) {
                                            try {
                                                // A key whose name exists in values is marked open
                                                // and given that value as checkedOptions; with
                                                // values {"size":"1,2"} the key named size gets
                                                // isOpen true and checkedOptions "1,2".
                                                String checkedStr = values.getString(key.name);
                                                key.isOpen = true;
                                                key.checkedOptions = checkedStr;
                                            } catch (JSONException e) {
                                                // 该项没有已选值
                                            }
                                        }
                                        // Every key is added, whether or not a chosen value was
                                        // found.
                                        detailInfoList.add(key);
                                    }
                                }
                            }
                            if (callback != null) {
                                // Delivered even when sg is an empty array, in which case the list
                                // is empty.
                                callback.onSuccess(detailInfoList);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse or runtime exception is reported with the raw body, then the
                    // return skips the final check.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (responseCode == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    throw t;
                }
                // Non-zero statuses and non-successful HTTP replies are reported here.
                if (responseCode != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });

        return operationCall;
    }

    /**
     * 搜索提交
     *
     * @param areaName     地区名
     * @param industryId   行业id
     * @param otherParams  其他参数
     * @param textCallback 回调
     */
    public Call<String> searchRecommendations(String areaName, String industryId, HashMap<String, String> otherParams, final ActionCallback textCallback) {
        StringBuilder addUrlURL = new StringBuilder(ServerConfig.BASE_URL + ApiUrls.getInstance().userIndustryAddUrl);
        // areaName is encoded but industryId is appended as given; for areaName "a b" and
        // industryId "7" the query starts "?name=a%20b&industry_id=7".
        addUrlURL.append("?").append("name=").append(Uri.encode(areaName)).append("&").append("industry_id").append("=").append(industryId);
        // Extra parameters add only their values encoded, keys as they are; HashMap iteration has
        // no fixed order, so their sequence in the URL can vary, and a null or empty map adds
        // nothing.
        if (otherParams != null && !otherParams.isEmpty()) {
            for (Map.Entry<String, String> entry : otherParams.entrySet()) {
                addUrlURL.append("&").append(entry.getKey()).append("=").append(Uri.encode(entry.getValue()));
            }
        }
        // The complete URL, query included, is handed to orientSearch.
        Call<String> addCall = RetrofitClient.getInstance(context).getApiService().orientSearch(addUrlURL.toString());
        addCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseCode = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body());
                        responseCode = json.getInt("status");
                        // Only status 0 means the search was accepted; nothing from result is
                        // returned.
                        if (responseCode == 0) {
                            if (textCallback != null) {
                                textCallback.onSuccess();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (textCallback != null) {
                        textCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (responseCode == 1 && textCallback != null) {
                        textCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    throw t;
                }
                // Any rejected search or unsuccessful HTTP reply ends in a single onError here.
                if (responseCode != 0) {
                    if (textCallback != null) {
                        textCallback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled() && textCallback != null) {
                    textCallback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });

        return addCall;
    }

    /**
     * 提交新增岗位信息
     *
     * @param areaIds            提交的区域id
     * @param industry_id        行业id
     * @param jobInfoKeyValueStr 提交的岗位信息表单数据
     * @param callback           回调，返回job_id
     */
    public Call<String> submitJobRequest(String areaIds, String industry_id, String jobInfoKeyValueStr, final SingleCallback<String> callback) {
        String addUrlURL = ServerConfig.BASE_URL + ApiUrls.getInstance().orientCommitJobUrl;
        JSONObject postdata = new JSONObject();
        try {
            // areas and industry_id are put first as strings, each replaced by "" when null or
            // empty.
            postdata.put("areas", TextUtils.isEmpty(areaIds) ? "" : areaIds);
            postdata.put("industry_id", TextUtils.isEmpty(industry_id) ? "" : industry_id);
            // All fields of the form JSON are copied except page_name and fx_condition; a form key
            // named areas or industry_id overwrites the value set above, because put replaces
            // existing keys.
            JSONObject costomJs = new JSONObject(jobInfoKeyValueStr);
            Iterator<String> it = costomJs.keys();
            while (it.hasNext()) {
                String key = it.next();
                if ("page_name".equals(key) || "fx_condition".equals(key)) {
                    continue;
                }
                postdata.put(key, costomJs.get(key));
            }
        } catch (JSONException e) {
            // If the form text is not valid JSON the error is only printed, and the request is
            // still sent with what postdata holds at that point, which includes areas and
            // industry_id.
            e.printStackTrace();
        }
        // The body is sent with content type application/json.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), postdata.toString());
        Call<String> addCall = RetrofitClient.getInstance(context).getApiService().commitOrientJob(addUrlURL, requestBody);
        addCall.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseCode = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject json = new JSONObject(response.body());
                        responseCode = json.getInt("status");
                        if (responseCode == 0) {
                            String result = json.getString("result");
                            JSONObject resultO = new JSONObject(result);
                            // job_id is read only on status 0; a success reply without it throws
                            // JSONException and ends in onError, never onSuccess.
                            String job_id = resultO.getString("job_id");
                            if (callback != null) {
                                callback.onSuccess(job_id);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (responseCode == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                    throw t;
                }
                // Non-zero statuses and unsuccessful HTTP replies are reported here, without a job
                // id.
                if (responseCode != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });

        return addCall;
    }

    /**
     * 企业列表回调
     */
    public interface CompanyListCallback {
        /**
         * Called with a non-null list, empty when clients is null, where every item's time is the
         * reply's date.
         */
        void onSuccess(ArrayList<DirectionalCompanyInfo> list);

        /**
         * Gets an ErrorInfo built either from a transport exception or from the response body.
         */
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 企业列表搜索回调
     */
    public interface CompanyPageCallback {
        /**
         * Receives the same kind of list as CompanyListCallback.onSuccess, non-null and
         * time-stamped, but for searchCompanies.
         */
        void onSuccess(ArrayList<DirectionalCompanyInfo> list);

        void onError(ErrorInfo errorInfo);
    }

    /**
     * 岗位列表回调
     */
    public interface JobListCallback {
        /**
         * Receives the jobs array exactly as Gson converted it.
         */
        void onSuccess(ArrayList<JobInfo> list);

        void onError(ErrorInfo errorInfo);
    }

    /**
     * 岗位详情回调
     */
    public interface JobDetailCallback {
        /**
         * Receives the result object mapped onto JobInfo1 by Gson.
         */
        void onSuccess(JobInfo1 cuntomjobInfo);

        /**
         * Gets an ErrorInfo parsed from either the transport exception or the response content.
         */
        void onError(ErrorInfo errorInfo);
    }
}

/*
 * Issues the bidding-related HTTP requests. Each method joins ServerConfig.BASE_URL with an
 * ApiUrls path, enqueues a Retrofit call that returns the raw body as a String, and returns that
 * Call so the caller can cancel it. All handlers share one envelope rule: the body is parsed as
 * JSON, and only a status of 0 leads on to reading result and calling onSuccess. An unsuccessful
 * HTTP code, a non-zero or missing status, or any exception thrown while parsing ends in onError
 * through ErrorHandler from the finally block. Transport failures go to onError unless the call
 * was cancelled.
 */
package com.zalmevia.fx51desk.bidding.list.request;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.bidding.list.bean.BiddingInfo;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.callback.ActionCallback;
import com.zalmevia.fx51desk.common.callback.PairCallback;
import com.zalmevia.fx51desk.common.callback.RetrofitClient;
import com.zalmevia.fx51desk.common.callback.SingleCallback;
import com.zalmevia.fx51desk.operation.area.bean.RegionInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeDetailInfo;
import com.zalmevia.fx51desk.operation.industry.bean.TradeInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vinpin.commonutils.CollectionUtils;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 招投标相关操作
 */
public class BiddingApi extends BaseRequester {

    /**
     * The context kept by BaseRequester is what every method here later hands to RetrofitClient
     * and ErrorHandler.
     */
    public BiddingApi(Context context) {
        super(context);
    }

    /**
     * 获取招投标列表数据
     */
    public Call<String> requestBiddingList(int page, final SingleCallback<BiddingInfo> callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().biddingInvestorAdvQueryResultUrl;
        // The page size is fixed at 20 and page is forwarded unchanged, so paging arithmetic is
        // left to the caller.
        Call<String> call = RetrofitClient.getInstance(context).getApiService().getBiddingList(url, page, 20);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                // Starting at 1 means any path that does not reach a parsed status of 0 ends in
                // onError from the finally block. This covers a non-2xx code, a body that is not
                // JSON, and a missing status key.
                int responseFlag = 1;//获取响应状态为成功还是失败的状态判断是否拦截
                try {
                    if (response.isSuccessful()) {   //code>=200 && code<300
                        JSONObject object = new JSONObject(response.body());
                        // getInt throws a JSONException when status is absent or not numeric; the
                        // catch below turns that into the failure path.
                        responseFlag = object.getInt("status");
                        if (responseFlag == 0) {
                            String result = object.getString("result");
                            BiddingInfo info = new Gson().fromJson(result, BiddingInfo.class);
                            // Gson yields null for a JSON null result, so an empty BiddingInfo is
                            // substituted and onSuccess never receives null.
                            if (info == null) info = new BiddingInfo();
                            // onSuccess runs inside the try, so an exception thrown by the
                            // callback is caught, resets the flag to 1, and onError is then called
                            // as well.
                            if (callback != null) callback.onSuccess(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 解析异常按失败处理
                    responseFlag = 1;
                } finally {
                    // Runs after both the normal path and the catch, so the single check on the
                    // flag decides whether the error callback fires.
                    if (responseFlag != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Retrofit also reports a cancelled call through onFailure; checking isCanceled
                // keeps a deliberate cancel from reaching the callback as an error.
                if (!call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        // The returned Call is the handle callers need to cancel the request; the result itself
        // arrives only through the callback.
        return call;
    }

    /**
     * 获取招投标搜索列表数据
     */
    public Call<String> searchBiddingList(String keyword, int page, final SingleCallback<BiddingInfo> callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().biddingInvestorQueryUrl;
        // Same envelope handling and page size of 20 as requestBiddingList; only the endpoint and
        // the added keyword query differ.
        Call<String> call = RetrofitClient.getInstance(context).getApiService().searchBiddingList(url, keyword, page, 20);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseFlag = 1;//获取响应状态为成功还是失败的状态判断是否拦截
                try {
                    if (response.isSuccessful()) {   //code>=200 && code<300
                        JSONObject object = new JSONObject(response.body());
                        responseFlag = object.getInt("status");
                        if (responseFlag == 0) {
                            String result = object.getString("result");
                            BiddingInfo info = new Gson().fromJson(result, BiddingInfo.class);
                            // As in requestBiddingList, an empty BiddingInfo replaces a null parse
                            // so callers can read its fields without a null check.
                            if (info == null) info = new BiddingInfo();
                            if (callback != null) callback.onSuccess(info);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 解析异常按失败处理
                    responseFlag = 1;
                } finally {
                    if (responseFlag != 0 && callback != null) {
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
        return call;
    }

    /**
     * 获取区域列表
     */
    public Call<String> requestRegions(final PairCallback<ArrayList<RegionInfo>, ArrayList<RegionInfo>> callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().biddingAreaListUrl;
        // Region data is taken from the bidding area endpoint, and no paging or filter parameters
        // are sent.
        Call<String> call = RetrofitClient.getInstance(context).getApiService().getAreaList(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseFlag = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(response.body());
                        responseFlag = object.getInt("status");
                        if (responseFlag == 0) {
                            String result = object.getString("result");
                            // result is itself a JSON object whose xt_areas member holds the
                            // region array, so the string is parsed twice before Gson sees the
                            // array.
                            String areas = new JSONObject(result).getString("xt_areas");
                            // The anonymous TypeToken subclass keeps the generic element type at
                            // runtime, so Gson builds RegionInfo objects rather than maps.
                            ArrayList<RegionInfo> regions = new Gson().fromJson(areas,
                                    new TypeToken<ArrayList<RegionInfo>>() {
                                    }.getType());
                            if (regions == null) regions = new ArrayList<>();
                            // The first list passed to onSuccess is always a new empty list; only
                            // the second carries the parsed regions.
                            if (callback != null) callback.onSuccess(new ArrayList<RegionInfo>(), regions);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 解析异常按失败处理
                    responseFlag = 1;
                } finally {
                    if (responseFlag != 0 && callback != null) {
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
        return call;
    }

    /**
     * 获取行业列表
     */
    public Call<String> requestTradeTree(final SingleCallback<ArrayList<TradeInfo>> callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().biddingInvestorIndustryListUrl;
        Call<String> call = RetrofitClient.getInstance(context).getApiService().getIndustryList(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseFlag = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(response.body());
                        responseFlag = object.getInt("status");
                        if (responseFlag == 0) {
                            String result = object.getString("result");
                            JSONObject resultObj = new JSONObject(result);
                            // result holds two parallel arrays: parent lists the top-level trades,
                            // and sub is a list of lists where sub[i] holds the children of
                            // parent[i].
                            String subsJson = resultObj.getString("sub");
                            String parentsJson = resultObj.getString("parent");
                            Gson gson = new Gson();
                            ArrayList<TradeInfo> parents = gson.fromJson(parentsJson,
                                    new TypeToken<ArrayList<TradeInfo>>() {
                                    }.getType());
                            ArrayList<ArrayList<TradeInfo>> subs = gson.fromJson(subsJson,
                                    new TypeToken<ArrayList<ArrayList<TradeInfo>>>() {
                                    }.getType());
                            // The tree is flattened into one list so a single adapter can show it,
                            // with each parent directly followed by its children.
                            ArrayList<TradeInfo> data = new ArrayList<>();
                            // If either array is empty or null, data stays empty and onSuccess
                            // still receives an empty list rather than an error.
                            if (CollectionUtils.isNotEmpty(parents) && CollectionUtils.isNotEmpty(subs)) {
                                for (int i = 0; i < parents.size(); i++) {
                                    TradeInfo tradeInfo = parents.get(i);
                                    // Parents are tagged with type 3 so consumers can tell them
                                    // apart from the children added after them, which keep
                                    // whatever type Gson parsed.
                                    tradeInfo.type = 3;
                                    data.add(tradeInfo);
                                    // The loop pairs sub and parent by index. If sub is shorter
                                    // than parent, get throws and the catch turns the whole
                                    // response into onError. Example: parents [A, B] and subs
                                    // [[a1, a2], []] give data [A, a1, a2, B].
                                    ArrayList<TradeInfo> subList = subs.get(i);
                                    if (CollectionUtils.isNotEmpty(subList)) {
                                        data.addAll(subList);
                                    }
                                }
                            }
                            if (callback != null) callback.onSuccess(data);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 解析异常按失败处理
                    responseFlag = 1;
                } finally {
                    if (responseFlag != 0 && callback != null) {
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
        return call;
    }

    /**
     * 获取所属行业数据
     */
    public Call<String> requestTradeDetails(String industryId, final SingleCallback<ArrayList<TradeDetailInfo>> callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().biddingSgUrl;
        // industryId is passed straight to the detail endpoint; the response groups entries under
        // sg.
        Call<String> call = RetrofitClient.getInstance(context).getApiService().getIndustryDetail(url, industryId);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseFlag = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(response.body());
                        responseFlag = object.getInt("status");
                        if (responseFlag == 0) {
                            String result = object.getString("result");
                            JSONObject resultObj = new JSONObject(result);
                            ArrayList<TradeDetailInfo> dataList = new ArrayList<>();
                            String sgJson = resultObj.getString("sg");
                            // sg is read as a string and reparsed as an array. Each element
                            // becomes a header entry followed by the detail entries parsed from
                            // its keys member.
                            JSONArray sg = new JSONArray(sgJson);
                            for (int i = 0; i < sg.length(); i++) {
                                JSONObject object1 = new JSONObject(sg.get(i).toString());
                                TradeDetailInfo title = new TradeDetailInfo();
                                // Headers are numbered from 1 in array order, so the second group
                                // with dis_name X shows as "2.X".
                                title.dis_name = (i + 1) + "." + object1.getString("dis_name");
                                title.name = object1.getString("name");
                                // The literal "parent" separates these built headers from the
                                // detail entries parsed from keys, whose type comes from the
                                // server.
                                title.type = "parent";
                                dataList.add(title);
                                String keysJson = object1.getString("keys");
                                ArrayList<TradeDetailInfo> details = new Gson().fromJson(keysJson,
                                        new TypeToken<ArrayList<TradeDetailInfo>>() {
                                        }.getType());
                                // A group whose keys list is null or empty still keeps its header
                                // in the output, with nothing after it.
                                if (details != null && details.size() > 0) {
                                    dataList.addAll(details);
                                }
                            }
                            if (callback != null) callback.onSuccess(dataList);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 解析异常按失败处理
                    responseFlag = 1;
                } finally {
                    if (responseFlag != 0 && callback != null) {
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
        return call;
    }

    /**
     * 提交参数
     */
    public Call<String> submitJson(@NonNull String json, final ActionCallback callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().biddingInvestorAdvQueryUrl;
        // The JSON string is sent verbatim as the request body with content type application/json;
        // no local check of its shape is made here.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Call<String> call = RetrofitClient.getInstance(context).getApiService().postJson(url, body);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                int responseFlag = 1;
                try {
                    if (response.isSuccessful()) {
                        JSONObject object = new JSONObject(response.body());
                        responseFlag = object.getInt("status");
                        // Only status is checked; any result in the response is ignored, and the
                        // callback receives no payload.
                        if (responseFlag == 0) {
                            if (callback != null) callback.onSuccess();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // 解析异常按失败处理
                    responseFlag = 1;
                } finally {
                    if (responseFlag != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response.body(), null, context));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                if (!call.isCanceled() && callback != null) {
                    // As in the other methods, a cancelled submission is not reported to the
                    // callback at all, neither as success nor as error.
                    callback.onError(ErrorHandler.getInstance().parseError(null, t, context));
                }
            }
        });
        return call;
    }

}

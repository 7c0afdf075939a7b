/*
 * Builds GET requests against the host stored under lae_host, either for an achievement list or
 * for a single detail, runs them through OkHttpUtils and turns the JSON reply into callback calls.
 * Both methods return the RequestCall so a caller can cancel it, and errors from cancelled calls
 * are swallowed. A reply counts as success only when its status is 0, and then its result object
 * is parsed with Gson. Parse errors and other statuses go to the failure callback with an
 * ErrorInfo that ErrorHandler builds from the raw reply.
 */
package com.zalmevia.fx51desk.achievement.list.api;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.achievement.details.bean.AchievementDetailInfo;
import com.zalmevia.fx51desk.achievement.list.bean.AchivevmentInfo;
import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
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

public class AchievementApi extends BaseRequester {

    public AchievementApi(Context context) {
        super(context);
    }

    /**
     * 获取业绩预测列表
     */
    public RequestCall fetchList(final int applicationId, String product, int page, final ListCallback callback) {
        // If no host is stored, the empty default leaves only the sub-path in the URL.
        String url = SharedPreferenceUtils.getString("lae_host", "", context);
        String subUrl = ApiUrls.getInstance().orgDataTaskResultAltUrl;
        StringBuilder urlBuilder = new StringBuilder();
        // Page size is fixed at 20, which matches the presenter's end-of-list check, and an empty
        // or null product becomes all. For example, app 7, page 2 and no product give
        // ?app_id=7&size=20&page=2&product=all after the path.
        urlBuilder.append(url + subUrl)
                .append("?app_id=").append(applicationId)
                .append("&size=").append(20)
                .append("&page=").append(page)
                .append("&product=").append(TextUtils.isEmpty(product) ? "all" : product);
        RequestCall request = OkHttpUtils.get().url(urlBuilder.toString()).headers(new RequestHeaders(context).getHeaders()).build();
        request.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseListResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                // A cancelled call ends here with no callback, so a request replaced by a newer
                // one reports nothing.
                if (call == null || call.isCanceled()) {
                    return;
                }
                if (callback != null) {
                    //请求异常时的错误处理
                    callback.onListFailed(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            private void parseListResponse(String jsonData, int id) {
                // Starts at 1 so the Throwable branch can tell whether some other status was read.
                // It stays 1 if the error comes before the status field is parsed.
                int status = 1;
                try {
                    JSONObject result = new JSONObject(jsonData);
                    status = result.getInt("status");
                    Gson gson = new Gson();
                    // result, title, list and product are all read before the status check. A
                    // reply of any status that lacks them fails here and reaches onListFailed
                    // through the JSONException branch, with the same ErrorInfo the status branch
                    // would give.
                    String content = result.getString("result");
                    JSONObject contentObj = new JSONObject(content);
                    String title = contentObj.getString("title");
                    String list = contentObj.getString("list");
                    String productStr = contentObj.getString("product");
                    if (status == 0) {
                        ArrayList<String> titleList = gson.fromJson(title, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<String> productList = gson.fromJson(productStr, new TypeToken<ArrayList<String>>() {
                        }.getType());
                        ArrayList<AchivevmentInfo> achievementList = gson.fromJson(list, new TypeToken<ArrayList<AchivevmentInfo>>() {
                        }.getType());
                        // Gson can return null, for example for a JSON null, so empty lists are
                        // put in place and the caller always gets a list to iterate.
                        if(achievementList  == null){
                            achievementList = new ArrayList<>();
                        }
                        if(titleList == null){
                            titleList = new ArrayList<>();
                        }
                        // Every item gets a reference to the same title list, and only when both
                        // lists have entries.
                        if(CollectionUtils.isNotEmpty(achievementList) && CollectionUtils.isNotEmpty(titleList)){
                            for(AchivevmentInfo achivevmentInfo : achievementList){
                                achivevmentInfo.title = titleList;
                            }
                        }
                        if (callback != null) {
                            callback.onListLoaded(achievementList, productList);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    if (callback != null) {
                        //解析异常的错误处理
                        callback.onListFailed(ErrorHandler.getInstance().parseError(jsonData, null, context));
                    }
                    return;
                } catch (Throwable e) {
                    // Any other error, including one thrown by the callback, reports a failure
                    // only while status is still 1. So a status 0 reply whose onListLoaded threw
                    // does not also get onListFailed, and the error is then rethrown.
                    if (status == 1 && callback != null) {
                        callback.onListFailed(ErrorHandler.getInstance().parseError(jsonData, null, context));
                    }
                    throw e;
                }
                // Only status 0 reports success; any other status reports failure.
                if (status != 0 && callback != null) {
                    //返回状态异常的错误处理
                    callback.onListFailed(ErrorHandler.getInstance().parseError(jsonData, null, context));
                }
            }
        });
        return request;
    }

    /**
     * 获取业绩预测详情
     */
    public RequestCall fetchDetail(final int applicationId, String product, final String industry, final String area, final DetailCallback callback) {
        String url = SharedPreferenceUtils.getString("lae_host", "", context);
        String subUrl = ApiUrls.getInstance().orgDataTaskResultAltUrl;
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url + subUrl)
                .append("?app_id=").append(applicationId)
                .append("&product=").append(product);
        // A null industry or area is left out of the query. The placeholders 所有 for industry and
        // 全国 for area are sent as all.
        if (industry != null) {
            urlBuilder.append("&industry=").append("所有".equals(industry) ? "all" : industry);
        }
        if (area != null) {
            urlBuilder.append("&area=").append("全国".equals(area) ? "all" : area);
        }
        RequestCall requestCall = OkHttpUtils.get().url(urlBuilder.toString()).headers(new RequestHeaders(context).getHeaders()).build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseDetailResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int i) {
                if (call == null || call.isCanceled()) {
                    return;
                }
                if (callback != null) {
                    //请求异常时的错误处理
                    callback.onDetailFailed(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            private void parseDetailResponse(String jsonData, int id) {
                int status = 1;
                try {
                    JSONObject result = new JSONObject(jsonData);
                    status = result.getInt("status");
                    String content = result.getString("result");
                    JSONObject contentObj = new JSONObject(content);
                    if (status == 0) {
                        AchievementDetailInfo detail = null;
                        // && binds tighter than ||, so this is the summary case: industry is 所有 or
                        // area is 全国. The reply then holds a list shaped like the list endpoint's,
                        // and only its first item is copied into a detail along with the title
                        // list. An empty list leaves detail null, and onDetailLoaded still
                        // receives that null.
                        if (industry != null && "所有".equals(industry) || area != null && "全国".equals(area)) {
                            String list = contentObj.getString("list");
                            String title = contentObj.getString("title");
                            Gson gson = new Gson();
                            ArrayList<String> titleList = gson.fromJson(title, new TypeToken<ArrayList<String>>() {
                            }.getType());
                            ArrayList<AchivevmentInfo> achievementList = gson.fromJson(list, new TypeToken<ArrayList<AchivevmentInfo>>() {
                            }.getType());
                            AchivevmentInfo achivevmentInfo = null;
                            if (CollectionUtils.isNotEmpty(achievementList)) {
                                achivevmentInfo = achievementList.get(0);
                            }
                            if (achivevmentInfo != null) {
                                detail = new AchievementDetailInfo();
                                detail.err = achivevmentInfo.err;
                                detail.name = achivevmentInfo.name;
                                detail.real = achivevmentInfo.real;
                                detail.axis_err = achivevmentInfo.axis_err;
                                detail.axis_value = achivevmentInfo.axis_value;
                                detail.predicted = achivevmentInfo.predicted;
                                detail.title = titleList;
                                // Only the URL maps 所有 to all. For example, industry 所有 with an
                                // empty area gives detail.industry 所有 and detail.area all.
                                detail.industry = TextUtils.isEmpty(industry) ? "all" : industry;
                                detail.area = TextUtils.isEmpty(area) ? "all" : area;
                            }
                        } else {
                            Gson gson = new Gson();
                            // In every other case the whole result object maps straight onto
                            // AchievementDetailInfo.
                            detail = gson.fromJson(content, AchievementDetailInfo.class);
                        }
                        if (callback != null) {
                            callback.onDetailLoaded(detail);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    e.printStackTrace();
                    if (callback != null) {
                        //解析异常的错误处理
                        callback.onDetailFailed(ErrorHandler.getInstance().parseError(jsonData, null, context));
                    }
                    return;
                } catch (Throwable e) {
                    // This follows the list parser's rule: failure is reported only while status
                    // is still 1, and then the error is rethrown.
                    if (status == 1 && callback != null) {
                        callback.onDetailFailed(ErrorHandler.getInstance().parseError(jsonData, null, context));
                    }
                    throw e;
                }
                // Any status other than 0 reports failure.
                if (status != 0 && callback != null) {
                    //返回状态异常的错误处理
                    callback.onDetailFailed(ErrorHandler.getInstance().parseError(jsonData, null, context));
                }
            }
        });
        return requestCall;
    }

    /**
     * onListLoaded is called only for a status 0 reply. Its lists may be empty, but
     * achievementList is never null.
     */
    public interface ListCallback {
        void onListLoaded(ArrayList<AchivevmentInfo> achievementList, ArrayList<String> productList);

        void onListFailed(ErrorInfo error);
    }

    /**
     * detail can be null when a summary reply carries an empty list.
     */
    public interface DetailCallback {
        void onDetailLoaded(AchievementDetailInfo detail);

        void onDetailFailed(ErrorInfo error);
    }
}

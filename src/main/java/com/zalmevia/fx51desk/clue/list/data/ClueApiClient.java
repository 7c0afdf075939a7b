/*
 * Sends the app's clue HTTP requests (lists, detail and config, charts, projects, export jobs,
 * role import content, statuses, and create, edit, delete and pin) and turns each JSON reply into
 * beans for a per-request callback. Each public method joins the host stored under "lae_host", or
 * ServerConfig.BASE_URL for createExportJob, with an ApiUrls path, attaches RequestHeaders, starts
 * the call with a StringCallback and returns the RequestCall. Each parseResponse treats integer
 * "status" 0 as success. Failures reach onError as an ErrorInfo that ErrorHandler builds from the
 * body, or from the exception for transport errors. Transport errors on canceled calls are
 * dropped.
 */
package com.zalmevia.fx51desk.clue.list.data;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.clue.detail.bean.ClueChartInfo;
import com.zalmevia.fx51desk.clue.detail.bean.ClueConfigInfo;
import com.zalmevia.fx51desk.clue.detail.bean.ClueHorizontalChartInfo;
import com.zalmevia.fx51desk.clue.detail.bean.ClueVerticalChartInfo;
import com.zalmevia.fx51desk.clue.edit.bean.ClueStatusInfo;
import com.zalmevia.fx51desk.clue.list.bean.AuthorityInfo;
import com.zalmevia.fx51desk.clue.list.bean.ClueInfo;
import com.zalmevia.fx51desk.clue.list.bean.ClueProjectInfo;
import com.zalmevia.fx51desk.clue.list.bean.ImportInfo;
import com.zalmevia.fx51desk.clue.list.bean.RoleInfo;
import com.zalmevia.fx51desk.common.constant.AppConstants;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.request.RequestParams;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ConstraintInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ListJoiner;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 目标公司 API 客户端
 */

public class ClueApiClient extends BaseRequester {

    /**
     * Passes the context to BaseRequester. Every request below reads a context field that this
     * class does not declare, for the stored host, for RequestHeaders and for ErrorHandler.
     */
    public ClueApiClient(Context context) {
        super(context);
    }

    // ── Clue List ─────────────────────────────────────────────────────────────

    public interface ClueListCallback {
        /**
         * At most one of these methods fires per request. Any status other than 0 fires
         * onError.
         */
        void onSuccess(ArrayList<ClueInfo> clueArrayList);
        /**
         * Gets either a transport failure, built from the exception alone, or a parse or status
         * failure, built from the raw reply text.
         */
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 获取目标公司列表
     */
    public RequestCall fetchClues(int appId, String name, String industryIds,
                                  String status, int page, final ClueListCallback callback) {
        // Fixes simport at "1", so every list fetched through here adds &simport=1. To leave that
        // parameter out, call fetchCluesFiltered with a null or empty simport.
        return fetchCluesFiltered(appId, name, industryIds, status, "1", page, callback);
    }

    /**
     * Asks for one page of 20 clues. Only name is URL-encoded. industryIds, status and simport are
     * appended exactly as given, and each is left out when null or empty. name is always sent,
     * with an empty value when missing. The caller can cancel the returned RequestCall, and a
     * transport error on a canceled call reaches no callback.
     */
    public RequestCall fetchCluesFiltered(int appId, String name, String industryIds,
                                          String status, String simport, int page,
                                          final ClueListCallback callback) {
        // With no stored host the default is an empty string, so the URL then starts with the bare
        // ApiUrls path.
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        String url = base + ApiUrls.getInstance().orgClueListUrl;

        StringBuilder sb = new StringBuilder(url);
        // Worked example: appId 3, page 2 and name "a b" give
        // "?app_id=3&size=20&page=2&name=a%20b", because Uri.encode turns the space into %20.
        sb.append("?app_id=").append(appId)
                .append("&size=20")
                .append("&page=").append(page)
                .append("&name=").append(TextUtils.isEmpty(name) ? "" : Uri.encode(name));

        // industryIds goes in unencoded, for example "4,7", so a value holding '&' or spaces would
        // change the query.
        if (!TextUtils.isEmpty(industryIds)) {
            sb.append("&industry_ids=").append(industryIds);
        }
        if (!TextUtils.isEmpty(status)) {
            sb.append("&status=").append(status);
        }
        if (!TextUtils.isEmpty(simport)) {
            sb.append("&simport=").append(simport);
        }

        // Headers are built anew for each request from the current context, so any header value
        // RequestHeaders reads is taken at call time.
        RequestCall requestCall = OkHttpUtils.get().url(sb.toString())
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        // execute with a callback runs the request asynchronously, so this method returns the
        // RequestCall before either callback method runs.
        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                // Hands the raw body to parseResponse, which alone decides between onSuccess and
                // onError for a reply that arrived.
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A transport error reaches the callback only when call is non-null and isCanceled()
                // returns false. No response body is passed, only the exception.
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            // Every parseResponse here follows one rule. status starts at 1, so a body that fails
            // before "status" is read counts as a failure. errorReported stops the finally block
            // from sending a second onError after the catch has sent one. Any status other than 0
            // leads to onError.
            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt throws JSONException when "status" is missing or not numeric. The
                    // catch then reports once while status is still 1.
                    status = jsonObject.getInt("status");
                    // result, list and cn_dict are all read before the status check, so a failure
                    // reply must still carry them. If it does not, the catch sends the single
                    // onError instead of the finally block. getString returns a nested object as
                    // JSON text, which is why result is parsed a second time.
                    String result = jsonObject.getString("result");
                    JSONObject objResult = new JSONObject(result);
                    String data = objResult.getString("list");
                    String cnDict = objResult.getString("cn_dict");
                    if (status == 0) {
                        Gson gson = new Gson();
                        // Gson yields null for a JSON null list, and the next line turns that into
                        // an empty list, so onSuccess never gets null here. Items that do not fit
                        // ClueInfo raise JsonSyntaxException, which the catch below handles.
                        ArrayList<ClueInfo> clueArrayList = gson.fromJson(data,
                                new TypeToken<ArrayList<ClueInfo>>() {}.getType());
                        if (clueArrayList == null) clueArrayList = new ArrayList<>();
                        // getString returns the literal text "null" for a JSON null value, so that
                        // text is rejected along with empty. When cn_dict is skipped, each cn_dict
                        // field keeps whatever Gson read from the list item.
                        if (!TextUtils.isEmpty(cnDict) && !"null".equals(cnDict)) {
                            JSONObject jobCnDict = new JSONObject(cnDict);
                            for (ClueInfo clueInfo : clueArrayList) {
                                try {
                                    // cn_dict is keyed by the clue id as a string. With id 42 and
                                    // cn_dict {"42":17}, cn_dict becomes 17. An id with no entry,
                                    // or a value that is not numeric, gets 0 without failing the
                                    // page.
                                    clueInfo.cn_dict = jobCnDict.getLong(String.valueOf(clueInfo.id));
                                } catch (JSONException e) {
                                    clueInfo.cn_dict = 0;
                                }
                            }
                        }
                        if (callback != null) {
                            callback.onSuccess(clueArrayList);
                        }
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Authorities ───────────────────────────────────────────────────────────

    public interface AuthorityCallback {
        void onSuccess(ArrayList<AuthorityInfo> authorityInfoList);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 获取权限列表
     */
    public RequestCall fetchAuthorities(int appId, final AuthorityCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        // appId is appended as a plain number. No other filter or paging parameter is sent for
        // authorities.
        String url = base + ApiUrls.getInstance().appActionUrl + "?app_id=" + appId;

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Works like the clue list: only a live, uncanceled call with a callback reports
                // the transport exception.
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    String result = jsonObject.getString("result");
                    JSONObject objResult = new JSONObject(result);
                    // list is read before the status check, as in the clue list, so a failure body
                    // without result.list is reported by the catch rather than the finally block.
                    String data = objResult.getString("list");
                    if (status == 0) {
                        Gson gson = new Gson();
                        ArrayList<AuthorityInfo> list = gson.fromJson(data,
                                new TypeToken<ArrayList<AuthorityInfo>>() {}.getType());
                        // A JSON null list becomes an empty list, so onSuccess always receives a
                        // non-null list.
                        if (list == null) list = new ArrayList<>();
                        if (callback != null) callback.onSuccess(list);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Clue Config ───────────────────────────────────────────────────────────

    public interface ConfigCallback {
        /**
         * keywords comes from clue.keywords in array order. configInfoList is ready to show: the
         * industry row first (when present), then the area row, then one row per fx_condition
         * entry.
         */
        void onSuccess(ArrayList<String> keywords, ArrayList<ClueConfigInfo> configInfoList);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 获取目标公司配置信息
     */
    public RequestCall fetchClueConfig(int sourceId, final ConfigCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        // The same detail URL also serves fetchClueImports and fetchClueDetail. Each of them reads
        // a different part of result.clue.
        String url = base + ApiUrls.getInstance().orgClueDetailUrl + "?id=" + sourceId;

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            // Builds display rows from result.clue. result.dict maps the inner keys of
            // sg_info.page_name to labels that are appended to the industry row. fx_condition
            // entries become their own rows, and sg_info keys other than these two are ignored.
            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // Unlike the clue list, result is only read once status is 0, so a failure
                    // body with no result reaches onError through the finally block.
                    if (status == 0) {
                        String result = jsonObject.getString("result");
                        JSONObject objResult = new JSONObject(result);
                        String clue = objResult.getString("clue");
                        String dict = objResult.getString("dict");

                        JSONObject jClue = new JSONObject(clue);
                        JSONObject jDict = new JSONObject(dict);

                        ArrayList<ClueConfigInfo> configInfoList = new ArrayList<>();
                        // A missing industry_name throws and fails the whole reply. The industry
                        // row gains page_name lines during the loop below, so it is only put into
                        // the list at the end.
                        String industry_name = jClue.getString("industry_name");
                        ClueConfigInfo industryConfigInfo = new ClueConfigInfo();
                        industryConfigInfo.key = "industry_name";
                        industryConfigInfo.key_zh = "数中数行业";
                        industryConfigInfo.value = industry_name;

                        String area_names = jClue.getString("area_names");
                        // The area row is skipped when area_names is empty or equals the fixed
                        // literal compared here, so that value never shows as its own row.
                        if (!TextUtils.isEmpty(area_names)
                                && !"全国".equals(area_names)) {
                            ClueConfigInfo configInfo = new ClueConfigInfo();
                            configInfo.key = "area_names";
                            configInfo.key_zh = "数中数区域";
                            configInfo.value = area_names;
                            configInfoList.add(configInfo);
                        }

                        ArrayList<String> keywords = new ArrayList<>();
                        // keywords must be a JSON array. A string or a missing key throws, and the
                        // whole reply then goes to onError.
                        JSONArray jKeywords = jClue.getJSONArray("keywords");
                        for (int i = 0; i < jKeywords.length(); i++) {
                            keywords.add(jKeywords.getString(i));
                        }

                        String sg_info = jClue.getString("sg_info");
                        // sg_info is read as text and parsed again, so it may arrive either as a
                        // nested object or as a string holding JSON. Text that is not a JSON
                        // object fails the whole reply.
                        JSONObject jSgInfo = new JSONObject(sg_info);
                        Iterator iter = jSgInfo.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            // page_name has two levels. Outer keys are ignored, and each non-empty
                            // outer value is an object of key3 to value3. Example: industry_name
                            // "Retail", page_name {"p1":{"k":"v"}} and dict {"k":"Label"} make the
                            // industry value "Retail\nLabel：v", joined with a newline and a
                            // full-width colon.
                            if ("page_name".equals(key)) {
                                // Errors inside page_name are only printed. Lines already appended
                                // stay, the remaining page_name lines are lost, and parsing goes
                                // on with the other sg_info keys.
                                try {
                                    String page_name = jSgInfo.getString("page_name");
                                    JSONObject jPageName = new JSONObject(page_name);
                                    Iterator iterPageName = jPageName.keys();
                                    while (iterPageName.hasNext()) {
                                        String key2 = (String) iterPageName.next();
                                        String value2 = jPageName.getString(key2);
                                        if (!TextUtils.isEmpty(value2)) {
                                            // An inner value that is not JSON-object text throws
                                            // here, which the page_name catch handles.
                                            JSONObject jValue = new JSONObject(value2);
                                            Iterator iterValue = jValue.keys();
                                            while (iterValue.hasNext()) {
                                                String key3 = (String) iterValue.next();
                                                String value3 = jValue.getString(key3);
                                                // en_key starts empty, so a key3 that dict does not
                                                // hold (the catch below) adds no line.
                                                String en_key = "";
                                                try {
                                                    en_key = jDict.getString(key3);
                                                } catch (JSONException e) {
                                                    // keys missing from the dict are skipped
                                                }
                                                if (!TextUtils.isEmpty(en_key)) {
                                                    industryConfigInfo.value = industryConfigInfo.value
                                                            + "\n" + en_key + "：" + value3;
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if ("fx_condition".equals(key)) {
                                try {
                                    // fx_condition must be a JSON array. A failure partway keeps
                                    // the condition rows added before it, drops the rest, and does
                                    // not fail the reply.
                                    JSONArray jArray = jSgInfo.getJSONArray("fx_condition");
                                    for (int i = 0; i < jArray.length(); i++) {
                                        // The element is rebuilt from its toString form, so an
                                        // element stored as a JSON object and one stored as JSON
                                        // text both parse.
                                        JSONObject jObject = new JSONObject(jArray.get(i).toString());
                                        ClueConfigInfo configInfo = new ClueConfigInfo();
                                        configInfo.key = jObject.getString("col_name");
                                        configInfo.key_zh = jObject.getString("col_desc");
                                        String cond = jObject.getString("cond");
                                        // Gson maps the whole condition onto ConstraintInfo only
                                        // to read its value list, and ListJoiner joins it with
                                        // commas. Values ["a","b"] give "a,b".
                                        String value = ListJoiner.join(new Gson().fromJson(jObject.toString(), ConstraintInfo.class).value, ",");
                                        // The condition type at index 1 of dateConditionTypes is
                                        // shown through recentDaysLabel. Every other condition is
                                        // shown as its label, a space, then the values joined by commas.
                                        if (ChartConfigUtils.dateConditionTypes[1].equals(cond)) {
                                            configInfo.value = ChartConfigUtils.recentDaysLabel(value);
                                        } else {
                                            configInfo.value = ChartConfigUtils.conditionToLabel(cond)
                                                    + ' ' + value;
                                        }
                                        configInfoList.add(configInfo);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // Inserting at index 0 after the loop puts the industry row ahead of the
                        // area and condition rows. With an empty industry_name the row, and any
                        // page_name lines appended to it, are dropped.
                        if (!TextUtils.isEmpty(industry_name)) {
                            configInfoList.add(0, industryConfigInfo);
                        }

                        if (callback != null) {
                            callback.onSuccess(keywords, configInfoList);
                        }
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Clue Imports ──────────────────────────────────────────────────────────

    public interface ImportListCallback {
        void onSuccess(ArrayList<ImportInfo> importInfoList);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 获取目标公司的导入信息列表
     */
    public RequestCall fetchClueImports(int clueId, final ImportListCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        // Uses the same detail URL as fetchClueConfig. Only result.clue.imports is read from the
        // reply.
        String url = base + ApiUrls.getInstance().orgClueDetailUrl + "?id=" + clueId;

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        String result = jsonObject.getString("result");
                        JSONObject objResult = new JSONObject(result);
                        String clue = objResult.getString("clue");
                        JSONObject jClue = new JSONObject(clue);
                        // getString returns a JSON array as its text, and Gson parses that text
                        // into ImportInfo items. A JSON null gives the text "null", which Gson
                        // turns into null.
                        String importStr = jClue.getString("imports");

                        Gson gson = new Gson();
                        ArrayList<ImportInfo> importInfoList = gson.fromJson(importStr,
                                new TypeToken<ArrayList<ImportInfo>>() {}.getType());
                        // A null from Gson becomes an empty list, so onSuccess never receives null
                        // here.
                        if (importInfoList == null) importInfoList = new ArrayList<>();
                        if (callback != null) callback.onSuccess(importInfoList);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Clue Detail ───────────────────────────────────────────────────────────

    public interface DetailCallback {
        /**
         * lastSgInfo is the clue's sg_info as JSON text with fx_condition taken out, since those
         * conditions arrive separately as constraintInfoList.
         */
        void onSuccess(ClueInfo clueInfo, ArrayList<String> keywords,
                       ArrayList<ConstraintInfo> constraintInfoList, String lastSgInfo);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 获取目标公司详情
     */
    public RequestCall fetchClueDetail(int clueId, final DetailCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        String url = base + ApiUrls.getInstance().orgClueDetailUrl + "?id=" + clueId;

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        String result = jsonObject.getString("result");
                        JSONObject objResult = new JSONObject(result);
                        String clue = objResult.getString("clue");
                        JSONObject jClue = new JSONObject(clue);

                        // Only area_ids, area_names, industry_id and industry_name are filled, so
                        // other ClueInfo fields keep whatever a new ClueInfo holds.
                        ClueInfo clueInfo = new ClueInfo();
                        clueInfo.area_ids = jClue.getString("area_ids");
                        // The literal text "(null)" for area_ids becomes an empty string, so
                        // callers see no areas rather than that text.
                        if ("(null)".equals(clueInfo.area_ids)) {
                            clueInfo.area_ids = "";
                        }
                        clueInfo.area_names = jClue.getString("area_names");
                        // getInt throws when industry_id is missing or not numeric, and the whole
                        // detail reply then goes to onError.
                        clueInfo.industry_id = jClue.getInt("industry_id");
                        clueInfo.industry_name = jClue.getString("industry_name");

                        ArrayList<String> keywords = new ArrayList<>();
                        JSONArray jKeywords = jClue.getJSONArray("keywords");
                        for (int i = 0; i < jKeywords.length(); i++) {
                            keywords.add(jKeywords.getString(i));
                        }

                        ArrayList<ConstraintInfo> constraints = new ArrayList<>();

                        String sg_info = jClue.getString("sg_info");
                        // sg_info is parsed twice. One copy is iterated and the other has
                        // fx_condition removed, so the object whose keys are being iterated is
                        // never changed during the loop.
                        JSONObject jSgInfo = new JSONObject(sg_info);
                        JSONObject jSgInfoTmp = new JSONObject(sg_info);
                        Iterator iter = jSgInfo.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            if ("fx_condition".equals(key)) {
                                // parseConstraintList gets the fx_condition value as text.
                                // getString gives the array's JSON text when fx_condition is an
                                // array.
                                constraints.addAll(ChartConfigUtils.parseConstraintList(
                                        jSgInfo.getString("fx_condition")));
                                jSgInfoTmp.remove("fx_condition");
                            }
                        }

                        if (callback != null) {
                            // Example: sg_info {"page_name":{...},"fx_condition":[...]} gives
                            // lastSgInfo {"page_name":{...}}. An sg_info without fx_condition
                            // comes back as re-serialized JSON of the whole object.
                            callback.onSuccess(clueInfo, keywords, constraints, jSgInfoTmp.toString());
                        }
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Clue Chart ────────────────────────────────────────────────────────────

    public interface ChartCallback {
        /**
         * info is null when hasData is not 0 or when plot_type is not 1, 2 or 3, so a caller must
         * handle a success that carries no chart.
         */
        void onSuccess(@Nullable ClueChartInfo info);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 查询目标公司图表信息
     */
    public RequestCall fetchClueChart(int clueId, final ChartCallback callback) {
        // POST form with app_id set to CLUE_APP_ID and the clue id.
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        String url = base + ApiUrls.getInstance().orgTasksPlotNewUrl;

        RequestParams requestParams = new RequestParams();
        // CLUE_APP_ID is turned into text by string concatenation, because form params take
        // strings.
        requestParams.putParam("app_id", AppConstants.CLUE_APP_ID + "");
        requestParams.putParam("id", String.valueOf(clueId));

        RequestCall requestCall = OkHttpUtils.post().url(url)
                .params(requestParams.getParams())
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // result is read before the status check, so a failure reply with no result is
                    // reported by the catch rather than the finally block.
                    String result = jsonObject.getString("result");
                    if (status == 0) {
                        ClueChartInfo chartInfo = null;
                        JSONObject objResult = new JSONObject(result);
                        // A hasData of 0 means chart data is present. A missing hasData, or a
                        // missing plot_type when hasData is 0, throws and goes to onError.
                        if (objResult.getInt("hasData") == 0) {
                            int plotType = objResult.getInt("plot_type");
                            switch (plotType) {
                                case 1:
                                    // Gson parses the whole result text rather than a sub-object,
                                    // so the chart bean fields sit at the top level of result.
                                    // Type 1 maps to the vertical bean and types 2 and 3 to the
                                    // horizontal one.
                                    chartInfo = new Gson().fromJson(result, ClueVerticalChartInfo.class);
                                    break;
                                case 2:
                                case 3:
                                    chartInfo = new Gson().fromJson(result, ClueHorizontalChartInfo.class);
                                    break;
                                default:
                                    break;
                            }
                        }
                        if (callback != null) callback.onSuccess(chartInfo);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Clue Projects ─────────────────────────────────────────────────────────

    public interface ProjectCallback {
        /**
         * The parser below fills a null project, list or title with empty values before the call,
         * which keeps this argument and those two fields non-null.
         */
        void onSuccess(@NonNull ClueProjectInfo clueProjectInfo);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 获取目标公司项目
     */
    public RequestCall fetchClueProjects(int leads, String filterValue, String filterKey,
                                         String status, String projectCreatedAt, int page,
                                         final ProjectCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        String url = base + ApiUrls.getInstance().orgDataTaskResult2Url;

        StringBuilder sb = new StringBuilder(url);
        // All six keys are always sent. filter_key is emptied when filterValue is empty. Example:
        // filterValue "" and filterKey "name" give "&filter_value=&filter_key=", and filterValue
        // "x y" gives "&filter_value=x%20y&filter_key=name".
        sb.append("?app_id=").append(AppConstants.CLUE_APP_ID)
                .append("&leads=").append(leads)
                .append("&size=20")
                .append("&page=").append(page)
                .append("&filter_value=").append(TextUtils.isEmpty(filterValue) ? "" : Uri.encode(filterValue))
                .append("&filter_key=").append(TextUtils.isEmpty(filterValue) ? "" : filterKey);

        // status is used as a parameter name, not a value. status "s1" adds "&s1=1", while "all",
        // null or empty adds nothing.
        if (!"all".equals(status) && !TextUtils.isEmpty(status)) {
            sb.append("&").append(status).append("=1");
        }
        if (!TextUtils.isEmpty(projectCreatedAt)) {
            // projectCreatedAt is appended without encoding, so it must already be safe in a query
            // string.
            sb.append("&project_created_at=").append(projectCreatedAt);
        }

        RequestCall requestCall = OkHttpUtils.get().url(sb.toString())
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        String result = jsonObject.getString("result");
                        Gson gson = new Gson();
                        // result is mapped straight onto ClueProjectInfo. A null object, list or
                        // title is replaced below so onSuccess gets non-null fields.
                        ClueProjectInfo clueProjectInfo = gson.fromJson(result, ClueProjectInfo.class);
                        if (clueProjectInfo == null) clueProjectInfo = new ClueProjectInfo();
                        if (clueProjectInfo.list == null) clueProjectInfo.list = new ArrayList<>();
                        if (clueProjectInfo.title == null) clueProjectInfo.title = new ArrayList<>();
                        if (callback != null) callback.onSuccess(clueProjectInfo);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Job ───────────────────────────────────────────────────────────────────

    public interface JobCallback {
        /**
         * jobId is the text of result.job_id, as returned by getString.
         */
        void onSuccess(String jobId);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 提交目标公司任务，返回 job_id（超时 60s）
     */
    public RequestCall createExportJob(String clueIds, final JobCallback callback) {
        // The URL starts from ServerConfig.BASE_URL rather than the stored "lae_host", so this
        // request does not follow a changed host preference.
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().custClueCommitJobUrl;

        RequestParams requestParams = new RequestParams();
        requestParams.putParam("ids", clueIds);

        // Read and connect timeouts are both 60000 ms and are set on the built RequestCall before
        // execute. Other requests here keep OkHttpUtils's default timeouts.
        RequestCall requestCall = OkHttpUtils.post().url(url)
                .params(requestParams.getParams())
                .headers(new RequestHeaders(context).getHeaders())
                .build()
                .readTimeOut(60000L)
                .connTimeOut(60000L);

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    String result = jsonObject.getString("result");
                    JSONObject objResult = new JSONObject(result);
                    // job_id is read before the status check. A status 0 reply without
                    // result.job_id is reported by the catch as a failure, and a failure reply
                    // without it also reports once through the catch.
                    String jobId = objResult.getString("job_id");
                    if (status == 0) {
                        if (callback != null) callback.onSuccess(jobId);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Clue CRUD ─────────────────────────────────────────────────────────────

    public interface DeleteCallback {
        void onSuccess();
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 删除目标公司
     */
    public RequestCall deleteClues(String ids, final DeleteCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        String url = base + ApiUrls.getInstance().orgClueDelUrl;

        RequestParams requestParams = new RequestParams();
        // ids goes into the form exactly as given. Any list format, such as comma-separated ids,
        // is up to the caller.
        requestParams.putParam("ids", ids);

        RequestCall requestCall = OkHttpUtils.post().url(url)
                .params(requestParams.getParams())
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // Only status is checked. The rest of the reply is ignored, and a status other
                    // than 0 reaches onError through the finally block.
                    if (status == 0) {
                        if (callback != null) callback.onSuccess();
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    public interface UpdateCallback {
        void onSuccess();
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 编辑目标公司
     */
    public RequestCall updateClue(String id, String name, String industryId, String areaIds,
                                  int status, String keywords, String jsonBody,
                                  final UpdateCallback callback) {
        String baseUrl = SharedPreferenceUtils.getString("lae_host", "", context);
        StringBuilder sb = new StringBuilder(baseUrl);
        // The clue fields go in the query string, with name and keywords encoded and id appended
        // raw, plus the fixed edit=1. jsonBody travels as the request body.
        sb.append(ApiUrls.getInstance().orgClueEditUrl)
                .append("?name=").append(name == null ? null : Uri.encode(name))
                .append("&status=").append(status)
                .append("&id=").append(id)
                .append("&edit=1");

        // industryId and areaIds are appended without encoding and only when non-empty, so an
        // empty value leaves that field out of the request.
        if (!TextUtils.isEmpty(industryId))  sb.append("&industry_id=").append(industryId);
        if (!TextUtils.isEmpty(areaIds))     sb.append("&area_ids=").append(areaIds);
        if (!TextUtils.isEmpty(keywords))    sb.append("&keywords=").append(Uri.encode(keywords));

        // postString sends jsonBody as the raw body with the JSON media type declared here, not as
        // form fields.
        RequestCall requestCall = OkHttpUtils.postString().url(sb.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonBody)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // Success needs only status 0. A caller wanting the saved data has to fetch it
                    // again, for example with fetchClueDetail.
                    if (status == 0) {
                        if (callback != null) callback.onSuccess();
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * 更新目标公司关键字
     */
    public RequestCall updateClueKeywords(String id, String keywords, final UpdateCallback callback) {
        String baseUrl = SharedPreferenceUtils.getString("lae_host", "", context);
        StringBuilder sb = new StringBuilder(baseUrl);
        // Sends only id, edit=1 and the encoded keywords in the query. With empty keywords the
        // request carries just id and edit=1.
        sb.append(ApiUrls.getInstance().orgClueEditUrl)
                .append("?id=").append(id)
                .append("&edit=1");
        if (!TextUtils.isEmpty(keywords)) sb.append("&keywords=").append(Uri.encode(keywords));

        // A plain post with no params or body. All data is in the query string built above.
        RequestCall requestCall = OkHttpUtils.post().url(sb.toString())
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        if (callback != null) callback.onSuccess();
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    public interface AddClueCallback {
        void onSuccess();
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 新建目标公司
     */
    public RequestCall addClue(String name, String industryId, String areaIds,
                               int status, String keywords, String jsonBody,
                               final AddClueCallback callback) {
        String baseUrl = SharedPreferenceUtils.getString("lae_host", "", context);
        StringBuilder sb = new StringBuilder(baseUrl);
        // Same query layout as updateClue but without id and edit=1, so the server gets a new clue
        // rather than an edit.
        sb.append(ApiUrls.getInstance().orgClueAddUrl)
                .append("?name=").append(name == null ? null : Uri.encode(name))
                .append("&status=").append(status);

        if (!TextUtils.isEmpty(industryId)) sb.append("&industry_id=").append(industryId);
        if (!TextUtils.isEmpty(areaIds))    sb.append("&area_ids=").append(areaIds);
        if (!TextUtils.isEmpty(keywords))   sb.append("&keywords=").append(Uri.encode(keywords));

        // jsonBody is the JSON request body, sent the same way as in updateClue.
        RequestCall requestCall = OkHttpUtils.postString().url(sb.toString())
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .content(jsonBody)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        if (callback != null) callback.onSuccess();
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    public interface ToggleCallback {
        void onSuccess();
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 置顶目标公司
     */
    public RequestCall toggleClueStatus(String id, boolean isChecked, final ToggleCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        String url = base + ApiUrls.getInstance().serverClueTopUrl;

        RequestParams requestParams = new RequestParams();
        requestParams.putParam("id", id);
        // isChecked true sends on=1 and false sends on=0.
        requestParams.putParam("on", isChecked ? "1" : "0");

        RequestCall requestCall = OkHttpUtils.post().url(url)
                .params(requestParams.getParams())
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        // Only status is checked, so onSuccess carries no new state. The caller
                        // keeps its own checked value.
                        if (callback != null) callback.onSuccess();
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    // ── Roles ─────────────────────────────────────────────────────────────────

    public interface RoleListCallback {
        void onSuccess(ArrayList<RoleInfo> roleInfoInfoList);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 查询角色列表
     */
    public RequestCall fetchRoles(final RoleListCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        // app_id and type are fixed in the URL here, unlike other requests that take app_id from a
        // parameter or from CLUE_APP_ID.
        String url = base + ApiUrls.getInstance().serverRoleListUrl
                + "?app_id=3&type=3";

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // result and list are read only after status is 0, so a failure body needs
                    // neither of them.
                    if (status == 0) {
                        String result = jsonObject.getString("result");
                        JSONObject objResult = new JSONObject(result);
                        String data = objResult.getString("list");

                        Gson gson = new Gson();
                        ArrayList<RoleInfo> roleInfoInfos = gson.fromJson(data,
                                new TypeToken<ArrayList<RoleInfo>>() {}.getType());
                        // A JSON null list becomes an empty list, so onSuccess never gets null.
                        if (roleInfoInfos == null) roleInfoInfos = new ArrayList<>();
                        if (callback != null) callback.onSuccess(roleInfoInfos);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    public interface ImportCallback {
        /**
         * importInfo is never null. An empty or null result gives a new ImportInfo.
         */
        void onSuccess(ImportInfo importInfo);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 获取目标公司的角色内容
     */
    public RequestCall fetchClueImport(@NonNull String clueId, @NonNull String roleId,
                                       final ImportCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        // clueId and roleId are appended without encoding.
        String url = base + ApiUrls.getInstance().serverClueRoleImportUrl
                + "?clue_id=" + clueId + "&role_id=" + roleId;

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        String result = jsonObject.getString("result");
                        Gson gson = new Gson();
                        // result is mapped directly onto one ImportInfo. Gson returns null for
                        // JSON null text, which the next line replaces.
                        ImportInfo importInfo = gson.fromJson(result, ImportInfo.class);
                        if (importInfo == null) importInfo = new ImportInfo();
                        if (callback != null) callback.onSuccess(importInfo);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    public interface RoleSaveCallback {
        void onSuccess();
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 保存目标公司的角色内容
     */
    public RequestCall saveRoleContent(String clueId, String roleId, String content,
                                       int status, final RoleSaveCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        String url = base + ApiUrls.getInstance().serverClueImportEditUrl;

        RequestParams requestParams = new RequestParams();
        // All four values go as form fields, with the int status turned into text. content is sent
        // as given.
        requestParams.putParam("clue_id", clueId);
        requestParams.putParam("role_id", roleId);
        requestParams.putParam("content", content);
        requestParams.putParam("status", String.valueOf(status));

        RequestCall requestCall = OkHttpUtils.post().url(url)
                .params(requestParams.getParams())
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        if (callback != null) callback.onSuccess();
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    public interface PagedImportsCallback {
        void onSuccess(ArrayList<ImportInfo> importInfoList);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 分页获取目标公司的角色内容列表
     */
    public RequestCall fetchImportPage(int clueId, int page, final PagedImportsCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        // The page size is fixed at 20, as in the other paged lists here. The page number is
        // passed through unchanged.
        String url = base + ApiUrls.getInstance().serverClueImportAllUrl
                + "?id=" + clueId
                + "&size=20"
                + "&page=" + page;

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    if (status == 0) {
                        String result = jsonObject.getString("result");
                        JSONObject objResult = new JSONObject(result);
                        String data = objResult.getString("list");

                        Gson gson = new Gson();
                        // Items that do not fit ImportInfo throw JsonSyntaxException, and the
                        // catch turns that into one onError.
                        ArrayList<ImportInfo> importInfoList = gson.fromJson(data,
                                new TypeToken<ArrayList<ImportInfo>>() {}.getType());
                        if (importInfoList == null) importInfoList = new ArrayList<>();
                        if (callback != null) callback.onSuccess(importInfoList);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }

    public interface StatusListCallback {
        /**
         * The list is never null. A JSON null list arrives as an empty list.
         */
        void onSuccess(ArrayList<ClueStatusInfo> clueStatusInfoList);
        void onError(ErrorInfo errorInfo);
    }

    /**
     * 获取目标公司的状态描述信息
     */
    public RequestCall fetchClueStatuses(final StatusListCallback callback) {
        String base = SharedPreferenceUtils.getString("lae_host", "", context);
        // skey is fixed in the URL, and no other query value is sent.
        String url = base + ApiUrls.getInstance().systemStatusDescUrl
                + "?skey=3";

        RequestCall requestCall = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();

        requestCall.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled() && callback != null) {
                    callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                int status = 1;
                boolean errorReported = false;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // result and list are read before the status check, so a failure reply lacking
                    // them reaches onError through the catch rather than the finally block.
                    String result = jsonObject.getString("result");
                    JSONObject objResult = new JSONObject(result);
                    String data = objResult.getString("list");
                    if (status == 0) {
                        Gson gson = new Gson();
                        ArrayList<ClueStatusInfo> clueStatusInfoList = gson.fromJson(data,
                                new TypeToken<ArrayList<ClueStatusInfo>>() {}.getType());
                        // A null from Gson becomes an empty list before the callback is told.
                        if (clueStatusInfoList == null) clueStatusInfoList = new ArrayList<>();
                        if (callback != null) callback.onSuccess(clueStatusInfoList);
                    }
                } catch (JSONException | com.google.gson.JsonSyntaxException e) {
                    errorReported = true;
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                } finally {
                    if (!errorReported && status != 0 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return requestCall;
    }
}

/*
 * Wraps the dashboard's HTTP endpoints for charts, canvases, data sources, column values and
 * dashboard settings. Each method builds a URL from the "lae_host" preference plus an ApiUrls
 * path, sends it through OkHttpUtils with headers from RequestHeaders, and returns the RequestCall
 * so the caller can cancel it. Each reply is read as a JSON envelope holding an integer "status"
 * and a "result". Status 0 turns the result into a typed value for the caller's success method,
 * while a non-zero status or a parse failure goes to onError with an ErrorInfo from ErrorHandler.
 * Transport failures also reach onError unless the call was cancelled. The methods keep no state
 * of their own between calls, so they can be called in any order.
 */
package com.zalmevia.fx51desk.dashboard.general.loader;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.request.RequestParams;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.dashboard.canvas.constraint.bean.ColValueInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartconfig.bean.ColInfo;
import com.zalmevia.fx51desk.dashboard.canvas.create.chartcreate.bean.DataSourceInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasConfigInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.CanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.ChartListInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.Dimension;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.HorizontalCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.RingCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.TableCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.bean.VerticalCanvasInfo;
import com.zalmevia.fx51desk.dashboard.canvas.general.condition.ChartConfigUtils;
import com.zalmevia.fx51desk.forecast.forecastlist.bean.LeaAppsInfo;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request helper in which each method builds its own URL, RequestCall and anonymous
 * StringCallback, so nothing here ties one request to another. Each public request method pairs
 * with a callback interface that has one success method and onError(ErrorInfo). The one exception
 * is the loadCanvas and queryCanvas pair, which share CanvasCallback.
 */
public class DashboardRequests extends BaseRequester {

    /**
     * The context goes to BaseRequester and is read back through the inherited context field.
     * Every method uses it for the host preference, the request headers and error parsing.
     */
    public DashboardRequests(Context context){
        super(context);
    }

    /**
     * 加载仪表盘下的图表列表
     */
    public RequestCall loadChartList(final int dashboard_id, final ChartListCallback callback){
        // The host is read again on every call, so a changed "lae_host" preference takes effect on
        // the next request. When the key is absent, the default "" leaves only the ApiUrls path in
        // the URL.
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // dashboard_id is appended unencoded as a decimal integer: 12 gives "...?dashboard_id=12".
        String url = LAE_HOST + ApiUrls.getInstance().serverDashboardChartListUrl + "?dashboard_id=" + dashboard_id;
        // A new RequestHeaders is built from the context for each request, so header values are
        // taken when the request is made rather than when this object was created.
        RequestCall requestCall = OkHttpUtils
                .get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        // execute runs asynchronously and the RequestCall is returned at once. If the caller
        // cancels it, the failure that follows is filtered out by the isCanceled check below.
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Only failures of a call that was not cancelled are reported, so cancelling a
                // request does not show up as an error. Here the exception, not a response body,
                // is passed to ErrorHandler.
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    // The envelope is walked before the status is checked. getString returns
                    // "result" as JSON text, which is parsed again into an object, and its "list"
                    // field is read as text. A reply with a non-zero status and no result
                    // therefore throws here and still ends in onError.
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    String result = obj.getString("result");
                    JSONObject resultObj = new JSONObject(result);
                    String list = resultObj.getString("list");
                    if(status == 0){
                        // The TypeToken carries the ArrayList element type that a plain class
                        // literal cannot express. A JSON null makes Gson return null, which is
                        // replaced below so onLoaded never receives null.
                        ArrayList<ChartListInfo> obis = new Gson().fromJson(list, new TypeToken<ArrayList<ChartListInfo>>(){}.getType());
                        if(obis == null){
                            obis = new ArrayList<>();
                        }
                        if(callback != null){
                            callback.onLoaded(obis);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                } finally {
                    // status starts at 1 and is only replaced by the server's value, so onError
                    // fires for a parse failure or any non-zero server status. A reply with
                    // status 0 reaches onLoaded.
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        // Returned before any callback runs. Holding it lets the caller cancel the request and
        // suppress its error report.
        return requestCall;
    }

    /**
     * 根据图表名称搜索图表列表
     */
    public RequestCall searchChartList(final int dashboard_id, String name, int page, final ChartListCallback callback){
        // Same host lookup as loadChartList: an empty preference leaves a path-only URL.
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // Page size is fixed at 20, so the caller moves through results with page alone.
        int size = 20;
        // app_id=-1 and all=1 are fixed values. name is URL-encoded, so "a b" goes out as "a%20b",
        // and a null or empty name sends an empty name parameter.
        String url = LAE_HOST + ApiUrls.getInstance().dashboardChartListUrl + "?app_id=-1&all=1&size=" + size + "&page=" + page + "&name=" + (TextUtils.isEmpty(name) ? "" : Uri.encode(name)) + "&dashboard_id=" + dashboard_id;

        RequestCall requestCall = OkHttpUtils
                .get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        // Reply handling matches loadChartList: result.list is decoded into ChartListInfo items
        // before the status is tested, and the same ChartListCallback receives the page.
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Failures are reported only for calls that were not cancelled, as in the other
                // requests.
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    String result = obj.getString("result");
                    JSONObject resultObj = new JSONObject(result);
                    String list = resultObj.getString("list");
                    if(status == 0){
                        // A null from Gson becomes an empty list, so a search with no matches
                        // still reaches onLoaded with an empty page rather than an error.
                        ArrayList<ChartListInfo> obis = new Gson().fromJson(list, new TypeToken<ArrayList<ChartListInfo>>(){}.getType());
                        if(obis == null){
                            obis = new ArrayList<>();
                        }
                        if(callback != null){
                            callback.onLoaded(obis);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                } finally {
                    // The finally block runs after the success branch, after the catch, and after
                    // a non-zero status, so it is the one place where those outcomes are turned
                    // into onError.
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Shared by loadChartList and searchChartList. A status-0 reply that parses reaches onLoaded
     * with a non-null, possibly empty list, and other replies reach onError.
     */
    public interface ChartListCallback{
        void onLoaded(ArrayList<ChartListInfo> obis);
        void onError(ErrorInfo info);
    }

    /**
     * 查询画布数据
     * @param preview 是否预览
     */
    public RequestCall queryCanvas(int id, String body, int size, final int page, boolean preview,  final CanvasCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // preview is sent as "1" or "0". size and page come from the caller here, whereas
        // loadCanvas fixes size at 20 and preview at off.
        String url = LAE_HOST + ApiUrls.getInstance().calTasksDashboardUrl + "?app_id=-1&id=" + id + "&size=" + size + "&page=" + page + "&preview=" + (preview ? "1" : "0");

        // The body is posted as JSON. A null or empty body is replaced by "{}" so the server
        // always receives an object.
        RequestCall requestCall = OkHttpUtils
                .postString()
                .url(url)
                .content(TextUtils.isEmpty(body) ? "{}" : body)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    // Unlike the list requests, the result is read only after status 0 is
                    // confirmed, so a failing reply is not parsed any further.
                    if(status == 0){
                        String result = obj.getString("result");
                        CanvasInfo canvasInfo = null;
                        JSONObject resultObj = new JSONObject(result);
                        // plot_type chooses the class Gson builds: 1 or 6 gives
                        // VerticalCanvasInfo; 2, 3 or 7 gives HorizontalCanvasInfo; 4 gives
                        // TableCanvasInfo; 5 gives RingCanvasInfo. Any other value gives plain
                        // CanvasInfo. A missing plot_type throws and ends in onError.
                        int plot_type = resultObj.getInt("plot_type");
                        switch (plot_type){
                            case 1:
                            case 6:
                                // Gson parses the original result text rather than resultObj, so
                                // the chosen class sees every field of the result.
                                canvasInfo = new Gson().fromJson(result,VerticalCanvasInfo.class);
                                break;
                            case 2:
                            case 3:
                            case 7:
                                canvasInfo = new Gson().fromJson(result,HorizontalCanvasInfo.class);
                                break;
                            case 4:
                                canvasInfo = new Gson().fromJson(result,TableCanvasInfo.class);
                                break;
                            case 5:
                                canvasInfo = new Gson().fromJson(result,RingCanvasInfo.class);
                                break;
                            default:
                                canvasInfo = new Gson().fromJson(result,CanvasInfo.class);
                        }

                        // A null parse is replaced by an empty CanvasInfo, which keeps the
                        // @NonNull promise on CanvasCallback.onLoaded.
                        if(canvasInfo == null){
                            canvasInfo = new CanvasInfo();
                        }

                        // A single dimension.group from the server is appended to
                        // dimension.newGroup, and the list is created if absent. Group G with no
                        // newGroup yields [G]; group G with newGroup [A] yields [A, G].
                        // loadCanvasConfig applies the same step.
                        if(canvasInfo.dimension != null && canvasInfo.dimension.group != null){
                            if(canvasInfo.dimension.newGroup == null){
                                canvasInfo.dimension.newGroup = new ArrayList<>();
                            }
                            canvasInfo.dimension.newGroup.add(canvasInfo.dimension.group);
                        }
                        if(callback != null){
                            callback.onLoaded(canvasInfo);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                } finally {
                    // Reached with status 0 only after onLoaded has run, so a good reply reports
                    // success once and no error.
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Shorthand for queryCanvas with size 20 and preview off. It shares that method's parsing, the
     * group merge and the callback rules.
     */
    public RequestCall loadCanvas(int id, String body, final int page,  final CanvasCallback callback){
        return queryCanvas(id,body, 20,page,false,callback);
    }

    /**
     * onLoaded receives the class chosen by plot_type, typed as CanvasInfo. It is never null,
     * because queryCanvas substitutes an empty CanvasInfo.
     */
    public interface CanvasCallback{
        void onLoaded(@NonNull CanvasInfo canvasInfo);
        void onError(ErrorInfo info);
    }

    /**
     * 加载画布配置信息
     */
    public RequestCall loadCanvasConfig(int id, final CanvasConfigCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // A plain GET keyed only by the chart id. The reply's result describes that chart's
        // configuration.
        String url = LAE_HOST + ApiUrls.getInstance().dashboardChartDetailUrl + "?id=" + id;

        RequestCall requestCall = OkHttpUtils
                .get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    if(status == 0){
                        String result = obj.getString("result");
                        // One Gson instance is reused for the outer result and for the nested
                        // fields decoded from strbody.
                        Gson gson = new Gson();
                        CanvasConfigInfo configInfo = gson.fromJson(result, CanvasConfigInfo.class);
                        // A null parse becomes an empty CanvasConfigInfo, whose strbody is then
                        // expected to be empty, so the nested decoding below is skipped.
                        if(configInfo == null){
                            configInfo = new CanvasConfigInfo();
                        }
                        // strbody holds a second JSON document as a string. Its condition, cols
                        // and dimension fields are decoded separately and overwrite whatever the
                        // outer parse put there. When strbody is empty, those fields keep the
                        // values Gson set.
                        if(!TextUtils.isEmpty(configInfo.strbody)){
                            // This parse sits outside the inner try blocks, so malformed strbody
                            // text fails the whole request through the outer catch instead of
                            // falling back to empty values.
                            JSONObject strbodyObj = new JSONObject(configInfo.strbody);
                            // Each field has its own try, so a missing or malformed field falls
                            // back to an empty value without discarding the others. A strbody with
                            // valid cols but no condition yields an empty condition list and the
                            // parsed cols.
                            try {
                                // The condition text is handed to
                                // ChartConfigUtils.parseConstraintList. Only a JSONException or
                                // JsonSyntaxException from it triggers the empty-list fallback.
                                configInfo.condition = ChartConfigUtils.parseConstraintList(strbodyObj.getString("condition"));
                            } catch (JsonSyntaxException | JSONException e){
                                configInfo.condition = new ArrayList<>();
                            }
                            try {
                                // cols is decoded with the same TypeToken approach as the column
                                // list in loadColumns, giving an ArrayList of ColInfo.
                                configInfo.cols = gson.fromJson(strbodyObj.getString("cols"),new TypeToken<ArrayList<ColInfo>>(){}.getType());
                            } catch (JsonSyntaxException | JSONException e){
                                configInfo.cols = new ArrayList<>();
                            }
                            try {
                                configInfo.dimension = gson.fromJson(strbodyObj.getString("dimension"),Dimension.class);
                                // The same group-to-newGroup merge as queryCanvas, applied here to
                                // the dimension taken from strbody.
                                if(configInfo.dimension != null && configInfo.dimension.group != null){
                                    if(configInfo.dimension.newGroup == null){
                                        configInfo.dimension.newGroup = new ArrayList<>();
                                    }
                                    configInfo.dimension.newGroup.add(configInfo.dimension.group);
                                }
                            } catch (JsonSyntaxException | JSONException e){
                                // A failed dimension parse leaves a new empty Dimension in place
                                // of the outer value.
                                configInfo.dimension = new Dimension();
                            }
                        }
                        // onLoaded is called whether or not strbody was present.
                        if(callback != null){
                            callback.onLoaded(configInfo);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                } finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used only by loadCanvasConfig. It is called once with the merged config on status 0,
     * otherwise onError.
     */
    public interface CanvasConfigCallback{
        void onLoaded(CanvasConfigInfo configInfo);
        void onError(ErrorInfo info);
    }

    /**
     * 保存图表
     */
    public RequestCall saveChart(int id, int dashboard_id, String name, int app_id, int ds_id, int plot_type, String body, final UpdateCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // name is URL-encoded and the ids are appended to the query string as given. id selects
        // the chart to overwrite, where createChart sends no id.
        String url = LAE_HOST + ApiUrls.getInstance().dashboardChartEditUrl + "?name=" + Uri.encode(name) + "&type=" + plot_type + "&dashboard_id=" +  dashboard_id + "&id=" + id + "&app_id=" + app_id + "&ds_id=" + ds_id;

        // The chart definition body is posted as JSON text exactly as given. There is no "{}"
        // substitute here, unlike queryCanvas.
        RequestCall requestCall = OkHttpUtils
                .postString()
                .url(url)
                .content(body)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    // Success carries no payload: the status alone decides between onSaved and
                    // onError.
                    if(status == 0){
                        if(callback != null){
                            callback.onSaved();
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                } finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used by saveChart. onSaved has no arguments, so a caller that needs the saved state must
     * reload it, for example through loadCanvasConfig.
     */
    public interface UpdateCallback{
        void onSaved();
        void onError(ErrorInfo info);
    }

    /**删除图表*/
    public RequestCall deleteDashboards(String ids, final DeleteCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // No query string is used; the ids travel as a form parameter instead.
        String url = LAE_HOST + ApiUrls.getInstance().dashboardChartDelUrl;
        RequestParams params = new RequestParams();
        // ids is a single string passed through unchanged, so any separator between several ids
        // must already be in it.
        params.putParam("ids",ids);
        // post() with params sends a form-encoded body, unlike the save and create requests, which
        // post JSON text.
        RequestCall requestCall = OkHttpUtils
                .post()
                .url(url)
                .params(params.getParams())
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    // Only the status is examined; the reply's result is ignored.
                    if(status == 0){
                        if(callback != null){
                            callback.onDeleted();
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used by deleteDashboards. onDeleted confirms the whole request and reports no per-id
     * outcome.
     */
    public interface DeleteCallback{
        void onDeleted();
        void onError(ErrorInfo info);
    }

    /**获取应用列表*/
    public RequestCall loadLeaApps(final LeaAppsCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // No paging parameters are sent, so the single reply's list is everything passed to
        // onLoaded.
        String url = LAE_HOST + ApiUrls.getInstance().dashboardChartAppsUrl;
        RequestCall requestCall = OkHttpUtils
                .get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    // The apps are read from result.list only after status 0. Each element is
                    // decoded into a LeaAppsInfo, and a null decode becomes an empty list.
                    if(status == 0){
                        String result = obj.getString("result");
                        JSONObject resultObj = new JSONObject(result);
                        String list = resultObj.getString("list");
                        ArrayList<LeaAppsInfo> obis = new Gson().fromJson(list,new TypeToken<ArrayList<LeaAppsInfo>>(){}.getType());
                        if(obis == null){
                            obis = new ArrayList<>();
                        }
                        if(callback != null){
                            callback.onLoaded(obis);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used by loadLeaApps. onLoaded always gets a non-null list.
     */
    public interface LeaAppsCallback{
        void onLoaded(ArrayList<LeaAppsInfo> obis);
        void onError(ErrorInfo info);
    }

    /**获取数据源列表*/
    public RequestCall loadDataSources(int page, final DataSourceCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // Page size is fixed at 20: page 2 requests "...?page=2&size=20".
        String url = LAE_HOST + ApiUrls.getInstance().orgDatasourceListUrl + "?page=" + page + "&size=" + 20;

        RequestCall requestCall = OkHttpUtils
                .get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    if(status == 0){
                        String result = obj.getString("result");
                        JSONObject resultObj = new JSONObject(result);
                        String list = resultObj.getString("list");
                        // The list text is decoded into DataSourceInfo items. A JSON null gives an
                        // empty list rather than an error.
                        ArrayList<DataSourceInfo> obis = new Gson().fromJson(list, new TypeToken<ArrayList<DataSourceInfo>>(){}.getType());
                        if(obis == null){
                            obis = new ArrayList<>();
                        }
                        if(callback != null){
                            callback.onLoaded(obis);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used by loadDataSources. Each onLoaded call carries one page of at most the requested size,
     * as the server returns it.
     */
    public interface DataSourceCallback{
        void onLoaded(ArrayList<DataSourceInfo> obis);
        void onError(ErrorInfo info);
    }

    /**获取数据源列*/
    public RequestCall loadColumns(int app_id, int ds_id, final ColInfoCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // app_id and ds_id together identify the data source whose columns are listed; both are
        // appended unencoded as integers.
        String url = LAE_HOST + ApiUrls.getInstance().dashboardChartColsUrl + "?app_id="+app_id+"&ds_id=" + ds_id;

        RequestCall requestCall = OkHttpUtils
                .get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    if(status == 0){
                        String result = obj.getString("result");
                        JSONObject resultObj = new JSONObject(result);
                        // The columns live under result.cols, not result.list as in the other list
                        // requests. A reply without cols throws and ends in onError.
                        String list = resultObj.getString("cols");
                        ArrayList<ColInfo> obis = new Gson().fromJson(list, new TypeToken<ArrayList<ColInfo>>(){}.getType());
                        if(obis == null){
                            obis = new ArrayList<>();
                        }
                        if(callback != null){
                            callback.onLoaded(obis);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    public interface ColInfoCallback{
        void onLoaded(@NonNull ArrayList<ColInfo> cols);
        void onError(ErrorInfo info);
    }

    /**获取某列的属性值列表*/
    public RequestCall loadColValues(String col_name, String query, int app_id, int ds_id, final ColValueCallback callback){
        // Delegates with id 0 and no format. loadFilteredColValues in turn passes no drill values,
        // so all three entry points end in queryColValues.
        return loadFilteredColValues(0,col_name,query,app_id,ds_id,null,callback);
    }

    /**
     * Adds the chart id and an optional format to the column-value query, with drill_values left
     * null.
     */
    public RequestCall loadFilteredColValues(int id, String col_name, String query, int app_id, int ds_id, String format, final ColValueCallback callback){
        return queryColValues(id,col_name,query,app_id,ds_id,format,null,callback);
    }

    public RequestCall queryColValues(int id, String col_name, String query, int app_id, int ds_id, String format, List<String> drill_values, final ColValueCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // col_name and query are sent as empty values when null or empty. drill_values is always
        // sent as JSON array text. All three are URL-encoded. Example: ["a","b"] is sent as the
        // encoded form of ["a","b"].
        String url = LAE_HOST + ApiUrls.getInstance().orgAppColValuesUrl + "?col_name="+ (TextUtils.isEmpty(col_name) ? "" : Uri.encode(col_name))+"&query="+ (TextUtils.isEmpty(query) ? "" : Uri.encode(query))+"&app_id=" + app_id+ "&ds_id=" + ds_id + "&id=" + id
                + "&drill_values=" + Uri.encode(new JSONArray(drill_values).toString());
        // format is appended only when non-empty, and it is not URL-encoded, so it must already be
        // valid in a query string.
        if(!TextUtils.isEmpty(format)){
            url += "&format=" + format;
        }

        RequestCall requestCall = OkHttpUtils
                .get()
                .url(url)
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        // Handling follows the other requests, but the list is built by hand instead of through
        // Gson.
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    if(status == 0){
                        String result = obj.getString("result");
                        JSONObject resultObj = new JSONObject(result);
                        // list must be a JSON array. Each element is read as a string and wrapped
                        // in a ColValueInfo with only name set, so ["a","b"] yields two items
                        // named "a" and "b", and [] yields an empty list.
                        JSONArray jsonArray = resultObj.getJSONArray("list");
                        ArrayList<ColValueInfo> vis = new ArrayList<>();
                        for(int i = 0 ; i < jsonArray.length(); i++){
                            ColValueInfo vi = new ColValueInfo();
                            vi.name = jsonArray.getString(i);
                            vis.add(vi);
                        }
                        if(callback != null){
                            callback.onLoaded(vis);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * onLoaded is never passed null, because vis is created before the loop even when the array is
     * empty.
     */
    public interface ColValueCallback{
        void onLoaded(@NonNull ArrayList<ColValueInfo> vis);
        void onError(ErrorInfo info);
    }

    /**@param plot_type 图表类型
     */
    public RequestCall createChart(int dashboard_id, String name, int app_id, int ds_id, int plot_type, String body, final CreateCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // Carries the same query parameters as saveChart except id; the new chart's id comes back
        // in the reply.
        String url = LAE_HOST + ApiUrls.getInstance().dashboardChartAddUrl + "?name=" + Uri.encode(name) + "&type=" + plot_type + "&dashboard_id=" +  dashboard_id + "&app_id=" + app_id + "&ds_id=" + ds_id;

        // The body is posted as JSON text as given, like saveChart.
        RequestCall requestCall = OkHttpUtils
                .postString()
                .url(url)
                .content(body)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    if(status == 0){
                        String result = obj.getString("result");
                        JSONObject resultObj = new JSONObject(result);
                        // result.id is read as an integer. A reply with status 0 but no id throws
                        // here and reaches onError instead of onCreated.
                        int createId = resultObj.getInt("id");
                        if(callback != null){
                            callback.onCreated(createId);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used by createChart. created_id is the id from the reply, which saveChart can later take as
     * its id argument.
     */
    public interface CreateCallback{
        void onCreated(int created_id);
        void onError(ErrorInfo info);
    }


    /**保存仪表盘设置*/
    public RequestCall saveDashboardConfig(int dashboard_id, @NonNull String content, @NonNull final SaveCallback callback){
        // callback must be non-null: it is called without the null checks that the other methods
        // use.
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // dashboard_id is the only query parameter; the settings travel in the JSON body.
        String url = LAE_HOST + ApiUrls.getInstance().serverDashboardChartSortUrl + "?dashboard_id=" + dashboard_id;

        // content is posted unchanged as JSON, with no "{}" substitute for an empty string.
        RequestCall requestCall = OkHttpUtils
                .postString()
                .url(url)
                .content(content)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Cancelled calls are still filtered out here, even though the callback is not
                // null-checked.
                if(call != null){
                    if(!call.isCanceled()) {
                        callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    // onSaved is reached only for status 0; the result field is not read.
                    if(status == 0){
                        callback.onSaved();
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        // Same status rule as the other requests: only a parse failure or a
                        // non-zero status reaches onError.
                        callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used by saveDashboardConfig. The caller must pass a non-null instance.
     */
    public interface SaveCallback{
        void onSaved();
        void onError(ErrorInfo info);
    }

    /**@param filterKey 表格的筛选键*/
    public RequestCall loadTableCanvas(int id, String filterKey, String drill_values, int page, final TableCanvasCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);

        // Unlike queryCanvas, this sends no app_id or preview, and size is fixed at 20. filterKey
        // goes through StringUtils.nullToEmpty before it is appended.
        String url = LAE_HOST + ApiUrls.getInstance().calTasksDashboardUrl + "?id=" + id + "&size=" + 20 + "&page=" + page + "&filter_key=" + com.vinpin.commonutils.StringUtils.nullToEmpty(filterKey);

        // drill_values is posted unchanged as the JSON body, unlike queryCanvas, which substitutes
        // "{}" for an empty body.
        RequestCall requestCall = OkHttpUtils
                .postString()
                .url(url)
                .content(drill_values)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    if(status == 0){
                        String result = obj.getString("result");
                        // The result is decoded straight into TableCanvasInfo without reading
                        // plot_type, and without the group-to-newGroup merge that queryCanvas
                        // applies.
                        TableCanvasInfo tableCanvasInfo = new Gson().fromJson(result,TableCanvasInfo.class);
                        // A null parse becomes an empty TableCanvasInfo, so onLoaded receives an
                        // object even for a JSON null result.
                        if(tableCanvasInfo == null){
                            tableCanvasInfo = new TableCanvasInfo();
                        }
                        if(callback != null){
                            callback.onLoaded(tableCanvasInfo);
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used by loadTableCanvas. onLoaded receives a non-null TableCanvasInfo for each status-0
     * reply.
     */
    public interface TableCanvasCallback{
        void onLoaded(TableCanvasInfo tableCanvasInfo);
        void onError(ErrorInfo info);
    }

    /**修改仪表盘名称*/
    public RequestCall renameDashboard(int dashboard_id, @NonNull String name, final RenameCallback callback){
        String LAE_HOST = SharedPreferenceUtils.getString("lae_host","",context);
        // The new name is sent to serverDashboardChartNameCheckUrl as a form POST, not in the
        // query string.
        String url = LAE_HOST + ApiUrls.getInstance().serverDashboardChartNameCheckUrl;
        RequestParams params = new RequestParams();
        // dashboard_id goes out as its decimal string, with name alongside it; both are form
        // fields.
        params.putParam("dashboard_id",String.valueOf(dashboard_id));
        params.putParam("name",name);

        RequestCall requestCall = OkHttpUtils
                .post()
                .url(url)
                .params(params.getParams())
                .headers(new RequestHeaders(context).getHeaders())
                .build();
        requestCall.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if(call != null){
                    if(!call.isCanceled()) {
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(null,e,context));
                        }
                    }
                }
            }

            @Override
            public void onResponse(String response, int id) {
                int status = 1;
                try{
                    JSONObject obj = new JSONObject(response);
                    status = obj.getInt("status");
                    // Only the status is read; onRenamed carries no payload, so the caller already
                    // holds the new name it sent.
                    if(status == 0){
                        if(callback != null){
                            callback.onRenamed();
                        }
                    }
                }catch (JSONException | JsonSyntaxException e){
                    e.printStackTrace();
                    // a malformed response is always reported as an error
                    status = 1;
                }finally {
                    if(status != 0){
                        if(callback != null){
                            callback.onError(ErrorHandler.getInstance().parseError(response,null,context));
                        }
                    }
                }
            }
        });
        return requestCall;
    }

    /**
     * Used by renameDashboard. A non-zero status, such as a name the server refuses, arrives
     * through onError with the response text passed to ErrorHandler.
     */
    public interface RenameCallback{
        void onRenamed();
        void onError(ErrorInfo info);
    }

}

/*
 * Sends the three favorites requests to the server through OkHttpUtils, each with headers built
 * from the context: fetch or search the list, add customers, and remove entries. Each request
 * reports back through its own callback interface. A transport failure becomes an ErrorInfo built
 * from the exception. A reply is parsed for its integer status, where 0 means success. A reply
 * that fails to parse, or has a non-zero status, is passed whole to ErrorHandler to build the
 * ErrorInfo. A null callback simply drops the result.
 */
package com.zalmevia.fx51desk.favorites.list.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.net.request.RequestHeaders;
import com.zalmevia.fx51desk.common.net.request.RequestParams;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.zalmevia.fx51desk.favorites.list.bean.FavoriteInfo;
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
 * @Des 我的关注数据请求层
 */

public class FavoriteApi extends BaseRequester {
    public FavoriteApi(Context context) {
        super(context);
    }

    /**
     * 获取、搜索我的收藏列表
     *
     * @param keyword  搜索关键字
     * @param callback 回调
     * @return 请求的RequestCall，方便取消请求
     */
    public RequestCall queryFavorites(String keyword, final ListCallback callback) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().favoriteListUrl;

        if (!TextUtils.isEmpty(keyword)) {
            // Uri.encode percent-encodes the keyword, so a search for "a b" sends ?name=a%20b.
            // With no keyword, the plain list URL is requested.
            url += "?name=" + Uri.encode(keyword);
        }

        RequestCall call = OkHttpUtils.get().url(url)
                .headers(new RequestHeaders(context).getHeaders()).build();

        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled()) {
                    //请求被取消的时候不会触发
                    if (callback != null) {
                        // parseError gets the exception and no response body, since none arrived.
                        callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                    }
                }
            }

            public void handleResponse(String response, int id) {
                // 1 is the value before the reply's status is read. The Throwable branch below
                // uses it to tell a failure before or during reading status from one after a
                // status other than 1 was read.
                int status = 1;//状态码
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // result is read as text and parsed again as an object. list is read before
                    // status is checked, so a reply lacking result or list throws JSONException
                    // here and ends in onError, whatever its status.
                    String strResult = jsonObject.getString("result");
                    JSONObject jsonTeams = new JSONObject(strResult);
                    String favorites = jsonTeams.getString("list");

                    if (status == 0) {
                        //请求业务逻辑成功
                        Gson gson = new Gson();
                        java.lang.reflect.Type type = new TypeToken<ArrayList<FavoriteInfo>>() {
                        }.getType();
                        ArrayList<FavoriteInfo> favoritesGson = gson.fromJson(favorites, type);
                        // A list body of JSON null deserializes to null, and replacing it with an
                        // empty list means onSuccess is never handed null.
                        favoritesGson = favoritesGson != null ? favoritesGson : new ArrayList<FavoriteInfo>();
                        if (callback != null) {
                            callback.onSuccess(favoritesGson);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    //业务逻辑处理发生异常就可以直接回调onError方法
                    if (callback != null) {
                        // The raw reply goes to parseError. Returning here skips the status check
                        // after the try, so only one error callback fires.
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    return;
                } catch (Throwable throwable) {
                    // onError is called only if status still holds 1 when the throwable arrives.
                    // If status had already been read as another value, the throwable is rethrown
                    // with no callback. A server status of 1 cannot be told apart from the
                    // starting value.
                    if (status == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    throw throwable;
                }
                // Reached only when the body parsed. Any status other than 0 passes the raw
                // response to ErrorHandler for the error callback.
                if (status != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return call;
    }

    /**
     * 把客户加入我的收藏列表
     *
     * @param companyIds 客户ids
     * @param callback   回调
     * @return 请求的RequestCall，方便取消请求
     */
    public RequestCall addFavorites(String companyIds, final SubmitCallback callback) {
        // The ids are sent as the single form parameter ids, in whatever format the caller built.
        RequestParams params = new RequestParams();
        params.putParam("ids", companyIds);
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().favoriteAddUrl;

        RequestCall call = OkHttpUtils.post().url(url).params(params.getParams())
                .headers(new RequestHeaders(context).getHeaders()).build();

        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled()) {
                    //请求被取消的时候不会触发
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                    }
                }
            }

            public void handleResponse(String response, int id) {
                int status = 1;//状态码
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only status is read from this reply, and any other content is ignored.
                    status = jsonObject.getInt("status");

                    // A non-zero status skips onSuccess and falls through to the check after the
                    // try, which reports onError with the raw reply.
                    if (status == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    //业务逻辑处理发生异常就可以直接回调onError方法
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    return;
                } catch (Throwable throwable) {
                    // Same rule as the list request: a failure while status still holds 1 reports
                    // onError before rethrowing. A failure after any other status is rethrown with
                    // no callback.
                    if (status == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    throw throwable;
                }
                // Reached only after a parse that succeeded. Together with the branch above,
                // exactly one of onSuccess or onError fires per parsed reply.
                if (status != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return call;
    }

    /**
     * 批量取消收藏
     *
     * @param companyIds 收藏列表ids
     * @param callback   回调
     * @return 请求的RequestCall，方便取消请求
     */
    public RequestCall cancelFavorites(String companyIds, final BatchCallback callback) {
        // Posted to favoriteDelUrl with the same ids form parameter. Reply handling matches
        // addFavorites but reports through BatchCallback.
        RequestParams params = new RequestParams();
        params.putParam("ids", companyIds);
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().favoriteDelUrl;

        RequestCall call = OkHttpUtils.post().url(url).params(params.getParams())
                .headers(new RequestHeaders(context).getHeaders()).build();

        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                handleResponse(response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (call != null && !call.isCanceled()) {
                    //请求被取消的时候不会触发
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(null, e, context));
                    }
                }
            }

            public void handleResponse(String response, int id) {
                int status = 1;//状态码
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");

                    if (status == 0) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {
                    //业务逻辑处理发生异常就可以直接回调onError方法
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    return;
                } catch (Throwable throwable) {
                    if (status == 1 && callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    throw throwable;
                }
                if (status != 0) {
                    if (callback != null) {
                        callback.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return call;
    }

    //获取关注客户列表的回调
    public interface ListCallback {
        void onError(ErrorInfo error);

        /**
         * Always receives a non-null list. onError instead gets the ErrorInfo that ErrorHandler
         * builds from either the exception or the raw reply.
         */
        void onSuccess(ArrayList<FavoriteInfo> favorites);

    }

    //删除收藏的回调
    public interface SubmitCallback {
        void onError(ErrorInfo error);

        /**
         * Used by addFavorites. It carries no data because only the reply's status is checked.
         */
        void onSuccess();
    }

    //批量取消关注的回调
    public interface BatchCallback {
        void onError(ErrorInfo error);

        /**
         * Called by cancelFavorites once the status is 0. Like SubmitCallback, it carries no data.
         */
        void onSuccess();
    }

}

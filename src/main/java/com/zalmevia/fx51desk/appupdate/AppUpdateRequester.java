/*
 * Performs the two network calls behind app updating: a GET to the version endpoint whose JSON
 * reply becomes an AppInfo, and a GET that streams an APK into a given directory and file. Each
 * method starts its request at once through OkHttpUtils and returns the RequestCall, so the caller
 * can cancel it later. Results come back only through the listener passed in, which may be null.
 * Failures are turned into ErrorInfo by ErrorHandler, using the context held by BaseRequester.
 * Calls that fail because they were canceled produce no callback at all.
 */
package com.zalmevia.fx51desk.appupdate;

import android.content.Context;

import com.zalmevia.fx51desk.base.BaseRequester;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.error.handler.ErrorHandler;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询应用更新及下载安装包
 */
public class AppUpdateRequester extends BaseRequester {
    public AppUpdateRequester(Context context) {
        super(context);
    }

    public interface AppInfoListener {
        void onInfoLoaded(AppInfo info);

        void onError(ErrorInfo error);
    }

    /**
     * Expects a body that is an object with an int status and a result object; status 0 leads to
     * onInfoLoaded, and any other status leads to onError.
     */
    public RequestCall checkUpdate(final AppInfoListener listener) {
        String url = ServerConfig.BASE_URL + ApiUrls.getInstance().versionUrl;
        RequestCall call = OkHttpUtils.get()
                .url(url)
                .build();
        call.execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                parseResponse(response, id);
            }

            @Override
            public void onError(Call httpCall, Exception e, int id) {
                // A null call is handled the same way as a canceled one.
                if (httpCall == null || httpCall.isCanceled()) {
                    // 如果被手动设置了取消，则不返回失败回调
                    return;
                }
                if (listener != null) {
                    listener.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void parseResponse(String response, int id) {
                // Starts at 1 so that, until a real status is read, the Throwable branch treats
                // the response as failed and reports it.
                int status = 1;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getInt("status");
                    // result is read before the status check, so a reply with a non-zero status
                    // but no result key fails here and is reported through the parse-error branch
                    // instead of the status branch.
                    String result = jsonObject.getString("result");
                    if (status == 0) {
                        Gson gson = new Gson();
                        AppInfo info = gson.fromJson(result, AppInfo.class);
                        if (listener != null) {
                            listener.onInfoLoaded(info);
                        }
                    }
                } catch (JSONException | JsonSyntaxException e) {

                    if (listener != null) {
                        // 解析出错
                        listener.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    return;
                } catch (Throwable t) {
                    if (status == 1 && listener != null) {
                        listener.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                    throw t;
                }
                if (status != 0) {
                    // 服务器状态码非0，即返回错误信息
                    if (listener != null) {
                        listener.onError(ErrorHandler.getInstance().parseError(response, null, context));
                    }
                }
            }
        });
        return call;
    }

    public interface DownloadListener {
        void onProgress(float progress, long total);

        void onError(ErrorInfo error);

        void onFinished(File file);
    }

    /**
     * Downloads url into destDir/fileName through FileCallBack, forwarding each progress update
     * and, on success, the written File to the listener; as with checkUpdate, cancellation
     * suppresses onError.
     */
    public RequestCall downloadApk(String url, String destDir, String fileName, final DownloadListener listener) {
        RequestCall call = OkHttpUtils.get()
                .url(url)
                .build();
        call.execute(new FileCallBack(destDir, fileName) {
            @Override
            public void onResponse(File response, int id) {
                deliverFile(response, id);
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                // The base FileCallBack implementation still runs before progress is forwarded.
                super.inProgress(progress, total, id);
                if (listener != null) {
                    listener.onProgress(progress, total);
                }
            }

            @Override
            public void onError(Call httpCall, Exception e, int id) {
                if (httpCall == null || httpCall.isCanceled()) {
                    // 如果被手动设置了取消，则不返回失败回调
                    return;
                }
                if (listener != null) {
                    listener.onError(ErrorHandler.getInstance().parseError(null, e, context));
                }
            }

            public void deliverFile(File response, int id) {
                if (listener != null) {
                    listener.onFinished(response);
                }
            }
        });
        return call;
    }
}

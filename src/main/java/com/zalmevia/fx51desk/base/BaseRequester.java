/*
 * Base for network requesters: holds the context and offers cancel helpers for OkHttpUtils
 * RequestCall and Retrofit Call objects.
 */
package com.zalmevia.fx51desk.base;

import android.content.Context;

import com.zhy.http.okhttp.request.RequestCall;

import retrofit2.Call;

public abstract class BaseRequester {
    protected Context context;

    public BaseRequester(Context context) {
        this.context = context;
    }

    /**
     * 取消网络请求
     *
     * @param call 任务标识
     */
    public void cancelRequest(RequestCall call) {
        // A null call is ignored, so callers may pass a field that was never set.
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 取消网络请求
     *
     * @param call 任务标识
     */
    public void cancelCall(Call call) {
        if (call != null) {
            call.cancel();
        }
    }
}

/*
 * OkHttp interceptor that stamps every outgoing request with a platform tag, the stored session
 * token and a language tag, then passes the request down the chain. RetrofitClient installs it on
 * its shared client, so every ApiService call carries these headers.
 */
package com.zalmevia.fx51desk.common.callback;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 为每个请求添加平台、会话和语言请求头
 */
public class PlatformHeaderInterceptor implements Interceptor {

    /**
     * RetrofitClient passes the application context here, so this field does not keep an Activity
     * alive.
     */
    private Context context;

    public PlatformHeaderInterceptor(Context context) {

        this.context = context;
    }

    /**
     * The token is read from preferences on each request, so a newly saved token takes effect
     * without rebuilding the client. If nothing is stored, the header is sent with the empty
     * default. header() replaces any earlier value under the same name, and method() reapplies the
     * original method and body unchanged.
     */
    @Override
    public Response intercept(@NonNull Interceptor.Chain chain) throws IOException {
        Request orginal = chain.request();

        // Request customization: add request headers
        Request.Builder requestBuilder = orginal.newBuilder()
                .header("REQUESTPLANTFORM", "APP_ANDROID")
                .header("SESSION-TOKEN", SharedPreferenceUtils.getString("tokenid","",context))
                .header("LANGUAGE", "zh_CN")
                .method(orginal.method(), orginal.body());

        Request request = requestBuilder.build();
        return chain.proceed(request);

    }
}

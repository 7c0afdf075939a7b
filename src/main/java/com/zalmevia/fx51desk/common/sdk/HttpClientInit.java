/*
 * Builds the OkHttpClient that OkHttpUtils uses for its requests, with 10-second connect and read
 * timeouts and a logging interceptor. initHttpClient must therefore run before any request goes
 * through OkHttpUtils.
 */
package com.zalmevia.fx51desk.common.sdk;

import android.support.annotation.NonNull;

import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 初始化Http客户端
 */
public class HttpClientInit {

    public static void initHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(createLoggingInterceptor())
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();

        OkHttpUtils.initClient(okHttpClient);

    }

    /**
     * The logger discards every message, so nothing is printed, even though at BODY level the
     * request and response bodies are still read to build those messages.
     */
    private static HttpLoggingInterceptor createLoggingInterceptor() {

        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                //不在此打印日志
            }
        })
                .setLevel(HttpLoggingInterceptor.Level.BODY);
    }
}

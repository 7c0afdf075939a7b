/*
 * Holds one process-wide Retrofit instance and the ApiService built from it. getInstance creates
 * it on first use, from the application context. The OkHttp client behind it adds the logging and
 * header interceptors, then Retrofit layers the converters on top: String first, then Gson.
 * Asynchronous callbacks are posted to the main thread.
 */
package com.zalmevia.fx51desk.common.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.common.constant.ServerConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ConnectionPool;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 获取不同的服务接口
 */
public class RetrofitClient {

    /**
     * 此处的appContext是Application的Context，而不是Activity的Context
     */
    private Context appContext;

    /**
     * 接口实例
     */
    private ApiService apiService;

    private Retrofit retrofit;

    /**
     * volatile makes sure that once the double-checked lock publishes this reference, other
     * threads see a fully constructed object.
     */
    private volatile static RetrofitClient instance = null;

    /**
     * 双重检查锁生成单例对象
     * @param context 上下文对象
     * @return RetrofitClient
     */
    public static RetrofitClient getInstance(Context context) {

        // Only the first caller's context is used. Later calls return the existing instance and
        // ignore their argument.
        if (instance == null) {

            synchronized (RetrofitClient.class) {

                if (instance == null) {

                    instance = new RetrofitClient(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * 获取接口实例
     *
     * @return ApiService的实例
     */
    public ApiService getApiService() {
        return apiService;
    }



    private RetrofitClient(Context appContext) {

        this.appContext = appContext;

        // Converters are tried in the order added, so the scalars converter handles the String
        // responses of ApiService and Gson gets only the remaining types. With Handler::post as
        // the executor, the callbacks of enqueue() run on the main thread.
        retrofit = new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())//解析String
                .addConverterFactory(GsonConverterFactory.create())//解析Json
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//适配RxJava 2
                // 回调在主线程执行，界面在回调中更新
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .baseUrl(ServerConfig.BASE_URL)
                .client(createOkHttpClient())
                .build();

        apiService = retrofit.create(ApiService.class);

    }

    /**
     * 创建OkHttpClient实例
     *
     * @return OkHttpClient实例
     */
    private OkHttpClient createOkHttpClient() {

        // Application interceptors run in the order added, so the logging one sees each request
        // before PlatformHeaderInterceptor adds its headers. With retries off, a failed connection
        // is reported to the caller instead of being tried again silently. The connect and read
        // timeouts are each 10 seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(new PlatformHeaderInterceptor(appContext))
                .connectTimeout(10L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
                .connectionPool(new ConnectionPool())
                .build();
    }

    /**
     * 创建log日志拦截器
     *
     * @return log拦截器
     */
    private HttpLoggingInterceptor createLoggingInterceptor() {

        // The level is BODY, but the logger drops every message, so nothing is printed.
        return new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(@NonNull String message) {
                // 不输出日志
            }
        }).setLevel(HttpLoggingInterceptor.Level.BODY);
    }

}

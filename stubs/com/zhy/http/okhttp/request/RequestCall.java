// Stand-in for the com.zhy.http.okhttp (okhttputils) library (not served by any registry): only the members this app calls.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. execute sends it asynchronously through the global OkHttpClient and calls the
 * callback back on the Android main thread. A cancelled call never gets onResponse: it gets
 * onError with a cancelled Call, which the app's callbacks ignore.
 */
public class RequestCall {
    /** No caller gives a request an id, so every callback receives 0. */
    private static final int ID = 0;

    private final Request request;
    private long connTimeOut;
    private long readTimeOut;
    private volatile Call call;

    public RequestCall(Request request) {
        this.request = request;
    }

    /** Connect timeout in milliseconds for this request only. */
    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    /** Read timeout in milliseconds for this request only. */
    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public <T> void execute(final Callback<T> callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0) {
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(mainHandler, call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(mainHandler, call, new IOException("Canceled!"), callback);
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailure(mainHandler, call,
                                new IOException("request failed , response's code is : " + response.code()), callback);
                        return;
                    }
                    T result = callback.parseNetworkResponse(response, ID);
                    sendSuccess(mainHandler, call, result, callback);
                } catch (Exception e) {
                    sendFailure(mainHandler, call, e, callback);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    /** Cancels the request if it was sent. */
    public void cancel() {
        Call sent = call;
        if (sent != null) {
            sent.cancel();
        }
    }

    private static <T> void sendFailure(Handler mainHandler, final Call call, final Exception e,
                                        final Callback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    private static <T> void sendSuccess(Handler mainHandler, final Call call, final T result,
                                        final Callback<T> callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A cancel that came after the response was read still keeps onResponse away.
                if (call.isCanceled()) {
                    callback.onError(call, new IOException("Canceled!"), ID);
                } else {
                    callback.onResponse(result, ID);
                }
            }
        });
    }
}

// Stand-in for the com.zhy.http.okhttp (okhttputils) library (not served by any registry): only the members this app calls.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: holds the app's global OkHttpClient and starts the request builders. Requests are
 * sent by okhttp3 and their callbacks run on the Android main thread (see RequestCall).
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils instance;

    private final OkHttpClient okHttpClient;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    /**
     * Installs the client every later request goes through. A null client keeps the installed one,
     * or installs a default client when none is installed yet.
     */
    public static OkHttpUtils initClient(OkHttpClient okHttpClient) {
        synchronized (OkHttpUtils.class) {
            if (okHttpClient != null) {
                instance = new OkHttpUtils(okHttpClient);
            } else if (instance == null) {
                instance = new OkHttpUtils(new OkHttpClient());
            }
            return instance;
        }
    }

    public static OkHttpUtils getInstance() {
        OkHttpUtils utils = instance;
        return utils != null ? utils : initClient(null);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }
}

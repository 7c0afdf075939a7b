// Stand-in for the com.zhy.http.okhttp (okhttputils) library (not served by any registry): only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Result callback of a RequestCall. parseNetworkResponse runs on okhttp's worker thread; the other
 * methods run on the Android main thread.
 */
public abstract class Callback<T> {

    /**
     * Download progress: {@code progress} is the fraction received so far (0..1), {@code total} the
     * body length in bytes.
     */
    public void inProgress(float progress, long total, int id) {
    }

    /** Turns a successful response into the result handed to onResponse. */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

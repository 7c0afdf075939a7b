// Stand-in for the com.zhy.http.okhttp (okhttputils) library (not served by any registry): only the members this app calls.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/**
 * Hands the response body to onResponse as a string.
 */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}

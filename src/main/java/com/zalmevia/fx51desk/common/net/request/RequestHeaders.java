/*
 * Builds a map of request headers. The Context constructor fills in the session token, platform
 * and language that PlatformHeaderInterceptor also sends. The no-argument constructor starts
 * empty.
 */
package com.zalmevia.fx51desk.common.net.request;

import android.content.Context;

import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;

import java.util.HashMap;

/**
 * 请求头
 */
public class RequestHeaders {

    private HashMap<String, String> headers ;

    /**
     * The token is read once here, so a token saved later is not picked up by this object.
     */
    public RequestHeaders(Context context) {
        headers=new HashMap<>();
        putHeader("SESSION-TOKEN", SharedPreferenceUtils.getString("tokenid","",context));
        putHeader("REQUESTPLANTFORM", "APP_ANDROID");
        putHeader("LANGUAGE", "zh_CN");
    }

    public RequestHeaders() {
        headers=new HashMap<>();
    }

    /**
     * A repeated key replaces the earlier value.
     */
    public void putHeader(String key,String value){
        if (headers!=null){
            headers.put(key, value);
        }
    }

    /**
     * The live map is returned, so changes made through it show up in this object.
     */
    public HashMap<String,String> getHeaders(){
        return headers;
    }
}

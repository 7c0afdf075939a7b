/*
 * A key-value map of request parameters: putParam adds or replaces entries, and getParams returns
 * the live map.
 */
package com.zalmevia.fx51desk.common.net.request;

import java.util.HashMap;

/**
 * 请求参数
 */
public class RequestParams {

    private HashMap<String, String> params;

    public RequestParams() {

        params=new HashMap<>();

    }

    public void putParam(String key,String value){
        if (params!=null){
            params.put(key, value);
        }
    }

    public HashMap<String,String> getParams(){
       return params;
    }
}

/*
 * Callback for a request with a single typed result. Success gets the model and failure gets an
 * ErrorInfo, both declared non-null.
 */
package com.zalmevia.fx51desk.common.callback;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;

/**
 * 网络请求的回调
 */
public interface SingleCallback<T> {

    void onSuccess(@NonNull T model);

    void onError(@NonNull ErrorInfo error);
}

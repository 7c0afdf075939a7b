/*
 * Callback for a network request that returns no data: success carries nothing, and failure
 * carries an ErrorInfo that is declared non-null.
 */
package com.zalmevia.fx51desk.common.callback;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;

/**
 * 不带结果的网络请求回调
 */
public interface ActionCallback {
    void onSuccess();

    void onError(@NonNull ErrorInfo error);
}

/*
 * Callback for a request whose success yields two results, passed together to onSuccess; failure
 * yields an ErrorInfo instead.
 */
package com.zalmevia.fx51desk.common.callback;

import android.support.annotation.NonNull;

import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;

/**
 * 返回两个结果的网络请求回调
 */
public interface PairCallback<T,V> {

    void onSuccess(@NonNull T model,@NonNull V model1);

    void onError(@NonNull ErrorInfo error);
}

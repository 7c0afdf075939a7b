/*
 * Single-method generic callback that hands one value of type T to its receiver.
 */
package com.zalmevia.fx51desk.common.callback2;

/**
 * Description: 回调
 */

public interface Callback2<T> {
    void accept(T t);
}

package com.evvarex.baselibrary.callback;

/**
 * Base of the presenters: the view calls onComplete from its onDestroy so the presenter
 * cancels pending requests and releases what it holds.
 */
public interface Callback2 {
    void onComplete();
}

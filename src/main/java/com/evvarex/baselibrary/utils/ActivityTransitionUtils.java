package com.evvarex.baselibrary.utils;

import android.app.Activity;

/**
 * Activity switch animation. Called right after startActivity for the screen being opened, and
 * right after super.finish() for the screen being closed; the same fade pair fits both ways.
 */
public class ActivityTransitionUtils {

    /** Type 0 fades the incoming screen in and the outgoing one out. */
    public static void applyTransition(Activity activity, int type) {
        if (type == 0) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}

// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

/** App resources without a Context at hand (needs {@link n#a}). */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static String getString(@StringRes int id) {
        return n.getApp().getString(id);
    }

    public static int getColor(@ColorRes int id) {
        return ContextCompat.getColor(n.getApp(), id);
    }
}

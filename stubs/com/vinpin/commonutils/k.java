// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls,
// under the name its caller (BaseActivity) uses.
package com.vinpin.commonutils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.Window;
import android.view.WindowManager;

public final class k {

    private k() {
    }

    /** Colours the status bar (Android 5 and later draw it from the window). */
    public static void a(Activity activity, @ColorInt int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
}

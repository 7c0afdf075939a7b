// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class BrowserUtils {

    private BrowserUtils() {
    }

    /** Opens the url in the browser. */
    public static void openUrl(Context context, String url) {
        AppUtils.start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls,
// under the name its caller (AppUpdater) uses.
package com.vinpin.commonutils;

import android.os.Environment;

public final class h {

    private h() {
    }

    /** Root path of the shared external storage; the app's own files dir when that storage is not mounted. */
    public static String b() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return n.getApp().getFilesDir().getAbsolutePath();
    }
}

// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;

/** Facts about this app and intents that leave it (settings page, installer). */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return n.getApp().getPackageName();
    }

    /** This app's versionCode, or -1 when the package manager does not know it. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode() {
        try {
            return n.getApp().getPackageManager().getPackageInfo(getAppPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }

    /** Hands the apk to the system installer; from Android 7 on through the FileProvider of the given authority. */
    public static void installApp(File file, String authority) {
        Context context = n.getApp();
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /** Opens the system settings page of this app (permissions etc.). */
    public static void startApplicationDetails(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        start(context, intent);
    }

    /** Starts the intent, in a new task when the context is no activity. */
    static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

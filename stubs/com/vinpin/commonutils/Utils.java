// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

import android.app.Application;

/** Holds the application so the context-free helpers of this library can reach resources and services. */
public final class Utils {

    private static Application app;

    private Utils() {
    }

    public static void init(Application application) {
        app = application;
    }

    /** The application given to {@link #init}; before that, the process's current application. */
    public static Application getApp() {
        if (app == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Utils.init(Application) has not been called", e);
            }
            if (app == null) {
                throw new IllegalStateException("Utils.init(Application) has not been called");
            }
        }
        return app;
    }
}

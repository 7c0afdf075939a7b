// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls,
// under the name its caller (BaseMyApplication) uses.
package com.vinpin.commonutils;

import android.app.Application;

/** Holds the application so the context-free helpers of this library can reach resources and services. */
public final class n {

    private static Application app;

    private n() {
    }

    public static void a(Application application) {
        app = application;
    }

    /** The application given to {@link #a}; before that, the process's current application. */
    public static Application getApp() {
        if (app == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                app = (Application) activityThread.getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("n.a(Application) has not been called", e);
            }
            if (app == null) {
                throw new IllegalStateException("n.a(Application) has not been called");
            }
        }
        return app;
    }
}

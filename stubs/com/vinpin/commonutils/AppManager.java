// Stand-in for the com.vinpin.commonutils library (not served by any registry): only the members this app calls.
package com.vinpin.commonutils;

import android.app.Activity;
import android.os.Process;

import java.util.Stack;

/** Keeps the stack of open activities so that they can all be finished at once. */
public final class AppManager {

    private static final AppManager INSTANCE = new AppManager();

    private final Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** Finishes every activity on the stack and empties it. */
    public void finishAllActivity() {
        for (Activity activity : new java.util.ArrayList<>(activityStack)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
    }

    /** Finishes every activity, then ends the process. */
    public void appExit() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
    }
}

/*
 * Static wrapper around one private SharedPreferences file named "config", created from the
 * application context the first time any method runs. Keys are public constants grouped by the
 * type stored under them, and each typed put or get pair must be used with its matching keys.
 * Writes go through apply(), so readers see them at once and they reach disk in the background.
 */
package com.zalmevia.fx51desk.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtils {
    private SharedPreferenceUtils() {
    }

    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile SharedPreferences mSharedPreferences = null;
    private static final String FILLNAME = "config";

    /**
     * Only the first caller's context is used; later calls return the cached instance whatever
     * context they pass.
     */
    private static SharedPreferences getInstance(Context context) {
        if (mSharedPreferences == null) {
            synchronized (SharedPreferenceUtils.class) {
                if (mSharedPreferences == null) {
                    // The application context is used so the static reference does not keep an
                    // activity alive.
                    mSharedPreferences = context.getApplicationContext().
                            getSharedPreferences(FILLNAME, Context.MODE_PRIVATE);
                }
            }
        }
        return mSharedPreferences;
    }

    // user_type: 1 为管理员, 默认 2
    public static boolean isAdmin(Context context) {
        // A missing user_type reads as 2, so no stored value means not an admin.
        return getInt(INT_USER_TYPE, 2, context.getApplicationContext())
                == 1;
    }

    /**
     * Returns the host as saved by OutUtils.save, including its trailing slash when non-empty.
     */
    public static String getLaeHost(Context context) {
        return getString(STRING_LAE_HOST, "", context.getApplicationContext());
    }

    public static final String BOOLEAN_BIDDING_LONGTOUCH = "bidding_longtouch";
    public static final String BOOLEAN_REMENBER_PWD = "isremember_pwd";
    public static final String BOOLEAN_CLUE_INDUSTRY_SWITCH = "clue_industry_switch";
    public static final String BOOLEAN_CLUE_INDUSTRY = "clue_industry";
    public static final String BOOLEAN_CHART_FILTER_DELETE = "chart_filter_delete";
    public static final String BOOLEAN_FORECAST = "forecast_enable";
    public static final String BOOLEAN_SALESLEADS = "salesleads_enable";
    public static final String BOOLEAN_ACHIEVEMENT = "achievement_enable";

    public static void putBoolean(String key, boolean value, Context context) {
        getInstance(context).edit()
                .putBoolean(key, value)
                .apply();
    }

    /**
     * Reading a key that was stored with a different type makes SharedPreferences throw
     * ClassCastException.
     */
    public static boolean getBoolean(String key, boolean defValue, Context context) {
        return getInstance(context).getBoolean(key, defValue);
    }

    public static final String STRING_PASSWORD = "pwd";
    public static final String STRING_ACCOUNT = "account";
    public static final String STRING_TOKENID = "tokenid";
    public static final String STRING_USERNAME = "uesrname";
    public static final String STRING_EMAIL = "email";
    public static final String STRING_LAST_DASHBOARD = "last_dashboard_info";
    public static final String STRING_LAE_HOST = "lae_host";

    public static void putString(String key, String value, Context context) {
        getInstance(context).edit()
                .putString(key, value)
                .apply();
    }

    public static String getString(String key, String defValue, Context context) {
        return getInstance(context).getString(key, defValue);
    }

    public static final String INT_USERID = "userid";
    public static final String INT_USER_TYPE = "user_type";

    public static void putInt(String key, int value, Context context) {
        getInstance(context).edit()
                .putInt(key, value)
                .apply();
    }

    public static int getInt(String key, int defValue, Context context) {
        return getInstance(context).getInt(key, defValue);
    }

    /**
     * After removal, the getters return the caller's default again.
     */
    public static void remove(String key, Context context) {
        getInstance(context).edit()
                .remove(key)
                .apply();
    }

    public static boolean contains(String key, Context context) {
        return getInstance(context).contains(key);
    }

    /**
     * Wipes every key in the file, including the remember-password flag and the password.
     * OutUtils.clearAll, by contrast, resets only selected keys.
     */
    public static void clearAll(Context context) {
        getInstance(context).edit()
                .clear()
                .apply();
    }

}

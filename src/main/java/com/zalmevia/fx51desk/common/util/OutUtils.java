/*
 * Writes a logged-in user's session into the shared preferences and resets it again on logout.
 * Both methods check the remember-password flag, so a stored password survives logout only when
 * that flag is set.
 */
package com.zalmevia.fx51desk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalmevia.fx51desk.login.login.bean.UserInfo;

public class OutUtils {
    /**
     * userInfo must be non-null because its fields are read directly. The password argument is
     * stored only when remember-password is already on; otherwise an empty string replaces any
     * earlier one.
     */
    public static void save(Context context, UserInfo userInfo, String password) {
        if (SharedPreferenceUtils.getBoolean(SharedPreferenceUtils.BOOLEAN_REMENBER_PWD, false, context)) {
            SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_PASSWORD, password, context);
        } else {
            SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_PASSWORD, "", context);
        }
        SharedPreferenceUtils.putInt(SharedPreferenceUtils.INT_USERID, userInfo.id, context);
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_TOKENID, userInfo.token, context);
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_ACCOUNT, userInfo.account, context);
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_USERNAME, userInfo.username, context);
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_EMAIL, userInfo.email, context);
        SharedPreferenceUtils.putInt(SharedPreferenceUtils.INT_USER_TYPE, userInfo.user_type, context);
        // A non-empty host gets a trailing slash, so "abc" is stored as "abc/". A null or empty
        // host becomes "", which getLaeHost then returns.
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_LAE_HOST,
                (TextUtils.isEmpty(userInfo.lae_host) ? "" : (userInfo.lae_host + "/")), context);
    }

    /**
     * Resets session keys one by one instead of clearing the file. The remember-password flag
     * survives, and the password is kept whenever that flag is set.
     */
    public static void clearAll(Context context) {
        if (!SharedPreferenceUtils.getBoolean(SharedPreferenceUtils.BOOLEAN_REMENBER_PWD, false, context)) {
            SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_PASSWORD, "", context);
        }

        SharedPreferenceUtils.putInt(SharedPreferenceUtils.INT_USERID, 0, context);
        // 2 is the non-admin value that isAdmin also uses as its default.
        SharedPreferenceUtils.putInt(SharedPreferenceUtils.INT_USER_TYPE, 2, context);
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_TOKENID, "", context);

        // The account key is not reset, so the last account stays stored after logout.
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_USERNAME, "", context);

        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_EMAIL, "", context);
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_LAE_HOST, "", context);
        SharedPreferenceUtils.putString(SharedPreferenceUtils.STRING_LAST_DASHBOARD, "", context);

        // The three feature flags are switched off.
        SharedPreferenceUtils.putBoolean(SharedPreferenceUtils.BOOLEAN_FORECAST, false, context);
        SharedPreferenceUtils.putBoolean(SharedPreferenceUtils.BOOLEAN_SALESLEADS, false, context);
        SharedPreferenceUtils.putBoolean(SharedPreferenceUtils.BOOLEAN_ACHIEVEMENT, false, context);
    }
}

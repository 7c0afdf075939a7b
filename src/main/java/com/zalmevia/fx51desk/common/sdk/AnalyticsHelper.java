/*
 * Static wrappers over the Umeng analytics SDK. initAnalytics has to run first. resumeSession and
 * pauseSession are paired per screen, signIn and signOut set or clear the reported account, and
 * reportException sends a caught error.
 */
package com.zalmevia.fx51desk.common.sdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 统计管理
 */

public class AnalyticsHelper {

    /**
     * 初始化相关配置
     */
    public static void initAnalytics(Context context) {
        // Registers as a phone device with no push secret, then turns SDK logging off and
        // encryption on.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        UMConfigure.setLogEnabled(false);
        UMConfigure.setEncryptEnabled(true);
    }

    public static void resumeSession(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void pauseSession(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void signIn(String account) {
        MobclickAgent.onProfileSignIn(account);
    }

    public static void signOut() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * 上报异常
     */
    public static void reportException(Context context, Throwable e) {
        MobclickAgent.reportError(context, e);
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}

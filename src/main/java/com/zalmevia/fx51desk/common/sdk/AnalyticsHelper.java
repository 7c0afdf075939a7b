package com.zalmevia.fx51desk.common.sdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.a_2;

/**
 * 统计管理
 */

public class AnalyticsHelper {

    /**
     * 初始化相关配置
     */
    public static void initAnalytics(Context context) {
        // These three calls run in this order on every init.
        a_2.a(context, 1, null);
        a_2.a(false);
        a_2.b(true);
    }

    public static void resumeSession(Context context) {
        MobclickAgent.b(context);
    }

    public static void pauseSession(Context context) {
        MobclickAgent.a(context);
    }

    public static void trackPage(String pageName) {
        MobclickAgent.a(pageName);
    }

    public static void saveOnExit() {
        MobclickAgent.a();
    }

    /**
     * 上报异常
     */
    public static void reportException(Context context, Throwable e) {
        MobclickAgent.a(context, e);
    }

    public static void flushLogs(Context context) {
        MobclickAgent.c(context);
    }
}

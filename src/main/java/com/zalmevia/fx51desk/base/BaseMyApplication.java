/*
 * Application setup: installs MultiDex when the base context attaches, then in onCreate sets a
 * crash handler and initialises analytics, logging, the HTTP client and LeakCanary.
 */
package com.zalmevia.fx51desk.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.zalmevia.fx51desk.common.sdk.AnalyticsHelper;
import com.zalmevia.fx51desk.common.sdk.HttpClientInit;
import com.zalmevia.fx51desk.common.sdk.TestReporter;
import com.vinpin.commonutils.AppManager;
import com.vinpin.commonutils.n;

public class BaseMyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // 捕获未知异常
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                ex.printStackTrace();
                // 上报异常
                AnalyticsHelper.reportException(BaseMyApplication.this, ex);
                AnalyticsHelper.onKillProcess(BaseMyApplication.this);
                AppManager.getInstance().appExit();
            }
        });
        n.a(this);
        // 初始化统计代码
        AnalyticsHelper.initAnalytics(this);

        TestReporter.initLogger();

        HttpClientInit.initHttpClient();

        checkLibrary();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void checkLibrary() {
        // LeakCanary's analysis runs in its own process; installing there is skipped so it does
        // not analyse itself.
        if (!com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess((Context) this)) {
            com.squareup.leakcanary.LeakCanary.install(this);
        }
    }
}

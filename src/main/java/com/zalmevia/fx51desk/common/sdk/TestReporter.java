package com.zalmevia.fx51desk.common.sdk;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class TestReporter {

    private static boolean initialized = false;

    /**
     * Registers a Logger adapter with the fixed tag "test"; it sends nothing.
     */
    public static void initLogger() {

        PrettyFormatStrategy request = PrettyFormatStrategy.newBuilder()
                .tag("test")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(request));
    }
}

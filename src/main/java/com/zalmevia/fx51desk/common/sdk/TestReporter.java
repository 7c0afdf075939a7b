package com.zalmevia.fx51desk.common.sdk;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;

public class TestReporter {

    private static boolean initialized = false;

    /**
     * Takes no input; the only value passed along is the fixed string "test".
     */
    public static void sendTest() {

        PrettyFormatStrategy request = PrettyFormatStrategy.newBuilder()
                .tag("test")
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(request));
    }
}

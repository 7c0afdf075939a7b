package com.zalmevia.fx51desk.common.sdk;

import com.a.a.a;
import com.a.a.f;
import com.a.a.h;

public class TestReporter {

    private static boolean initialized = false;

    /**
     * Takes no input; the only value passed along is the fixed string "test".
     */
    public static void sendTest() {

        h request = h.a()
                .a("test")
                .a();

        f.a(new a(request));
    }
}

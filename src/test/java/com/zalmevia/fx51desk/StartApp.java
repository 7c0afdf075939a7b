package com.zalmevia.fx51desk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The app's start (README): launches the launcher activity against the server stand-in, follows the activities it
 * starts and prints the screen it reaches. Run with `mvn test -Dtest=StartApp`; not part of the test suite.
 */
public class StartApp extends AppTestCase {

    @Test
    public void start() throws Exception {
        Activity screen = launch(AppStartAtivity.class, null);
        long quietUntil = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < quietUntil) {
            waitUntil(() -> true);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                screen = Robolectric.buildActivity(type, next).setup().get();
                quietUntil = System.currentTimeMillis() + 3000;
            }
            Thread.sleep(50);
        }
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : shown(screen)) {
            System.out.println("  " + text);
        }
    }
}

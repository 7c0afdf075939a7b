/*
 * Checks how MainActivity reacts to a session the server has expired and to the network going away
 * and coming back. network() sets Robolectric's active network info and then broadcasts
 * CONNECTIVITY_ACTION, so a receiver that queries the connectivity service sees the new state.
 */
package com.zalmevia.fx51desk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.login.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SessionAndNetworkTest extends AppTestCase {

    @Test
    public void expiredSessionEndsItAndOpensLogin() throws Exception {
        logIn();
        // Expiring after logIn leaves a stored token the server refuses, so the main screen shows
        // the account-invalid toast, finishes and opens login.
        server.expireSessions();
        MainActivity main = launch(MainActivity.class, null);
        follow(main, LoginActivity.class);
        assertEquals(app.getString(R.string.error_msg_accountinvalid), toastText());
        assertTrue(main.isFinishing());
    }

    private void network(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline; otherwise a connected Wi-Fi entry is set.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Test
    public void homeTabOpenedOfflineReloadsWhenTheNetworkIsBack() throws Exception {
        network(false);
        MainActivity main = openMain();
        waitForText(main, app.getString(R.string.notnetwork));
        assertTrue(shown(main).stream().noneMatch(text -> text.startsWith("总计")));
        network(true);
        // Idling the main looper runs the broadcast before the hasnetwork text is checked; the
        // total line then appears once the reload is answered.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shows(main, app.getString(R.string.hasnetwork)));
        waitUntil(() -> shown(main).stream().anyMatch(text -> text.startsWith("总计")));
    }
}

/*
 * Tests the version check that runs when the login screen opens, driven by the version entry the
 * test server returns. serverVersion rewrites that entry before a screen is launched. A newer
 * minor version offers an optional download that is then installed, a higher major version forces
 * the update, and version 1.0.0 shows no dialog.
 */
package com.zalmevia.fx51desk.appupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.vinpin.commonutils.h;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.login.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

public class AppUpdateTest extends AppTestCase {

    private void serverVersion(int cvid, String cvname) {
        JsonObject version = server.store().getAsJsonObject("version");
        version.addProperty("cvid", cvid);
        version.addProperty("cvname", cvname);
        // The file name follows cvname, so each version served has its own download name.
        version.addProperty("filename", "51desk-" + cvname + ".apk");
    }

    @Test
    public void newerMinorVersionOffersTheDownloadAndInstallsIt() throws Exception {
        serverVersion(101, "1.0.1");
        LoginActivity login = launch(LoginActivity.class, null);
        // This waits until a dialog is showing and contains the version text.
        Dialog offer = dialog("发现新版本 1.0.1");
        assertEquals(View.VISIBLE, offer.findViewById(R.id.txt_cancel).getVisibility());
        click(offer.findViewById(R.id.txt_sure));
        // The progress bar belongs to the dialog shown after accepting, read before the download
        // finishes.
        ProgressBar progress = ShadowDialog.getLatestDialog().findViewById(R.id.progress);
        // The install intent is started from the application, so its started-activity queue is
        // watched.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(100, progress.getProgress());
        // The download is saved as 51desk.apk, not under the file name the server gives.
        File apk = new File(h.b() + "/apkDownload/51desk.apk");
        assertEquals("APK 1.0.1", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void higherMajorVersionForcesTheUpdateAndCurrentVersionShowsNothing() throws Exception {
        serverVersion(200, "2.0.0");
        launch(LoginActivity.class, null);
        Dialog forced = dialog("发现新版本 2.0.0");
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals(View.VISIBLE, forced.findViewById(R.id.txt_single).getVisibility());

        // Resets the recorded dialogs so the null check below sees only what the second launch
        // shows.
        ShadowDialog.reset();
        serverVersion(100, "1.0.0");
        LoginActivity current = launch(LoginActivity.class, null);
        // Nothing signals that no dialog will come, so this gives background work about half a
        // second, running the looper each time.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            waitUntil(() -> true);
        }
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(current.isFinishing());
    }
}

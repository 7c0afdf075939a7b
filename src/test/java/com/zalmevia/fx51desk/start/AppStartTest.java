package com.zalmevia.fx51desk.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.zalmevia.fx51desk.AppStartAtivity;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.login.login.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppTestCase {

    @Test
    public void splashWithoutStoredLoginOpensLoginAfterOneSecond() {
        AppStartAtivity splash = launch(AppStartAtivity.class, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(splash).peekNextStartedActivity());
        LoginActivity login = follow(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(shows(login, "忘记密码？"));
    }

    @Test
    public void refusedPermissionShowsDialogWhoseButtonsCloseTheSplash() {
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            shadowOf(app).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
            AppStartAtivity splash = launch(AppStartAtivity.class, null);
            refuse(splash);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertTrue(texts(dialog.getWindow().getDecorView()).contains("权限申请"));
            assertFalse(shadowOf(dialog).isCancelable());
            click(dialog.getButton(button));
            assertTrue(splash.isFinishing());
        }
    }

    /** Answers the pending runtime-permission request with a refusal, as the system dialog would. */
    private static void refuse(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

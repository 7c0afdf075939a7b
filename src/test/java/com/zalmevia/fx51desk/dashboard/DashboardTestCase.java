package com.zalmevia.fx51desk.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Helpers of the dashboard tests: rows found by their text, popups, dialogs and the server's store. */
public abstract class DashboardTestCase extends AppTestCase {

    /** Waits until the view tree shows the text. */
    protected static void waitForText(Activity activity, String text) {
        try {
            waitUntil(() -> texts(activity.getWindow().getDecorView()).contains(text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(activity.getWindow().getDecorView()), e);
        }
    }

    protected static boolean shows(Activity activity, String text) {
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    protected static View row(View root, String text) {
        View found = find(root, text);
        if (found == null) {
            throw new AssertionError("no row shows " + text);
        }
        while (!(found.getParent() instanceof RecyclerView)) {
            found = (View) found.getParent();
        }
        return found;
    }

    /** The visible view showing exactly this text, or null. */
    protected static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the screen draw its next frames, as a user's next tap comes after them. */
    protected static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Clicks the view with this id in the popup window shown last. */
    protected void clickInPopup(int id) {
        View content = shadowOf(app).getLatestPopupWindow().getContentView();
        settle();
        content.findViewById(id).performClick();
    }

    /** The message of the dialog shown last; clicks its confirm button. */
    protected static String confirmDialog() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.txt_message)).getText().toString();
        dialog.findViewById(R.id.txt_sure).performClick();
        return message;
    }

    /** The store's row of the list with this id, or null. */
    protected JsonObject stored(String list, int id) {
        for (JsonElement element : server.store().getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    protected JsonArray storedList(String list) {
        return server.store().getAsJsonArray(list);
    }
}

package com.zalmevia.fx51desk.clue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

/** Shared steps of the clue tests: the clue list opened from the apps tab, rows, popups and dialogs, the store. */
public abstract class ClueTestSupport extends AppTestCase {

    /** Logs the account in, opens the apps tab's sales-lead entry and waits for the list. */
    protected CluesActivity openList(String account, String password) throws Exception {
        logIn(account, password);
        MainActivity main = launch(MainActivity.class, null);
        click(main.findViewById(R.id.rl_application));
        click(main.findViewById(R.id.rl_clues));
        CluesActivity list = follow(main, CluesActivity.class);
        waitUntil(() -> !rows(list).isEmpty());
        return list;
    }

    protected CluesActivity openList() throws Exception {
        return openList("admin@example.com", "admin123");
    }

    /** The names shown by the visible list rows, in order. */
    protected static List<String> rows(Activity activity) {
        List<String> out = new ArrayList<>();
        for (View name : all(activity.getWindow().getDecorView(), R.id.txt_name)) {
            out.add(text(name));
        }
        return out;
    }

    /** The list row whose name is the given one. */
    protected static View row(Activity activity, String name) {
        for (View view : all(activity.getWindow().getDecorView(), R.id.txt_name)) {
            if (text(view).equals(name)) {
                return (View) view.getParent().getParent();
            }
        }
        throw new AssertionError("no row " + name);
    }

    protected static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The view with the id in the popup window shown last. */
    protected View inPopup(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Clicks the view with the id in the popup window shown last. ButterKnife lets the next click through only once
     * the clicked view has run a posted task, which a dismissed popup never does; the next frame on a device would.
     */
    protected void clickInPopup(int id) {
        waitUntil(() -> true);
        click(inPopup(id));
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Confirms the dialog shown last (its 确定 button). */
    protected static void confirmDialog() {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure));
    }

    /** Clicks the clickable view around the visible text (a list row or a tag). */
    protected static void clickText(Activity activity, String text) {
        waitUntil(() -> true);
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + shown(activity));
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static View find(View view, String text) {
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

    /** Every visible view with the id under root, in layout order. */
    protected static List<View> all(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The stored clue with that id, or null. */
    protected JsonObject storedClue(int id) {
        for (JsonElement element : server.list("clues")) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }
}

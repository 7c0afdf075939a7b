package com.zalmevia.fx51desk.clue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;

import java.util.List;

/** Shared steps of the clue tests: the clue list opened from the apps tab, its rows by name, tapping a text. */
public abstract class ClueTestSupport extends AppTestCase {

    /** Logs the account in, opens the apps tab's sales-lead entry and waits for the list. */
    protected CluesActivity openList(String account, String password) throws Exception {
        CluesActivity list = openFromTab(account, password, R.id.rl_application, R.id.rl_clues, CluesActivity.class);
        waitUntil(() -> !rows(list).isEmpty());
        return list;
    }

    protected CluesActivity openList() throws Exception {
        return openList("admin@example.com", "admin123");
    }

    /** The names shown by the visible list rows, in order. */
    protected static List<String> rows(Activity activity) {
        return rows(activity, R.id.txt_name);
    }

    /** The list row whose name is the given one. */
    protected static View row(Activity activity, String name) {
        return row(activity, R.id.txt_name, name);
    }

    /** Opens the list's menu and follows the item to its screen. */
    protected <T extends Activity> T openMenuItem(CluesActivity list, int item, Class<T> type) {
        ViewGroup right = list.findViewById(R.id.ll_titlebar_right);
        right.getChildAt(right.getChildCount() - 1).performClick();
        clickInPopup(item);
        return follow(list, type);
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
}

package com.zalmevia.fx51desk.intelligent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.main.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the prospecting tests: a user's apps tab, rows and cells by id, dialogs, popups, the store. */
public abstract class ProspectTestSupport extends AppTestCase {
    protected static final String YUNFAN = "杭州云帆科技有限公司";
    protected static final String MINGDE = "苏州明德制造股份有限公司";
    protected static final String HENGXIN = "上海恒信物流有限公司";
    protected static final String NANFANG = "广州南方食品有限公司";

    /** Logs the account in, opens the main screen and its apps tab, and taps the entry with this id. */
    protected MainActivity openApp(String account, String password, int entry) throws Exception {
        logIn(account, password);
        MainActivity main = launch(MainActivity.class, null);
        click(main.findViewById(R.id.rl_application));
        waitUntil(() -> main.findViewById(entry) != null);
        click(main.findViewById(entry));
        return main;
    }

    /** The visible texts of the views with this id (list cells), in layout order. */
    protected static List<String> rows(Activity activity, int id) {
        List<String> out = new ArrayList<>();
        for (View view : all(activity.getWindow().getDecorView(), id)) {
            out.add(((TextView) view).getText().toString());
        }
        return out;
    }

    /** The list row (the child of its RecyclerView) that holds a view with this id showing this text. */
    protected static View row(Activity activity, int id, String text) {
        for (View view : all(activity.getWindow().getDecorView(), id)) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            if (((TextView) view).getText().toString().equals(text) && row.getParent() instanceof RecyclerView) {
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(activity, id));
    }

    /** The visible view with this id showing this text. */
    protected static View cell(Activity activity, int id, String text) {
        for (View view : all(activity.getWindow().getDecorView(), id)) {
            if (((TextView) view).getText().toString().equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text + " in " + rows(activity, id));
    }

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

    protected static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Types into a search screen's box. */
    protected static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(text);
    }

    /** The dialog now showing. */
    protected static Dialog dialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Presses 确定 on the confirm dialog now showing, after checking that it shows the message. */
    protected static void confirm(String message) {
        Dialog dialog = dialog();
        if (!texts(dialog.getWindow().getDecorView()).contains(message)) {
            throw new AssertionError(texts(dialog.getWindow().getDecorView()).toString());
        }
        click(dialog.findViewById(R.id.txt_sure));
    }

    /** The visible texts of the screen's floating tip. */
    protected static List<String> tip(Activity activity) {
        return texts(activity.findViewById(R.id.floating_tip));
    }

    /** The popup window shown last (menus). */
    protected View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** The company ids of a user's stored result of one kind ("sample", "clue", "orient"). */
    protected List<Integer> resultIds(int user, String kind) {
        List<Integer> ids = new ArrayList<>();
        JsonObject result = server.store().getAsJsonObject("prospect_results").getAsJsonObject(String.valueOf(user))
                .getAsJsonObject(kind);
        for (JsonElement id : result.getAsJsonArray("ids")) {
            ids.add(id.getAsInt());
        }
        return ids;
    }
}

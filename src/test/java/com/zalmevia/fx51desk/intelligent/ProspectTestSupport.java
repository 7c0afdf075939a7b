package com.zalmevia.fx51desk.intelligent;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;

import java.util.ArrayList;
import java.util.List;

/** Shared steps of the prospecting tests: cells by id, the name dialog, the title bar's menu, the store's results. */
public abstract class ProspectTestSupport extends AppTestCase {

    /** The visible view with this id showing this text. */
    protected static View cell(Activity activity, int id, String text) {
        for (View view : views(activity.getWindow().getDecorView(), id)) {
            if (text(view).equals(text)) {
                return view;
            }
        }
        throw new AssertionError("no " + text + " in " + rows(activity, id));
    }

    /** Types the name into the open name dialog (a custom area or industry) and saves it. */
    protected static void saveName(String name) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.tv_input)).setText(name);
        click(dialog.findViewById(R.id.txt_sure));
    }

    /** Taps the entry with this id of the title bar's menu. */
    protected void menu(Activity list, int entry) {
        click(((ViewGroup) list.findViewById(R.id.ll_titlebar_right)).getChildAt(2));
        click(popup().findViewById(entry));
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

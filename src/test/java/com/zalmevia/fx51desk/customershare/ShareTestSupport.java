package com.zalmevia.fx51desk.customershare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.service.NetworkStateService;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.favorites.FavoritesActivity;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zalmevia.fx51desk.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared steps of the favorites, company and sharing tests: a logged-in main screen, rows by text, dialogs, the store. */
public abstract class ShareTestSupport extends AppTestCase {

    /** Logs admin (user 1) in at the server stand-in, keeps the session the way the app does, and opens the main screen. */
    protected MainActivity openMain() throws Exception {
        Request login = new Request.Builder().url(server.baseUrl() + "WEBAPI/auth/accessToken/")
                .post(new FormBody.Builder().add("user", "admin@example.com").add("password", "admin123").build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            OutUtils.save(app, new Gson().fromJson(reply.get("result"), UserInfo.class), "admin123");
        }
        // Robolectric does not start a service for bindService: hand MainActivity the network service's binder.
        NetworkStateService service = Robolectric.setupService(NetworkStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
                service.onBind(new Intent(app, NetworkStateService.class)));
        return launch(MainActivity.class, null);
    }

    /** The personal tab's favorites row, followed to the list, waiting until its rows are shown. */
    protected FavoritesActivity openFavorites() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.rl_personal).performClick();
        waitUntil(() -> main.findViewById(R.id.rl_favorite) != null);
        main.findViewById(R.id.rl_favorite).performClick();
        FavoritesActivity favorites = follow(main, FavoritesActivity.class);
        waitUntil(() -> !rows(favorites, R.id.tv_company_name).isEmpty());
        return favorites;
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
            if (((TextView) view).getText().toString().equals(text)) {
                View row = view;
                while (!(row.getParent() instanceof RecyclerView)) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(activity, id));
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

    /** Types into a search screen's box. */
    protected static void type(Activity activity, String text) {
        ((EditText) activity.findViewById(R.id.edt_search)).setText(text);
    }

    /** Presses 确定 on the confirm dialog now showing, after checking its message. */
    protected static void confirm(String message) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (!texts(dialog.getWindow().getDecorView()).contains(message)) {
            throw new AssertionError(texts(dialog.getWindow().getDecorView()).toString());
        }
        dialog.findViewById(R.id.txt_sure).performClick();
    }

    /** The visible texts of the screen's floating tip. */
    protected static List<String> tip(Activity activity) {
        return texts(activity.findViewById(R.id.floating_tip));
    }

    /** The popup window shown last (menus). */
    protected View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Customer ids of a user's favorites in the store. */
    protected List<Integer> favoriteIds(int userId) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement element : server.list("favorites")) {
            if (element.getAsJsonObject().get("user_id").getAsInt() == userId) {
                ids.add(element.getAsJsonObject().get("cust_id").getAsInt());
            }
        }
        return ids;
    }

    /** "from>to:cust" for each share in the store, in order. */
    protected List<String> shares() {
        List<String> out = new ArrayList<>();
        for (JsonElement element : server.list("shares")) {
            JsonObject share = element.getAsJsonObject();
            out.add(share.get("from").getAsInt() + ">" + share.get("to").getAsInt() + ":" + share.get("cust_id").getAsInt());
        }
        return out;
    }
}

package com.zalmevia.fx51desk.clue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.service.NetworkStateService;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zalmevia.fx51desk.main.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared steps of the clue tests: a logged-in user, the clue list opened from the apps tab, views by id, the store. */
public abstract class ClueTestSupport extends AppTestCase {

    /**
     * ButterKnife ignores a click until the one before it has been let through the looper by the clicked view; a view
     * that is not attached (a popup here, or any view at the end of an earlier test, when the looper is reset) never
     * does, so each test and each popup click leaves clicks allowed, as the next frame on a device would.
     */
    @Before
    public void allowClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Logs the account in at the server stand-in and keeps the session the way the app does. */
    protected void logIn(String account, String password) throws Exception {
        Request login = new Request.Builder().url(server.baseUrl() + "WEBAPI/auth/accessToken/")
                .post(new FormBody.Builder().add("user", account).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            OutUtils.save(app, new Gson().fromJson(reply.get("result"), UserInfo.class), password);
        }
    }

    /** Logs the account in, opens the apps tab's sales-lead entry and waits for the list. */
    protected CluesActivity openList(String account, String password) throws Exception {
        logIn(account, password);
        // The main screen binds the network-state service; hand it the service's binder as the system would.
        NetworkStateService service = Robolectric.setupService(NetworkStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class), service.onBind(null));
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.rl_application).performClick();
        main.findViewById(R.id.rl_clues).performClick();
        CluesActivity list = follow(main, CluesActivity.class);
        waitUntil(() -> !rows(list).isEmpty());
        return list;
    }

    protected CluesActivity openList() throws Exception {
        return openList("admin@example.com", "admin123");
    }

    /** The names shown by the list rows under root, in order. */
    protected static List<String> rows(android.app.Activity activity) {
        List<String> out = new ArrayList<>();
        for (View name : all(activity.getWindow().getDecorView(), R.id.txt_name)) {
            out.add(text(name));
        }
        return out;
    }

    /** The row of the list whose name is the given one. */
    protected static View row(android.app.Activity activity, String name) {
        for (View view : all(activity.getWindow().getDecorView(), R.id.txt_name)) {
            if (text(view).equals(name)) {
                return (View) view.getParent().getParent();
            }
        }
        throw new AssertionError("no row " + name);
    }

    protected static List<String> shown(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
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

    /** The view with the id in the popup window shown last. */
    protected View inPopup(int id) {
        return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** Clicks the view with the id in the popup window shown last. */
    protected void clickInPopup(int id) throws Exception {
        inPopup(id).performClick();
        allowClicks();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Confirms the dialog shown last (its 确定 button). */
    protected static void confirmDialog() {
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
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

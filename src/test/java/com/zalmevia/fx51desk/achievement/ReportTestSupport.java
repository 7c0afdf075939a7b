package com.zalmevia.fx51desk.achievement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.service.NetworkStateService;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zalmevia.fx51desk.main.MainActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Shared steps of the achievement and forecast tests: a logged-in apps tab, views by id, a finger on a chart. */
public abstract class ReportTestSupport extends AppTestCase {

    /** Logs in and opens the main screen. */
    protected MainActivity openMain() throws Exception {
        login();
        // Robolectric does not start a service for bindService: hand MainActivity the network service's binder.
        NetworkStateService service = Robolectric.setupService(NetworkStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
                service.onBind(new Intent(app, NetworkStateService.class)));
        return launch(MainActivity.class, null);
    }

    /** Logs admin in at the server stand-in and keeps the session the way the app does. */
    protected void login() throws Exception {
        Request login = new Request.Builder().url(server.baseUrl() + "WEBAPI/auth/accessToken/")
                .post(new FormBody.Builder().add("user", "admin@example.com").add("password", "admin123").build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            OutUtils.save(app, new Gson().fromJson(reply.get("result"), UserInfo.class), "admin123");
        }
    }

    /** Clicks an entry of the apps tab and follows it to the screen it opens. */
    protected <T extends Activity> T openFromAppsTab(int entryId, Class<T> type) throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.rl_application).performClick();
        main.findViewById(entryId).performClick();
        return follow(main, type);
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

    /** Puts a finger down on the left edge of a chart (its first point) and returns the read-out it shows. */
    protected static String touchFirstPoint(View chartView) {
        View chart = chartView.findViewById(R.id.combineChart);
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, chart.getHeight() / 2f, 0));
        return ((android.widget.TextView) chartView.findViewById(R.id.txt_touch_indicator)).getText().toString();
    }
}

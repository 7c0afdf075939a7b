package com.zalmevia.fx51desk.dashboard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.callback.RetrofitClient;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zalmevia.fx51desk.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import butterknife.internal.DebouncingOnClickListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Helpers of the dashboard tests: a logged-in session, the home tab, rows found by their text, popups and dialogs. */
public abstract class DashboardTestCase extends AppTestCase {

    /**
     * On a device Retrofit hands replies to the main thread (its Android platform, chosen when the VM is Dalvik); the
     * sandbox's Retrofit is made to pick that platform.
     */
    @Before
    public void deviceLikeRetrofit() throws Exception {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, getClass().getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        clearStatic(RetrofitClient.class, "instance");
        clearStatic(SharedPreferenceUtils.class, "mSharedPreferences");
        clearStatic(EventBus.class, "defaultInstance");
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.set(null, true);
    }

    /** The app keeps these in statics (and ButterKnife its click debounce); each test starts without them. */
    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Logs in at the server stand-in and keeps the session in the preferences, as the login screen does. */
    protected void login(String account, String password) throws Exception {
        Request request = new Request.Builder()
                .url(server.baseUrl() + "WEBAPI/auth/accessToken/?user=" + account + "&password=" + password).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            OutUtils.save(app, new Gson().fromJson(reply.get("result"), UserInfo.class), password);
        }
    }

    /** Logs in as the admin and opens the main screen, whose first page is the home tab. */
    protected MainActivity openHomeTab() throws Exception {
        login("admin@example.com", "admin123");
        return launch(MainActivity.class, null);
    }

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

package com.zalmevia.fx51desk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmevia.fx51desk.common.callback.RetrofitClient;
import com.zalmevia.fx51desk.common.constant.ServerConfig;
import com.zalmevia.fx51desk.common.net.api.ApiUrls;
import com.zalmevia.fx51desk.common.service.NetworkStateService;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zalmevia.fx51desk.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.server.StandInServer;

/** Base of the app's tests: a fresh server stand-in per test, the app pointed at it, and helpers to follow the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected StandInServer server;
    protected Application app;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        ServerConfig.BASE_URL = server.baseUrl();
        ApiUrls.getInstance().downloadUrl = server.baseUrl() + "downloads/app/";
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        // The host binds services for bindService; Robolectric only hands over a binder registered like this.
        NetworkStateService service = Robolectric.setupService(NetworkStateService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NetworkStateService.class),
                service.onBind(new Intent(app, NetworkStateService.class)));
        // ButterKnife's click debouncing is one static flag that a test's discarded looper task may have left off.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // The HTTP client, the preferences and the event bus are statics that keep the first Application's state;
        // each test has a new Application, so it starts without them.
        ReflectionHelpers.setStaticField(RetrofitClient.class, "instance", null);
        ReflectionHelpers.setStaticField(SharedPreferenceUtils.class, "mSharedPreferences", null);
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Logs in at the server stand-in and keeps the user and session the way the login screen does (OutUtils.save). */
    protected void logIn(String account, String password) throws Exception {
        Request login = new Request.Builder().url(server.baseUrl() + "WEBAPI/auth/accessToken/")
                .post(new FormBody.Builder().add("user", account).add("password", password).build()).build();
        try (Response response = new OkHttpClient().newCall(login).execute()) {
            JsonObject reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
            UserInfo user = new Gson().fromJson(reply.get("result"), UserInfo.class);
            user.account = account;
            OutUtils.save(app, user, password);
        }
    }

    /** Logs admin in and opens the main screen. */
    protected MainActivity openMain() throws Exception {
        logIn("admin@example.com", "admin123");
        return launch(MainActivity.class, null);
    }

    /** Clicks the view and runs the main looper, as a tap would be handled. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's latest toast (ToastUtils shows its text in a custom view). */
    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_text)).getText().toString();
    }

    /** Runs the main looper, sleeping between runs, until the condition holds (background timers and HTTP replies post to it). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Launches the activity class (created, started, resumed, visible). */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** Waits for the activity to start another one of the given class, and launches that one. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        waitUntil(() -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && type.getName().equals(next.getComponent().getClassName());
        });
        return launch(type, shadowOf(from).getNextStartedActivity());
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

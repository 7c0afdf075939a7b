package com.zalmevia.fx51desk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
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

import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.server.StandInServer;

/** Base of the app's tests: a fresh server stand-in per test, the app pointed at it, and helpers to follow the screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** Companies of the server's seed data. */
    protected static final String YUNFAN = "杭州云帆科技有限公司";
    protected static final String MINGDE = "苏州明德制造股份有限公司";
    protected static final String HENGXIN = "上海恒信物流有限公司";
    protected static final String NANFANG = "广州南方食品有限公司";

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
        // RxJava's scheduler threads are statics too: a timer this test's activities started (MainActivity checks for an
        // update a second after it starts) would otherwise fire during the next test, against that test's server.
        Schedulers.shutdown();
        Schedulers.start();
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

    /** Logs admin in. */
    protected void logIn() throws Exception {
        logIn("admin@example.com", "admin123");
    }

    /** Logs the account in and opens the main screen. */
    protected MainActivity openMain(String account, String password) throws Exception {
        logIn(account, password);
        return launch(MainActivity.class, null);
    }

    /** Logs admin in and opens the main screen. */
    protected MainActivity openMain() throws Exception {
        return openMain("admin@example.com", "admin123");
    }

    /** Logs the account in, opens the main screen's tab, taps its entry and follows it to the screen it opens. */
    protected <T extends Activity> T openFromTab(String account, String password, int tab, int entry, Class<T> type)
            throws Exception {
        MainActivity main = openMain(account, password);
        click(main.findViewById(tab));
        waitUntil(() -> main.findViewById(entry) != null);
        click(main.findViewById(entry));
        return follow(main, type);
    }

    /** The same as admin. */
    protected <T extends Activity> T openFromTab(int tab, int entry, Class<T> type) throws Exception {
        return openFromTab("admin@example.com", "admin123", tab, entry, type);
    }

    /** The stored row with this id of one of the server's lists, or null. */
    protected JsonObject stored(String list, int id) {
        for (JsonElement element : server.list(list)) {
            if (element.getAsJsonObject().get("id").getAsInt() == id) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Clicks the view and runs the main looper, as a tap would be handled. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the screen draw its next frames, as a user's next tap comes after them. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Types the text into the screen's edit box with this id. */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types into a search screen's box. */
    public static void type(Activity screen, String text) {
        type(screen, R.id.edt_search, text);
    }

    /** The content of the popup window shown last (menus). */
    protected View popup() {
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /**
     * Clicks the view with this id in the popup window shown last, after the next frames. ButterKnife lets the next click
     * through only once the clicked view has run a posted task, which a dismissed popup never does; the next frame on a
     * device would.
     */
    protected void clickInPopup(int id) {
        settle();
        click(popup().findViewById(id));
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** The dialog shown last, once it shows. */
    public static Dialog dialog() {
        return dialog(null);
    }

    /** The dialog shown last, once it shows and (unless null) shows the text. */
    public static Dialog dialog(String text) {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && (text == null || texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text)));
        return ShadowDialog.getLatestDialog();
    }

    /** Checks the message of the confirm dialog now showing and presses its 确定. */
    public static void confirm(String message) {
        Dialog dialog = dialog();
        assertEquals(message, text(dialog.findViewById(R.id.txt_message)));
        click(dialog.findViewById(R.id.txt_sure));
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

    /** Waits until the activity's window shows the text. */
    public static void waitForText(Activity activity, String text) {
        try {
            waitUntil(() -> shows(activity, text));
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + shown(activity), e);
        }
    }

    /** The visible texts of a view tree, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        for (View label : views(view, found -> found instanceof TextView && ((TextView) found).getText().length() > 0)) {
            out.add(text(label));
        }
        return out;
    }

    /** The visible texts of the activity's window, in order. */
    public static List<String> shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static boolean shows(Activity activity, String text) {
        return shown(activity).contains(text);
    }

    /** The visible texts of the screen's floating tip. */
    public static List<String> tip(Activity activity) {
        return texts(activity.findViewById(R.id.floating_tip));
    }

    public static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The texts of the visible views with this id under root (list cells), in layout order. */
    public static List<String> rows(View root, int id) {
        List<String> out = new ArrayList<>();
        for (View view : views(root, id)) {
            out.add(text(view));
        }
        return out;
    }

    /** The texts of the visible views with this id (list cells), in layout order. */
    public static List<String> rows(Activity activity, int id) {
        return rows(activity.getWindow().getDecorView(), id);
    }

    /** The list row (the child of its RecyclerView) that holds a view with this id showing this text. */
    public static View row(Activity activity, int id, String text) {
        for (View view : views(activity.getWindow().getDecorView(), id)) {
            if (text(view).equals(text) && rowAround(view) != null) {
                return rowAround(view);
            }
        }
        throw new AssertionError("no row " + text + " in " + rows(activity, id));
    }

    /** The list row under root that shows the text. */
    public static View row(View root, String text) {
        View row = rowShowing(root, text);
        if (row == null) {
            throw new AssertionError("no row shows " + text + " in " + texts(root));
        }
        return row;
    }

    /** The first list row under root that shows the text, or null. */
    public static View rowShowing(View root, String text) {
        for (View view : views(root, found -> found instanceof TextView && text.equals(text(found)))) {
            if (rowAround(view) != null) {
                return rowAround(view);
            }
        }
        return null;
    }

    /** The child of a RecyclerView that holds the view, or null. */
    private static View rowAround(View view) {
        while (view.getParent() instanceof View && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view.getParent() instanceof RecyclerView ? view : null;
    }

    /** The first visible view under root showing exactly this text, or null. */
    public static View find(View root, String text) {
        List<View> found = views(root, view -> view instanceof TextView && text.equals(text(view)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Every visible view with the id under root, in layout order. */
    public static List<View> views(View root, int id) {
        return views(root, view -> view.getId() == id);
    }

    private static List<View> views(View root, Predicate<View> test) {
        List<View> out = new ArrayList<>();
        collect(root, test, out);
        return out;
    }

    private static void collect(View view, Predicate<View> test, List<View> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (test.test(view)) {
            out.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), test, out);
            }
        }
    }
}

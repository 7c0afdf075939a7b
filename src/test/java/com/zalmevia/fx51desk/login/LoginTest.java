/*
 * Drives the login flow through the test server of AppTestCase: the start screen's automatic login
 * from stored credentials, the login screen's input checks and refusal messages, the captcha that
 * appears after three refusals, and the forgotten-password screen. storeLogin seeds the
 * preferences the start screen reads, and submit fills both fields and taps the login button, so
 * each test works only through views, preferences and the server's store. Checks made before any
 * request are asserted right after the click, while server replies are awaited with waitUntil.
 */
package com.zalmevia.fx51desk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.zalmevia.fx51desk.AppStartAtivity;
import com.zalmevia.fx51desk.AppTestCase;
import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.login.findpwd.FindPwdActivity;
import com.zalmevia.fx51desk.login.login.LoginActivity;
import com.zalmevia.fx51desk.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class LoginTest extends AppTestCase {

    /**
     * Seeds preferences as if an earlier session had chosen to remember its password; only the
     * password varies, so a test decides whether the stored login succeeds or fails at the server.
     */
    private void storeLogin(String password) {
        SharedPreferenceUtils.putBoolean("isremember_pwd", true, app);
        SharedPreferenceUtils.putString("tokenid", "earlier-token", app);
        SharedPreferenceUtils.putString("account", "li@example.com", app);
        SharedPreferenceUtils.putString("pwd", password, app);
    }

    @Test
    public void splashLogsInWithStoredAccountOrFallsBackToLogin() {
        storeLogin("li123456");
        AppStartAtivity splash = launch(AppStartAtivity.class, null);
        follow(splash, MainActivity.class);
        assertEquals("李销售", SharedPreferenceUtils.getString("uesrname", "", app));

        // A stored password the server refuses sends the start screen to LoginActivity instead.
        storeLogin("changed-elsewhere");
        follow(launch(AppStartAtivity.class, null), LoginActivity.class);
    }

    /**
     * Fields keep their text between calls, so each call sets both before tapping login.
     */
    private static void submit(LoginActivity login, String account, String password) {
        type(login, R.id.et_accout, account);
        type(login, R.id.et_pwd, password);
        click(login.findViewById(R.id.et_login));
    }

    @Test
    public void loginChecksInputAndExplainsRefusals() {
        LoginActivity login = launch(LoginActivity.class, null);
        // Empty fields are checked account first: a blank account gives the mail prompt, a blank
        // password is reported only once the account is filled.
        submit(login, "", "x");
        assertEquals("请输入邮箱", toastText());
        submit(login, "li@example.com", "");
        assertEquals("请输入密码", toastText());
        submit(login, "left@example.com", "left1234");
        waitUntil(() -> "禁止登录".equals(toastText()));
        submit(login, "li@example.com", "wrong");
        dialog("账户和密码不匹配");
    }

    @Test
    public void captchaAfterThreeFailuresGatesTheLogin() {
        LoginActivity login = launch(LoginActivity.class, null);
        View captchaRow = login.findViewById(R.id.rl_validate);
        // Each wrong password adds one shown dialog, so waiting for count i ties refusal i to
        // attempt i; the captcha row must stay hidden before each of the three.
        for (int i = 1; i <= 3; i++) {
            assertTrue(captchaRow.getVisibility() != View.VISIBLE);
            submit(login, "li@example.com", "wrong");
            final int refusals = i;
            waitUntil(() -> ShadowDialog.getShownDialogs().size() == refusals);
        }
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        Dialog lastRefusal = ShadowDialog.getLatestDialog();
        // With a wrong captcha code even the right password brings no new dialog and starts no
        // activity; the code is typed first because submit leaves that field alone.
        type(login, R.id.et_validate, "0000");
        submit(login, "li@example.com", "li123456");
        waitUntil(() -> true);
        assertSame(lastRefusal, ShadowDialog.getLatestDialog());
        assertEquals(null, shadowOf(login).peekNextStartedActivity());

        // Reads the code drawn by the captcha view from its field; typing it lowercase shows the
        // comparison accepts either case.
        String code = ReflectionHelpers.getField(login.findViewById(R.id.view_validate), "code");
        type(login, R.id.et_validate, code.toLowerCase());
        submit(login, "li@example.com", "li123456");
        follow(login, MainActivity.class);
        // A successful login stores the mail, user type 2 for this account and a non-empty token.
        assertEquals("li@example.com", SharedPreferenceUtils.getString("email", "", app));
        assertEquals(2, SharedPreferenceUtils.getInt("user_type", 0, app));
        assertFalse(SharedPreferenceUtils.getString("tokenid", "", app).isEmpty());
    }

    @Test
    public void forgottenPasswordChecksTheMailAndSendsTheLink() {
        // The mail is checked in order: empty and malformed input are refused at once, an unknown
        // mail by a server toast, and a registered mail gets a notice dialog while the server
        // records it in password_mails.
        LoginActivity login = launch(LoginActivity.class, null);
        click(login.findViewById(R.id.tv_forgetPwd));
        FindPwdActivity find = follow(login, FindPwdActivity.class);
        EditText email = find.findViewById(R.id.et_email);
        View send = find.findViewById(R.id.tv_findpwd);
        click(send);
        assertEquals("请输入注册邮箱", toastText());
        email.setText("not-a-mail");
        click(send);
        assertEquals("请输入有效的邮箱", toastText());
        email.setText("nobody@example.com");
        click(send);
        waitUntil(() -> "该邮箱未注册".equals(toastText()));
        email.setText("zhang@example.com");
        click(send);
        dialog("温馨提示");
        assertEquals("zhang@example.com", server.list("password_mails").get(0).getAsString());
    }
}

/*
 * Splash screen that shows two full-screen images, asks for the storage permission and then routes
 * the user either to the main screen or to the login screen. If the permission is granted, a
 * one-second timer on the main thread calls autoLogin. autoLogin replays the stored account and
 * password through LoginApi only when "remember password" is on and the token, password and
 * account are all non-empty. Every other case goes to LoginActivity. loginCall holds the one
 * pending login request, so it can be cancelled before a new one starts or when the activity is
 * destroyed.
 */
package com.zalmevia.fx51desk;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.common.sdk.AnalyticsHelper;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.util.OutUtils;
import com.zalmevia.fx51desk.common.util.SharedPreferenceUtils;
import com.zalmevia.fx51desk.login.login.LoginActivity;
import com.zalmevia.fx51desk.login.login.model.LoginApi;
import com.zalmevia.fx51desk.login.login.bean.UserInfo;
import com.zalmevia.fx51desk.main.MainActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.vinpin.commonutils.AppUtils;
import com.vinpin.imageloader.ImageLoader;
import com.zhy.http.okhttp.request.RequestCall;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class AppStartAtivity extends BaseActivity {
    private RequestCall loginCall;
    private LoginApi loginPresenter;
    @BindView(R.id.img_bg)
    ImageView imgBg;
    @BindView(R.id.img_logo)
    ImageView imgLogo;

    @Override
    public View createContentView() {
        // Full-screen flags are set on the window before the layout is inflated, so the splash
        // covers the status bar from the first frame.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return View.inflate(context, R.layout.activity_appstart, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImageLoader.with(this).load(R.drawable.img_appstart_bg).into(imgBg);
        ImageLoader.with(this).load(R.drawable.img_appstart_logo).into(imgLogo);
        // A LoginApi already created is kept; a new one is made only when the field is still null.
        loginPresenter = loginPresenter == null ? new LoginApi(context) : loginPresenter;
        // Storage permission is required; without it the user is sent to the app settings or the app closes
        new RxPermissions(this).request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
            .subscribe(o -> {
                // The RxPermissions result arrives as an Object and is cast, so a single requested
                // permission yields one Boolean here.
                Boolean granted = (Boolean) o;
                if (granted){
                    // Delays navigation by 1000 ms and switches to the main thread, so autoLogin
                    // and the activity launches it makes run on the UI thread.
                    Observable.timer(1000, TimeUnit.MILLISECONDS)
                            .compose(bindToLifecycle())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aLong -> autoLogin());
                }else {
                    AlertDialog dialog = new AlertDialog.Builder(context).setMessage("请在设置-应用-51DESK-权限管理中开启存储空间权限，否则无法正常使用51DESK。")
                            .setTitle("权限申请")
                            .setPositiveButton("去设置", (dialogInterface, which) -> {
                                AppUtils.startApplicationDetails(context);
                                finish();
                            })
                            .setNegativeButton("取消", (dialogInterface, which) -> finish())
                            .create();
                    // Back presses and outside taps cannot close the dialog, so the user must pick
                    // a button, and both buttons finish the activity.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
    }

    /**
     * Left empty so the back key does nothing while the splash is deciding where to go.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Cancels the login request if it is still running, so its callback does not open a screen
        // after the splash is gone.
        if (loginPresenter != null) loginPresenter.cancelRequest(loginCall);
        super.onDestroy();
    }

    private void autoLogin() {
        String tokenid = SharedPreferenceUtils.getString("tokenid", "", context);
        String password = SharedPreferenceUtils.getString("pwd", "", context);
        String account = SharedPreferenceUtils.getString("account", "", context);
        // All four conditions must hold. A missing token alone sends the user to login, even
        // though only account and password are sent to the server.
        if (SharedPreferenceUtils.getBoolean("isremember_pwd", false, context)
                && !TextUtils.isEmpty(tokenid) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(account)) {
            // Any earlier request is cancelled before the new call replaces loginCall, so only one
            // login is ever tracked.
            loginPresenter.cancelRequest(loginCall);
            loginCall = loginPresenter.login(account, password, new LoginApi.LoginCallback() {
                @Override
                public void onSuccess(UserInfo data) {
                    // Stores the returned user data with the password that was used, before
                    // analytics sign-in and navigation.
                    OutUtils.save(context, data, password);
                    AnalyticsHelper.signIn(data.account);
                    goToMain();
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    goToLogin();
                }
            });
        } else {
            goToLogin();
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    private void goToMain() {
        startActivity(MainActivity.newIntent(context));
        finish();
    }
}

/*
 * Hosts the app's four main pages in a pager, switched by a bottom bar of four icon-and-label
 * tabs. initData binds NetworkStateService, builds the pages in a fixed order (dashboard,
 * application, dynamic, personal), shows page 0 and, one second later, asks AppUpdater to check
 * for an update. onDestroy releases the binding, the updater and the pages. Both tab clicks and
 * startup go through selectTab, which recolors the bar and moves the pager together.
 */
package com.zalmevia.fx51desk.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalmevia.fx51desk.R;
import com.zalmevia.fx51desk.appupdate.AppUpdater;
import com.zalmevia.fx51desk.base.BaseActivity;
import com.zalmevia.fx51desk.base.BaseFragment;
import com.zalmevia.fx51desk.common.customview.viewpager.NoScrollViewPager;
import com.zalmevia.fx51desk.common.error.bean.ErrorInfo;
import com.zalmevia.fx51desk.common.service.NetworkStateService;
import com.zalmevia.fx51desk.common.util.ToastUtils;
import com.zalmevia.fx51desk.common.widget.FxTextView;
import com.zalmevia.fx51desk.dashboard.DashboardFragment;
import com.zalmevia.fx51desk.main.fragment.ApplicationFragment;
import com.zalmevia.fx51desk.main.fragment.FynamicFragment;
import com.zalmevia.fx51desk.main.pager.MainPagerAdapter;
import com.zalmevia.fx51desk.personal.PersonalFragment;
import com.vinpin.commonutils.AppManager;
import com.vinpin.commonutils.CollectionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {

    /**
     * Time of the last back press that showed the hint. It starts at 0, so the first press always
     * shows the hint.
     */
    private long lastBackPressTime;

    @BindView(R.id.viewpager)
    NoScrollViewPager viewpager;
    @BindView(R.id.img_application)
    ImageView imgApplication;
    @BindView(R.id.txt_application)
    FxTextView txtApplication;
    @BindView(R.id.img_reports)
    ImageView imgReports;
    @BindView(R.id.txt_reports)
    FxTextView txtReports;
    @BindView(R.id.img_dynamic)
    ImageView imgDynamic;
    @BindView(R.id.txt_dynamic)
    FxTextView txtDynamic;
    @BindView(R.id.img_personal)
    ImageView imgPersonal;
    @BindView(R.id.txt_personal)
    FxTextView txtPersonal;
    private ArrayList<BaseFragment> fragments;
    private MainPagerAdapter pagerAdapter;

    public static Intent newIntent(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        return intent;
    }

    @OnClick({R.id.rl_application, R.id.rl_reports, R.id.rl_dynamic, R.id.rl_personal})
    public void onClick(View view) {
        // Indices are positions in the fragments list built in initData, so reports opens 0
        // (DashboardFragment) and application opens 1.
        switch (view.getId()) {
            case R.id.rl_application:
                selectTab(1);
                break;
            case R.id.rl_reports:
                selectTab(0);
                break;
            case R.id.rl_dynamic:
                selectTab(2);
                break;
            case R.id.rl_personal:
                selectTab(3);
                break;
            default:
                break;
        }
    }

    @Override
    public View createContentView() {
        return View.inflate(context, R.layout.activity_main, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // serviceConnection is set by a field initializer, so it is already assigned here even
        // though it is declared further down; onDestroy releases this binding.
        bindService(new Intent(context, NetworkStateService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        fragments = fragments == null ? new ArrayList<BaseFragment>() : fragments;
        if (CollectionUtils.isNotEmpty(fragments)) {
            fragments.clear();
        }
        // A new list is always used, so any earlier pages are dropped and the pager gets exactly
        // these four in this order.
        fragments = new ArrayList<>();
        fragments.add(new DashboardFragment());
        fragments.add(new ApplicationFragment());
        fragments.add(new FynamicFragment());
        fragments.add(new PersonalFragment());
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
        // With four pages the limit is 3, so every page stays alive once created and switching
        // tabs does not rebuild it.
        viewpager.setOffscreenPageLimit(fragments.size() - 1);
        viewpager.setAdapter(pagerAdapter);
        // Starts on the reports tab.
        selectTab(0);
        // Kept in a field so onDestroy can cancel a check still in progress.
        appUpdater = new AppUpdater(context);
        // check for an app update one second after start
        Observable.timer(1, TimeUnit.SECONDS)
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // bindToLifecycle ties the one-second timer to this activity's lifecycle,
                        // and observeOn delivers the tick on the main thread, so the check starts
                        // on the UI thread.
                        onTimer(aLong);
                    }

                    public void onTimer(Long aLong) throws Exception {
                        appUpdater.check(new AppUpdater.UpdateListener() {
                            @Override
                            public void onInstallStarted() {
                                // Once an install starts, every activity is finished. The other
                                // outcomes, errors included, are ignored and leave the user on
                                // this screen.
                                AppManager.getInstance().finishAllActivity();
                            }

                            @Override
                            public void onUpToDate() {

                            }

                            @Override
                            public void onOpenAppStore() {

                            }

                            @Override
                            public void onSkipped() {

                            }

                            @Override
                            public void onError(ErrorInfo errorInfo) {

                            }
                        });
                    }
                });
    }

    // a second back press within two seconds exits the app
    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms followed by another at 11500 ms exits. If the second press
        // comes at 12500 ms instead, the hint shows again and the window restarts from that press.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.makeText(this, R.string.out_login_commit, 1000).show();
        } else {
            AppManager.getInstance().appExit();
        }
    }

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // Holds the service only while connected; it is null before the first connection and
            // after a disconnect.
            networkService = ((NetworkStateService.LocalBinder) iBinder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            networkService = null;
        }
    };
    public NetworkStateService networkService;
    private AppUpdater appUpdater;

    @Override
    public void onDestroy() {
        // Unbinds first, then cancels any pending update check and drops the pages and adapter
        // before the base class finishes destruction.
        unbindService(serviceConnection);
        if (appUpdater != null) {
            appUpdater.cancel();
            appUpdater = null;
        }
        if (fragments != null) {
            fragments.clear();
            fragments = null;
        }
        pagerAdapter = null;
        super.onDestroy();
    }

    /**
     * type is a page index from 0 to 3. The bar is updated before the pager moves, and false
     * switches pages without animation.
     */
    public void selectTab(int type) {
        updateTabs(type);
        viewpager.setCurrentItem(type, false);
    }

    private void updateTabs(int type) {
        // Each icon and label is set on its own, so only the tab matching type is drawn in
        // main_red_color and the rest turn gray. A type outside 0 to 3 leaves all four gray.
        imgReports.setImageResource(type == 0 ? R.drawable.img_icon_reports_selected : R.drawable.img_icon_reports_normal);
        imgApplication.setImageResource(type == 1 ? R.drawable.img_icon_application_selected : R.drawable.img_icon_application_normal);
        imgDynamic.setImageResource(type == 2 ? R.drawable.img_icon_dynamic_selected : R.drawable.img_icon_dynamic_normal);
        imgPersonal.setImageResource(type == 3 ? R.drawable.img_personal_icon_selected : R.drawable.img_personal_icon_normal);
        txtReports.setTextColor(ContextCompat.getColor(context, type == 0 ? R.color.main_red_color : R.color.textcolor_gray));
        txtApplication.setTextColor(ContextCompat.getColor(context, type == 1 ? R.color.main_red_color : R.color.textcolor_gray));
        txtDynamic.setTextColor(ContextCompat.getColor(context, type == 2 ? R.color.main_red_color : R.color.textcolor_gray));
        txtPersonal.setTextColor(ContextCompat.getColor(context, type == 3 ? R.color.main_red_color : R.color.textcolor_gray));
    }
}

/*
 * Service that watches connectivity broadcasts for as long as it exists. It republishes each one
 * on the default EventBus as a ParamBeans.KindHolder, carrying 1000 when an active network is
 * available and 1001 otherwise. The receiver is registered in onCreate and unregistered in
 * onDestroy. Bound clients reach the service instance through LocalBinder.
 */
package com.zalmevia.fx51desk.common.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalmevia.fx51desk.common.bean.ParamBeans;

import org.greenrobot.eventbus.EventBus;

public class NetworkStateService extends Service {

    /**
     * 网络状态监听提供服务的绑定器
     */
    private LocalBinder binder;

    /**
     * 网络状态监听绑定器
     */
    public class LocalBinder extends Binder {
        /**
         * Lets a client in the same process call the service directly after binding.
         */
        public NetworkStateService getService() {
            return NetworkStateService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The binder is created here so onBind, which runs after onCreate, has it ready to return.
        this.binder = new LocalBinder();
        registerNetworkReceiver();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onCreate. Android reports a receiver left
        // registered after its service is destroyed as a leak.
        unregisterNetworkReceiver();
    }

    /**
     * 网络状态广播接收器
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only connectivity changes are handled; other actions are ignored.
            if (TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)) { // 处理网络状态变化事件
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                // If the ConnectivityManager is unavailable, activeNetwork stays null and the 1001
                // event is sent.
                NetworkInfo activeNetwork = null;
                if (manager != null) {
                    activeNetwork = manager.getActiveNetworkInfo();
                }
                // 1000: 网络可用, 1001: 网络不可用
                if (activeNetwork != null && activeNetwork.isAvailable()) {
                    // Subscribers get one event per broadcast, even when the state is the same as
                    // last time.
                    EventBus.getDefault().post(new ParamBeans.KindHolder(1000));
                } else {
                    EventBus.getDefault().post(new ParamBeans.KindHolder(1001));
                }
            }
        }
    };

    /**
     * 注册网络状态广播接收器
     */
    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    /**
     * 注销网络状态广播接收器
     */
    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }
}

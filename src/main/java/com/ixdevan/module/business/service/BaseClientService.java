/*
 * Serves as the base for a background Service that listens for location updates and keeps a
 * binding to DaemonService. onCreate registers for locations, then binds. onServiceConnected links
 * a death recipient and calls onDaemonConnected. If the daemon's process dies, the recipient
 * clears the reference and binds again. onDestroy is final, so the order is fixed: stop listening,
 * let the subclass stop its work, unbind, and schedule one more bind attempt.
 */
package com.ixdevan.module.business.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.ixdevan.IDZDaemonService;
import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.manager.LocationManager;

import io.reactivex.Flowable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public abstract class BaseClientService extends Service implements LocationManager.DZLocationListener {

    protected IDZDaemonService daemonService;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients can start this service but can't bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startLocationUpdates();
        bindDaemonService();
    }

    /**
     * 子类可重写该方法，不采用默认配置
     */
    protected void startLocationUpdates() {
        LocationManager.getInstance().addLocationListener(this);
        LocationManager.getInstance().startLocation();
    }

    @Override
    public void onLocationFailed() {

    }

    @Override
    public void onLocationChanged(DZLocation location) {
        // Passes each location straight to the subclass hook.
        onLocationUpdate(location);
    }

    protected abstract void onLocationUpdate(DZLocation location);

    protected abstract void onStopWork();

    protected abstract void onDaemonConnected();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().removeLocationListener(this);
        onStopWork();
        // Unbinding clears daemonService, so the later bindDaemonService call passes its null
        // check.
        unbindDaemonService();
        // 每秒尝试重新绑定守护服务，共4次
        Flowable.intervalRange(0, 4, 0, 1, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        // Runs once, in doOnComplete, after intervalRange has emitted its four
                        // ticks at 0, 1, 2 and 3 seconds.
                        bindDaemonService();
                    }
                }).subscribe();

    }

    /**
     * Unlinks itself and nulls daemonService before rebinding. Without the null, bindDaemonService
     * would skip the new bind.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            LogTagUtils.logDaemon("----binderDied----");
            if (daemonService != null) {
                daemonService.asBinder().unlinkToDeath(this, 0);
                daemonService = null;
            }
            bindDaemonService();
        }
    };

    private void bindDaemonService() {
        // Avoids binding twice while a connection is live. BIND_AUTO_CREATE creates DaemonService
        // if it isn't running.
        if (daemonService == null) {
            Intent intent = new Intent(this, DaemonService.class);
            bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        }
    }

    private void unbindDaemonService() {
        unbindService(serviceConnection);
        daemonService = null;
        LocationManager.getInstance().removeLocationListener(this);
        LogTagUtils.logDaemon("------BaseClientService onDestroy-----");
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns a proxy when the binder lives in another process.
            daemonService = IDZDaemonService.Stub.asInterface(service);
            LogTagUtils.logDaemon("------BaseClientService onServiceConnected-----");
            // 监听守护服务进程死亡
            try {
                daemonService.asBinder().linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Called after daemonService is set and linked, so the subclass can use it here.
            onDaemonConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogTagUtils.logDaemon("------BaseClientService onServiceDisconnected-----");
            // Only clears the reference and doesn't bind again here. The next bind comes from the
            // death recipient.
            daemonService = null;
        }
    };

}

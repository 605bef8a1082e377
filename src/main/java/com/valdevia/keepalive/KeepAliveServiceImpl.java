/*
 * Starts and stops KeepAliveService by binding to it from an Activity, and shows its foreground
 * notification once the binding connects. startKeepAlive stores the config and binds at most once
 * until stopKeepAlive clears the flag. The connection callback reads the stored config only when
 * it connects, so a config passed to a repeated start shows only after a later connection.
 */
package com.valdevia.keepalive;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.annotation.Keep;

import com.valdevia.router.interfaces.annotation.RouterService;

import unnamed.IKeepAliveService;
import unnamed.KeepAliveConfig;

@Keep
@RouterService(interfaces = IKeepAliveService.class, singleton = true)
public class KeepAliveServiceImpl implements IKeepAliveService {

    /**
     * Tracks whether a binding is open. It stops a second bind while one is open, and stops an
     * unbind when nothing is bound.
     */
    private volatile boolean mHasOpenKeepAlive = false;

    private KeepAliveConfig mConfig;

    /**
     * The same connection object is passed to bind and to unbind, so unbindService releases the
     * binding made in startService.
     */
    private final KeepAliveConnection keepAliveServiceConnection = new KeepAliveConnection();

    public class KeepAliveConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder ibinder) {
            // Only an in-process LocalBinder yields the service instance; any other binder is
            // ignored.
            if (ibinder instanceof KeepAliveService.LocalBinder) {
                KeepAliveService service = ((KeepAliveService.LocalBinder) ibinder).getService();
                service.showForegroundNotification(mConfig.getActivityClassName(), mConfig.getChannelId(), mConfig.getLargeIconRes(), mConfig.getTitle(), mConfig.getContent());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    @Override
    public void startKeepAlive(KeepAliveConfig config, Activity activity) {
        mConfig = config;
        if (mHasOpenKeepAlive) {
            return;
        }
        mHasOpenKeepAlive = true;
        startService(activity);
    }

    @Override
    public void stopKeepAlive(Activity activity) {
        if (!mHasOpenKeepAlive) {
            return;
        }
        mHasOpenKeepAlive = false;
        // This must be the same Activity that bound, because a context can unbind only its own
        // connections.
        activity.unbindService(keepAliveServiceConnection);
        activity.stopService(new Intent(activity, KeepAliveService.class));
    }

    private void startService(Activity activity) {
        Intent intent = new Intent(activity, KeepAliveService.class);
        // BIND_AUTO_CREATE creates the service if it is not running, and the service then lives
        // only while it is bound. Context.startService is never called here.
        activity.bindService(intent, keepAliveServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public void onActivityDestroy(Activity activity) {
        stopKeepAlive(activity);
    }
}

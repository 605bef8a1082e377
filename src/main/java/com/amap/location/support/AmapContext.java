package com.amap.location.support;

import android.content.Context;

import com.amap.location.support.db.IDbManager;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.IHandlerThreadManager;
import com.amap.location.support.log.ILog;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.security.ISecurity;
import com.amap.location.support.signal.ISignalManager;
import com.amap.location.support.signal.ISignalProvider;
import com.amap.location.support.status.IPlatformStatus;
import com.amap.location.support.storage.IKeyValueStorerManager;
import com.amap.location.support.uptunnel.IUptunnel;

/**
 * The location framework's registry: SdkInitializer fills it once, every module reads from it.
 */
public class AmapContext {
    /**
     * Public and mutable; any module may switch it.
     */
    public static boolean DEBUG = false;

    /**
     * Every getter returns null until its init method has run.
     */
    private static Context context;
    private static String workPath;
    private static String externalWorkPath;
    private static IHandlerThreadManager handlerThreadManager;
    private static IPlatformStatus platformStatus;
    private static ISecurity security;
    private static IKeyValueStorerManager keyValueStorerManager;
    private static IDbManager dbManager;
    private static ISignalProvider signalProvider;
    private static ISignalManager signalManager;
    private static ILog log;
    private static AmapLooper workLooper;
    private static IUptunnel uptunnel;
    private static INetwork network;

    /**
     * The application context is kept so this static never holds an Activity alive.
     */
    public static void initContext(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Both paths are stored as given; null is accepted.
     */
    public static void initWorkPath(String path, String externalPath) {
        workPath = path;
        externalWorkPath = externalPath;
    }



    public static void initHandlerThreadManager(IHandlerThreadManager m) {
        handlerThreadManager = m;
    }

    public static IHandlerThreadManager getHandlerThreadManager() {
        return handlerThreadManager;
    }

    public static void initPlatformStatus(IPlatformStatus s) {
        platformStatus = s;
    }

    public static IPlatformStatus getPlatformStatus() {
        return platformStatus;
    }

    public static void initSecurity(ISecurity s) {
        security = s;
    }

    /**
     * The device-side crypto (xxt) lives in the security module.
     */
    public static ISecurity getNativeAbility() {
        return security;
    }

    public static void initKeyValueStorerManager(IKeyValueStorerManager m) {
        keyValueStorerManager = m;
    }


    public static void initDB(IDbManager m) {
        dbManager = m;
    }

    public static IDbManager getDbManager() {
        return dbManager;
    }

    public static void initSignalProvider(ISignalProvider p) {
        signalProvider = p;
    }

    public static ISignalProvider getSignalProvider() {
        return signalProvider;
    }

    public static void initSignalManager(ISignalManager m) {
        signalManager = m;
    }

    public static ISignalManager getSignalManager() {
        return signalManager;
    }

    /**
     * Called again, each init replaces the earlier value for every module reading it.
     */
    public static void initLog(ILog l) {
        log = l;
    }

    public static ILog getLog() {
        return log;
    }

    /**
     * UptunnelImpl reads this at construction, so it must be set before that is built.
     */
    public static void initWorkLooper(AmapLooper l) {
        workLooper = l;
    }

    public static AmapLooper getWorkLooper() {
        return workLooper;
    }

    public static void initUptunnel(IUptunnel u) {
        uptunnel = u;
    }

    public static IUptunnel getUptunnel() {
        return uptunnel;
    }

    public static void initNetwork(INetwork n) {
        network = n;
    }

    public static INetwork getNetwork() {
        return network;
    }
}

/*
 * Runs a Wi-Fi P2P session that finds a peer by device name, connects to it, and hands the
 * resulting group role to a SocketServer. The public methods run on the caller's thread. Apart
 * from init2's argument checks and sHostName, they only post messages to a WifiP2pHandler on a
 * dedicated HandlerThread, so session state changes on that one thread. The expected order is
 * init2, startConnect2, then stopConnect2 and unInit2. Discovery, peer lookup, connection and
 * connection info form a loop of delayed messages that reschedules itself until stop or uninit
 * ends it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.net.wifi.p2p.WifiP2pManager.ActionListener;
import android.net.wifi.p2p.WifiP2pManager.Channel;
import android.net.wifi.p2p.WifiP2pManager.ConnectionInfoListener;
import android.net.wifi.p2p.WifiP2pManager.PeerListListener;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.dalberen.wifip2pclient.inner.DalberenWifiP2pReceiver;

import java.io.File;
import java.util.Collection;

/**
 * WiFi P2P 对外接口,所有操作都在独立的 HandlerThread 中按消息顺序执行.
 */

public class WifiP2pController {
    /**
     * Bound to the looper of the thread started in the constructor; every public method reaches
     * the handler only through this.
     */
    private final Handler sHandler;
    /**
     * Written on the caller's thread, not the handler thread: a successful init2 sets it and
     * unInit2 clears it.
     */
    private String sHostName = "";
    private static final String TAG = "WifiP2pManager";

    /**
     * 单例Holder
     */
    private static final class WifiP2pHolder {
        static final WifiP2pController INSTANCE = new WifiP2pController();
    }

    /**
     * 返回单例对象
     */
    public static WifiP2pController getInstance() {
        return WifiP2pHolder.INSTANCE;
    }

    /**
     * 返回工作目录的绝对路径,未初始化时为空字符串
     */
    public String getNativePath() {
        return sHostName;
    }

    /**
     * 通过Interface回调保持通讯:
     * WiFiP2pResultListener
     */
    public interface WifiP2pResultListener {
        /**
         * This class itself calls only onError: 1 for no application, 2 for a bad port, 3 for no
         * work folder and 9 on uninit. The listener is also handed to SocketServer.
         */
        void onSuccess2(String path);

        /**
         * 发生异常通过接口方法返回
         *
         * @param errorCode
         * @param msg
         */
        void onError(int errorCode, String msg);
    }

    /**
     * Passed to LogBridge.init4 by init2, before any other argument is checked except the result
     * listener.
     */
    public interface WifiP2pStatusListener {
        void e(String tag, String msg);

        void i(String tag, String msg);
    }

    /**
     * 初始化SDK WiFi P2P功能
     *
     * @param application    必须传入的进程Application变量对象
     * @param deviceName     要连接的目标设备名称
     * @param port           端口号,取值 1~65535
     * @param listener       必须传入的数据回调Interface:WifiP2pResultListener
     * @param statusListener 交给 LogBridge 的监听
     * @return 参数有效并已提交初始化消息时返回 true
     */
    public boolean init2(Application application, String deviceName,
                         int port, WifiP2pResultListener listener, WifiP2pStatusListener statusListener) {
        // A null listener fails without any callback, and this error is logged before LogBridge
        // receives the status listener.
        if (listener == null) {
            LogBridge.logError(TAG, "init() error listener is null");
            return false;
        }
        LogBridge.init4(statusListener);
        LogBridge.logInfo(TAG, "init() SDK_Build_Id:R_1.0.2");

        if (application == null) {
            String errorMsg = "init() error application is null";
            LogBridge.logError(TAG, errorMsg);

            listener.onError(1, errorMsg);
            return false;
        }

        // Bounds are inclusive: 1 and 65535 pass, while 0 and 65536 return false with code 2.
        if (port <= 0 || port > 65535) {
            String errorMsg = "init() error port is invalid port:" + port;
            LogBridge.logError(TAG, errorMsg);

            listener.onError(2, errorMsg);
            return false;
        }
        // getExternalFilesDir can return null when shared storage is unavailable, which lands in
        // the code 3 branch.
        final File workFolder = application.getExternalFilesDir("sophonWifiP2p");
        if (workFolder == null || !workFolder.exists()) {
            String errorMsg = "init() error workFolder is null";
            LogBridge.logError(TAG, errorMsg);

            listener.onError(3, errorMsg);
            return false;
        }
        // Set before the messages are handled, so getNativePath returns the path as soon as init2
        // returns true.
        sHostName = workFolder.getAbsolutePath();
        // MSG_INIT_PARAM must be queued before MSG_INIT. The handler processes them in order, and
        // initWifiP2p reads the port, application and target name that the first message stores.
        Message msg = sHandler.obtainMessage(WifiP2pHandler.MSG_INIT_PARAM);
        msg.obj = application;
        msg.arg1 = port;
        msg.getData().putString("autoDeviceWiFiName", deviceName);
        sHandler.sendMessage(msg);

        msg = sHandler.obtainMessage(WifiP2pHandler.MSG_INIT);
        msg.obj = listener;
        sHandler.sendMessage(msg);

        // True means only that the messages were queued; the handler may still refuse them if a
        // session has already started.
        return true;
    }

    /**
     * 开启WiFi并开始搜索对端设备
     */
    public void startConnect2() {
        LogBridge.logInfo(TAG, "startConnect()");
        // The handler refuses this if init has not created the manager or a start has already
        // succeeded.
        sHandler.sendEmptyMessage(WifiP2pHandler.MSG_START);
    }

    /**
     * 断开连接
     */
    public void stopConnect2() {
        LogBridge.logInfo(TAG, "stopConnect()");
        // Does not clear mBInit, so a later start is refused until unInit2 and init2 run again.
        sHandler.sendEmptyMessage(WifiP2pHandler.MSG_STOP);
    }

    /**
     * 释放资源处理
     */
    public void unInit2() {
        LogBridge.logInfo(TAG, "unInit()");
        // Drops every queued and delayed message, including pending init, start and discovery
        // retries, so MSG_UN_INIT is the next message handled.
        sHandler.removeCallbacksAndMessages(null);
        sHandler.sendEmptyMessage(WifiP2pHandler.MSG_UN_INIT);
        sHostName = "";
    }

    /**
     * 内部消息处理Handler
     */
    private static class WifiP2pHandler extends Handler {
        /**
         * Values 1 to 5 are commands from the public methods. Values 6 to 9 drive the internal
         * discovery and connection loop, which handleMessage drops while stopped.
         */
        private static final int MSG_INIT_PARAM = 1;
        private static final int MSG_INIT = 2;
        private static final int MSG_START = 3;
        private static final int MSG_STOP = 4;
        private static final int MSG_UN_INIT = 5;
        private static final int MSG_DISCOVERY_PEERS = 6;
        private static final int MSG_REQUEST_PEERS = 7;
        private static final int MSG_CONNECT_REMOTE_DEVICE = 8;
        private static final int MSG_REQUEST_CONNECTION_INFO = 9;

        /**
         * Set once MSG_START succeeds and cleared only by MSG_UN_INIT. While it is true,
         * init-param, init and start messages are refused, so a stopped session must be
         * uninitialized and initialized again before it can restart.
         */
        private boolean mBInit = false;
        private String mTargetName = "";

        private Application mApplication;
        private int mPort;
        private WifiP2pManager mWifiP2pManager;
        private Channel mWifiP2pChannel;
        private WifiManager mWifiManager;
        private SocketServer mSession;

        private WifiP2pResultListener mCallback;
        private DalberenWifiP2pReceiver mSReceiver;
        /**
         * True from MSG_STOP until the next successful start; while true it blocks the loop
         * messages, so late callbacks cannot restart discovery.
         */
        private boolean mStopped = false;

        private WifiP2pHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Relies on the loop messages being numbered from MSG_DISCOVERY_PEERS upward, so
            // commands 1 to 5 still pass when stopped.
            if (mStopped && msg.what >= MSG_DISCOVERY_PEERS) {
                return;
            }
            switch (msg.what) {
                case MSG_INIT_PARAM:
                    if (mBInit) {
                        LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "init() MSG_INIT_PARAM error mBInit is true");
                        return;
                    }
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_INIT_PARAM");
                    mApplication = (Application) msg.obj;
                    mTargetName = msg.getData().getString("autoDeviceWiFiName");
                    mPort = msg.arg1;
                    break;
                case MSG_INIT:
                    if (mBInit) {
                        LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "init() MSG_INIT error mBInit is true");
                        return;
                    }
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_INIT");
                    mCallback = (WifiP2pResultListener) msg.obj;
                    // Uses the listener just stored together with the parameters from the
                    // preceding MSG_INIT_PARAM.
                    initWifiP2p();
                    break;
                case MSG_START:
                    if (mBInit) {
                        LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "init() MSG_START error mBInit is true");
                        return;
                    }
                    // A start before init finds the manager null and leaves mBInit false, so a
                    // later start can still succeed.
                    if (mWifiP2pManager == null) {
                        LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "startConnect() mWifiP2pManager is null");
                        return;
                    }
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_START");
                    startWifiP2p();
                    mBInit = true;
                    break;
                case MSG_STOP:
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_STOP");
                    stopWifiP2p();
                    break;
                case MSG_UN_INIT:
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_UN_INIT");
                    mBInit = false;
                    resetWifiP2p();
                    break;
                case MSG_DISCOVERY_PEERS: {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_DISCOVERY_PEERS");
                    discoverPeers2();
                    break;
                }
                case MSG_REQUEST_PEERS: {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_REQUEST_PEERS");
                    requestPeers2();
                    break;
                }
                case MSG_CONNECT_REMOTE_DEVICE: {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_CONNECT_REMOTE_DEVICE");
                    connectRemoteDevice2((WifiP2pConfig) msg.obj);
                    break;
                }
                case MSG_REQUEST_CONNECTION_INFO: {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "MSG_REQUEST_CONNECTION_INFO");
                    requestConnectionInfo2();
                    break;
                }
                default:
                    LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "handleMessage() error msg.what:" + msg.what);
                    break;
            }
        }

        private void initWifiP2p() {
            LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "init() "
                    + "application:" + mApplication + ",dalberenDeviceWifiName:" + mTargetName + ",port:" + mPort
                    + ",nativePath:" + getInstance().getNativePath());
            // The broadcast receiver is built around the same SocketServer, and SocketClient gets
            // the same port.
            mSession = new SocketServer(mPort, mCallback);
            mWifiP2pManager = (WifiP2pManager) mApplication.getSystemService(Context.WIFI_P2P_SERVICE);
            // The channel uses the main looper, so manager callbacks run on the main thread and
            // hand work back by posting messages to this handler.
            mWifiP2pChannel = mWifiP2pManager.initialize(mApplication, Looper.getMainLooper(), null);
            mWifiManager = (WifiManager) mApplication.getSystemService(Context.WIFI_SERVICE);

            SocketClient.getInstance().setPort(mPort);

            mSReceiver = new DalberenWifiP2pReceiver(mSession);
            mSReceiver.register(mApplication);
        }

        private void startWifiP2p() {
            LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "startConnect()");
            mStopped = false;
            // Discovery begins right after Wi-Fi is requested, without waiting for Wi-Fi to come
            // up; a failed discovery retries after 10 s.
            openWifi2();
            discoverPeers2();
        }

        public void stopWifiP2p() {
            if (mWifiP2pManager == null) {
                LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "stopConnect() mWifiP2pManager is null");
                return;
            }
            LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "stopConnect()");
            // Set before teardown so any loop message already queued, or posted later by a
            // callback, is dropped.
            mStopped = true;
            if (mSReceiver != null) {
                // Cleared so a later MSG_UN_INIT does not unregister it a second time.
                mSReceiver.unregister(mApplication);
                mSReceiver = null;
            }
            // mSession is non-null here because a non-null manager implies initWifiP2p ran, and
            // resetWifiP2p clears both.
            mSession.unInit3();
            // 释放之前连接的组
            mWifiP2pManager.removeGroup(mWifiP2pChannel, new ActionListener() {
                @Override
                public void onSuccess() {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "removeGroup()-stopConnect() onSuccess");
                }

                @Override
                public void onFailure(int reason) {
                    LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "removeGroup()-stopConnect() onFailure reason:" + reason);
                }
            });

            // 取消正在进行的连接
            mWifiP2pManager.cancelConnect(mWifiP2pChannel, new ActionListener() {
                @Override
                public void onSuccess() {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "cancelConnect()-stopConnect() onSuccess");
                }

                @Override
                public void onFailure(int reason) {
                    LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "cancelConnect()-stopConnect() onFailure reason:" + reason);
                }
            });

        }

        private void requestPeers2() {
            if (mWifiP2pManager == null) {
                LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "requestPeers() mWifiP2pManager is null");
                return;
            }
            LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "requestPeers()");
            // The result arrives in mPeerListListener on the main thread.
            mWifiP2pManager.requestPeers(mWifiP2pChannel, mPeerListListener);
        }

        private void connectRemoteDevice2(WifiP2pConfig config) {
            LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "connectRemoteDevice() config:" + config);
            if (mWifiP2pManager == null || config == null) {
                LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "connectRemoteDevice() invalid param mWifiP2pManager:"
                        + mWifiP2pManager + ",config:" + config);
                return;
            }
            mWifiP2pManager.connect(mWifiP2pChannel, config, new ActionListener() {
                @Override
                public void onSuccess() {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "connect() onSuccess");
                    // Cancels the pending 30 s rediscovery and moves on to reading the connection
                    // info.
                    removeMessages(MSG_DISCOVERY_PEERS);
                    sendEmptyMessage(MSG_REQUEST_CONNECTION_INFO);
                }

                @Override
                public void onFailure(int reason) {
                    LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "connect() onFailure reason:" + reason);
                    // Only BUSY schedules a retry, by rediscovering after 2 s; other failures add
                    // no retry here.
                    if (WifiP2pManager.BUSY == reason) {
                        sendEmptyMessageDelayed(MSG_DISCOVERY_PEERS, 2000);
                    }
                }
            });
        }

        private void discoverPeers2() {
            if (mWifiP2pManager == null) {
                LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "discoverPeers() mWifiP2pManager is null");
                return;
            }
            // Clears any pending rediscovery first, so repeated triggers leave one scheduled
            // discovery at most.
            removeMessages(MSG_DISCOVERY_PEERS);
            LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "discoverPeers()");
            mWifiP2pManager.discoverPeers(mWifiP2pChannel, new ActionListener() {
                @Override
                public void onSuccess() {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "discoverPeers() onSuccess");

                    // Success schedules a rediscovery in 30 s and a peer request in 500 ms; the
                    // peer request is the step that can lead to a connection.
                    sendEmptyMessageDelayed(MSG_DISCOVERY_PEERS, 30000);
                    sendEmptyMessageDelayed(MSG_REQUEST_PEERS, 500);
                }

                @Override
                public void onFailure(int reason) {
                    LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "discoverPeers() onFailure() reasonCode:" + reason);

                    sendEmptyMessageDelayed(MSG_DISCOVERY_PEERS, 10000);
                }
            });
        }

        // Peer列表侦听器
        private final PeerListListener mPeerListListener = new PeerListListener() {
            @Override
            public void onPeersAvailable(WifiP2pDeviceList peerList) {
                // Cancels other pending peer requests, so this callback leaves at most one queued.
                removeMessages(MSG_REQUEST_PEERS);
                // An empty or null list is treated as not found and retries in 10 s.
                if (peerList == null || peerList.getDeviceList().isEmpty()) {
                    sendEmptyMessageDelayed(MSG_REQUEST_PEERS, 10000);
                    LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onPeersAvailable() peerList is null");
                    return;
                }
                LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onPeersAvailable() peerList:" + peerList);
                Collection<WifiP2pDevice> deviceList = peerList.getDeviceList();
                boolean found = false;
                for (WifiP2pDevice wifiP2pDevice : deviceList) {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onPeersAvailable() wifiP2pDevice:" + wifiP2pDevice);
                    if (wifiP2pDevice == null) {
                        LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onPeersAvailable() wifiP2pDevice is null");
                        continue;
                    }
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onPeersAvailable() discover deviceName:" + wifiP2pDevice.deviceName);
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onPeersAvailable() target deviceName:" + mTargetName);

                    // A connect message is sent for each peer whose name matches exactly; one
                    // 10 s peer request is queued when no peer matches.
                    if (mTargetName.equals(wifiP2pDevice.deviceName)) {
                        WifiP2pConfig config = new WifiP2pConfig();
                        config.deviceAddress = wifiP2pDevice.deviceAddress;
                        // groupOwnerIntent取值范围是0~15，值越大，当前设备作为GO的可能性越大；反之，如果值越小，则作为Client的可能性越大。
                        config.groupOwnerIntent = 15;
                        // The connect goes through a message, so it runs on the handler thread and
                        // is dropped if a stop arrives first.
                        Message connectMsg = obtainMessage(MSG_CONNECT_REMOTE_DEVICE);
                        connectMsg.obj = config;
                        sendMessage(connectMsg);
                        found = true;
                    } else {
                        LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onPeersAvailable() not find targetName:" + mTargetName);
                    }
                }
                if (!found) {
                    sendEmptyMessageDelayed(MSG_REQUEST_PEERS, 10000);
                }
            }
        };

        private void requestConnectionInfo2() {
            if (mWifiP2pManager == null) {
                LogBridge.logError(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "requestConnectionInfo() mWifiP2pManager is null");
                return;
            }
            LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "requestConnectionInfo()");
            mWifiP2pManager.requestConnectionInfo(mWifiP2pChannel, new ConnectionInfoListener() {
                @Override
                public void onConnectionInfoAvailable(WifiP2pInfo wifiP2pInfo) {
                    LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onConnectionInfoAvailable() wifiP2pInfo:" + wifiP2pInfo);
                    // Copied to a local and null-checked because resetWifiP2p may clear the field;
                    // a null session ends this flow without a retry.
                    final SocketServer session = mSession;
                    if (session == null) {
                        return;
                    }

                    // A group owner starts the server side through init3. A client connects to the
                    // owner's address. If no group has formed yet, discovery restarts in 5 s.
                    if (wifiP2pInfo.groupFormed && wifiP2pInfo.isGroupOwner) {

                        LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onConnectionInfoAvailable() This device is the Group Owner.");
                        session.init3();
                    } else if (wifiP2pInfo.groupFormed) {
                        LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onConnectionInfoAvailable() This device is a Group Client.");
                        session.initClient2(wifiP2pInfo.groupOwnerAddress.getHostAddress());
                    } else {
                        LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "onConnectionInfoAvailable() No group has been formed yet.");
                        sendEmptyMessageDelayed(WifiP2pHandler.MSG_DISCOVERY_PEERS, 5000);
                    }
                }
            });
        }

        private void resetWifiP2p() {
            LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "unInit()");
            if (mCallback != null) {
                // The listener learns of uninit through onError with code 9 and an empty message.
                mCallback.onError(9, "");
            }
            if (mSession != null) {
                mSession.unInit3();
            }

            if (mSReceiver != null) {
                mSReceiver.unregister(mApplication);
            }
            SingletonThreadPool.getInstance().shutdown2();
            // With the manager cleared, later start, stop, peer, discovery and connection messages
            // return early until a new MSG_INIT.
            mWifiP2pManager = null;
            mWifiP2pChannel = null;
            mSReceiver = null;
            mApplication = null;
            mCallback = null;
            mSession = null;
            mPort = 0;
            mTargetName = "";
        }

        private void openWifi2() {
            // Enables Wi-Fi only when it is off, and does not wait for it to turn on.
            if (!mWifiManager.isWifiEnabled()) {
                mWifiManager.setWifiEnabled(true);
                LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "openWifi(): wifi is open");
            } else {
                LogBridge.logInfo(TAG + "-" + WifiP2pHandler.class.getSimpleName(), "openWifi(): wifi is already open");
            }
        }
    }

    private WifiP2pController() {
        HandlerThread thread = new HandlerThread(TAG);
        // Must be started before getLooper, which blocks until the thread's looper exists.
        thread.start();
        sHandler = new WifiP2pHandler(thread.getLooper());
    }
}

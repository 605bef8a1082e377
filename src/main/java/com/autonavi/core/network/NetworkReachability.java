/*
 * Caches connectivity state in static volatile fields and serves it from cheap getters. Each
 * getter and addNetworkChangeListener first calls registerNetworkReceiver, which registers one
 * connectivity broadcast receiver on the application context and refreshes the state once. After
 * that, only the receiver refreshes the state by calling updateNetworkState. updateNetworkState
 * reads the active NetworkInfo; sets the connected and Wi-Fi flags, the type, APN, SSID and proxy;
 * and notifies listeners when the type, APN or SSID changed.
 */
package com.autonavi.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络可达性检测，外部需要持续监听网络状态变化的，可 {@link #addNetworkChangeListener(Context, NetworkStateChangeListener)}
 * 监听变化</br>一般情况下应该多使用 {@link #getNetworkType(Context)}、{@link #isWifiConnected(Context)}
 * 、{@link #isConnected(Context)}、{@link #isProxy(Context)}
 * 等接口获取网络可达性信息。注：相对系统的 {@link ConnectivityManager}
 * 进行可达性获取Api，添加了网络可达性状态值缓存，减少查询消耗；接口未对quick change进行处理，谨慎在短时间内频繁查询。
 */
public final class NetworkReachability {

	// 网络监听
	private static final List<NetworkStateChangeListener> sListeners;

	// 网络状态变化广播
	private static final BroadcastReceiver sNetworkChangeReceiver;

	// 网络类型
	private static volatile NetworkType sNetworkType;
	// 接入点名
	private static volatile String sApn;
	// wifi名称
	private static volatile String sSsid;

	// Wifi proxy
	private static volatile Pair<String, Integer> sProxy;
	// Wifi Connected
	private static volatile boolean sWifiConnected = false;
	// Network Connected
	private static volatile boolean sConnected = false;

	// Receiver广播监听
	private static volatile boolean sIsRegistered = false;

	// 网络连接管理对象
	private static volatile ConnectivityManager sConnectivityManager;
	
	// wifi manager
	private static volatile WifiManager sWifiManager;


	private NetworkReachability() {
	}

	/**
	 * 添加网络状态变化监听
	 * 
	 * @param context
	 * @param listener
	 */
	public static void addNetworkChangeListener(Context context,
			NetworkStateChangeListener listener) {
		// A null listener is ignored, and the receiver is not registered for it.
		if (listener == null) {
			return;
		}
		// 监听网络变化广播
		registerNetworkReceiver(context);
		NetworkReachability.sListeners.add(listener);
	}
	
	/**
	 * 获取网络连接信息
	 */
	@SuppressWarnings("deprecation")
	@Nullable
	public static NetworkInfo getNetworkInfo(@NonNull Context context) {
		NetworkInfo networkInfo = null;
		try {
			// Lazy double-checked creation on the volatile field. Using the application context
			// keeps the manager from holding a shorter-lived context. Any Throwable, such as a
			// null context, ends in a null return.
			if (sConnectivityManager == null) {
				synchronized (NetworkReachability.class) {
					if (sConnectivityManager == null) {
						sConnectivityManager = (ConnectivityManager) context.getApplicationContext()
								.getSystemService(Context.CONNECTIVITY_SERVICE);
					}
				}
			}
			networkInfo = sConnectivityManager.getActiveNetworkInfo();
		} catch (Throwable e) {
		}
		return networkInfo;
	}

	/**
	 * 获取当前使用的网络类型
	 */
	public static NetworkType getNetworkType(Context context) {
		// Returns the cached value, which is NONE until the first refresh.
		registerNetworkReceiver(context);
		return sNetworkType;
	}
	
	@Nullable
	public static WifiInfo getWifiInfo(@NonNull Context context) {
		WifiInfo wifiInfo = null;
		try {
			if (sWifiManager == null) {
				synchronized (NetworkReachability.class) {
					if (sWifiManager == null) {
						sWifiManager = (WifiManager) context.getApplicationContext()
								.getSystemService(Context.WIFI_SERVICE);
					}
				}
			}
			wifiInfo = sWifiManager.getConnectionInfo();
		} catch (Throwable e) {
		}
		return wifiInfo;
	}

	/**
	 * 是否已经连接可达网络
	 */
	public static boolean isConnected(Context context) {
		// Cached flag, changed only by updateNetworkState.
		registerNetworkReceiver(context);
		return sConnected;
	}

	/**
	 * 当前网络是否为代理
	 */
	public static boolean isProxy(Context context) {
		registerNetworkReceiver(context);
		// Wi-Fi counts as proxied when a system HTTP proxy is set. Mobile counts when the parsed
		// APN contains "wap", so "cmwap" gives true and "cmnet" gives false. sApn and sNetworkType
		// are never null here.
		return (sNetworkType == NetworkType.WIFI && sProxy != null)
				|| (sNetworkType.isMobile() && sApn.contains("wap"));
	}

	/**
	 * 是否已连接Wifi
	 */
	public static boolean isWifiConnected(Context context) {
		registerNetworkReceiver(context);
		return sWifiConnected;
	}

	/**
	 * 刷新监听
	 */
	private static void notifyNetworkChanged() {
		// CopyOnWriteArrayList iterates over a snapshot, so listeners may add or remove listeners
		// during the callback. Callbacks run on the thread that called updateNetworkState.
		for (NetworkStateChangeListener listener : sListeners) {
			if (listener != null) {
				listener.networkStateChanged(sNetworkType);
			}
		}
	}

	private static String parseExtraInfo(String extraInfo) {
		// Null or empty extra info maps to "unknown".
		if (TextUtils.isEmpty(extraInfo)) {
			return "unknown";
		}

		// The text is lowercased with Locale.US, and the first matching substring wins in the
		// order below. For example, "CMWAP:GPRS" gives "cmwap", and any unmatched text gives
		// "unknown".
		String info = extraInfo.toLowerCase(Locale.US);
		if (info.contains("cmwap")) {
			return "cmwap";
		} else if (info.contains("uniwap")) {
			return "uniwap";
		} else if (info.contains("3gwap")) {
			return "3gwap";
		} else if (info.contains("ctwap")) {
			return "ctwap";
		} else if (info.contains("cmnet")) {
			return "cmnet";
		} else if (info.contains("uninet")) {
			return "uninet";
		} else if (info.contains("3gnet")) {
			return "3gnet";
		} else if (info.contains("ctnet")) {
			return "ctnet";
		} else {
			return "unknown";
		}
	}

	private static NetworkType parseMobileNetworkType(final int subType,
			final String subTypeName) {
		// Known subtypes map directly. The literal values 17 and 19 are treated as 3G and 4G.
		switch (subType) {
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
		case TelephonyManager.NETWORK_TYPE_GSM:
			return NetworkType.G2;

		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
		case 17:
			return NetworkType.G3;

		case TelephonyManager.NETWORK_TYPE_LTE:
		case TelephonyManager.NETWORK_TYPE_IWLAN:
		case 19:
			return NetworkType.G4;

		}

		// 未知的子类型按子类型名区分
		if ("TD-SCDMA".equalsIgnoreCase(subTypeName)
				|| "WCDMA".equalsIgnoreCase(subTypeName)
				|| "CDMA2000".equalsIgnoreCase(subTypeName)) {
			return NetworkType.G3;
		}
		return NetworkType.G2;
	}

	/**
	 * 获取并返回当前网络的Wifi Proxy信息
	 */
	private static Pair<String, Integer> parseWifiProxy() {
		try {
			// Reads JVM system properties. An empty host returns null. A missing or non-numeric
			// port makes parseInt throw NumberFormatException, which also returns null.
			String host = System.getProperty("http.proxyHost");
			if (!TextUtils.isEmpty(host)) {
				int port = Integer.parseInt(System.getProperty("http.proxyPort"));
				return Pair.create(host, port);
			}
		} catch (NumberFormatException e) {
		}
		return null;
	}

	/**
	 * 监听网络变化广播，任意地方仅注册一次
	 */
	private static void registerNetworkReceiver(Context context) {
		synchronized (NetworkReachability.class) {
			// 注册网络变化广播监听
			if (!sIsRegistered && context != null) {
				synchronized (NetworkReachability.class) {
					if (!sIsRegistered) {
						IntentFilter iFilter = new IntentFilter();
						iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
						try {
							context.getApplicationContext().registerReceiver(
									NetworkReachability.sNetworkChangeReceiver,
									iFilter);
							sIsRegistered = true;
						} catch (Exception e) {
							// 注册失败时保持未注册状态
							sIsRegistered = false;
						}
					}
				}

				updateNetworkState(context);
			}
		}
	}

	/**
	 * 移除该监听
	 * 
	 * @param listener
	 */
	public synchronized static void removeNetworkChangeListener(
			NetworkStateChangeListener listener) {
		if (listener == null) {
			return;
		}
		NetworkReachability.sListeners.remove(listener);
	}

	/**
	 * 刷新更新网络类型到缓存字段中
	 * 
	 * @param type
	 */
	private static void resetNetworkType(NetworkType type) {
		// Clears the APN, SSID and proxy so values from the previous network do not linger.
		// Callers set the fields that apply to the new type after this call.
		NetworkReachability.sNetworkType = type;
		NetworkReachability.sApn = "";
		NetworkReachability.sSsid = "";
		sProxy = null;
	}

	/**
	 * 更新网络状态信息
	 */
	private static void updateNetworkState(Context context) {
		// Snapshot of the old values, used below to decide whether to notify.
		NetworkType previousNetworkType = sNetworkType;
		String previousApn = sApn;
		String previousSsid = sSsid;
		if (context == null) {
			return;
		}
		try {
			NetworkInfo ni = getNetworkInfo(context);
			if (ni != null && ni.isConnected()) {
				sConnected = true;

				if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					sWifiConnected = false;

					String subTypeName = ni.getSubtypeName();
					if (!TextUtils.isEmpty(subTypeName)) {
						// 去除子类型名中的空格
						subTypeName = subTypeName.replace(" ", "");
					} else {
						subTypeName = "";
					}
					resetNetworkType(parseMobileNetworkType(ni.getSubtype(),
							subTypeName));

					// Set after resetNetworkType, because that call blanks sApn.
					sApn = parseExtraInfo(ni.getExtraInfo());
				} else if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
					sWifiConnected = true;
					resetNetworkType(NetworkType.WIFI);
					WifiInfo info = getWifiInfo(context);
					if (info != null) {
						sSsid = info.getSSID();
					}
					sProxy = parseWifiProxy();
				} else {
					// A connected network that is neither mobile nor Wi-Fi stays connected with
					// type UNKNOWN.
					sWifiConnected = false;
					resetNetworkType(NetworkType.UNKNOWN);
				}
			} else {
				sConnected = false;
				sWifiConnected = false;
				// No active network, or one that is not connected, resets the state to NONE and
				// clears both flags.
				resetNetworkType(NetworkType.NONE);
			}

			// 网络类型、APN或SSID发生变化时通知监听者
			if (sNetworkType != previousNetworkType
					|| !sApn.equalsIgnoreCase(previousApn)
					|| !sSsid.equalsIgnoreCase(previousSsid)) {
				notifyNetworkChanged();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 接口说明 
	 * 网络监听
	 */
	public interface NetworkStateChangeListener {
		public void networkStateChanged(NetworkType type);
	}

	/**
	 * Static Init：监听广播
	 */
	static {
		// Static initialization runs before any method, so the listener list and the defaults
		// below are never null.
		sListeners = new CopyOnWriteArrayList<NetworkStateChangeListener>();

		sNetworkChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each connectivity broadcast refreshes the cache on the thread that delivers it.
				updateNetworkState(context);
			}
		};

		// Until the first refresh, the defaults report no network, an empty APN and SSID, and no
		// connection.
		sNetworkType = NetworkType.NONE;

		sApn = "";

		sSsid = "";
		
		sProxy = null;
		
		sWifiConnected = false;

		sConnected = false;

	}

}

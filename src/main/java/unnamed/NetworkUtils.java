/*
 * Classifies the device's network from ConnectivityManager and TelephonyManager state, and each
 * method reports the result with its own codes. getNetworkKind uses 0 to 4 for none, wifi, 2G,
 * non-roaming UMTS and other. getNetworkTypeWithRef uses 4 for wifi and 1, 2, 3, 5 or 99 for
 * mobile generations. getNetworkName returns text labels. Mobile generation is taken from
 * TelephonyManager.getNetworkType, with the NetworkInfo subtype name only as a fallback. The
 * connectivity checks pick between two strategies through NetworkConfig.getNetMode.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.util.concurrent.atomic.AtomicReference;

@SuppressWarnings("MissingPermission")
public class NetworkUtils {

    /**
     * 获取激活的、联网的NetworkInfo
     */
    public static NetworkInfo getActiveConnectedNetworkInfo(Context context) {
        // Returns null for a missing service, no active network, an active network that is not
        // connected, or any exception. A non-null result is therefore always connected.
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity == null) {
                return null;
            }
            // 激活状态的networkInfo
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isConnected()) {
                return null;
            }
            return networkInfo;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * 获取网络类型
     *
     * @return 0=无 1=wifi 2=2g 3=3g(UMTS且未漫游) 4=其他网络
     */
    public static int getNetworkKind(Context context) {
        // A null context, a missing service or no active network gives 0. The active network is
        // not required to be connected here.
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (cm == null || tm == null) {
            return 0;
        }
        NetworkInfo netWorkInfo = null;
        try {
            netWorkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            Logger2.logException(e);
        }

        if (netWorkInfo == null) {
            return 0;
        }
        int type = 4;
        try {
            int netType = netWorkInfo.getType();
            int subType = netWorkInfo.getSubtype();
            // The checks are ordered, so wifi wins first. UMTS counts as 3 only on a mobile
            // network while not roaming. A roaming UMTS network is not in the 2G subtype list and
            // falls through to 4.
            if (netType == ConnectivityManager.TYPE_WIFI) {
                type = 1;
            } else if (netType == ConnectivityManager.TYPE_MOBILE && subType == TelephonyManager.NETWORK_TYPE_UMTS && !tm.isNetworkRoaming()) {
                type = 3;
            } else if (subType == TelephonyManager.NETWORK_TYPE_GPRS || subType == TelephonyManager.NETWORK_TYPE_CDMA ||
                    subType == TelephonyManager.NETWORK_TYPE_EDGE) {
                type = 2;
            } else {
                type = 4;
            }
        } catch (Throwable e) {
            // An exception after type was set to its default of 4 still returns 4.
            Logger2.logException(e);
        }
        return type;

    }

    /**
     * Maps the telephony network type to 1, 2, 3 or 5 for 2G to 5G. A null context or network
     * gives 0. A missing TelephonyManager, an unmatched type or an exception gives 99. It never
     * returns 4, so getNetworkTypeWithRef can use 4 for wifi without overlap.
     */
    public static int getGenerationFromNetworkType(Context context, NetworkInfo netxwork) {
        if (context == null) {
            return 0;
        }
        if (netxwork == null) {
            return 0;
        }

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager == null) {
                return 99;
            }
            switch (telephonyManager.getNetworkType()) {
                // 2g
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return 1;
                // 3g
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return 2;

                // 4g
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return 3;
                // 5g
                case TelephonyManager.NETWORK_TYPE_NR:
                    return 5;
                // An unknown type counts as 3G only if the subtype name matches one of three
                // names, ignoring case. Otherwise the switch ends and the method returns 99.
                default:
                    // 未知，按子类型名称再判断一次
                    String subTypeName = netxwork.getSubtypeName();
                    if ("TD-SCDMA".equalsIgnoreCase(subTypeName)
                            || "WCDMA".equalsIgnoreCase(subTypeName)
                            || "CDMA2000".equalsIgnoreCase(subTypeName)) {
                        return 2;
                    }
            }
        } catch (Exception e) {
        }
        return 99;
    }

    /**
     * Same grouping as getGenerationFromNetworkType but as labels. An unmatched type returns
     * "unknown" followed by the raw type number, for example "unknown 0". A null network in the
     * default branch raises an exception that is caught and returns plain "unknown".
     */
    public static String getGenerationName(TelephonyManager telephonyManager, NetworkInfo network) {
        if (telephonyManager == null) {
            return "unknown";
        }
        try {
            switch (telephonyManager.getNetworkType()) {
                // 2g
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                case TelephonyManager.NETWORK_TYPE_GSM:
                    return "2G";
                // 3g
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    return "3G";

                // 4g
                case TelephonyManager.NETWORK_TYPE_LTE:
                case TelephonyManager.NETWORK_TYPE_IWLAN:
                    return "4G";
                // 5g
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5G";
                default:
                    // 未知，按子类型名称再判断一次
                    String subTypeName = network.getSubtypeName();
                    if ("TD-SCDMA".equalsIgnoreCase(subTypeName)
                            || "WCDMA".equalsIgnoreCase(subTypeName)
                            || "CDMA2000".equalsIgnoreCase(subTypeName)) {
                        return "3G";
                    }
                    return "unknown " + telephonyManager.getNetworkType();
            }
        } catch (Exception e) {
            return "unknown";
        }
    }

    /**
     * 0：无网络或其他类型
     * 4：wifi
     * 移动数据：1=2g 2=3g 3=4g 5=5g 99=未知
     */
    public static int getNetworkTypeCode(Context context) {
        // Same result as getNetworkTypeWithRef without exporting the NetworkInfo.
        return getNetworkTypeWithRef(context, null);
    }

    /**
     * Returns 4 for wifi, a generation code for mobile, and 0 for any other type or when no active
     * network is found. When a reference is given, it receives the active NetworkInfo only if one
     * was found, so on the early 0 returns it keeps its old value.
     */
    public static int getNetworkTypeWithRef(Context context, AtomicReference<NetworkInfo> networkReference) {
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        NetworkInfo networkInfo;
        try {
            networkInfo = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return 0;
        }
        if (networkInfo == null) {
            return 0;
        }
        if (networkReference != null) {
            networkReference.set(networkInfo);
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 4;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            return getGenerationFromNetworkType(context, networkInfo);
        } else {
            return 0;
        }
    }

    /**
     * 获取网络
     * <p>
     * 2g/3g/4g/5g/wifi/NONE
     */
    public static String getNetworkName(Context context) {
        // The helper already returns only connected networks, so a null here covers both no
        // network and a network that is not connected.
        NetworkInfo info = getActiveConnectedNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "NETWORK_NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WiFi";
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            return getGenerationName(telephonyManager, info);
        }
        return "unknown";
    }


    /**
     * Returns a name only when the SIM is ready and the network operator code is one of the listed
     * codes. The codes fall into three groups, each mapped to a fixed name string. Any other code,
     * or no ready SIM, gives an empty string.
     */
    public static String getOperatorName(Context context) {
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                String operator = tm.getNetworkOperator();
                if (!TextUtils.isEmpty(operator)) {
                    if ("46001".equals(operator) || "46006".equals(operator)
                            || "46009".equals(operator)) {
                        return "中国联通";
                    }
                    if ("46000".equals(operator) || "46002".equals(operator)
                            || "46004".equals(operator) || "46007".equals(operator)) {
                        return "中国移动";
                    }

                    if ("46003".equals(operator) || "46005".equals(operator)
                            || "46011".equals(operator)) {
                        return "中国电信";
                    }
                }
            }
        }
        return "";
    }

    /**
     * Instance method that returns the raw network operator code when the SIM is ready, otherwise
     * an empty string.
     */
    public String getSimOperator(Context context) {
        if (context != null) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
                return tm.getNetworkOperator();
            }
        }
        return "";
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected() {
        // Reads the application context from the app-wide global, so it needs no caller context
        // but does need the application to be set.
        Context context = AMapAppGlobal.getApplication().getApplicationContext();
        return isNetworkConnectedByMode(context);
    }

    /**
     * 网络模式为1时使用 getActiveNetworkInfo() 的连接状态判断，否则使用旧方法
     */
    public static boolean isNetworkConnectedByMode(Context context) {
        // Mode 1 accepts any connected active network. Every other mode uses the legacy check,
        // which also limits the network type.
        int mode = NetworkConfig.getNetMode();
        boolean isConnected;
        if (mode == 1) {
            isConnected = isActiveNetworkConnected(context);
        } else {
            isConnected = isNetworkConnectedLegacy(context);
        }
        return isConnected;
    }

    /**
     * True only when the active network is in state CONNECTED and is mobile, wifi, WiMAX, ethernet
     * or Bluetooth. A missing ConnectivityManager throws inside the try, and the exception is
     * logged before false is returned.
     */
    public static boolean isNetworkConnectedLegacy(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                boolean isConnected = info.getState() == NetworkInfo.State.CONNECTED; //获取网络的连接情况
                if (isConnected) {
                    int cmNetworkType = info.getType();
                    boolean connectableType = (cmNetworkType == ConnectivityManager.TYPE_MOBILE)
                            || (cmNetworkType == ConnectivityManager.TYPE_WIFI)
                            || (cmNetworkType == ConnectivityManager.TYPE_WIMAX)
                            || (cmNetworkType == ConnectivityManager.TYPE_ETHERNET)
                            || (cmNetworkType == ConnectivityManager.TYPE_BLUETOOTH);
                    isConnected = connectableType;
                }
                return isConnected ? true : false; //判断网络的连接情况
            } else {
                return false;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }

        return false;
    }

    /**
     * Returns the same answer as a non-null check on getActiveConnectedNetworkInfo, which only
     * hands back connected networks.
     */
    public static boolean isActiveNetworkConnected(Context context) {
        NetworkInfo networkInfo = getActiveConnectedNetworkInfo(context);
        if (networkInfo != null && networkInfo.isConnected()) {
            return true;
        }
        return false;
    }
    
    /**
     * 是否已连接WiFi
     */
    public static boolean isWifiConnected(Context context) {
        //状态
        NetworkInfo networkInfo = getActiveConnectedNetworkInfo(context);
        //网络类型
        boolean isWifi = networkInfo != null
                && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        // False when there is no connected active network or when that network is not wifi.
        return isWifi;
    }

}

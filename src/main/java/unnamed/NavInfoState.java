/*
 * Keeps navigation info for one order in static fields shared across the process: an optional
 * remaining distance and time, plus a concurrent map of extra entries. setOrderId wipes everything
 * when the order changes. setRemainingInfo and markCalculated fill the state in. toJson serialises
 * it and also records the result as an analytics event.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class NavInfoState {

    /** 额外信息映射表 */
    public static final ConcurrentHashMap<String, Object> extraInfo = new ConcurrentHashMap(8);

    /** 是否存在剩余信息 */
    public static boolean hasRemainingInfo = false;

    /** 剩余距离 */
    public static int remainingDistance = 0;

    /** 剩余时间 */
    public static int remainingTime = 0;

    /**
     * 重置状态
     */
    public static void reset() {
        hasRemainingInfo = false;
        remainingDistance = 0;
        remainingTime = 0;
        extraInfo.clear();
    }

    /**
     * 转换为 JSON 字符串
     *
     * @return 返回 JSON 字符串
     */
    public static String toJson() {
        JSONObject object = new JSONObject();
        try {
            // The two remaining fields appear only after setRemainingInfo. After reset they are
            // left out rather than written as 0.
            if (hasRemainingInfo) {
                object.put("remainingDistance", remainingDistance);
                object.put("remainingTime", remainingTime);
            }
            for (Map.Entry<String, Object> entry : extraInfo.entrySet()) {
                object.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        String infoJson = object.toString();
        Analytics.logEvent("native", "get_nav_info", infoJson);
        return infoJson;
    }

    /**
     * 判断是否相同订单
     *
     * @param orderId 订单号
     * @return 是否相同订单
     */
    public static boolean isSameOrder(String orderId) {
        // A missing or non-string saved id is compared as the empty string, so the first non-empty
        // order id never matches and causes a reset.
        String rawId = "";
        Object saved = extraInfo.get("orderId");
        if (saved instanceof String) {
            rawId = (String) saved;
        }
        return TextUtils.equals(rawId, orderId);
    }

    /**
     * 标记已计算路线
     *
     * @param type 计算类型
     */
    public static void markCalculated(int type) {
        extraInfo.put("calculateSuccess", Boolean.TRUE);
        extraInfo.put("calculateType", type);
    }

    /**
     * 设置剩余距离与时间
     *
     * @param distance 剩余距离
     * @param time     剩余时间
     */
    public static void setRemainingInfo(int distance, int time) {
        hasRemainingInfo = true;
        remainingDistance = distance;
        remainingTime = time;
    }

    /**
     * 设置订单号
     *
     * @param orderId 订单号
     */
    public static void setOrderId(String orderId) {
        // An unchanged id leaves the state alone. A new id clears the remaining info and every
        // extra entry, calculateSuccess included, before storing the id. A null id never matches,
        // and the concurrent map then throws NullPointerException on put.
        if (!isSameOrder(orderId)) {
            reset();
            extraInfo.put("orderId", orderId);
        }
    }
}

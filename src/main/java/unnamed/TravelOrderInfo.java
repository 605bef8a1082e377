/*
 * Parses the travel order JSON from a web view into flat fields, returning null for empty input or
 * any parse exception.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class TravelOrderInfo {
    public String orderId;
    public String source;
    public int segment;
    public String serviceType;
    public int itinerarySign;
    public int domain;
    public int orderType;
    public String standardSource;
    public String url;
    public int scenesType = -1;

    public static TravelOrderInfo parse(String infoArrContentInWebView) {
        // Null or empty strings return null without touching the JSON parser.
        if (TextUtils.isEmpty(infoArrContentInWebView)) {
            return null;
        }
        try {
            TravelOrderInfo orderInfo = new TravelOrderInfo();
            JSONObject infoArrContent = new JSONObject(infoArrContentInWebView);

            orderInfo.orderId = infoArrContent.optString("orderId");
            orderInfo.source = infoArrContent.optString("source");
            // Missing int keys without a default give 0, and missing strings give "".
            orderInfo.segment = infoArrContent.optInt("segment");
            orderInfo.serviceType = infoArrContent.optString("serviceType");
            orderInfo.itinerarySign = infoArrContent.optInt("itinerarySign");
            // Explicit defaults apply when keys are absent: domain 1, orderType 0 and scenesType
            // -1, the same -1 the field starts with.
            orderInfo.domain = infoArrContent.optInt("domain", 1);
            orderInfo.orderType = infoArrContent.optInt("orderType", 0);
            orderInfo.standardSource = infoArrContent.optString("standardSource");
            orderInfo.url = infoArrContent.optString("url");

            orderInfo.scenesType = infoArrContent.optInt("scenesType", -1);

            return orderInfo;
        } catch (Exception e) {
            //not do
        }
        return null;
    }

}

/*
 * Turns the order JSON passed in from a web view into an order with pickup and end map markers and
 * screen insets in pixels. parse fills fields in order and swallows any exception, so it always
 * returns an object, possibly partly filled: a missing pickUpPos or endPos object stops parsing
 * there, leaving the later fields null. MapPosition and PixelInsets are plain holders for one
 * marker and one set of insets.
 */
package unnamed;

import com.autonavi.minimap.ajx3.util.DimensionUtils;

import org.json.JSONObject;

public class OrderInfo2 {
    public String orderId;
    public String driverIcon;
    public MapPosition pickUpPos;
    public MapPosition endPos;
    public String orderState;
    public PixelInsets offset;//屏幕内的偏移

    public static OrderInfo2 parse(String infoArrContentInWebView) {
        OrderInfo2 orderInfo = new OrderInfo2();
        // Malformed input throws here and yields an object with every field null.
        try {
            JSONObject infoArrContent = new JSONObject(infoArrContentInWebView);

            orderInfo.orderId = infoArrContent.optString("orderId");

            //sctxOrderId参数不需要
            String sctxOrderId = infoArrContent.optString("sctxOrderId");

            orderInfo.orderState = infoArrContent.optString("orderState");

            //司机美化图标
            orderInfo.driverIcon = infoArrContent.optString("driverIcon");
            //起终点坐标
            JSONObject pickUpPosInfo = infoArrContent.optJSONObject("pickUpPos");
            // optDouble yields NaN when lon or lat is missing, so such a marker gets NaN
            // coordinates rather than failing.
            double pickUpPosLon = pickUpPosInfo.optDouble("lon");
            double pickUpPosLat = pickUpPosInfo.optDouble("lat");
            //起点图标锚点
            double endPosAnchorX = pickUpPosInfo.optDouble("anchorX", 0.5);
            double endPosAnchorY = pickUpPosInfo.optDouble("anchorY", 1);
            String pickUpPosIcon = pickUpPosInfo.optString("icon");
            orderInfo.pickUpPos = new MapPosition(pickUpPosLon, pickUpPosLat, pickUpPosIcon, endPosAnchorX, endPosAnchorY);

            JSONObject endPosInfo = infoArrContent.optJSONObject("endPos");
            double endPosLon = endPosInfo.optDouble("lon");
            double endPosLat = endPosInfo.optDouble("lat");
            //终点图标锚点
            double pickUpPosAnchorX = endPosInfo.optDouble("anchorX", 0.5);
            double pickUpPosAnchorY = endPosInfo.optDouble("anchorY", 1);
            String endPosIcon = endPosInfo.optString("icon");
            orderInfo.endPos = new MapPosition(endPosLon, endPosLat, endPosIcon, pickUpPosAnchorX, pickUpPosAnchorY);

            //屏幕的偏移，需要进行单位转换：
            // 1、标准单位转成像素
            // 2、像素级转成integer(舍去)

            int left = 0;
            int top = 0;
            int right = 0;
            int bottom = 0;
            JSONObject offsetObj = infoArrContent.optJSONObject("offset");
            // Without an offset object all four insets stay 0.
            if (offsetObj != null) {
                // Converts standard units to pixels and the int cast truncates toward zero, so
                // 12.9 pixels becomes 12 and -0.6 becomes 0.
                left = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("left", 0));
                top = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("top", 0));
                right = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("right", 0));
                bottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("bottom", 0));
            }
            orderInfo.offset = new PixelInsets(left, top, right, bottom);

        } catch (Exception e) {
            //not do
        }
        return orderInfo;
    }

    /**
     * Marker position in longitude and latitude with an icon and its anchor values.
     */
    public static class MapPosition {
        public double lon;
        public double lat;

        public double anchorX;
        public double anchorY;

        public String icon;

        public MapPosition(double lon, double lat, String icon, double anchorX, double anchorY) {
            this.lon = lon;
            this.lat = lat;

            this.anchorX = anchorX;
            this.anchorY = anchorY;

            this.icon = icon;
        }
    }

    /**
     * Screen insets in whole pixels, each already truncated by parse.
     */
    public static class PixelInsets {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public PixelInsets(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}

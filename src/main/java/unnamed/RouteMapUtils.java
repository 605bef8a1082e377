/*
 * Static helpers for the route map screen: they turn distances and times into Chinese display
 * strings, build route overlay textures and padding, convert dp to pixels, prepare bitmaps, fit
 * the camera to two points and draw a traffic-colored polyline from JSON. The overlays list and
 * bitmapIcon are shared static state that clearOverlays tears down. The formatting fields are
 * public and mutable, so changing one changes every caller's output.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BaseOverlay;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.device.DimenUtil;
import com.valdevia.global.AMapAppGlobal;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteMapUtils {
    /**
     * Shared list of overlays that clearOverlays removes from the map; drawPolyline does not add
     * to it, so callers must register anything they want cleared.
     */
    public static List<BaseOverlay> overlays = new ArrayList<>();
    public static BitmapDescriptor bitmapIcon = null;
    public static double scaleKm = 1000f;
    /**
     * formatDuration formats nothing unless there are more than this many colon-separated parts.
     */
    public static int minParts = 2;
    public static String zeroTime = "00";
    public static String zeroChar = "0";

    /**
     * 清除地图的所有覆盖物
     */
    public static void clearOverlays() {
        // The icon is recycled and then nulled, so the next user must create a new descriptor.
        if (bitmapIcon != null) {
            bitmapIcon.recycle();
            bitmapIcon = null;
        }
        if (overlays != null && overlays.size() > 0) {
            // Null entries and overlay types other than Polyline, Marker and Polygon are skipped
            // without removal, yet the whole list is still cleared afterwards.
            for (BaseOverlay overlay : overlays) {
                if (null != overlay) {
                    if (overlay instanceof Polyline) {
                        Polyline polyline = (Polyline) overlay;
                        polyline.remove();
                    } else if (overlay instanceof Marker) {
                        Marker marker = (Marker) overlay;
                        marker.remove();
                    } else if (overlay instanceof Polygon) {
                        Polygon polygon = (Polygon) overlay;
                        polygon.remove();
                    }
                }
            }
            overlays.clear();
        }
    }

    /**
     * 系统语音有数字判断
     * 格式化显示距离
     *
     * @param distanceMeter 米为单位
     * @return 格式化后的字符串
     */
    public static String formatDistance(int distanceMeter) {
        // Negative input shows as zero meters. Below 1000, whole meters are shown; from 1000 up,
        // kilometers with one decimal, e.g. 2345 gives 2.3公里 and 1000 gives 1.0公里.
        if (distanceMeter < 0) {
            return "0米";
        }

        if (distanceMeter < 1000) {
            return distanceMeter + "米";
        } else {
            DecimalFormat format = new DecimalFormat("#.0");
            double dis = distanceMeter / 1000.0;
            return format.format(dis) + "公里";
        }
    }

    /**
     * 格式化显示距离
     *
     * @param distanceMeter 米为单位
     * @return 格式化后的字符串
     */
    public static String formatDistanceKm(int distanceMeter) {
        if (distanceMeter < 0) {
            return "0米";
        }
        if (distanceMeter < 1000) {
            return distanceMeter + "米";
        } else {
            // Truncates to whole hundreds of meters before dividing, so 1550 becomes 1500 and
            // prints 1.5公里, while 2000 prints 2公里 because a whole result drops its decimal.
            distanceMeter = distanceMeter / 100 * 100;
            double dis = distanceMeter / scaleKm;
            Double disD = Double.valueOf(dis);
            if (dis == disD.intValue()) {
                return disD.intValue() + "公里";
            } else {
                return dis + "公里";
            }
        }
    }

    /**
     * 格式化剩余时间
     */
    public static String formatDuration(String remainTime) {
        // Input with fewer than three colon-separated parts returns an empty string; any part
        // after the minutes is ignored.
        if (TextUtils.isEmpty(remainTime)) {
            return "";
        }
        String hourStr = "";
        String timeStr1 = "";
        String timeStr2 = "";
        String[] arrRemainTime = remainTime.split(":");
        if (arrRemainTime.length > minParts) {
            // An hours field of 00 is skipped, and a leading zero is dropped, so 01:05:00 yields
            // 1小时5分; 10 keeps its zero because the zero is not first.
            if (!zeroTime.equals(arrRemainTime[0])) {
                if (arrRemainTime[0].contains(zeroChar)) {
                    int index = arrRemainTime[0].indexOf(zeroChar);
                    int next = index + 1;
                    if (index == 0 && next < arrRemainTime[0].length()) {
                        hourStr = arrRemainTime[0].substring(next);
                    } else {
                        hourStr = arrRemainTime[0];
                    }
                } else {
                    hourStr = arrRemainTime[0];
                }
                hourStr += "小时";
            }
            if (!zeroTime.equals(arrRemainTime[1])) {
                if (arrRemainTime[1].contains(zeroChar)) {
                    // Drops the first zero only when characters follow it, so 05 becomes 5 but 30
                    // stays 30; minutes of 00 are omitted entirely.
                    int start = arrRemainTime[1].indexOf("0") + 1;
                    if (start < arrRemainTime[1].length()) {
                        timeStr1 = arrRemainTime[1].substring(start);
                    } else {
                        timeStr1 = arrRemainTime[1];
                    }
                    // The unit is 分钟 and shortens to 分 when an hours part precedes it, e.g.
                    // 00:30:00 gives 30分钟.
                    timeStr2 = "分钟";
                    if (!TextUtils.isEmpty(hourStr)) {
                        timeStr2 = "分";
                    }
                } else {
                    timeStr1 = arrRemainTime[1];
                    timeStr2 = "分钟";
                    if (!TextUtils.isEmpty(hourStr)) {
                        timeStr2 = "分";
                    }
                }
            }
        }
        return hourStr + timeStr1 + timeStr2;
    }

    public static RouteOverlayOptions buildRouteOptions(Context context, boolean isVertical, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        RouteOverlayOptions routeOverlayOptions = new RouteOverlayOptions();
        // Each traffic level gets its own texture; default and smooth traffic share the green one,
        // and the passed trace is grey.
        routeOverlayOptions.defaultRouteRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green));
        routeOverlayOptions.smoothTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_green));
        routeOverlayOptions.slowTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_slow));
        routeOverlayOptions.jamTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_bad));
        routeOverlayOptions.veryJamTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_serious));
        routeOverlayOptions.unknownTrafficRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_no));
        routeOverlayOptions.passedTraceRes(BitmapDescriptorFactory.fromResource(R.drawable.sctx_custtexture_grey));

        // Non-positive paddings fall back to per-orientation defaults, in left, top, right, bottom
        // order: 100, 100, 400, 850 when vertical and 100, 200, 600, 550 otherwise.
        if (isVertical) {
            if (paddingLeft <= 0) {
                paddingLeft = 100;
            }
            if (paddingTop <= 0) {
                paddingTop = 100;
            }
            if (paddingRight <= 0) {
                paddingRight = 400;
            }
            if (paddingBottom <= 0) {
                paddingBottom = 850;
            }
            routeOverlayOptions.margin(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else {
            if (paddingLeft <= 0) {
                paddingLeft = 100;
            }
            if (paddingTop <= 0) {
                paddingTop = 200;
            }
            if (paddingRight <= 0) {
                paddingRight = 600;
            }
            if (paddingBottom <= 0) {
                paddingBottom = 550;
            }
            routeOverlayOptions.margin(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        return routeOverlayOptions;
    }

    public static int dpToPx(Context context, int dp) {
        // Zero returns 0 at once; a null context, or a failure while reading display metrics,
        // returns dp unchanged as if density were 1.
        if (dp == 0) {
            return 0;
        } else if (context == null) {
            return dp;
        }
        DisplayMetrics metrics = null;
        try {
            metrics = context.getResources().getDisplayMetrics();
            // The float result is truncated, e.g. 3 dp at density 2.75 gives 8.
            return (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        } catch (Exception e) {
            Logger2.logException(e);
        }
        return dp;
    }

    public static String formatSeconds(int second) {
        // The sign is dropped, so -90 and 90 both give 00:01:30. Hours below 10 are padded, e.g.
        // 3725 gives 01:02:05, and hours of 100 or more print in full.
        second = Math.abs(second);
        StringBuilder timeBuffer = new StringBuilder();
        int hour = second / 3600;
        if (hour == 0) {
            timeBuffer.append("00:");
        }
        if (hour > 0) {
            timeBuffer.append(padTime(hour)).append(":");
        }
        second = second % 3600;
        // Whole minutes are shown, e.g. 61 s gives "00:01:01"; leftover seconds follow.
        int minute = second / 60;
        timeBuffer.append(padTime(minute)).append(":");
        second = second % 60;
        timeBuffer.append(padTime(second));
        return timeBuffer.toString();
    }

    public static String padTime(int time) {
        // Prefixes zeroChar to single digits so 7 becomes 07; 10 and above print unchanged.
        if (time < 10) {
            return zeroChar + time;
        }
        return time + "";
    }

    /**
     * Decodes a drawable resource using the application context from AMapAppGlobal and returns it
     * scaled to width and height passed through DimenUtil.dp2px.
     */
    public static Bitmap loadScaledBitmap(int res, int width, int height) {
        Context context = AMapAppGlobal.getApplication();
        Resources resource = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resource, res);
        int w = DimenUtil.dp2px(context, width);
        int h = DimenUtil.dp2px(context, height);

        // When decoding returns null, as it does for resources that are not bitmap images, the
        // drawable is drawn onto a new ARGB_8888 bitmap of the target size instead.
        if (bitmap == null) {
            Drawable d = context.getDrawable(res);
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            d.setBounds(0, 0, w, h);
            d.draw(canvas);
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    // 设置地图显示区域
    public static void zoomToBounds(AMap map, LatLng start, LatLng end, int top, int bottom, int left, int right) {
        // Returns without moving the camera when the map or either point is null; otherwise
        // animates over 200 ms to bounds holding both points, padded by the given margins.
        if (null == map || start == null || end == null) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(start);
        builder.include(end);
        map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), top, left, bottom, right), 200, null);
    }

    public static String formatKmValue(int distanceMeter) {
        // Follows the same rules as formatDistance but adds no unit, so callers must know that
        // values below 1000 are meters and larger ones are kilometers.
        if (distanceMeter < 0) {
            return "0";
        }

        if (distanceMeter < 1000) {
            return distanceMeter + "";
        } else {
            DecimalFormat format = new DecimalFormat("#.0");
            double dis = distanceMeter / 1000.0;
            return format.format(dis);
        }
    }

    /**
     * Returns null for a null map or empty input. It also returns null for JSON that lacks
     * points2D or is otherwise malformed, and that failure is logged.
     */
    public static Polyline drawPolyline(AMap aMap, String polyline) {
        if (null == aMap) {
            return null;
        }
        if (!TextUtils.isEmpty(polyline)) {
            try {
                List<LatLng> latLngs = new ArrayList<>();
                JSONObject object = new JSONObject(polyline);
                // type chooses the texture and defaults to 1, green.
                int type = object.optInt("type", 1);
                JSONArray polylineObj = object.getJSONArray("points2D");
                if (polylineObj != null) {
                    // points2D is a flat array of longitude, latitude pairs with longitude at even
                    // indexes; an odd trailing value is ignored, e.g. [116.3, 39.9] makes one
                    // point at latitude 39.9.
                    int size = polylineObj.length() / 2;
                    for (int i = 0; i < size; i++) {
                        double latitude = polylineObj.getDouble(i * 2 + 1);
                        double longitude = polylineObj.getDouble(i * 2);
                        latLngs.add(new LatLng(latitude, longitude));
                    }
                } else {
                    return null;
                }
                int res = R.drawable.sctx_custtexture_green;
                // Types 1, 3, 4, 5 and 6 map to the green, no-data, slow, bad and serious
                // textures; 2 and any other value get grey.
                switch (type) {
                    case 1:
                        res = R.drawable.sctx_custtexture_green;
                        break;
                    case 3:
                        res = R.drawable.sctx_custtexture_no;
                        break;
                    case 4:
                        res = R.drawable.sctx_custtexture_slow;
                        break;
                    case 5:
                        res = R.drawable.sctx_custtexture_bad;
                        break;
                    case 6:
                        res = R.drawable.sctx_custtexture_serious;
                        break;
                    default:
                        res = R.drawable.sctx_custtexture_grey;
                        break;
                }
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(res);
                // Drawn at zIndex 2 with round caps and a width of 30 dp converted through dpToPx.
                return aMap.addPolyline(new PolylineOptions()
                        .zIndex(2)
                        .width(dpToPx(AppContextProvider2.getContext(), 30))
                        .lineCapType(PolylineOptions.LineCapType.LineCapRound)
                        .setCustomTexture(bitmap)
                        .addAll(latLngs));
            } catch (JSONException e) {
                Logger2.logException(e);
            }
        }
        return null;
    }
}

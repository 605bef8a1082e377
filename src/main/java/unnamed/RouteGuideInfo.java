/*
 * Turns a navigation SDK NaviInfo snapshot into display-ready guidance fields, mostly Chinese
 * text, and serialises them to JSON. fromNaviInfo formats the remaining segment distance and
 * splits it into a number and a unit. It picks the next road and exit label, and computes
 * remaining time, distance, arrival clock time and traffic lights. When asked, it replaces those
 * four with values for the first via point. getTurnIconText maps the SDK turn icon code to a
 * label.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amap.api.navi.model.AMapExitDirectionInfo;
import com.amap.api.navi.model.AMapNaviToViaInfo;
import com.amap.api.navi.model.NaviInfo;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RouteGuideInfo {
    /**
     * 从naviinfo中提取的导航信息
     */
    public int routeRemainDistance;//剩余路程（米）
    public String routeRemainDistanceText;//剩余路程文本
    public int routeRemainTime; //路程剩余时间（秒）
    public String routeRemainTimeText;//路程剩余时间文本
    public String currentRoadName; //当前道路名称
    public String nextRoadName;//下一道路名
    public int segRemainDistance; //当前Segment剩余距离（米）
    public String segRemainDistanceText;//当前Segment剩余距离文本
    public String segRemainDistanceUnit;//当前Segment剩余距离单位
    public String routeArriveTime;//到达时间格式
    public String nextRoadEnterType;//下一道路进入类型
    public String nextRoadExitInfo;//下一个出口信息
    public int routeRemainTrafficLight;//红绿灯数量
    public String turnIconTypeStr; //转向图标类型转中文易于阅读

    public static RouteGuideInfo fromNaviInfo(@NonNull NaviInfo info, boolean isToViaInfo) {
        //剩余距离
        int segRemainDis = info.getCurStepRetainDistance();
        // The formatted text is split at its unit. For example "350米" gives "350" and "米", and
        // "1.2公里" gives "1.2" and "公里". Any other text leaves both parts empty.
        String segRemainDisText = RouteMapUtils.formatDistanceKm(segRemainDis);
        String segRemainDisTextCut, segRemainDisTextCUnit;
        if (!TextUtils.isEmpty(segRemainDisText)) {
            if (segRemainDisText.contains("米")) {
                segRemainDisTextCUnit = "米";
                int index = segRemainDisText.indexOf("米");
                segRemainDisTextCut = segRemainDisText.substring(0, index);
            } else if (segRemainDisText.contains("公里")) {
                segRemainDisTextCUnit = "公里";
                int index = segRemainDisText.indexOf("公里");
                segRemainDisTextCut = segRemainDisText.substring(0, index);
            } else {
                segRemainDisTextCUnit = "";
                segRemainDisTextCut = "";
            }
        } else {
            segRemainDisTextCUnit = "";
            segRemainDisTextCut = "";
        }
        //下一道路出口信息
        String nextRoadName = info.getNextRoadName();
        // The enter type stays "进入" unless an exit name exists, in which case it becomes "去往" and
        // the exit name is reported.
        String nextRoadEnterType = "进入", nextRoadExitInfo = "";
        AMapExitDirectionInfo directionInfo = info.getExitDirectionInfo();
        if (directionInfo != null) {
            String[] directionInfos = directionInfo.getDirectionInfo();
            String[] exitNameInfo = directionInfo.getExitNameInfo();
            if (directionInfos != null && directionInfos.length > 0) {
                // The first direction sign entry, when present, replaces the road name given by
                // NaviInfo.
                nextRoadName = directionInfos[0];
            }
            if (exitNameInfo != null && exitNameInfo.length > 0) {
                nextRoadExitInfo = exitNameInfo[0];
                nextRoadEnterType = "去往";
            }
        }
        //剩余路程时间
        int routeRemainTime = info.getPathRetainTime();
        String routeRemainTimeText = RouteMapUtils.formatSeconds(routeRemainTime);
        //剩余路程距离
        int routeRemainDistance = info.getPathRetainDistance();
        String routeRemainDistanceText = RouteMapUtils.formatDistance(routeRemainDistance);
        //到达时间
        String routeArriveTime;
        long currentMillis = System.currentTimeMillis();
        // Arrival time is the wall clock plus remaining seconds, formatted as hours and minutes.
        // For example, 5400 s left at 14:10 gives "15:40到达".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);
        // The 1000L literal makes the product a long, so large second counts do not overflow int.
        routeArriveTime = sdf.format(currentMillis + routeRemainTime * 1000L);
        routeArriveTime += "到达";
        //红绿灯
        int routeRemainTrafficLight = info.getRouteRemainLightCount();
        // With via mode on and at least one via entry, time, distance, arrival and traffic lights
        // describe the first via point. Segment distance and road names still describe the current
        // step.
        if (isToViaInfo) {
            AMapNaviToViaInfo[] viaInfos = info.getToViaInfo();
            if (viaInfos != null && viaInfos.length > 0) {
                routeRemainTime = viaInfos[0].getTime();
                routeRemainTimeText = RouteMapUtils.formatSeconds(routeRemainTime);
                routeRemainDistance = viaInfos[0].getDistance();
                routeRemainDistanceText = RouteMapUtils.formatDistance(routeRemainDistance);
                routeArriveTime = sdf.format(currentMillis + routeRemainTime * 1000L);
                routeArriveTime += "到达";
                routeRemainTrafficLight = viaInfos[0].getTrafficlightNum();
            }
        }
        RouteGuideInfo routeGuideInfo = new RouteGuideInfo();
        routeGuideInfo.routeRemainDistance = routeRemainDistance;
        routeGuideInfo.routeRemainDistanceText = routeRemainDistanceText;
        routeGuideInfo.routeRemainTime = routeRemainTime;
        // The time text is passed through formatDuration once more before storing, so this field
        // differs from the raw formatSeconds output.
        routeGuideInfo.routeRemainTimeText = RouteMapUtils.formatDuration(routeRemainTimeText);
        routeGuideInfo.currentRoadName = info.getCurrentRoadName();
        routeGuideInfo.nextRoadName = nextRoadName;
        routeGuideInfo.segRemainDistance = segRemainDis;
        routeGuideInfo.segRemainDistanceText = segRemainDisTextCut;
        routeGuideInfo.segRemainDistanceUnit = segRemainDisTextCUnit;
        routeGuideInfo.nextRoadEnterType = nextRoadEnterType;
        routeGuideInfo.nextRoadExitInfo = nextRoadExitInfo;
        routeGuideInfo.routeRemainTrafficLight = routeRemainTrafficLight;
        routeGuideInfo.routeArriveTime = routeArriveTime;
        routeGuideInfo.turnIconTypeStr = getTurnIconText(info.getIconType());
        return routeGuideInfo;
    }

    /**
     * Adds fields to a caller-supplied object. Unlike toJsonObject, it includes turnIconTypeStr
     * and leaves out routeArriveTime. Keys ending in "C" hold the text forms.
     */
    public void writeToJson(JSONObject json) throws JSONException {
        json.put("routeRemainDistance", routeRemainDistance);
        json.put("routeRemainDistanceC", routeRemainDistanceText);
        json.put("routeRemainTime", routeRemainTime);
        json.put("routeRemainTimeC", routeRemainTimeText);
        json.put("currentRoadName", currentRoadName);
        json.put("nextRoadName", nextRoadName);
        json.put("segRemainDistance", segRemainDistance);
        json.put("segRemainDistanceC", segRemainDistanceText);
        json.put("segRemainDistanceCUnit", segRemainDistanceUnit);
        json.put("nextRoadEnterType", nextRoadEnterType);
        json.put("nextRoadExitInfo", nextRoadExitInfo);
        json.put("routeRemainTrafficLight", routeRemainTrafficLight);
        json.put("turnIconTypeStr", turnIconTypeStr);
    }

    /**
     * Builds a new object with the same keys as writeToJson, except that it includes
     * routeArriveTime and omits turnIconTypeStr.
     */
    public JSONObject toJsonObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("routeRemainDistance", routeRemainDistance);
        json.put("routeRemainDistanceC", routeRemainDistanceText);
        json.put("routeRemainTime", routeRemainTime);
        json.put("routeRemainTimeC", routeRemainTimeText);
        json.put("currentRoadName", currentRoadName);
        json.put("nextRoadName", nextRoadName);
        json.put("segRemainDistance", segRemainDistance);
        json.put("segRemainDistanceC", segRemainDistanceText);
        json.put("segRemainDistanceCUnit", segRemainDistanceUnit);
        json.put("routeArriveTime", routeArriveTime);
        json.put("nextRoadEnterType", nextRoadEnterType);
        json.put("nextRoadExitInfo", nextRoadExitInfo);
        json.put("routeRemainTrafficLight", routeRemainTrafficLight);
        return json;
    }

    /**
     * 转向图标的类型转中文获取
     *
     * @param type 类型标识符
     * @return 返回中文信息
     */
    public static String getTurnIconText(int type) {
        // Several codes share a label: 9 and 20 give straight ahead, 11, 17 and 21 through 28 give
        // entering a roundabout, and 12 and 18 give leaving it. Any unlisted code yields "".
        switch (type) {
            case 10:// 到达途径点
                return "到达途径点";
            case 15:// 到达目的地
                return "到达目的地";
            case 9:// 直行
                return "直行";
            case 2:// 左转
                return "左转";
            case 3:// 右转
                return "右转";
            case 4:// 左前方
                return "左前方";
            case 5:// 右前方
                return "右前方";
            case 6:// 左后方
                return "左后方";
            case 7:// 右后方
                return "右后方";
            case 8:// 左转掉头
                return "左转掉头";
            case 19:// 右转掉头
                return "右转掉头";
            case 20:// 直行
                return "直行";
            case 11:
            case 17:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:// 进入环岛
                return "进入环岛";
            case 12:
            case 18:// 驶出环岛
                return "驶出环岛";
            case 16:// 进入隧道
                return "进入隧道";
            case 13:// 到达服务区
                return "到达服务区";
            case 14:// 到达收费站
                return "到达收费站";
            default:
                return "";
        }
    }
}

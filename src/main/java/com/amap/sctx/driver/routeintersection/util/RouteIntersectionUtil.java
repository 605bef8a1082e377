/*
 * Turns a route-intersection JSON reply into a RouteIntersectionInfo and judges whether a location
 * still lies near that reply's current link. parseRouteIntersectionInfo decodes the current link's
 * points string into a LatLng list. isOnRoute then measures a location against that list through
 * calcDistanceToRoute.
 */
package com.amap.sctx.driver.routeintersection.util;

import android.util.Pair;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.utils.SpatialRelationUtil;
import com.amap.sctx.core.ServerEnvConfig;
import com.amap.sctx.driver.routeintersection.CurrentLinkInfo;
import com.amap.sctx.driver.routeintersection.NextSectionAction;
import com.amap.sctx.driver.routeintersection.RouteIntersectionInfo;
import com.amap.sctx.utils.BytesUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteIntersectionUtil {

    public static RouteIntersectionInfo parseRouteIntersectionInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            RouteIntersectionInfo intersectionInfo = new RouteIntersectionInfo();
            JSONObject currLinkJson = jsonObject.optJSONObject("currLoc");
            JSONArray actionsJson = jsonObject.optJSONArray("nextActions");
            // -1 marks a reply that named no default action.
            int defActionIdx = jsonObject.optInt("defActionIdx", -1);
            CurrentLinkInfo currLink = new CurrentLinkInfo();
            currLink.setPayload(currLinkJson.optString("payload"));
            currLink.setPoints(currLinkJson.optString("points"));
            // Decodes the points string once here, so isOnRoute can measure against the list
            // without parsing again.
            currLink.setPointList(BytesUtils.parseLatLngs(currLink.getPoints()));

            List<NextSectionAction> actions = new ArrayList<>();
            for (int i = 0; i < actionsJson.length(); i++) {
                // getJSONObject throws JSONException when an element is not an object, so one bad
                // action makes the whole parse return null.
                JSONObject actionJson = actionsJson.getJSONObject(i);
                NextSectionAction action = new NextSectionAction();
                // A missing type stays null, while a missing payload or title becomes an empty
                // string, which is the optString default without a fallback.
                action.setType(actionJson.optString("type", null));
                action.setPayload(actionJson.optString("payload"));
                action.setTitle(actionJson.optString("title"));
                actions.add(action);
            }
            intersectionInfo.setCurrLoc(currLink);
            intersectionInfo.setNextActions(actions);
            intersectionInfo.setDefActionIdx(defActionIdx);
            return intersectionInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isOnRoute(RouteIntersectionInfo routeIntersectionInfo, AMapLocation aMapLocation) {
        // With no current link or no next actions there is no route to compare against, so the
        // answer is false.
        if (routeIntersectionInfo == null
                || routeIntersectionInfo.getCurrLoc() == null
                || routeIntersectionInfo.getNextActions().size() <= 0) {
            return false;
        }

        // Without a location nothing can be measured, so the route is assumed to still hold.
        if (aMapLocation == null) {
            return true;
        }

        return calcDistanceToRoute(routeIntersectionInfo.getCurrLoc().getPointList(), aMapLocation) <= ServerEnvConfig.retryLimit;
    }

    public static double calcDistanceToRoute(List<LatLng> latLngs, AMapLocation aMapLocation) {
        // Finds the point on the polyline closest to the location and measures from the location
        // to that point, passing longitude before latitude. The result is -1 when no nearest point
        // comes back.
        Pair<Integer, LatLng> nearestLink = SpatialRelationUtil.calShortestDistancePoint(latLngs,
                new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
        double distance = -1;
        if (nearestLink != null) {
            distance = BytesUtils.calculateDistance(aMapLocation.getLongitude(), aMapLocation.getLatitude(),
                    nearestLink.second.longitude, nearestLink.second.latitude);
        }
        return  distance;
    }


}

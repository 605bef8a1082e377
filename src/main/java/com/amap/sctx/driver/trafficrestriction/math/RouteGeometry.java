/*
 * Parses "lng,lat" coordinate strings, checks them against a fixed longitude/latitude box,
 * measures distances between points, and finds where a point falls on a segment or polyline.
 * projectOntoPolyline splits the polyline on ";" and keeps only valid points. For each segment it
 * calls projectOntoSegment, which relies on classifyPoint for the point-to-line distance (Heron's
 * formula over three spherical distances). projectOntoSegment then locates the foot of the
 * perpendicular with interpolatePoint, working in GeoPoint's 1e-7-degree integer units. Every
 * method is static and no mutable state is shared.
 */
package com.amap.sctx.driver.trafficrestriction.math;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 地理坐标计算类（直线与矢量的计算）
 *
 */
public class RouteGeometry {
    /**
     * Separates longitude from latitude inside one point string; projectOntoPolyline separates
     * whole points with ";".
     */
    private static final String SPLIT_LNG_LAT = ",";
    /**
     * Inclusive longitude bounds in degrees checked by isValidLngLat; they also keep lng*1e7 (at
     * most 1.4e9) inside int range for GeoPoint.
     */
    private static final double RANGE_MIN = 70.0D;
    private static final double RANGE_MAX = 140.0D;
    /**
     * Inclusive latitude bounds in degrees, e.g. "39.9" passes and "65" fails.
     */
    private static final double RANGE_MIN_LAT = 10.0d;
    private static final double RANGE_MAX_LAT = 60.0d;

    /**
     * classifyPoint sets INVALID only when a coordinate fails isValidCoordinate; every other
     * relation comes with valid=true.
     */
    public enum PointRelation {
        INVALID,
        POINT_IS_START,
        POINT_IS_END,
        POINT_NOT_ONLINE
    }

    /**
     * A new instance has valid=false and distance=0. Only the POINT_NOT_ONLINE branch of
     * classifyPoint sets distance.
     */
    public static class PointClassification {
        private boolean valid;
        private PointRelation relation;
        private double distance;

        public void setValid(boolean param) {
            this.valid = param;
        }

        public PointRelation getRelation() {
            return this.relation;
        }

        public boolean isValid() {
            return this.valid;
        }

        public void setRelation(PointRelation param) {
            this.relation = param;
        }

        public double getDistance() {
            return this.distance;
        }

        public void setDistance(double param) {
            this.distance = param;
        }
    }

    /**
     * 用于描述地图上一个点的投影距离（米）
     *
     */
    public static class ProjectionResult {
        public Double lng;
        public Double lat;
        /**
         * -1 means no distance was computed; lng and lat stay null when projectOntoSegment finds
         * the foot outside the segment.
         */
        public Double distance = -1.0;
        //表示投影点在线段上
        public Boolean snapped = false;

        public void setLat(Double lat) {
            this.lat = lat;
        }

        public void setLng(Double lng) {
            this.lng = lng;
        }

        public void setDistance(Double distance) {
            this.distance = distance;
        }

        public Boolean getSnapped() {
            return snapped;
        }

        public Double getDistance() {
            return this.distance;
        }

        public void setSnapped(Boolean snapped) {
            this.snapped = snapped;
        }
    }

    // 纬度方向每米对应的坐标单位（1e-7度）
    private static double polarLatitude() {
        // Dividing a latitude difference in 1e-7-degree units by this gives metres, so one degree
        // (1e7 units) is about 111,133 m.
        return 89.98182367161833;
    }


    /**
     * 用于描述一个地理坐标点的类
     *
     */
    public static class GeoPoint {
        //承载经度的字段
        private Integer lng;

        //承载纬度的字段
        private Integer lat;

        //承载海拔的字段（单位：米）
        private Float altitude;

        public GeoPoint(Double lng, Double lat, Float altitude) {
            super();
            //由于存储的是整数，所以要对数据进行转换
            this.lng = new BigDecimal(lng.doubleValue()).multiply(new BigDecimal(10000000)).intValue();
            this.lat = new BigDecimal(lat.doubleValue()).multiply(new BigDecimal(10000000)).intValue();
            this.altitude = altitude;
        }

        /**
         * All fields stay null until the setters run; interpolatePoint fills them, and any
         * arithmetic getter use before then throws on unboxing.
         */
        public GeoPoint() {
        }

        public void setLat(Integer lat) {
            this.lat = lat;
        }

        public void setLng(Integer lng) {
            this.lng = lng;
        }

        //获得"x,y"格式的坐标点
        public String toCoordinateString() {
            // Integer units are divided by 1e7 as doubles, e.g. 1163974000 gives "116.3974";
            // projectOntoSegment splits this text back on ",".
            return (lng / 1e7) + SPLIT_LNG_LAT + (lat / 1e7);
        }

        public Integer getLng() {
            return lng;
        }

        public Float getAltitude() {
            return altitude;
        }

        public Integer getLat() {
            return lat;
        }

        public void setAltitude(Float altitude) {
            this.altitude = altitude;
        }
    }

    /**
     * 按海伦公式计算三角形以a为底边的高
     *
     * @param a        底边长
     * @param b        三角形其中一个边
     * @param c        三角形另一个边
     */
    private static double triangleHeight(Double a, Double b, Double c) {
        // s is the semi-perimeter, the square root is the area, and 2*area/a is the height; e.g.
        // a=4, b=3, c=5 gives s=6, area=6, height=3. Collinear points give an area of 0 and a
        // height of 0.
        double s = (a + b + c) / 2;
        return Math.sqrt(s * (s - a) * (s - b) * (s - c)) * 2 / a;
    }

    // 当前纬度下，经度方向每米对应的坐标单位（1e-7度）
    // latY为放大1e7倍的纬度
    private static double lngMetersPerDegree(int latY) {
        // The divisor is 1e7*180/π, which turns 1e7-scaled degrees into radians; the result grows
        // as 1/cos(lat), e.g. 89.83 at the equator and about 179.66 at 60°.
        return 89.83156581409857 / Math.cos(latY / 5.729577951308233E08);
    }

    public static double sphericalDistance(double lng1, double lat1, double lng2, double lat2) {
        // Earth radius in metres; the angle derived below is multiplied by it to give an arc
        // length.
        double earthRadius = 6.37099681E06;

        double lng1Rad = Trigonometry.toRadians(lng1);
        double lat1Rad = Trigonometry.toRadians(lat1);
        double lng2Rad = Trigonometry.toRadians(lng2);
        double lat2Rad = Trigonometry.toRadians(lat2);

        double sinLatProduct = Trigonometry.sin(lat1Rad) * Trigonometry.sin(lat2Rad);
        double cosLatProduct = Trigonometry.cos(lat1Rad) * Trigonometry.cos(lat2Rad);
        double lngDiff = lng2Rad - lng1Rad;

        // 球面余弦定理
        double cosDiff = sinLatProduct + cosLatProduct * Trigonometry.cos(lngDiff);
        // The value taken from the cosine is used as an angle in radians, so multiplying it by the
        // radius yields metres.
        double radius = Trigonometry.centralAngle(cosDiff);

        return radius * earthRadius;
    }

    /**
     * 两点间的距离，按平面近似计算水平距离，再用勾股定理计入海拔差。
     * @return 二者之间的在地图上的实际距离（米）
     */
    public static double pointsDistance(GeoPoint geoPoint1, GeoPoint geoPoint2) {
        double dx = geoPoint1.getLng() - geoPoint2.getLng();
        double dy = geoPoint1.getLat() - geoPoint2.getLat();
        // The longitude scale uses only the first point's latitude, which approximates well only
        // when both points are close.
        double dl = lngMetersPerDegree(geoPoint1.getLat());

        dx = dx / dl;
        dy = dy / polarLatitude();
        double xyDistance = Math.sqrt(dx * dx + dy * dy);
        // Both altitudes are unboxed here, so a GeoPoint without altitude throws a
        // NullPointerException.
        double dz = Math.abs(geoPoint1.getAltitude() - geoPoint2.getAltitude());
        return Math.sqrt(xyDistance * xyDistance + dz * dz);
    }

    /**
     * 已知斜边与一条直角边，求另一条直角边
     */
    private static double legLength(double hyp, double leg) {
        // If hyp is smaller than leg the square root is NaN.
        return Math.sqrt(hyp * hyp - leg * leg);
    }

    /**
     * 计算两点之间的球面距离。lon1, lat1, 表示起点的经纬度，lon2, lat2表示终点的经纬度
     * @return 两点间距离（米），两点字符串相同时为0
     */
    public static double stringDistance(String lon1, String lat1, String lon2, String lat2) {
        // Identical strings (including both null) return 0 without parsing; "116" and "116.0"
        // differ as text and go on to the spherical formula.
        if (Objects.equals(lon1, lon2) && Objects.equals(lat1, lat2)) {
            return 0;
        }
        return sphericalDistance(Double.parseDouble(lon1),Double.parseDouble(lat1), Double.parseDouble(lon2), Double.parseDouble(lat2));
    }

    /**
     * 找出targetPoint点到起点s、终点e构成的线段的投影点及距离
     *
     * @param targetPoint 目标点
     */
    public static ProjectionResult projectOntoSegment(String targetPoint, String s, String e) throws NumberFormatException {
        // Validating first guarantees that each split below yields exactly two parseable parts.
        if (!isValidCoordinate(targetPoint) || !isValidCoordinate(s) || !isValidCoordinate(e)) {
            return null;
        }
        ProjectionResult projectionResult = new ProjectionResult();
        String[] src_point = targetPoint.split(SPLIT_LNG_LAT);

        String[] start_point = s.split(SPLIT_LNG_LAT);
        String startLng = start_point[0];
        String startLat = start_point[1];

        String[] end_point = e.split(SPLIT_LNG_LAT);
        String endLng = end_point[0];
        String endLat = end_point[1];

        PointClassification classification = classifyPoint(targetPoint, s, e);
        if (!classification.isValid()) {
            return null;
        }
        // A target equal to the start returns the start itself as a snapped projection at distance
        // 0.
        if (classification.getRelation() == PointRelation.POINT_IS_START) {
            projectionResult.setSnapped(true);
            projectionResult.setLng(Double.valueOf(start_point[0]));
            projectionResult.setLat(Double.valueOf(start_point[1]));
            projectionResult.setDistance(0d);
            return projectionResult;
        }
        if (classification.getRelation() == PointRelation.POINT_IS_END) {
            projectionResult.setSnapped(true);
            projectionResult.setLng(Double.valueOf(end_point[0]));
            projectionResult.setLat(Double.valueOf(end_point[1]));
            projectionResult.setDistance(0d);
            return projectionResult;
        }
        // Perpendicular distance from the target to the infinite line through s and e, in metres.
        double distance = classification.getDistance();
        projectionResult.setDistance(distance);


        double lineDistance = stringDistance(startLng, startLat, endLng, endLat);
        // 距离目标点较远的端点作为插值起点，另一端点作为插值方向
        String targetStartLng = startLng;
        String targetStartLat = startLat;
        String reverseStartLng = endLng;
        String reverseStartLat = endLat;
        double targetStartDistance = stringDistance(src_point[0], src_point[1], startLng, startLat);
        double lineDistanceReverse = stringDistance(src_point[0], src_point[1], endLng, endLat);
        // The farther endpoint becomes the interpolation start, e.g. 300 m to the start and 500 m
        // to the end makes the end the start.
        if (targetStartDistance < lineDistanceReverse) {
            targetStartDistance = lineDistanceReverse;
            targetStartLng = endLng;
            targetStartLat = endLat;
            reverseStartLng = startLng;
            reverseStartLat = startLat;
        }

        // 较远端点沿线段到垂足的距离
        double height = legLength(targetStartDistance, distance);
        // When the foot lies at or past the nearer endpoint, or height is NaN, the comparison
        // fails; the result keeps its distance but has snapped=false and null coordinates.
        if(height < lineDistance){
            GeoPoint geoPointTargetStart = new GeoPoint(Double.valueOf(targetStartLng), Double.valueOf(targetStartLat), 0f);
            GeoPoint geoPointReverseStart = new GeoPoint(Double.valueOf(reverseStartLng), Double.valueOf(reverseStartLat), 0f);

            // height comes from spherical distances, while interpolatePoint measures with the
            // planar approximation in pointsDistance.
            GeoPoint projectPoint = interpolatePoint(geoPointTargetStart, geoPointReverseStart, height);
            if (Objects.isNull(projectPoint) || Objects.isNull(projectPoint.toCoordinateString())) {
                return projectionResult;
            }
            projectionResult.setSnapped(true);
            String[] projectionsLngLat = projectPoint.toCoordinateString().split(SPLIT_LNG_LAT);
            String projectionsLng = projectionsLngLat[0];
            String projectionsLat = projectionsLngLat[1];
            if (!TextUtils.isEmpty(projectionsLng)) {
                projectionResult.setLng(Double.valueOf(projectionsLng));
            }
            if (!TextUtils.isEmpty(projectionsLat)) {
                projectionResult.setLat(Double.valueOf(projectionsLat));
            }
        }
        return projectionResult;
    }

    /**
     * 此方法用于校验合法的经纬度范围
     */
    public static boolean isValidLngLat(String lng, String lat) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)) {
            return false;
        }
        try {
            double dLng = Double.parseDouble(lng);
            double dLat = Double.parseDouble(lat);
            if (dLng < RANGE_MIN || dLng > RANGE_MAX || dLat < RANGE_MIN_LAT || dLat > RANGE_MAX_LAT) {
                return false;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * 校验坐标点字符串
     * 坐标点由x、y组成。x经度、y纬度，它们之间由 "," 分隔
     *
     */
    public static boolean isValidCoordinate(String coordinate) {
        if (TextUtils.isEmpty(coordinate)) {
            return false;
        }
        // String.split drops trailing empty parts, so "116," gives one part and "116,39,5" gives
        // three; both are rejected.
        String[] lngLat = coordinate.split(SPLIT_LNG_LAT);
        if (lngLat.length != 2) {
            return false;
        }
        String lng = lngLat[0];
        String lat = lngLat[1];
        return isValidLngLat(lng, lat);
    }

    /**
     * 计算由start到end的直线前进方向上距离start为distance处的位置，
     * 经纬度与海拔均按距离比例插值；distance超过两点距离时返回end
     */
    public static GeoPoint interpolatePoint(GeoPoint start, GeoPoint end, double distance) {
        // A non-positive distance returns the same start instance, not a copy.
        if (distance <= 0) {
            return start;
        }
        double totalDistance = pointsDistance(start, end);
        // A distance longer than the segment returns the end instance itself.
        if (totalDistance < distance) {
            return end;
        }
        GeoPoint result = new GeoPoint();

        //计算两点间的x和y的距离
        int lngDiff = end.getLng() - start.getLng();
        int latDiff = end.getLat() - start.getLat();
        // Both altitudes must be set, or unboxing throws.
        float altitudeDiff = end.getAltitude() - start.getAltitude();
        if (lngDiff == 0) {
            result.setLng(start.getLng());
        } else {
            // Linear interpolation truncated by the int cast; e.g. start 1160000000, diff 1000 and
            // distance/total 0.25 give 1160000250.
            result.setLng((int) (start.getLng() + lngDiff * distance / totalDistance));
        }
        if (latDiff == 0) {
            result.setLat(start.getLat());
        } else {
            result.setLat((int) (start.getLat() + latDiff * distance / totalDistance));
        }
        if (altitudeDiff == 0) {
            result.setAltitude(start.getAltitude());
        } else {
            result.setAltitude((float) (start.getAltitude() + altitudeDiff * distance / totalDistance));
        }
        return result;
    }

    /**
     *
     * 获取目标点到折线的最短距离
     *
     * @param targetPointStr 目标点
     * @param polylineStr    折线
     * @return projectionResult 最短距离以及对应的点
     */
    public static ProjectionResult projectOntoPolyline(String targetPointStr, String polylineStr) {
        if (!isValidCoordinate(targetPointStr) || TextUtils.isEmpty(polylineStr)) {
            return null;
        }

        // Empty or invalid entries are skipped, so their neighbours are joined into one segment.
        String[] pointsArray = polylineStr.split(";");
        List<String> points = new ArrayList<>();
        for (String point : pointsArray) {
            if (TextUtils.isEmpty(point) || !isValidCoordinate(point)) {
                continue;
            }
            points.add(point);
        }
        // At least two valid points are needed to form a segment.
        if (points.size() < 2) {
            return null;
        }

        String[] target_lon_lat = targetPointStr.split(SPLIT_LNG_LAT);
        String target_lon = target_lon_lat[0];
        String target_lat = target_lon_lat[1];
        // 折线的最后一个点
        String lastPoint = points.get(points.size() - 1);

        String[] p = lastPoint.split(SPLIT_LNG_LAT);
        String lastLine = p[0];
        String lastLat = p[1];

        // The last point is never a segment start in the loop below, so its distance is checked
        // only here.
        double minDistance = stringDistance(lastLine, lastLat, target_lon, target_lat);
        // 默认结果：目标点坐标，距离为目标点到折线最后一点的距离
        ProjectionResult projectionResult = new ProjectionResult();
        projectionResult.setDistance(minDistance);
        projectionResult.setLng(Double.valueOf(target_lon));
        projectionResult.setLat(Double.valueOf(target_lat));
        // 遍历所有线段

        for (int i = 0; i < points.size() - 1; i++) {
            String endPoint = points.get(i + 1);
            String startPoint = points.get(i);

            String[] start_lon_lat = startPoint.split(SPLIT_LNG_LAT);
            String start_lon = start_lon_lat[0];
            String start_lat = start_lon_lat[1];

            // -1 marks that this segment offered no usable projection.
            double projectToSegment = -1d;

            // 找到与目标点最近的一个投影点
            ProjectionResult projectionSegment = projectOntoSegment(targetPointStr, startPoint, endPoint);

            // Unsnapped results, where the foot falls outside the segment, are ignored and the
            // segment start is used instead.
            if (Objects.nonNull(projectionSegment) && projectionSegment.snapped) {
                projectToSegment = projectionSegment.getDistance();
            }
            double currentMinDistance = stringDistance(start_lon, start_lat, target_lon, target_lat);

            boolean flag = false;

            // 投影距离比到线段起点的距离更近时，采用投影结果
            if (projectToSegment >= 0 && currentMinDistance > projectToSegment) {
                flag = true;
                currentMinDistance = projectToSegment;
            }

            // A candidate of exactly 0 can replace the current minimum, and ties keep the
            // earlier result.
            if (minDistance < 0 || (currentMinDistance >= 0 && currentMinDistance < minDistance)) {
                minDistance = currentMinDistance;

                if (flag) {
                    // The segment's own result object becomes the answer; a later non-projection
                    // win mutates that same object in place.
                    projectionResult = projectionSegment;
                    continue;
                }

                projectionResult.setLng(Double.valueOf(start_lon));
                projectionResult.setLat(Double.valueOf(start_lat));
                projectionResult.setDistance(minDistance);
                projectionResult.setSnapped(false);
            }
        }
        return projectionResult;
    }

    /**
     * 判断目标点与线段起点、终点的关系：<br>
     * 坐标不合法时返回 INVALID；<br>
     * 与起点重合时返回 POINT_IS_START；<br>
     * 与终点重合时返回 POINT_IS_END；<br>
     * 否则返回 POINT_NOT_ONLINE，并给出目标点到起终点连线的距离。
     * @return 点A，B，C的分类值
     */
    public static PointClassification classifyPoint(String targetPoint, String startPoint, String endPoint) {
        // Defaults to valid=false, relation null and distance 0 until a branch fills it.
        PointClassification result = new PointClassification();
        if (!isValidCoordinate(targetPoint) || !isValidCoordinate(startPoint) || !isValidCoordinate(endPoint)) {
            result.setRelation(PointRelation.INVALID);
            return result;
        }
        String[] src_point = targetPoint.split(SPLIT_LNG_LAT);
        String targetPoint_lon = src_point[0];
        String targetPoint_lat = src_point[1];

        String[] start_point = startPoint.split(SPLIT_LNG_LAT);
        String startPoint_lon = start_point[0];
        String startPoint_lat = start_point[1];

        String[] end_point = endPoint.split(SPLIT_LNG_LAT);
        String endPoint_lon = end_point[0];
        String endPoint_lat = end_point[1];

        double lineDistance = stringDistance(startPoint_lon, startPoint_lat, endPoint_lon, endPoint_lat);
        double targetStartDistance = stringDistance(targetPoint_lon, targetPoint_lat, startPoint_lon, startPoint_lat);
        double targetEndDistance = stringDistance(targetPoint_lon, targetPoint_lat, endPoint_lon, endPoint_lat);

        result.setValid(true);
        // Zero distance is certain when the strings are identical, through stringDistance's
        // shortcut.
        if (targetStartDistance == 0) {
            result.setRelation(PointRelation.POINT_IS_START);
            return result;
        }
        if (targetEndDistance == 0 ) {
            result.setRelation(PointRelation.POINT_IS_END);
            return result;
        }

        // The height is measured to the whole line through start and end, even when the foot lies
        // outside the segment.
        double div = triangleHeight(lineDistance, targetStartDistance, targetEndDistance);
        result.setDistance(div);
        result.setRelation(PointRelation.POINT_NOT_ONLINE);
        return result;
        }

}

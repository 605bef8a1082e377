/*
 * Mutable holder for a location and a route. The location part holds raw and LatLng coordinates,
 * search limits, point-of-interest details, heading and accuracy, with extra JSON. The route part
 * holds type, level, names, endpoints and a start position. Search limits, heading and accuracy
 * start at -1 instead of 0.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

public class MapMarkerInfo {
    public boolean isValid;

    public double rawLongitude;
    public double rawLatitude;
    public LatLng location;
    public double searchRadius = -1;
    public double searchTimeout = -1;
    public String poiName;
    public String poiAddress;
    public String poiType;
    public JSONObject extraJson;
    public double heading = -1;
    public double accuracy = -1;

    public int routeType;
    public int routeLevel;
    public String routeName;
    public String startName;
    public String endName;
    public String startAddress;
    public String endAddress;
    public double startRawLatitude;
    public double startRawLongitude;
    public LatLng startLocation;
    public JSONObject routeExtraJson;
}

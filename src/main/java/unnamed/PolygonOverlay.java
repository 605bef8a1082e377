/*
 * Draws one filled polygon on a map from a JSON description. parseOptions fills the style fields
 * and the point array, and it must run before the first show. show builds the PolygonOptions once
 * and adds the polygon on its first call; after that it only makes the polygon visible again, and
 * hide only hides it.
 */
package unnamed;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PolygonOverlay implements Showable {

    public int fillColor;
    public int zIndex;
    public int borderWidth;
    public int borderColor;
    public LatLng[] points;
    public AMap aMap;
    public Polygon polygon;
    public PolygonOptions options;

    public PolygonOverlay(AMap amap, int layerId) {
        aMap = amap;
    }

    public boolean parseOptions(String data) {
        try {
            JSONObject jsobj = new JSONObject(data);
            // Missing keys fall back to a transparent fill, zIndex 1, border width 6 and the given
            // border color.
            fillColor = jsobj.optInt("color", 0x00000000);
            zIndex = jsobj.optInt("zIndex", 1);
            borderWidth = jsobj.optInt("borderWidth", 6);
            borderColor = jsobj.optInt("borderColor", 0xFF3FB724);
            JSONArray datas = jsobj.optJSONArray("idatas");
            if (datas == null) {
                return false;
            }
            // 数据按 经度, 纬度 成对排列
            points = new LatLng[datas.length() / 2];
            for (int i = 0; i < points.length; i++) {
                points[i] = new LatLng(datas.getDouble(i * 2 + 1), datas.getDouble(i * 2));
            }
        } catch (JSONException e) {
            Logger2.logException(e);
            return false;
        }
        return true;
    }

    public void removePolygon() {
        if (polygon != null) {
            polygon.remove();
        }
    }

    public LatLng[] getPoints() {
        return points;
    }

    @Override
    public void hide() {
        if (polygon != null) {
            polygon.setVisible(false);
        }
    }

    @Override
    public void show() {
        // Options are built only once, so later parseOptions calls do not change the style or
        // points of a polygon that was already shown.
        if (options == null) {
            options = new PolygonOptions();
            options.fillColor(fillColor);
            options.strokeColor(borderColor);
            options.strokeWidth(borderWidth);
            options.add(points);
            options.zIndex(zIndex);
        }

        if (polygon == null) {
            polygon = aMap.addPolygon(options);
        } else {
            polygon.setVisible(true);
        }
    }
}

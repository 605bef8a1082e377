/*
 * Builds a heatmap configuration from a JSON string: numeric settings are read with defaults, the
 * "color" array becomes opaque RGB ints, "gradient" becomes floats and "data" becomes weighted map
 * points. After a clean parse, fromJson returns the object only if isValid passes and null
 * otherwise. If a JSONException is thrown, it is logged and the partly filled object is returned
 * without that check.
 */
package unnamed;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.WeightedLatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热力图配置类
 */
public class HeatmapConfig {

    public int heatmapId;
    public double minLevel;
    public double maxLevel;
    public int radius;
    public double transparency;
    public int[] colors;
    public float[] gradient;
    public List<WeightedLatLng> points;

    public static HeatmapConfig fromJson(String jsonStr) {
        HeatmapConfig config = new HeatmapConfig();
        try {
            JSONObject json = new JSONObject(jsonStr);
            config.heatmapId = json.optInt("id", 0);
            config.minLevel = json.optDouble("levelMin", 0.0);
            config.maxLevel = json.optDouble("levelMax", 0.0);
            config.radius = json.optInt("radius", 0);
            config.transparency = json.optDouble("transparency", 0.0);

            //生成热力图的颜色列表
            JSONArray colorArray = json.optJSONArray("color");
            // The array keeps the JSON length, so an entry that is not an object leaves a 0 slot.
            // Color.rgb fixes alpha at 255, e.g. colorR 255, colorG 0, colorB 0 gives 0xFFFF0000.
            config.colors = new int[(colorArray == null) ? 0 : colorArray.length()];
            if (colorArray != null && colorArray.length() > 0) {
                for (int i = 0; i < colorArray.length(); i++) {
                    JSONObject gradientJson = colorArray.optJSONObject(i);
                    if (gradientJson != null) {
                        config.colors[i] = Color.rgb(
                                gradientJson.optInt("colorR", 0),
                                gradientJson.optInt("colorG", 0),
                                gradientJson.optInt("colorB", 0)
                        );
                    }
                }
            }

            //生成在热力图中根据权值范围来对应的颜色的起始值
            JSONArray gradientArray = json.optJSONArray("gradient");
            config.gradient = new float[(gradientArray == null) ? 0 : gradientArray.length()];
            if (gradientArray != null && gradientArray.length() > 0) {
                for (int i = 0; i < gradientArray.length(); i++) {
                    // Each entry goes through its string form, so 0.5 and "0.5" both yield 0.5f. A
                    // non-numeric entry throws NumberFormatException, which the JSONException
                    // catch does not handle.
                    config.gradient[i] = Float.parseFloat(gradientArray.get(i).toString());
                }
            }

            //生成热力图的点数据
            JSONArray pointArray = json.optJSONArray("data");
            config.points = new ArrayList<>();
            if (pointArray != null && pointArray.length() > 0) {
                for (int i = 0; i < pointArray.length(); i++) {
                    JSONObject pointJson = pointArray.optJSONObject(i);
                    if (pointJson != null) {
                        // A point missing lat or lon lands at 0.0, and a missing weight counts as
                        // 1.0.
                        WeightedLatLng latLng = new WeightedLatLng(
                                new LatLng(
                                        pointJson.optDouble("lat", 0.0),
                                        pointJson.optDouble("lon", 0.0)
                                ),
                                pointJson.optDouble("weight", 1.0)
                        );
                        config.points.add(latLng);
                    }
                }
            }

            return config.isValid() ? config : null;
        } catch (JSONException e) {
            Logger2.logException(e);
        }
        return config;
    }

    //热力图参数必须完整
    public final boolean isValid() {
        // Radius, transparency, colors and gradient are not checked. A levelMin of 0 alone, or an
        // empty data array, makes the config invalid.
        return heatmapId > 0
                && maxLevel > 0
                && minLevel > 0
                && points != null
                && points.size() > 0;
    }
}

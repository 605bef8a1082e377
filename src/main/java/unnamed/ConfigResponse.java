/*
 * Gson binding for a config response: only the Android option object is mapped, carrying a
 * map-view switch and an initial order-map zoom level.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class ConfigResponse {
    @SerializedName("optConfig_Android")
    public OptConfig optConfigAndroid;

    public static class OptConfig {
        @SerializedName("showMapViewSwitch")
        public int showMapViewSwitch;
        @SerializedName("initOrderMapZoomLevel")
        public float initOrderMapZoomLevel;
    }
}

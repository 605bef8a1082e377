/*
 * Holds a latitude/longitude bounding box that is read from a Base64-encoded, comma-separated
 * string. It then tests whether a location falls inside that box.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.TextUtils;

public class AreaInfo {
    public double littleLat;
    public double bigLat;
    public double littleLng;
    public double bigLng;
    public String areaId = "";
    public String areaName = "";
    public String areaCode = "";

    public AreaInfo() {}

    /**
     * Decodes the text, splits it on commas and needs exactly four numbers, ordered littleLat,
     * bigLat, littleLng, bigLng. For example, "30,31,120,121" gives latitudes 30 to 31 and
     * longitudes 120 to 121. Empty input, a wrong field count or any decode or number error
     * returns null, and the error is logged.
     */
    public static AreaInfo parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            byte[] decoded = Base64.decode(str, 2);
            String[] parts = new String(decoded).split(",");
            if (parts.length == 4) {
                // The constructor takes both low values first, so the second and third decoded
                // fields are swapped here.
                return new AreaInfo(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[2].trim()), Double.parseDouble(parts[1].trim()), Double.parseDouble(parts[3].trim()));
            }
            return null;
        } catch (Exception e) {
            ALLog.d(e);
            return null;
        }
    }

    /**
     * Both bounds are inclusive, so a point on an edge counts as inside; a null location is never
     * contained.
     */
    public boolean contains(AmapLocation amapLocation) {
        return amapLocation != null && amapLocation.getLatitude() >= this.littleLat && amapLocation.getLatitude() <= this.bigLat && amapLocation.getLongitude() >= this.littleLng && amapLocation.getLongitude() <= this.bigLng;
    }

    @Override
    public String toString() {
        return "AreaInfo{mLittleLat=" + this.littleLat + ", mBigLat=" + this.bigLat + ", mLittleLng=" + this.littleLng + ", mBigLng=" + this.bigLng + '}';
    }

    /**
     * Argument order (low lat, low lng, high lat, high lng) differs from the string order that
     * parse reads.
     */
    public AreaInfo(double littleLat, double littleLng, double bigLat, double bigLng) {
        this.littleLat = littleLat;
        this.bigLat = bigLat;
        this.littleLng = littleLng;
        this.bigLng = bigLng;
    }
}

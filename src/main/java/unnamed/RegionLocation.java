/*
 * Gson model whose lat and lon are strings that default to empty, and whose adcode stays null when
 * absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class RegionLocation {

    @SerializedName("lat")
    public String lat = "";

    @SerializedName("lon")
    public String lon = "";

    @SerializedName("adcode")
    public String adCode;
}

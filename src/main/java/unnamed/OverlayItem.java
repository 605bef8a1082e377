package unnamed;

import com.amap.api.maps.model.LatLng;

import org.json.JSONObject;

/**
 * One passenger's way points of an order ("passengersWay"), as NaviSession.onOrderDataParsed
 * reads them: pick-up and end position with their icon or texture, and the TTS text rule.
 */
public class OverlayItem {
    public String sctxOrderId;
    public int pointType;
    public int priority;
    public boolean isValid;
    public String routeTag;

    /**
     * Pick-up and end each have a marker icon with its anchor, and a texture icon with its own
     * anchor.
     */
    public LatLng pickUpLatLng;
    public String pickUpIcon;
    public double pickUpAnchorX;
    public double pickUpAnchorY;
    public JSONObject pickUpTextures;
    public String pickUpTextureIcon;
    public double pickUpTextureAnchorX;
    public double pickUpTextureAnchorY;
    public String pickUpText;

    public LatLng endLatLng;
    public String endIcon;
    public double endAnchorX;
    public double endAnchorY;
    public JSONObject endTextures;
    public String endTextureIcon;
    public double endTextureAnchorX;
    public double endTextureAnchorY;
    public String endText;

    public boolean ttsSwitch;
    public String ttsReplaceMsg;
}

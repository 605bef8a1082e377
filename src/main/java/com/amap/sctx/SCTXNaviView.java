package com.amap.sctx;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.amap.sctx.driver.overlay.CustomOverlayManager;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The driver's navigation view. Creating it sets the SDK up and makes it the target of custom
 * overlays; it keeps the overlay data it is given per bizType (the map drawing itself belongs to
 * the map engine).
 */
public class SCTXNaviView extends FrameLayout {
    private final Map<Integer, String> overlayData = new LinkedHashMap<>();

    public SCTXNaviView(Context context) {
        super(context);
        SCTXConfig.init(context);
        CustomOverlayManager.getInstance().setSCTXNaviView(this);
    }

    public void onCreate(Bundle bundle) {
        CustomOverlayManager.getInstance().setSCTXNaviViewInitFinish();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        CustomOverlayManager.getInstance().destroy();
    }

    /**
     * Takes overlay JSON {bizType, *_template_datas}; templates that are all empty clear the
     * bizType. Returns 1 when taken, 0 for data without a bizType.
     */
    public int setCommonOverlayData(String data) {
        try {
            JSONObject json = new JSONObject(data);
            if (!json.has("bizType")) {
                return 0;
            }
            int bizType = json.getInt("bizType");
            boolean empty = true;
            for (java.util.Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!"bizType".equals(key) && json.optJSONArray(key) != null && json.optJSONArray(key).length() > 0) {
                    empty = false;
                }
            }
            synchronized (overlayData) {
                if (empty) {
                    overlayData.remove(bizType);
                } else {
                    overlayData.put(bizType, data);
                }
            }
            return 1;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The overlay data shown, per bizType. */
    public Map<Integer, String> getCommonOverlayData() {
        synchronized (overlayData) {
            return new LinkedHashMap<>(overlayData);
        }
    }
}

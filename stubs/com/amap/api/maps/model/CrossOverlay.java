// Stand-in for the map SDK (com.amap.api.maps): the junction model layer. No renderer: in image
// mode, data given makes a plain image of the attribute's area in its area colour (code 0);
// no data gives code -1.
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.util.List;

public class CrossOverlay extends BaseOverlay {
    public interface GenerateCrossImageListener {
        void onGenerateComplete(Bitmap bitmap, int code);
    }

    private final CrossOverlayOptions options;
    private final List<Object> overlays;
    private boolean imageMode;
    private byte[] data;
    private GenerateCrossImageListener listener;

    public CrossOverlay(CrossOverlayOptions options, List<Object> overlays) {
        this.options = options;
        this.overlays = overlays;
        overlays.add(this);
    }

    public void setImageMode(boolean imageMode) {
        this.imageMode = imageMode;
    }

    public void setData(byte[] data) {
        this.data = data;
        generate();
    }

    public void setGenerateCrossImageListener(GenerateCrossImageListener listener) {
        this.listener = listener;
        generate();
    }

    private void generate() {
        if (listener == null || !imageMode) {
            return;
        }
        if (data == null || data.length == 0) {
            listener.onGenerateComplete(null, -1);
            return;
        }
        Rect area = options.attribute != null && options.attribute.stAreaRect != null ? options.attribute.stAreaRect : new Rect(0, 0, 1, 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, area.width()), Math.max(1, area.height()), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(options.attribute != null ? options.attribute.stAreaColor : 0);
        listener.onGenerateComplete(bitmap, 0);
    }

    @Override
    public void remove() {
        overlays.remove(this);
    }
}

package com.valdevia.ajx3.modules.sdk;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Logger2;
import unnamed.Showable;
import unnamed.SnapshotOverlay;

/**
 * One point of a page's point layer: JSON {lat, lon, icon (snapshot cache id), value, text,
 * focused}. It is drawn as a map marker with the snapshot as icon, only within its zoom bounds
 * when the page set them.
 */
public class PointItem implements Showable {
    private static final double METERS_PER_PIXEL_AT_ZOOM_0 = 156543.03392;

    private final AMap map;
    private final int id;
    private final LruCache<Integer, SnapshotOverlay> snapshots;
    private LatLng position;
    private int iconId = -1;
    private double value;
    private String text = "";
    private boolean focused;
    private float rotation;
    private float anchorX = -1, anchorY = -1;
    private double offsetX, offsetY;
    private double minZoom = -1, maxZoom = -1;
    private int relativeId = -1, alignType, alignOffset;
    private Marker marker;

    public PointItem(AMap map, int id, LruCache<Integer, SnapshotOverlay> snapshots) {
        this.map = map;
        this.id = id;
        this.snapshots = snapshots;
    }

    public int getId() {
        return id;
    }

    /** False for params that are not JSON or have no position. */
    public boolean load(String params) {
        try {
            JSONObject json = new JSONObject(params);
            position = new LatLng(json.getDouble("lat"), json.getDouble("lon"));
            iconId = json.optInt("icon", -1);
            value = json.optDouble("value", 0);
            text = json.optString("text", "");
            focused = json.optBoolean("focused", false);
            return true;
        } catch (JSONException | NullPointerException e) {
            Logger2.logException(e);
            return false;
        }
    }

    private Bitmap icon() {
        SnapshotOverlay snapshot = iconId < 0 ? null : snapshots.get(iconId);
        return snapshot == null ? null : snapshot.getBitmap();
    }

    private MarkerOptions options() {
        MarkerOptions options = new MarkerOptions().position(position).title(text);
        SnapshotOverlay snapshot = iconId < 0 ? null : snapshots.get(iconId);
        if (snapshot != null) {
            Bitmap bitmap = snapshot.getBitmap();
            options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
            float u = anchorX >= 0 ? anchorX : snapshot.anchorX;
            float v = anchorY >= 0 ? anchorY : snapshot.anchorY;
            if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                u -= (float) (offsetX / bitmap.getWidth());
                v -= (float) (offsetY / bitmap.getHeight());
            }
            options.anchor(u, v);
        }
        return options;
    }

    private boolean inZoomBounds() {
        float zoom = map.getCameraPosition().zoom;
        return (minZoom < 0 || zoom >= minZoom) && (maxZoom < 0 || zoom <= maxZoom);
    }

    @Override
    public void show() {
        if (position == null) {
            return;
        }
        if (marker == null) {
            marker = map.addMarker(options());
            marker.setRotateAngle(rotation);
        }
        marker.setVisible(inZoomBounds());
    }

    @Override
    public void hide() {
        if (marker != null) {
            marker.setVisible(false);
        }
    }

    public void destroy() {
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /** Draws the point again with its current values. */
    public void refresh() {
        if (marker != null) {
            boolean visible = marker.isVisible();
            marker.setMarkerOptions(options());
            marker.setRotateAngle(rotation);
            marker.setVisible(visible);
        }
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
        refresh();
    }

    public boolean isFocused() {
        return focused;
    }

    public void setText(String text) {
        this.text = text;
        refresh();
    }

    /** Places this point beside another one (its id), aligned by type, this many pixels away. */
    public void setAnchor(int relativeId, int alignType, int offset) {
        this.relativeId = relativeId;
        this.alignType = alignType;
        this.alignOffset = offset;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(double latitude, double longitude) {
        position = new LatLng(latitude, longitude);
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    public void setRotation(double rotation) {
        this.rotation = (float) rotation;
        if (marker != null) {
            marker.setRotateAngle(this.rotation);
        }
    }

    public double getValue() {
        return value;
    }

    /** Shown only between the zoom levels zoomIn and zoomOut (negative: no bound). */
    public void setBounds(double zoomIn, double zoomOut, double latIn, double latOut, int lodLevel) {
        minZoom = zoomIn;
        maxZoom = zoomOut;
        if (marker != null) {
            marker.setVisible(inZoomBounds());
        }
    }

    /** Moves the icon by a pixel offset; the anchor is given in hundredths of the icon's size. */
    public void setOffset(double offsetX, double offsetY, int anchorX, int anchorY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.anchorX = anchorX / 100f;
        this.anchorY = anchorY / 100f;
        refresh();
    }

    /** Whether the icons of the two points cover each other on screen at the map's zoom. */
    public boolean overlaps(PointItem other) {
        Bitmap a = icon();
        Bitmap b = other.icon();
        if (position == null || other.position == null || a == null || b == null) {
            return false;
        }
        double metersPerPixel = METERS_PER_PIXEL_AT_ZOOM_0 * Math.cos(Math.toRadians(position.latitude))
                / Math.pow(2, map.getCameraPosition().zoom);
        double dx = Math.abs(other.position.longitude - position.longitude) * 111320 * Math.cos(Math.toRadians(position.latitude)) / metersPerPixel
                + Math.abs(other.offsetX - offsetX);
        double dy = Math.abs(other.position.latitude - position.latitude) * 110574 / metersPerPixel
                + Math.abs(other.offsetY - offsetY);
        return dx < (a.getWidth() + b.getWidth()) / 2.0 && dy < (a.getHeight() + b.getHeight()) / 2.0;
    }
}

/*
 * Mutable holder for a passenger pickup guide point shown on the map: its LatLng position, an icon
 * as either a BitmapDescriptor or a Drawable, and title, tip and action texts. It also holds an
 * integer order and highlight and text colours. Fields start with the defaults set in their
 * initializers and change only through the plain getters and setters.
 */
package com.amap.sctx.driver.waitpsgguide;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;

/**
 * 接送乘客引导POI点的相关信息
 */
public class PassengerGuideInfo {
    //引导位置
    private LatLng position = null;
    /**
     * Icon as a map BitmapDescriptor; the Drawable field below is a separate form, and neither is
     * derived from the other.
     */
    private BitmapDescriptor icon;
    private Drawable iconDrawable;
    private String title;
    private String tip;
    private String actionText;
    /**
     * Stays 0 unless setOrder is called.
     */
    private int order = 0;
    private String defaultAction = "进入";
    /**
     * Color.parseColor turns "#RRGGBB" into an ARGB int with alpha 0xFF, so this default is
     * opaque.
     */
    private int highlightColor = Color.parseColor("#1A66FF");
    /**
     * Default text colour, parsed the same way and also opaque.
     */
    private int textColor = Color.parseColor("#191919");

    public PassengerGuideInfo() {
    }

    public LatLng getPosition() {
        return this.position;
    }

    public BitmapDescriptor getIcon() {
        return this.icon;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Returns null until setActionText is called, since this field has no initial value.
     */
    public String getActionText() {
        return this.actionText;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    public int getOrder() {
        return this.order;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setHighlightColor(int highlightColor) {
        this.highlightColor = highlightColor;
    }

    public int getTextColor() {
        return this.textColor;
    }

    public void setActionText(String text) {
        this.actionText = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHighlightColor() {
        return this.highlightColor;
    }

    public String getTip() {
        return this.tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public Drawable getIconDrawable() {
        return this.iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }
}

package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.model.LatLng;

/**
 * One custom marker a page puts on the map (MapRouteBridge.updateMarkers): id, position, icon,
 * and its text with font size, colour, width limit, padding and the icon's side (direction).
 */
public class CustomMarkerData {
    /**
     * Fields start as 0 or null, and nothing is checked, so unset numbers read as 0.
     */
    private int id;
    private LatLng position;
    /**
     * The marker holds the bitmap by reference, so recycling it elsewhere affects the marker.
     */
    private Bitmap bitmap;
    private String text;
    private int textFontSize;
    /**
     * The direction is the icon's side relative to the text.
     */
    private int direction;
    /**
     * The colour is kept as text and parsed where the marker is drawn.
     */
    private String textColor;
    /**
     * Width limit and padding are plain ints with no unit enforced here.
     */
    private int textWidthLimit;
    private int textPadding;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public int getTextFontSize() { return textFontSize; }
    public void setTextFontSize(int textFontSize) { this.textFontSize = textFontSize; }
    public int getDirection() { return direction; }
    public void setDirection(int direction) { this.direction = direction; }
    public String getTextColor() { return textColor; }
    public void setTextColor(String textColor) { this.textColor = textColor; }
    public int getTextWidthLimit() { return textWidthLimit; }
    public void setTextWidthLimit(int textWidthLimit) { this.textWidthLimit = textWidthLimit; }
    public int getTextPadding() { return textPadding; }
    public void setTextPadding(int textPadding) { this.textPadding = textPadding; }
}

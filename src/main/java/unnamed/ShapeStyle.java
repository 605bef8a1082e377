/*
 * Plain style data for a drawn shape: size, color or color list, offsets, alpha, visibility,
 * margins, padding and links to parent and child StyleLayers. Fields left unset keep Java
 * defaults: 0, false or null.
 */
package unnamed;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

public class ShapeStyle {
    public StyleLayer parent;
    public final List<StyleLayer> children = new ArrayList<>();
    public int width = 0;
    public int height;
    @ColorInt
    public int color;
    public int offsetX = 0;
    public int offsetY;
    /**
     * Array of color ints; null unless set.
     */
    @ColorInt
    public int[] colors = null;
    public int alpha;
    public boolean visible;
    public int marginTop;
    public int marginLeft;
    public int padding;

    public ShapeStyle() {

    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

}

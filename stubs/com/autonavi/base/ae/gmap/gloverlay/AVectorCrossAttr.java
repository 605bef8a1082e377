// Stand-in for the map engine (com.autonavi.base.ae.gmap.gloverlay): drawing attributes of a
// junction model image.
package com.autonavi.base.ae.gmap.gloverlay;

import android.graphics.Rect;

public class AVectorCrossAttr {
    public Rect stAreaRect;
    public int stAreaColor;
    public int fArrowBorderWidth;
    public int stArrowBorderColor;
    public int fArrowLineWidth;
    public int stArrowLineColor;
    public boolean dayMode;
}

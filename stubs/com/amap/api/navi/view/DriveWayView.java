// Stand-in for the navigation SDK's lane view: lane art is drawn by the SDK's renderer, which is not here; the view stays a plain empty image.
package com.amap.api.navi.view;

import android.content.Context;
import android.widget.ImageView;

import com.amap.api.navi.model.AMapLaneInfo;

public class DriveWayView extends ImageView {
    private AMapLaneInfo laneInfo;

    public DriveWayView(Context context) {
        super(context);
    }

    /** Keeps the lanes to show; with no lane art here the view draws nothing. */
    public void loadDriveWayBitmap(AMapLaneInfo laneInfo) {
        this.laneInfo = laneInfo;
    }
}

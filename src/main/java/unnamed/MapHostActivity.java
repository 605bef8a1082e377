package unnamed;

import android.widget.RelativeLayout;

/** The map activity as the order and navigation code uses it: the map view and its layout. */
public interface MapHostActivity {
    NaviViewWrapper getMapView();

    RelativeLayout getSctxView();
}

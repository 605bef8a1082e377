/*
 * Shows one marker for the user's position on an AMap map. The constructor prepares marker options
 * with a fallback icon, the first updatePosition call adds the marker at that point, and later
 * calls slide it to each new point with a two-second translate animation. removeMarker takes it
 * off the map and resets the field, so the next update adds a fresh marker.
 */
package com.amap.sctx.overlay.userlocation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.sctx.utils.BytesUtils;

public class UserLocationOverlay {
	private Marker marker = null;
	private MarkerOptions markerOptions = null;
	private AMap map = null;

	public UserLocationOverlay(AMap aMap, BitmapDescriptor bitmapDescriptor) {
		
		BitmapDescriptor tempBitmapDescriptor = bitmapDescriptor;
		
		// Fall back to the bundled icon when the given descriptor is unusable
		if(!BytesUtils.isValidDescriptor(bitmapDescriptor)){
			tempBitmapDescriptor = BitmapDescriptorFactory.fromAsset("amap_sctx_userlocation.png");
		}
		
		map = aMap;
		// zIndex 3 and the centred anchor of 0.5, 0.5 put the middle of the icon on the location.
		markerOptions = new MarkerOptions().zIndex(3).icon(tempBitmapDescriptor)
				.anchor(0.5f, 0.5f);
	}
	
	private void animateMarkerTo(LatLng latLng) {
		try {
			if (marker != null) {
				marker.setAnimation(null);
				Animation animation = new TranslateAnimation(latLng);
				animation.setDuration(2000L);
				marker.setAnimation(animation);
				marker.startAnimation();
				return;
			}
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
			return;
		}
	}
	
	public synchronized void updatePosition(LatLng latLng) {
		if ((latLng == null) || (map == null)) {
			return;
		}

		// With no marker yet, the stored options take this position and the marker is added; every
		// later position goes through animateMarkerTo instead.
		if (marker == null) {
			markerOptions.position(latLng);
			marker = map.addMarker(markerOptions);
		} else {
			animateMarkerTo(latLng);
			return;
		}
	}

	public synchronized void removeMarker() {
		try {
			if (marker != null) {
				marker.remove();
				marker = null;
			}
		} catch (Throwable localThrowable) {
			localThrowable.printStackTrace();
		}
	}
}

/*
 * Draws route waypoint icons through CustomOverlayManager and keeps each returned scene in
 * markerList, so clearWayPoints can remove them all later. The constructor picks start, end and
 * normal icons from the route options. addWayPoints filters styled points and picks a custom or
 * type-based icon for each, while addPlainWayPoints draws plain points with the normal icon.
 * destroy clears the markers and then recycles the start and end icons.
 */
package com.amap.sctx.overlay.waypoint;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.core.waypoint.PlainWayPoint;
import com.amap.sctx.core.waypoint.StyledWayPoint;
import com.amap.sctx.driver.overlay.CustomOverlayManager;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.utils.BytesUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WayPointOverlay {
	private List<CustomOverlayScene> markerList = new ArrayList<CustomOverlayScene>();
	private RouteOverlayOptions options = null;
	private BitmapDescriptor kStartPoint = null;
	private BitmapDescriptor kEndPoint = null;
	private BitmapDescriptor kWayPoint = null;
	
	
	public WayPointOverlay(RouteOverlayOptions routeOverlayOptions) {
		options = routeOverlayOptions;
		if(options!=null) {
			// Each of the three icons is chosen the same way: the option's descriptor if it passes
			// isValidDescriptor, otherwise a bundled asset; with null options all three stay null.
			BitmapDescriptor bitmapDescriptor = options.getStartWayPointDescriptor();
			if(!BytesUtils.isValidDescriptor(bitmapDescriptor)){
				bitmapDescriptor = BitmapDescriptorFactory.fromAsset("kstart.png");
			}
			kStartPoint = bitmapDescriptor;
			
			bitmapDescriptor = options.getEndWayPointDescriptor();
			if(!BytesUtils.isValidDescriptor(bitmapDescriptor)){
				bitmapDescriptor = BitmapDescriptorFactory.fromAsset("kend.png");
			}
			kEndPoint = bitmapDescriptor;
			
			bitmapDescriptor = options.getNormalWayPointDescriptor();
			if(!BytesUtils.isValidDescriptor(bitmapDescriptor)){
				bitmapDescriptor = BitmapDescriptorFactory.fromAsset("amap_sctx_waypoint.png");
			}
			kWayPoint = bitmapDescriptor;
		}
	}
	
	public void addWayPoints(List<StyledWayPoint> styledWayPoints, boolean isOverview) {
		// Options must be non-null here, and nothing is drawn when they turn waypoint display off.
		if(!options.isWayPointVisible()) {
			return;
		}
		if(styledWayPoints != null && (styledWayPoints.size() > 0)){
			for(int i=0;i<styledWayPoints.size();i++){
				StyledWayPoint styledWayPoint = styledWayPoints.get(i);
				// Passed or skipped points are dropped only outside overview mode, so an overview
				// still shows them, while status 0 and removed points are dropped in every mode.
				if((styledWayPoint.isPassed() && !isOverview) ||
					(styledWayPoint.isSkipped() && !isOverview)) {
					continue;
				} else if(styledWayPoint.getStatus() == 0) {
					continue;
				} else if(styledWayPoint.isRemoved()){
					continue;
				}
			
				float anchorU = options.getWayPointAnchorX();
			    float anchorV = options.getWayPointAnchorY();
			    
			    BitmapDescriptor wayPointDescriptor = null;
			    // A custom style supplies both the icon and the anchor, overriding the option
			    // anchors; otherwise type 0 gets the start icon, type 1 the end icon and any other
			    // type the normal icon.
			    if(styledWayPoint.hasCustomStyle()){
			    	wayPointDescriptor = styledWayPoint.getStyle().getIcon();
			    	anchorU = styledWayPoint.getStyle().getAnchorX();
			    	anchorV = styledWayPoint.getStyle().getAnchorY();
			    } else {
			    	if(styledWayPoint.getType() == 0){
			    		wayPointDescriptor = kStartPoint;
			    	} else if(styledWayPoint.getType() == 1) {
			    		wayPointDescriptor = kEndPoint;
			    	} else {
			    		wayPointDescriptor = kWayPoint;
			    	}
			    }
				
				CustomOverlayScene locationMarker = CustomOverlayManager.getInstance().addMapMark(wayPointDescriptor,
						styledWayPoint.getPosition(), anchorU, anchorV);
				markerList.add(locationMarker);
			}
		}
	}
	
	public void destroy(){
		clearWayPoints();
		if(kStartPoint != null) {
			kStartPoint.recycle();
		}
		if(kEndPoint != null) {
			kEndPoint.recycle();
		}
	}
	
	public void addPlainWayPoints(List<PlainWayPoint> plainWayPoints) {
		if(!options.isWayPointVisible()) {
			return;
		}
		if(plainWayPoints != null && (plainWayPoints.size() > 0)){
			for(int i=0;i<plainWayPoints.size();i++){
				PlainWayPoint point = plainWayPoints.get(i);
				// No filtering is applied to plain points: once waypoint display is on, each one
				// is drawn with the normal icon at the option anchors.
				float anchorU = options.getWayPointAnchorX();
			    float anchorV = options.getWayPointAnchorY();
				CustomOverlayScene locationMarker = CustomOverlayManager.getInstance().addMapMark(kWayPoint,
						point.getPosition(), anchorU, anchorV);
				markerList.add(locationMarker);
			}
		}
	}


	public void clearWayPoints() {
		if(markerList != null && (markerList.size() > 0)){
			Iterator<CustomOverlayScene> iterator = markerList.iterator();
			while(iterator.hasNext()) {
				CustomOverlayScene marker = iterator.next();
				CustomOverlayManager.getInstance().clearCustomOverlay(marker);
			}
			// The list is emptied after every scene is handed to clearCustomOverlay, so a second
			// call does nothing and later add calls start from an empty list.
			markerList.clear();
		}
	}
}

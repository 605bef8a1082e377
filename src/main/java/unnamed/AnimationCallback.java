package unnamed;

/**
 * What a page hands MapRouteBridge.drawRouteOnMap to hear of the camera's fit to the route; the
 * bridge keeps it with the camera parameters and calls none of it.
 */
public interface AnimationCallback {
}

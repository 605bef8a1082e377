/*
 * Wraps an SCTXNaviView so callers drive it through one object: lifecycle calls pass straight
 * through, options come either from a north-up day default or from a CameraController, and navi
 * view events are turned into CameraController enums before reaching a GuideCallbackHolder. The
 * wrapper keeps no state beyond the view, so the host must forward onCreate, onResume, onPause and
 * onDestroy itself.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.sctx.AMapPrivacyStatusListener;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.SCTXNaviViewListener;
import com.amap.sctx.SCTXNaviViewOptions;
import com.autonavi.minimap.common.R;

public class NaviViewWrapper {
  /**
   * Created in the constructor and never reassigned by the wrapper; getView and getNaviView both
   * return this same object.
   */
  public SCTXNaviView naviView;

  public NaviViewWrapper(Context context) {
    naviView = new SCTXNaviView(context);
  }

  public boolean setViewMode(int type) {
    boolean change = naviView.changeViewMode(type);
    //视图模式为0时，将地图帧率设为-1
    if (type == 0) {
      // A null map skips the frame-rate reset, but the mode change has already been applied and
      // its result is still returned.
      AMap map = naviView.getMap();
      if (map != null) {
        map.setRenderFps(-1);
      }
    }
    return change;
  }

  public int getCurrentViewMode() {
    return naviView.getCurrentViewMode();
  }

  /**
   * A scout route gets a manager with a null navi view, so its route is not bound to this view;
   * otherwise the manager is bound to naviView. Both pass a privacy listener that ignores the
   * callback.
   */
  public DriverRouteManager createDriverRouteManager(Context context, RouteOverlayOptions options, boolean mIsScoutRoute) {
    if (mIsScoutRoute) {
      return new DriverRouteManager(context, options, null, new AMapPrivacyStatusListener() {
        @Override
        public void privacyStatusCallback(boolean status) {

        }
      });
    } else {
      return new DriverRouteManager(context, options, naviView, new AMapPrivacyStatusListener() {
        @Override
        public void privacyStatusCallback(boolean status) {

        }
      });
    }
  }

  public int getHeight() {
    return naviView.getHeight();
  }

  public AMap getMap() {
    return naviView.getMap();
  }

  public SCTXNaviView getNaviView() {
    return naviView;
  }

  public View getView() {
    return naviView;
  }

  public int getWidth() {
    return naviView.getWidth();
  }

  /**
   * Replaces the view's options with north-up angle and day map mode; applyOptions can overwrite
   * them later, so call order decides which options win.
   */
  public void initOptions() {
    SCTXNaviViewOptions options = new SCTXNaviViewOptions();
    options.setNaviAngleMode(SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE);
    options.setNaviViewMapMode(SCTXNaviViewOptions.NaviViewMapMode.DAY);
    naviView.setSCTXNaviViewOptions(options);
  }

  public void onCreate(Bundle bundle) {
    naviView.onCreate(bundle);
  }

  public void onDestroy() {
    naviView.onDestroy();
  }

  public void onPause() {
    naviView.onPause();
  }

  public void onResume() {
    naviView.onResume();
  }

  public void hideRoadName() {
    // The road name container id comes from the common R resources; if the view lacks it, nothing
    // happens.
    View view = naviView.findViewById(R.id.road_name_container);
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }

  /**
   * The listener is captured and called from every callback, so a null listener makes each event
   * throw.
   */
  public void setListener(final GuideCallbackHolder listener) {
    naviView.setSCTXNaviViewListener(new SCTXNaviViewListener() {
      @Override
      public void onNaviAngleModeChanged(SCTXNaviViewOptions.NaviAngleMode naviAngleMode) {
        CameraController.AngleMode angleMode;
        // Any angle mode other than the two known ones falls back to car-up, so the holder always
        // receives a value.
        switch (naviAngleMode) {
          case CAR_UP_MODE:
            angleMode = CameraController.AngleMode.CAR_UP_MODE;
            break;
          case NORTH_UP_MODE:
            angleMode = CameraController.AngleMode.NORTH_UP_MODE;
            break;
          default:
            angleMode = CameraController.AngleMode.CAR_UP_MODE;
            break;
        }
        listener.onAngleModeChanged(angleMode);
      }

      @Override
      public boolean onNaviBackClick() {
        return listener.onNaviBackClick();
      }

      @Override
      public void onNaviSettingClick() {
        listener.onNaviSettingClick();
      }

      @Override
      public void onNaviViewMapModeChanged(SCTXNaviViewOptions.NaviViewMapMode naviViewMapMode) {
        CameraController.MapMode mapMode;
        // Any map mode other than the three known ones falls back to DAY.
        switch (naviViewMapMode) {

          case DAY:
            mapMode = CameraController.MapMode.DAY;
            break;
          case AUTO:
            mapMode = CameraController.MapMode.AUTO;
            break;
          case NEIGHT:
            mapMode = CameraController.MapMode.NEIGHT;
            break;
          default:
            mapMode = CameraController.MapMode.DAY;
            break;
        }
        listener.onMapModeChanged(mapMode);
      }

      @Override
      public void onNaviViewShowMode(int i) {
        // The show mode int is forwarded unconverted, as are the from and to values of
        // onViewModeChange.
        listener.onNaviViewShowMode(i);
      }

      @Override
      public void onOverviewButtonClick() {
        listener.onOverviewButtonClick();
      }

      @Override
      public void onSCTXNaviViewLoaded() {
        listener.onSCTXNaviViewLoaded();
      }

      @Override
      public void onViewModeChange(int from, int to) {
        listener.onViewModeChange(from, to);
      }
    });
  }

  /**
   * Overwrites whatever initOptions set with the controller's options.
   */
  public void applyOptions(CameraController cameraController) {
    naviView.setSCTXNaviViewOptions(cameraController.getOptions());
  }
}

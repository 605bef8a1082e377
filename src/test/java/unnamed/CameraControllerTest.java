package unnamed;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.amap.sctx.SCTXNaviViewOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Camera settings reach the navigation view, and its mode changes come back as camera modes. */
@RunWith(RobolectricTestRunner.class)
public class CameraControllerTest {

    @Test
    public void settingsAppliedToTheNavigationViewComeBackAsModes() {
        NaviViewWrapper view = new NaviViewWrapper(Robolectric.setupActivity(Activity.class));
        List<Object> heard = new ArrayList<>();
        view.setListener(new GuideCallbackHolder() {
            public void onAngleModeChanged(CameraController.AngleMode angleMode) { heard.add(angleMode); }
            public boolean onNaviBackClick() { return false; }
            public void onNaviSettingClick() { }
            public void onMapModeChanged(CameraController.MapMode mapMode) { heard.add(mapMode); }
            public void onNaviViewShowMode(int mode) { }
            public void onOverviewButtonClick() { }
            public void onSCTXNaviViewLoaded() { }
            public void onViewModeChange(int from, int to) { }
        });
        CameraController camera = new CameraController();
        // Caption mode 1 shows up on the navigation view as north-up, as the assertions below
        // check.
        camera.setCaptionMode(1);
        camera.setViewModeIndex(13);
        camera.setAutoZoom(false);
        // Applying options makes the view report one angle mode and then one map mode to the
        // listener.
        view.applyOptions(camera);

        SCTXNaviViewOptions options = view.getNaviView().getSCTXNaviViewOptions();
        assertEquals(SCTXNaviViewOptions.NaviAngleMode.NORTH_UP_MODE, options.getNaviAngleMode());
        assertEquals(false, options.isAutoChangeNaviZoom());
        // One callback for the angle and one for the map mode, in that order.
        assertEquals(2, heard.size());
        assertEquals(CameraController.AngleMode.NORTH_UP_MODE, heard.get(0));
        // View mode index 13 is heard as map mode NEIGHT.
        assertEquals(CameraController.MapMode.NEIGHT, heard.get(1));

        // Reapplying after setViewMode(12) reports map mode DAY as a third callback.
        camera.setViewMode(12);
        view.applyOptions(camera);
        assertEquals(CameraController.MapMode.DAY, heard.get(2));
    }
}

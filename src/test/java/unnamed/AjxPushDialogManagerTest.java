package unnamed;

import static org.junit.Assert.assertFalse;

import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overlay page stack: each page keeps its own hardware-back flag. */
@RunWith(RobolectricTestRunner.class)
public class AjxPushDialogManagerTest {

    @Test
    public void pageWithoutBackKeyDoesNotInheritBackFlag() {
        AjxPushDialogManager manager = new AjxPushDialogManager(new FrameLayout(RuntimeEnvironment.getApplication()));
        manager.openPage("first", "path://first.js", "{\"isHardwareBack\":true}");
        manager.openPage("second", "path://second.js", null);
        assertFalse(manager.isHardwareBackEnabled());
        assertFalse(manager.pageBackStates.get("second"));
    }
}

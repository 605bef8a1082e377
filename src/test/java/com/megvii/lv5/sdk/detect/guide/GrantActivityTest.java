package com.megvii.lv5.sdk.detect.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.megvii.lv5.sdk.R;
import com.megvii.lv5.sdk.detect.action.ActionLivenessActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CameraEvent;
import unnamed.ConfigStore;
import unnamed.DetectResult;
import unnamed.LivenessConfig;
import unnamed.LivenessStarter;
import unnamed.LivenessCallback;

/** The Megvii path: LivenessStarter opens the guide page, which needs the agreement before detection. */
@RunWith(RobolectricTestRunner.class)
public class GrantActivityTest {
    private final List<DetectResult> results = new ArrayList<>();

    private GrantActivity openGuide() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // as on a device: a screen the host manifest does not declare is not found
        shadowOf(caller.getApplication()).checkActivities(true);
        ConfigStore.getInstance(caller).showGrant = true;
        LivenessStarter starter = new LivenessStarter() {
            @Override
            public void handleResult(DetectResult result, String msg, CameraEvent event, byte[] delta) {
                results.add(result);
            }
        };
        LivenessConfig config = new LivenessConfig();
        config.setBizToken("biz-1");
        starter.startLiveness(caller, "api", "video", 2, config, null);
        Intent guide = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(GrantActivity.class, guide).setup().get();
    }

    @Test
    public void detectionStartsOnlyOnceTheAgreementIsTicked() {
        GrantActivity page = openGuide();
        page.findViewById(R.id.bt_megvii_liveness_begin_detect).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());

        page.findViewById(R.id.linearlayout_checkbox_hot_area).performClick();
        page.findViewById(R.id.bt_megvii_liveness_begin_detect).performClick();
        Intent detect = shadowOf(page).getNextStartedActivity();
        assertEquals(ActionLivenessActivity.class.getName(), detect.getComponent().getClassName());
        assertEquals("api", detect.getStringExtra("apiKey"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void backReportsAUserCancel() {
        GrantActivity page = openGuide();
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of(DetectResult.USER_CANCEL), results);
        assertTrue(page.isFinishing());
    }

    @Test
    public void aHostCallbackStartsDetectionWithItsMediaSource() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigStore.getInstance(caller).showGrant = false;
        ConfigStore.getInstance(caller).grantToken = null;
        LivenessStarter starter = new LivenessStarter() {
            @Override
            public void handleResult(DetectResult result, String msg, CameraEvent event, byte[] delta) {
                results.add(result);
            }
        };
        starter.startLiveness(caller, "api", "video", 2, new LivenessConfig(), new LivenessCallback() {
            @Override
            public String getLanguage() {
                return "en";
            }

            @Override
            public String getMediaSourcePath() {
                return "/sdcard/face.mp4";
            }
        });
        Intent detect = shadowOf(caller).getNextStartedActivity();
        assertEquals(ActionLivenessActivity.class.getName(), detect.getComponent().getClassName());
        assertEquals("/sdcard/face.mp4", detect.getStringExtra("mediaSourcePath"));
    }
}

package com.valdevia.liveness.detect.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valdevia.liveness.detect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.ConfigHolder;
import unnamed.DetectConfig;

/** The liveness threshold editor shows ConfigHolder.config and writes the fields back when it closes. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void editedThresholdsAreKeptOnBack() {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        EditText threshold = screen.findViewById(R.id.et_threshold);
        assertEquals(String.valueOf(ConfigHolder.INSTANCE.getConfig().getThreshold()), threshold.getText().toString());

        threshold.setText("0.7");
        ((EditText) screen.findViewById(R.id.et_time_out)).setText("20");
        screen.findViewById(R.id.btn_back).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(0.7f, ConfigHolder.INSTANCE.getConfig().getThreshold(), 0f);
        assertEquals(20000L, ConfigHolder.INSTANCE.getConfig().getTimeOut());
        assertEquals(1000L, ConfigHolder.INSTANCE.getConfig().getKeepFacingDuration());
    }

    @Test
    public void keepFacingDurationIsKeptWhenClosedUntouched() {
        DetectConfig config = new DetectConfig();
        config.setKeepFacingDuration(2000L);
        ConfigHolder.INSTANCE.setConfig(config);
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        screen.findViewById(R.id.btn_back).performClick();

        assertEquals(2000L, ConfigHolder.INSTANCE.getConfig().getKeepFacingDuration());
        ConfigHolder.INSTANCE.setConfig(new DetectConfig());
    }

    @Test
    public void aClearedFieldKeepsItsValueAndTheOthersAreSaved() {
        float stored = ConfigHolder.INSTANCE.getConfig().getThreshold();
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_threshold)).setText("");
        ((EditText) screen.findViewById(R.id.et_time_out)).setText("20");
        screen.findViewById(R.id.btn_back).performClick();

        assertEquals(stored, ConfigHolder.INSTANCE.getConfig().getThreshold(), 0f);
        assertEquals(20000L, ConfigHolder.INSTANCE.getConfig().getTimeOut());
        ConfigHolder.INSTANCE.setConfig(new DetectConfig());
    }
}

package com.valdevia.liveness.detect.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.valdevia.face.yy.inter.IReportAbility;
import com.valdevia.liveness.detect.R;
import com.valdevia.liveness.detect.ui.LivenessActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

@RunWith(RobolectricTestRunner.class)
public class YYFaceSDKTest {

    @Test
    public void leavingThroughTheExitAlertAnswersNoResult() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new ArrayList<>();
        // Config values come as strings. "0.8" and "2" are parsed, while the unparsable time_out
        // leaves null.
        YYFaceSDK.INSTANCE.startDetect(caller, "{\"conf\":\"0.8\",\"retry_times\":\"2\",\"time_out\":\"x\"}", result -> {
            // A null result is recorded as "none", so the test can tell a null answer from no
            // answer.
            answers.add(result == null ? "none" : result);
            return Unit.INSTANCE;
        });

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(LivenessActivity.class.getName(), started.getComponent().getClassName());
        ServerDetectConfig config = started.getParcelableExtra("input_detect_config");
        assertEquals(0.8f, config.getThreshold(), 0f);
        assertEquals(Integer.valueOf(2), config.getTryTimes());
        assertNull(config.getTimeOut());

        // The liveness screen is built from the intent that startDetect started.
        LivenessActivity screen = Robolectric.buildActivity(LivenessActivity.class, started).setup().get();
        screen.findViewById(R.id.iv_back).performClick();
        // The exit dialog's button2 keeps the screen open, and button1 below leaves it.
        screen.getExitDialog().findViewById(R.id.button2).performClick();
        assertTrue(!screen.isFinishing());
        screen.findViewById(R.id.iv_back).performClick();
        screen.getExitDialog().findViewById(R.id.button1).performClick();
        // Idling runs whatever the leaving posted to the main looper before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(Collections.singletonList("none"), answers);
    }

    @Test
    public void aResultUnderCodeOneIsHandedOnAndReported() throws Exception {
        final List<String> reported = new ArrayList<>();
        final List<File> uploaded = new ArrayList<>();
        YYFaceSDK.INSTANCE.setReportAbility(new IReportAbility() {
            @Override
            public void uploadReportFile(File file, Function3<? super Integer, ? super String, ? super String, Unit> callback) {
                uploaded.add(file);
            }

            @Override
            public void reportData(String eventCode, String json) {
                reported.add(json);
            }

            @Override
            public String getReportConfig() {
                return null;
            }
        });
        File image = File.createTempFile("face", ".jpg");
        final List<LivenessResult> results = new ArrayList<>();
        // Results are posted onto the main looper through this handler, so they arrive only on
        // idle.
        DetectResultReceiver receiver = new DetectResultReceiver(result -> {
            results.add(result);
            return Unit.INSTANCE;
        }, new Handler(Looper.getMainLooper()));

        Bundle data = new Bundle();
        // Code 1 with a result is handed on, reported with its spendTime, and has its images
        // uploaded.
        data.putParcelable("detect_result_data", new LivenessResult(0, "ok", Collections.singletonList(image.getPath()), 1200L, null));
        receiver.send(1, data);
        // Code 2 with no bundle is handed on as null and is not reported.
        receiver.send(2, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The shared SDK object is reset so the fake does not reach other tests.
        YYFaceSDK.INSTANCE.setReportAbility(null);

        assertEquals(2, results.size());
        assertEquals(0, results.get(0).getCode());
        assertNull(results.get(1));
        assertEquals(1, reported.size());
        assertEquals(1200L, new JSONObject(reported.get(0)).getLong("spendTime"));
        assertEquals(Collections.singletonList(image), uploaded);
        assertNotNull(results.get(0).getImgPathList());
    }
}

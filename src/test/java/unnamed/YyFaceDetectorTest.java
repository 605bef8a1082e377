package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import com.valdevia.liveness.detect.api.LivenessResult;
import com.valdevia.liveness.detect.api.YYFaceSDK;
import com.valdevia.liveness.detect.ui.LivenessActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The AJX face check: YyFaceDetector finds the registered face service, which opens the liveness screen. */
@RunWith(RobolectricTestRunner.class)
public class YyFaceDetectorTest {

    @Test
    public void theLivenessResultGoesBackToTheScriptWithItsFirstPicture() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Object> answers = new ArrayList<>();
        // The script callback's first argument is the answer, a JSON string.
        new YyFaceDetector().detect(caller, "{\"type\":\"1\"}", args -> answers.add(args[0]));

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(LivenessActivity.class.getName(), started.getComponent().getClassName());
        // The detector has registered its ReportAbility with the SDK.
        assertTrue(YYFaceSDK.INSTANCE.getReportAbility() instanceof YyFaceDetector.ReportAbility);

        // the screen's answer: a real face with two pictures
        Bundle data = new Bundle();
        // Code 0 and two pictures, sent back through the receiver in the launch intent with result
        // code 1.
        data.putParcelable("detect_result_data", new LivenessResult(0, "ok", Arrays.asList("/a.jpg", "/b.jpg"), 900L, null));
        ((ResultReceiver) started.getParcelableExtra("detect_result_receiver")).send(1, data);
        // The answer reaches the callback through the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject((String) answers.get(0));
        assertTrue(answer.getBoolean("isSuccess"));
        assertEquals(0, answer.getInt("code"));
        // Only the first picture is returned. Android's org.json writes "/" as "\/".
        assertEquals("[\"\\/a.jpg\"]", answer.getJSONArray("imgList").toString());
    }
}

package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.FrameLayout;

import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import unnamed.EventBus;
import unnamed.JsActionRegistry;
import unnamed.JsPageWrapper;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

/** A page records through the "audio" action: the microphone's audio goes into an AMR file. */
@RunWith(RobolectricTestRunner.class)
public class AudioActionTest {

    private JavaScriptMethods methods;
    private final List<String> answers = new ArrayList<>();

    @Before
    public void pushPage() {
        // The recording is written to a file in storage, so the shadow environment reports
        // external storage as mounted before the page is pushed.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        params.putString("url", "path://order.page.js");
        container.addPage(Ajx3Page.class, params);
        methods = new JavaScriptMethods(
                new JsPageWrapper((Ajx3Page) PageManager.getCurrentPage()), new JsActionRegistry());
    }

    @Test
    public void startAndStopRecordingAnswersTheTaskAndFinishesWithTheFile() throws Exception {
        // The microphone: a 400 Hz tone, 20 ms for each 160 samples read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // Twenty samples per period at 8000 samples a second gives 400 Hz, and
                    // amplitude 8000 stays well inside the short range.
                    data[offset + i] = (short) (8000 * Math.sin(i * 2 * Math.PI / 20));
                }
                LockSupport.parkNanos(size * 125_000L); // real time; the shadow clock stays
                return size;
            }
        });
        BlockingQueue<String> events = new LinkedBlockingQueue<>();
        EventBus.getInstance().register("onAudioRecordListener",
                (name, data) -> events.add(data.optString("record")));

        // abilityType 0 starts recording. The callback answers at once with the task id, and
        // progress comes through the onAudioRecordListener event.
        methods.callJsActionByOuter("{\"action\":\"audio\",\"abilityType\":0,\"ownerId\":7}", answers::add);
        String taskId = new JSONObject(answers.get(0)).getString("recordTaskId");
        // Events arrive from the recording thread. The poll waits up to 5 s, and the test fails if
        // none comes.
        assertEquals("onStart", new JSONObject(events.poll(5, TimeUnit.SECONDS)).getString("event"));
        // About 300 ms of audio is about 15 AMR frames, well above the five the assertion
        // requires.
        Thread.sleep(300);
        methods.callJsActionByOuter("{\"action\":\"audio\",\"abilityType\":1,\"recordTaskId\":\"" + taskId + "\"}", answers::add);

        JSONObject finish = new JSONObject(events.poll(5, TimeUnit.SECONDS));
        assertEquals(taskId, finish.getString("id"));
        assertEquals("onFinish", finish.getString("event"));
        JSONObject result = finish.getJSONObject("result");
        // A stop asked for by the page with abilityType 1 ends with reason 0.
        assertEquals(0, result.getInt("stopReason"));
        File file = new File(result.getString("localPath"));
        byte[] amr = Files.readAllBytes(file.toPath());
        assertEquals("#!AMR\n", new String(amr, 0, 6, "US-ASCII"));
        // After the 6-byte header, each 32-byte frame holds 20 ms. For example, 486 bytes give 15
        // frames and a duration of 300.
        long frames = (amr.length - 6) / 32;
        assertTrue(frames > 5);
        assertEquals(frames * 20, result.getLong("duration"));
        assertTrue(file.getPath().contains("/record/record_" + taskId));
    }

    @Test
    public void playingAMissingFileAnswersAnEmptyTask() throws Exception {
        methods.callJsActionByOuter("{\"action\":\"audio\",\"abilityType\":3,\"playFilePath\":\"/no/such.amr\"}", answers::add);
        // With abilityType 3, a missing file still gets an answer, with an empty playTaskId
        // instead of a task.
        assertEquals("", new JSONObject(answers.get(0)).getString("playTaskId"));
    }
}

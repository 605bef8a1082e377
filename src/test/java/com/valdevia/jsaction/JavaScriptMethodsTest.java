package com.valdevia.jsaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.FrameLayout;

import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.JsActionRegistry;
import unnamed.JsPageWrapper;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

/**
 * Actions reach JavaScriptMethods as JSON strings naming the action, and each answer is handed to
 * the callback as a JSON string.
 */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptMethodsTest {
    /**
     * This is kept as a field so a test can turn the whitelist on after the methods object is
     * built.
     */
    private final JsActionRegistry registry = new JsActionRegistry();
    private final List<String> answers = new ArrayList<>();
    private JavaScriptMethods methods;

    @Before
    public void pushPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        params.putString("url", "path://web.page.js");
        container.addPage(Ajx3Page.class, params);
        methods = new JavaScriptMethods(new JsPageWrapper((Ajx3Page) PageManager.getCurrentPage()), registry);
    }

    @Test
    public void actionRunsByNameAndAnswersItsCallback() throws Exception {
        methods.callJsActionByOuter("{\"action\":\"params\",\"params\":{\"orderId\":\"A1\"}}", answers::add);

        assertEquals(1, answers.size());
        JSONObject answer = new JSONObject(answers.get(0));
        // The answer names the action with a params_timestamp_ prefix, so only the prefix is
        // compared.
        assertTrue(answer.getString("_action").startsWith("params_timestamp_"));
        assertEquals("A1", answer.getJSONObject("params").getString("orderId"));
    }

    @Test
    public void storageActionReadsItsNamespaceAndIgnoresACallWithoutKey() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("driver_h5", Context.MODE_PRIVATE)
                .edit().putString("lastOrder", "A1").commit();

        methods.callJsActionByOuter("{\"action\":\"getStorage\",\"namespace\":\"driver_h5\",\"key\":\"lastOrder\"}", answers::add);
        // Without a key the call gets no answer at all, so only one answer is counted.
        methods.callJsActionByOuter("{\"action\":\"getStorage\",\"namespace\":\"driver_h5\"}", answers::add);

        assertEquals(1, answers.size());
        assertEquals("A1", new JSONObject(answers.get(0)).getString("value"));
    }

    @Test
    public void saveVideoCopiesTheFileToTheGalleryAndAnswersTwoWhenThereIsNone() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video_1.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        // The missing file is asked for first and answers 2. The copy answers 1 later, which gives
        // the order read below.
        methods.callJsActionByOuter("{\"action\":\"saveVideo\",\"videoFilePath\":\"/no/such.mp4\"}", answers::add);
        methods.callJsActionByOuter("{\"action\":\"saveVideo\",\"videoFilePath\":\"" + video.getPath() + "\"}", answers::add);
        // The copy answers through the main looper. Idling it every 20 ms gives up to 2 s for both
        // answers.
        for (int i = 0; i < 100 && answers.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(2, new JSONObject(answers.get(0)).getInt("result"));
        assertEquals(1, new JSONObject(answers.get(1)).getInt("result"));
    }

    @Test
    public void unknownOrNotAllowedActionGetsNoAnswer() {
        methods.callJsActionByOuter("{\"action\":\"noSuchAction\"}", answers::add);
        // With the whitelist on, only setTriggerFunction may run, so params is refused and gets no
        // answer either.
        registry.setAllowedActions(Collections.singleton("setTriggerFunction"));
        registry.setWhitelistEnabled(true);
        methods.callJsActionByOuter("{\"action\":\"params\",\"params\":{}}", answers::add);

        assertTrue(answers.isEmpty());
    }
}

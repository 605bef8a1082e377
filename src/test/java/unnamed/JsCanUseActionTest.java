package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.FrameLayout;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsCanUseActionTest {

    /** A web page asks whether the microphone can record: not without the permission, then yes. */
    @Test
    public void canUseAnswersWhetherTheMicrophoneRecords() throws Exception {
        // setup() drives the activity to the resumed state before the content view is set.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        // The page stack is hosted in the same content layout the activity shows.
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        params.putString("url", "path://web.page.js");
        // Adding the page makes it the current page, which getCurrentPage relies on below.
        container.addPage(Ajx3Page.class, params);
        JavaScriptMethods methods = new JavaScriptMethods(new JsPageWrapper((Ajx3Page) PageManager.getCurrentPage()), new JsActionRegistry());
        List<String> answers = new ArrayList<>();

        // The first call comes before RECORD_AUDIO is granted. The main looper is not idled
        // between the calls and the asserts, so each answer must arrive without it.
        methods.callJsActionByOuter("{\"action\":\"canUse\"}", answers::add);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        methods.callJsActionByOuter("{\"action\":\"canUse\"}", answers::add);

        assertEquals(2, answers.size());
        assertFalse(new JSONObject(answers.get(0)).getBoolean("isCanUse"));
        assertTrue(new JSONObject(answers.get(1)).getBoolean("isCanUse"));
    }
}

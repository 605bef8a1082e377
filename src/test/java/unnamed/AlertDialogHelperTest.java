package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertDialogHelperTest {

    /** An alert over the current page shows its title, message and button; the button closes it. */
    @Test
    public void alertShowsOverThePageAndItsButtonClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // showAlertDialog takes no context, so the activity is registered globally first.
        AMapAppGlobal.setActivity(activity);
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        params.putString("url", "path://home.page.js");
        // The alert is shown inside the current page's root view, so a page must be open.
        container.addPage(Ajx3Page.class, params);
        AbstractBasePage<?> page = (AbstractBasePage<?>) PageManager.getCurrentPage();

        AlertDialogHelper.showAlertDialog("截屏", "已保存", "知道了");

        View alert = page.getRootView().findViewById(R.id.parentPanel);
        assertEquals("截屏", ((TextView) alert.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals("已保存", ((TextView) alert.findViewById(R.id.message)).getText().toString());
        Button button = alert.findViewById(R.id.button2);
        assertEquals("知道了", button.getText().toString());
        // With a single button text, the text goes on button2 and button1 is hidden.
        assertEquals(View.GONE, alert.findViewById(R.id.button1).getVisibility());

        button.performClick();
        // Dismissal is posted to the main looper. The panel leaves the view tree only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(page.getRootView().findViewById(R.id.parentPanel));
    }
}

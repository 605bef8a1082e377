package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PhoneHelperTest {

    /** Several contacts: a list of their names; the chosen one's number goes to the dialer. One: dialed at once. */
    @Test
    public void choosingAContactDialsItsNumber() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AMapAppGlobal.setActivity(activity);
        PhoneHelper helper = new PhoneHelper();

        // Entries are "name$number": the list shows the name and the dialer gets the number.
        helper.showPhoneChooser(Arrays.asList("张三$13800000001", "李四$13800000002"), activity, 0);
        // The chooser's list is the first ListView found in the dialog's view tree.
        ListView list = findList(helper.dialog.getWindow().getDecorView());
        assertEquals("李四", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Position 1 picks the second contact.
        list.performItemClick(list, 1, 1);
        // Runs what the click posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());
        assertFalse(helper.dialog.isShowing());

        // A lone entry without a name is dialed with no dialog shown.
        helper.showPhoneChooser(Collections.singletonList("13800000003"), activity, 0);
        assertEquals("tel:13800000003", shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(helper.dialogShowing);
    }

    /**
     * Depth-first search; gives null when the tree holds no ListView.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

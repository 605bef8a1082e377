package com.torretro.dazhongcx.module.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.SharePreferencesManager;
import com.torretro.dazhongcx.model.develop.HostBean;
import com.torretro.dazhongcx.utils.develop.DeveloperConfig;
import com.torretro.dazhongcx.utils.develop.DeveloperHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeveloperModeTest {

    @Before
    public void developerModeOff() {
        // The app's storage outlives a test run in this process.
        SharePreferencesManager.getInstance().remove(DeveloperHelper.OPEN_DEVELOPMODEL_KEY);
    }

    /**
     * Types the password, confirms, runs the main looper and returns the latest dialog. That is
     * the same prompt if the password was refused, and a new dialog otherwise.
     */
    private static AlertDialog passwordPrompt(DeveloperCheckActivity activity, String password) {
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(prompt).getView()).setText(password);
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void aWrongPasswordOpensNothing() {
        DeveloperCheckActivity activity = Robolectric.setupActivity(DeveloperCheckActivity.class);
        AlertDialog prompt = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Getting the same dialog back shows that the wrong password opened nothing new.
        assertSame(prompt, passwordPrompt(activity, "dzcx"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The developer-mode flag stays unset after a wrong password.
        assertEquals("", SharePreferencesManager.getInstance().readString(DeveloperHelper.OPEN_DEVELOPMODEL_KEY));
    }

    @Test
    public void theDeveloperPasswordOpensTheDeveloperScreenAndIsRemembered() {
        DeveloperCheckActivity activity = Robolectric.setupActivity(DeveloperCheckActivity.class);
        AlertDialog confirm = passwordPrompt(activity, "dzcxdev");
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(activity.getMainLooper()).idle();
        // Storing "1" remembers developer mode, so later starts skip the password prompt.
        assertEquals("1", SharePreferencesManager.getInstance().readString(DeveloperHelper.OPEN_DEVELOPMODEL_KEY));
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeveloperActivity.class.getName(), next.getComponent().getClassName());

        DeveloperActivity screen = Robolectric.buildActivity(DeveloperActivity.class, next).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.tv_dev_detail)).getText().toString().startsWith("内测版本号:"));

        // Once remembered, the developer screen opens without the password.
        DeveloperCheckActivity again = Robolectric.setupActivity(DeveloperCheckActivity.class);
        assertEquals(DeveloperActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHostListIsReadFromNameEqualsAddressPairs() {
        HostBean[] hosts = DeveloperHelper.buildHostBeans(new DeveloperConfig.Builder(RuntimeEnvironment.getApplication()));
        // Seven hosts are read from name=address pairs, in order. The one at index 5 carries a
        // port.
        assertEquals(7, hosts.length);
        assertEquals("HOST_DEV", hosts[0].name);
        assertEquals("https://dev01.example/", hosts[0].value);
        assertEquals("https://test-fuzhou.example:12015/", hosts[5].value);
    }
}

package com.valdevia.ajx3.views.videorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

@RunWith(RobolectricTestRunner.class)
public class Ajx3VideoRecordViewTest {

    @Test
    public void pageStartsAndStopsARecordingThroughItsAttributes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        params.putString("url", "path://record.page.js");
        container.addPage(Ajx3Page.class, params);
        AjxContext page = (AjxContext) ((Ajx3Page) PageManager.getCurrentPage()).getAjxView().getAjxContext();

        Ajx3VideoRecordView view = new Ajx3VideoRecordView(page);
        VideoRecordTextureView texture = (VideoRecordTextureView) view.getChildAt(0);
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);

        view.setAttribute("action", "start", false, true, false, false);
        view.setAttribute("action", "stop", false, true, false, false);

        assertEquals("RecordVideoStarted", page.jsEvents.get(0).eventName);
        EventInfo finished = page.jsEvents.get(1);
        assertEquals("RecordVideoFinished", finished.eventName);
        assertTrue(String.valueOf(finished.content.get("videoPath")).endsWith(".mp4"));
        // Robolectric's MediaRecorder writes no bytes: the page is told the file is not usable
        assertEquals("-1", finished.content.get("code"));
        // the screen is kept on through the recorder's view, not for the whole window
        assertTrue(view.getKeepScreenOn());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}

package com.valdevia.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.widget.FrameLayout;

import com.autonavi.minimap.common.R;
import com.valdevia.global.Callback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import unnamed.ActionPageRegistry;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

/**
 * A gallery pick through the photo action page answers the callback with a JSON object.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchCameraAndGalleryPageTest {

    private final List<JSONObject> results = new ArrayList<>();
    private Activity activity;

    /** Opens the page the way the container opens an action page, with the params a script passes. */
    private LaunchCameraAndGalleryPage open(PageParams params) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        // The answer echoes this _action.
        params.putString("_action", "pickPhoto");
        params.putObject("callback", new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                results.add(result);
            }

            @Override
            public void error(Throwable throwable, boolean b) {
            }
        });
        // The page class is looked up by action name, as the container does.
        container.addPage(new ActionPageRegistry().findPageClass("amap.basemap.action.photo_select_camera_gallery"), params);
        return (LaunchCameraAndGalleryPage) PageManager.getCurrentPage();
    }

    /** Picks an 800x600 JPEG from the gallery, which answers it under this content uri; returns the page's answer. */
    private JSONObject pickFromGallery(String contentUri) throws Exception {
        PageParams params = new PageParams();
        params.putString("returnType", "filepath");
        // maxLength is a string here and still caps the long edge at 200 pixels.
        params.putString("maxLength", "200");
        LaunchCameraAndGalleryPage page = open(params);

        page.findView(R.id.gallery_item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        Uri uri = Uri.parse(contentUri);
        // The shadow resolver serves the JPEG bytes for this uri.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg.toByteArray()));
        page.handleActivityResult(pick.requestCode, Activity.RESULT_OK, new Intent().setData(uri));
        // The page closes as soon as the result is handled, before its answer arrives.
        assertNull(PageManager.getCurrentPage());

        // the copy and the downscale run off the main thread and answer on it
        for (int i = 0; i < 500 && results.isEmpty(); i++) {
            // This allows up to 500 waits of 10 ms, about 5 s in all, for the answer.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.get(0);
    }

    @Test
    public void galleryPickAnswersTheDownscaledFileAsJson() throws Exception {
        JSONObject json = pickFromGallery("content://media/external/images/media/IMG_0001.jpg");
        assertEquals("pickPhoto", json.getString("_action"));
        // A gallery pick answers source 0, and status 1 means success.
        assertEquals(0, json.getInt("source"));
        assertEquals(1, json.getInt("status"));
        assertEquals(0, json.getInt("filetype"));
        // the long edge is cut to maxLength, keeping the ratio
        assertEquals(200, json.getInt("w"));
        // Scaling 800x600 by 200/800 gives 200x150.
        assertEquals(150, json.getInt("h"));
        String path = json.getString("filepath");
        assertTrue(path, path.startsWith("file://") && path.endsWith("_temp.jpg"));
        assertEquals(200, BitmapFactory.decodeFile(path.substring(7)).getWidth());
    }

    @Test
    public void aGalleryImageWithoutANameAnswersARealFilePath() throws Exception {
        // A content uri whose last segment is no file name still yields a real file ending in
        // _temp.jpg.
        JSONObject json = pickFromGallery("content://media/external/images/media/42");
        assertEquals(1, json.getInt("status"));
        String path = json.getString("filepath");
        assertTrue(path, path.startsWith("file://") && path.endsWith("_temp.jpg"));
        assertEquals(200, BitmapFactory.decodeFile(path.substring(7)).getWidth());
    }

    @Test
    public void cancelledPickAnswersStatusMinusOneWhenAskedFor() throws Exception {
        PageParams params = new PageParams();
        // needErrorCallBack asks for an answer on cancel as well.
        params.putObject("needErrorCallBack", true);
        LaunchCameraAndGalleryPage page = open(params);
        page.findView(R.id.gallery_item).performClick();
        // A cancelled pick carries no data.
        page.handleActivityResult(4097, Activity.RESULT_CANCELED, null);
        assertNull(PageManager.getCurrentPage());
        // Both status and filetype are -1, and the _action is still echoed.
        assertEquals(-1, results.get(0).getInt("status"));
        assertEquals(-1, results.get(0).getInt("filetype"));
        assertEquals("pickPhoto", results.get(0).getString("_action"));
    }
}

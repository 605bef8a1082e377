package com.valdevia.photograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.valdevia.global.Callback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

/**
 * The sheet reads its rows from the jsonObject param and answers the callback param.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonActionSheetPageTest {

    @Test
    public void chosenRowAnswersItsIndexInTheListAndCloses() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));

        final List<JSONObject> results = new ArrayList<>();
        PageParams params = new PageParams();
        // The first title is empty, so only list indexes 1 and 2 show rows.
        params.putObject("jsonObject", new JSONObject().put("_action", "pick")
                .put("otherButtonTitles", new JSONArray().put("").put("相册").put("拍照")));
        params.putObject("callback", new Callback<JSONObject>() {
            @Override
            public void callback(JSONObject result) {
                results.add(result);
            }

            @Override
            public void error(Throwable throwable, boolean b) {
            }
        });
        container.addPage(CommonActionSheetPage.class, params);
        CommonActionSheetPage page = (CommonActionSheetPage) PageManager.getCurrentPage();

        // an empty entry hides its row but the rows after it keep their index; no title: no title row
        assertEquals(View.GONE, page.titleLayout.getVisibility());
        assertEquals(View.GONE, page.title1Layout.getVisibility());
        assertEquals("相册", page.title2Text.getText().toString());
        // No cancel title is passed, so the button shows the default label.
        assertEquals("取消", page.cancelButton.getText().toString());

        // The second row is list index 1.
        page.title2Layout.performClick();

        assertEquals(1, results.size());
        // The answer echoes the _action it was opened with.
        assertEquals("pick", results.get(0).getString("_action"));
        assertEquals(1, results.get(0).getInt("index"));
        // Choosing closes the sheet. It was the only page, so none is current.
        assertNull(PageManager.getCurrentPage());
    }
}

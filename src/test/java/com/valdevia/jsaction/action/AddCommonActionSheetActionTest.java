package com.valdevia.jsaction.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.jsaction.JavaScriptMethods;
import com.valdevia.photograph.CommonActionSheetPage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsActionRegistry;
import unnamed.JsPageWrapper;
import unnamed.PageManager;
import unnamed.PageParams;
import unnamed.PageStack;
import unnamed.PageStackEntry;
import unnamed.TopPage;

/**
 * A page's addCommonActionSheet call pushes a sheet over it, and choosing a row answers the page's
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class AddCommonActionSheetActionTest {

    @Test
    public void pageAsksForASheetAndHearsTheChosenRow() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        activity.setContentView(content);
        TopPage container = new TopPage(activity, content, PageStackEntry.class, new PageStack(content));
        PageParams params = new PageParams();
        params.putString("url", "path://web.page.js");
        container.addPage(Ajx3Page.class, params);
        Ajx3Page h5 = (Ajx3Page) PageManager.getCurrentPage();
        JavaScriptMethods methods = new JavaScriptMethods(new JsPageWrapper(h5), new JsActionRegistry());
        List<String> answers = new ArrayList<>();

        methods.callJsActionByOuter("{\"action\":\"addCommonActionSheet\",\"title\":\"上传照片\","
                + "\"otherButtonTitles\":[\"拍照\",\"从相册选择\"]}", answers::add);

        // The sheet is pushed on top of the page that asked for it.
        CommonActionSheetPage sheet = (CommonActionSheetPage) PageManager.getCurrentPage();
        assertEquals("上传照片", sheet.titleView.getText().toString());
        assertTrue(answers.isEmpty());

        // The second row is list index 1 of otherButtonTitles, so the answer's index is 1.
        sheet.title2Layout.performClick();

        assertEquals(1, answers.size());
        assertEquals(1, new JSONObject(answers.get(0)).getInt("index"));
        // Choosing a row closes the sheet, and the asking page is on top again.
        assertEquals(h5, PageManager.getCurrentPage());
    }
}

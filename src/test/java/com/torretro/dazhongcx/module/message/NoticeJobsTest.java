package com.torretro.dazhongcx.module.message;

import android.content.Intent;
import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.torretro.dazhongcx.manager.NoticeDialogManager;
import com.torretro.dazhongcx.manager.NotifiManager;
import com.torretro.dazhongcx.StartDriverApp;
import com.torretro.dazhongcx.module.splash.FirstActivity;
import com.torretro.dazhongcx.module.user.fragment.NoticeFragment;
import com.torretro.dazhongcx.testing.SignedInDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.SettingsEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    private SignedInDriver session;

    @Before
    public void setUp() throws Exception {
        session = new SignedInDriver();
    }

    @After
    public void tearDown() {
        session.stop();
    }

    /**
     * Returns the list of the NoticeFragment whose "status" argument matches, but only once its
     * pull list exists. Until then it returns null, so callers poll it inside await.
     */
    private static ListView page(NewNoticeActivity activity, int status) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoticeFragment && f.getArguments().getInt("status") == status
                    && ((NoticeFragment) f).pullListView != null) {
                return ((NoticeFragment) f).pullListView.getRefreshableView();
            }
        }
        return null;
    }

    /**
     * Counts data rows only. An adapter count of 3 with one header and one footer gives 1. A
     * missing list or adapter counts as 0, so this is safe to poll before the page is built.
     */
    private static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aPublishedNoticeIsListedInForceAndReadInFull() {
        // The last argument, 7 here and -1 below, puts one notice in each tab. The await expects
        // exactly one row under status 0 and one under status 1.
        SettingsEndpoints.Notice notice = SettingsEndpoints.publishNotice(session.backend.store(),
                "春节值班安排", "<p>除夕夜照常出车</p>", 7);
        SettingsEndpoints.publishNotice(session.backend.store(), "旧公告", "<p>已过期</p>", -1);

        NewNoticeActivity activity = Robolectric.setupActivity(NewNoticeActivity.class);
        // Both pages load on their own, so the test waits until each holds its single row.
        SignedInDriver.await(() -> rows(page(activity, 0)) == 1 && rows(page(activity, 1)) == 1);

        ListView inForce = page(activity, 0);
        // ListView positions include header views, so the header count is the position of the
        // first notice.
        shadowOf(inForce).performItemClick(inForce.getHeaderViewsCount());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Opening the detail records the read against the signed-in phone on the backend.
        SignedInDriver.await(() -> notice.readBy.contains(SignedInDriver.PHONE));

        NewNoticeDetailActivity shown = Robolectric.buildActivity(NewNoticeDetailActivity.class, detail).setup().get();
        assertEquals("春节值班安排", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theMessageListShowsTheServersMessagesAndMarksThemRead() {
        SettingsEndpoints.Message message = SettingsEndpoints.sendMessage(session.backend.store(),
                "调度通知", "今晚火车站需要运力", 2);
        // The dot is set first so the assert at the end proves that opening the list clears it.
        NotifiManager.getInstance().setShowDot(true);

        BaowenMsgListActivity activity = Robolectric.setupActivity(BaowenMsgListActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        SignedInDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && message.readBy.contains(SignedInDriver.PHONE));
        assertFalse(NotifiManager.getInstance().getShowDot());
    }

    @Test
    public void loginNoticesPopUpOneAfterAnotherUntilEachIsConfirmed() {
        // published with their button texts; the app's start fetches them once the saved login is signed in
        session.backend.store().loginNotices.add(new String[]{"n1", "安全提示", "雨天慢行", "知道了"});
        session.backend.store().loginNotices.add(new String[]{"n2", "新规", "夜间加价", "好的"});
        // Granted before FirstActivity starts, so its start-up runs with the app's permissions
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StartDriverApp.PERMISSIONS);
        Robolectric.setupActivity(FirstActivity.class);
        Activity activity = Robolectric.setupActivity(NewNoticeActivity.class);
        // showNotices is called again on every poll because the notices may not have arrived yet.
        // Polling stops once a dialog is attached under the empty tag.
        SignedInDriver.await(() -> {
            NoticeDialogManager.getInstance().showNotices(activity);
            return activity.getFragmentManager().findFragmentByTag("") != null;
        });

        // Each entry holds the id, content and button text, in the order the dialogs must appear:
        // n1 before n2.
        for (String[] expected : new String[][]{{"n1", "雨天慢行", "知道了"}, {"n2", "夜间加价", "好的"}}) {
            SignedInDriver.await(() -> {
                Fragment shown = activity.getFragmentManager().findFragmentByTag("");
                // The dialog's view must exist before its fields are read. The noticeId argument
                // shows which notice is up.
                return shown != null && shown.getView() != null && shown.getArguments().getString("noticeId").equals(expected[0]);
            });
            View dialog = activity.getFragmentManager().findFragmentByTag("").getView();
            // The content text is expected with a trailing newline.
            assertEquals(expected[1] + "\n", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            assertEquals(expected[2], ((TextView) dialog.findViewById(R.id.btn_confirm)).getText().toString());
            dialog.findViewById(R.id.btn_confirm).performClick();
            // The confirmation is stored per phone. getOrDefault covers the case where no set
            // exists yet.
            SignedInDriver.await(() -> session.backend.store().confirmedNotices
                    .getOrDefault(SignedInDriver.PHONE, java.util.Collections.emptySet()).contains(expected[0]));
        }
        // With the queue empty the manager steps back to normal priority.
        SignedInDriver.await(() -> NoticeDialogManager.getInstance().getPriority() == NoticeDialogManager.PRIORITY_NORMAL);
    }
}

package com.torretro.dazhongcx.module.message;

import android.content.Intent;
import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torretro.dazhongcx.chuz.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torretro.dazhongcx.manager.NoticeDialogManager;
import com.torretro.dazhongcx.manager.NotifiManager;
import com.torretro.dazhongcx.model.NoticeDialogEntity;
import com.torretro.dazhongcx.module.user.fragment.NoticeFragment;
import com.torretro.dazhongcx.testing.SignedInDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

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

    private static ListView page(NewNoticeActivity activity, int status) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NoticeFragment && f.getArguments().getInt("status") == status
                    && ((NoticeFragment) f).pullListView != null) {
                return ((NoticeFragment) f).pullListView.getRefreshableView();
            }
        }
        return null;
    }

    private static int rows(ListView list) {
        return list == null || list.getAdapter() == null ? 0
                : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aPublishedNoticeIsListedInForceAndReadInFull() {
        SettingsEndpoints.Notice notice = SettingsEndpoints.publishNotice(session.backend.store(),
                "春节值班安排", "<p>除夕夜照常出车</p>", 7);
        SettingsEndpoints.publishNotice(session.backend.store(), "旧公告", "<p>已过期</p>", -1);

        NewNoticeActivity activity = Robolectric.setupActivity(NewNoticeActivity.class);
        SignedInDriver.await(() -> rows(page(activity, 0)) == 1 && rows(page(activity, 1)) == 1);

        ListView inForce = page(activity, 0);
        shadowOf(inForce).performItemClick(inForce.getHeaderViewsCount());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        SignedInDriver.await(() -> notice.readBy.contains(SignedInDriver.PHONE));

        NewNoticeDetailActivity shown = Robolectric.buildActivity(NewNoticeDetailActivity.class, detail).setup().get();
        assertEquals("春节值班安排", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theMessageListShowsTheServersMessagesAndMarksThemRead() {
        SettingsEndpoints.Message message = SettingsEndpoints.sendMessage(session.backend.store(),
                "调度通知", "今晚火车站需要运力", 2);
        NotifiManager.getInstance().setShowDot(true);

        BaowenMsgListActivity activity = Robolectric.setupActivity(BaowenMsgListActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        SignedInDriver.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
                && message.readBy.contains(SignedInDriver.PHONE));
        assertFalse(NotifiManager.getInstance().getShowDot());
    }

    @Test
    public void loginNoticesPopUpOneAfterAnotherUntilEachIsConfirmed() {
        List<NoticeDialogEntity.NoticeData> notices = new Gson().fromJson(
                "[{\"id\":\"n1\",\"title\":\"安全提示\",\"content\":\"雨天慢行\",\"buttonCopy\":\"知道了\"},"
                        + "{\"id\":\"n2\",\"title\":\"新规\",\"content\":\"夜间加价\",\"buttonCopy\":\"好的\"}]",
                new TypeToken<List<NoticeDialogEntity.NoticeData>>() { }.getType());
        NoticeDialogManager.getInstance().setNotices(notices);
        Activity activity = Robolectric.setupActivity(NewNoticeActivity.class);
        NoticeDialogManager.getInstance().showNotices(activity);

        for (String[] expected : new String[][]{{"n1", "雨天慢行"}, {"n2", "夜间加价"}}) {
            SignedInDriver.await(() -> {
                Fragment shown = activity.getFragmentManager().findFragmentByTag("");
                return shown != null && shown.getView() != null && shown.getArguments().getString("noticeId").equals(expected[0]);
            });
            View dialog = activity.getFragmentManager().findFragmentByTag("").getView();
            assertEquals(expected[1] + "\n", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
            dialog.findViewById(R.id.btn_confirm).performClick();
            SignedInDriver.await(() -> session.backend.store().confirmedNotices
                    .getOrDefault(SignedInDriver.PHONE, java.util.Collections.emptySet()).contains(expected[0]));
        }
        // With the queue empty the manager steps back to normal priority.
        SignedInDriver.await(() -> NoticeDialogManager.getInstance().getPriority() == NoticeDialogManager.PRIORITY_NORMAL);
    }
}

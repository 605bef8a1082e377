package com.ixdevan.module.base.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseV4FragmentTest {

    /** A page that notes each time it is reported visible. */
    public static class Page extends BaseV4Fragment {
        final List<Boolean> reports = new ArrayList<>();
        @Override protected int getLayoutId() { return android.R.layout.simple_list_item_1; }
        @Override protected void initView(View view, Bundle savedInstanceState) { }
        @Override public void onUserVisible(boolean isFirstVisible) { reports.add(isFirstVisible); }
    }

    /** A pager page, resumed while hidden, is reported visible (the first time) when the user swipes to it. */
    @Test
    public void aHiddenPageIsReportedVisibleWhenSwipedTo() {
        Page page = new Page();
        page.setUserVisibleHint(false);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        assertEquals(Collections.singletonList(true), page.reports);
    }
}

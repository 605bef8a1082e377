package com.valdevia.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.autonavi.minimap.common.R;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

import unnamed.AppConstants;
import unnamed.PageManager;
import unnamed.PermissionManager;

/** The host app's start: the first-run agreement, then the map screen with the home page. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void freeSpace() {
        // 2 GB free on every path (DataFreeChecker keeps the first test's files dir), or the start
        // takes the low-storage exit
        ShadowStatFs.registerStats(new File("/"), 1_000_000, 500_000, 500_000);
    }

    @Test
    public void agreeingOnFirstRunOpensTheMapWithTheHomePage() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(PermissionManager.isPrivacyAgreed());
        splash.findViewById(R.id.tv_accept).performClick();
        assertTrue(PermissionManager.isPrivacyAgreed());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(NewMapActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Robolectric.buildActivity(NewMapActivity.class, next).setup();
        Ajx3Page home = (Ajx3Page) PageManager.getCurrentPage();
        assertEquals(AppConstants.mainPagePath, home.getPageUrl());
    }

    @Test
    public void theMapIsInTheForegroundOnlyWhileResumed() {
        PermissionManager.markPrivacyAgreed();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<NewMapActivity> map = Robolectric.buildActivity(NewMapActivity.class,
                Shadows.shadowOf(splash).getNextStartedActivity()).setup();
        assertTrue(map.get().isInForeground());
        map.pause();
        assertFalse(map.get().isInForeground());
    }

    @Test
    public void laterStartsSkipTheAgreement() {
        PermissionManager.markPrivacyAgreed();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(NewMapActivity.class.getName(),
                Shadows.shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

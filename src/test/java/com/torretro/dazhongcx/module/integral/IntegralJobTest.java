package com.torretro.dazhongcx.module.integral;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.torretro.dazhongcx.chuz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntegralJobTest {

    @Test
    public void aPointsGroupOpensToItsEntries() {
        IntegralActivity activity = Robolectric.buildActivity(IntegralActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        assertEquals(8, list.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is measured and laid out; without this,
        // getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        // The click's effect is posted to the main looper, so the count is read only after it
        // runs: 8 rows before, 10 after, so opening the first group adds 2 entries.
        ShadowLooper.idleMainLooper();
        assertEquals(10, list.getAdapter().getItemCount());
    }
}

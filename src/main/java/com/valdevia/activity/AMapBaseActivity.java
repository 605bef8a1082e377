package com.valdevia.activity;

import android.app.Activity;
import android.content.Context;

import com.valdevia.global.AMapAppGlobal;

/**
 * Base of the host app's plain activities: the activity on top is known to AMapAppGlobal.
 */
public class AMapBaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Set on attach, which runs before onCreate, so the global holds this activity from its
        // start.
        AMapAppGlobal.setActivity(this);
    }
}

/*
 * Entry activity that decides whether to show a splash screen or go straight to NewMapActivity.
 * onCreate first finishes a duplicate launcher start, then lets the lifecycle helper intercept,
 * then exits the process when DataFreeChecker reports true, and otherwise checks the stored
 * first-launch flag. On the splash path an agreement popup is built, and accepting it leads to
 * jumpToMapOnce. The jumped flag makes sure the main activity is started at most once. The
 * backPressed flag, set by a back press or by the popup's exit, makes onDestroy end the process
 * when the helper is active.
 */
package com.valdevia.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.DisplayCutout;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.autonavi.minimap.common.R;
import com.autonavi.utils.ui.ViewUtil;
import com.valdevia.widget.immersionbar.ImmersionBar;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import unnamed.AgreementPopup;
import unnamed.AppConstants;
import unnamed.Analytics;
import unnamed.DataFreeChecker;
import unnamed.Logger2;
import unnamed.PrefsStore;
import unnamed.SplashAdFactory;
import unnamed.SplashLifecycleHelper;

public class SplashActivity extends AMapBaseActivity {

    /**
     * Receives whether the display cutout reports at least one bounding rectangle.
     */
    public interface CutoutCallback {
        void onResult(boolean hasCutout);
    }

    /**
     * Set by a back press that the popup did not consume, or by the popup's exit callback; read in
     * onDestroy to decide on System.exit.
     */
    public boolean backPressed = false;
    public boolean jumped = false;
    public final SplashLifecycleHelper helper;
    /**
     * Null until setupSplashAd runs, so a back press before then goes straight to the default
     * handling.
     */
    public AgreementPopup splashAd;

    public SplashActivity() {
        this.helper = new SplashLifecycleHelper(this);
    }

    @Override
    public void onBackPressed() {
        // When the popup dismisses one of its dialogs, the back press is consumed and the activity
        // stays open.
        if (splashAd != null && splashAd.dismissDialog()) {
            return;
        }

        super.onBackPressed();
        backPressed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A non-root instance started from the launcher with FLAG_ACTIVITY_BROUGHT_TO_FRONT means
        // the app's task already exists. For example, flags 0x10400000 masked with 0x00400000
        // leave 0x00400000, which matches, so this copy finishes instead of showing the splash
        // again.
        if (!isTaskRoot() && getIntent() != null) {
            final int flags = getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;

            if (isLauncherIntent() && flags == Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) {
                finish();
                return;
            }
        }

        if (helper.shouldIntercept()) {
            return;
        }

        // The analytics event is logged after finish and before System.exit(0); a failure while
        // building the JSON is only logged, and the exit still happens.
        if (DataFreeChecker.check(this)) {
            finish();

            JSONObject json = new JSONObject();
            try {
                json.put("action", "SplashActivity");
                json.put("msg", "DataFreeChecker");
                Analytics.log("native", "systemExit", json.toString());
            } catch (Exception ex) {
                Logger2.logException(ex);
            }

            System.exit(0);
            return;
        }

        checkFirstLaunch();
    }

    @Override
    public void onDestroy() {
        // When the helper is active, unbindViews is skipped and the process exits only if
        // backPressed was set; otherwise drawables are unbound before the normal destroy.
        if (helper.active) {
            super.onDestroy();

            if (backPressed) {
                JSONObject json = new JSONObject();
                try {
                    json.put("action", "SplashActivity");
                    json.put("msg", "onDestroy");
                    Analytics.log("native", "systemExit", json.toString());
                } catch (Exception ex) {
                    Logger2.logException(ex);
                }

                System.exit(0);
            }
            return;
        }

        unbindViews();
        super.onDestroy();
    }

    public final void unbindViews() {
        try {
            // peekDecorView does not create a decor view, and any Throwable is caught so onDestroy
            // always reaches super.onDestroy.
            ViewUtil.unbindDrawables(getWindow().peekDecorView());
        } catch (Throwable t) {
            Logger2.logException(t);
        }
    }

    // ────────────────────────────────────────────────────────────────────────
    // Display cut-out (API 28+)
    // ────────────────────────────────────────────────────────────────────────

    @TargetApi(Build.VERSION_CODES.P)
    public void checkDisplayCutout(CutoutCallback callback) {
        View decorView = getWindow().getDecorView();
        if (decorView == null) {
            return;
        }

        // Posting defers the check until the decor view is attached, because getRootWindowInsets
        // returns null before then. The callback fires only when both the insets and the cutout
        // are non-null; otherwise it is never called.
        decorView.post(() -> {
            try {
                WindowInsets windowInsets = decorView.getRootWindowInsets();
                if (windowInsets != null) {
                    DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                    if (displayCutout != null) {
                        List<Rect> rects = displayCutout.getBoundingRects();
                        // A null or empty list of bounding rectangles gives false.
                        boolean hasCutout = rects != null && rects.size() != 0;
                        callback.onResult(hasCutout);
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        });
    }

    private void onCutoutResult(boolean hasCutout) {
    }

    // ────────────────────────────────────────────────────────────────────────
    // Navigation
    // ────────────────────────────────────────────────────────────────────────

    public final void jumpToMapOnce() {
        if (!jumped) {
            // The flag is set before starting, so a later call, such as a second accept, does
            // nothing.
            jumped = true;
            startMainActivity();
        }
    }

    public final boolean isLauncherIntent() {
        String intentAction = getIntent().getAction();
        // Returns true only for ACTION_MAIN with CATEGORY_LAUNCHER among the categories; a missing
        // or empty category set returns false.
        if (!TextUtils.isEmpty(intentAction) && intentAction.contentEquals(Intent.ACTION_MAIN)) {
            Set<String> categories = getIntent().getCategories();
            if (categories == null || categories.isEmpty()) {
                return false;
            }

            for (String category : categories) {
                if (category.contentEquals(Intent.CATEGORY_LAUNCHER)) {
                    return true;
                }
            }
        }

        return false;
    }

    public final void startMainActivity() {
        Intent intent;
        // A launcher start gets a fresh intent. Any other start copies the incoming intent,
        // keeping its action, data and extras, and only changes the target class.
        if (isLauncherIntent()) {
            intent = new Intent(getApplicationContext(), NewMapActivity.class);
        } else {
            intent = new Intent(getIntent());
            intent.setClass(getApplicationContext(), NewMapActivity.class);
            // When the start came from recents history, the data, action and extras are cleared so
            // the old request is not passed on to NewMapActivity.
            if (getIntent() != null && (getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
                intent.setData(null);
                intent.setAction("");
                intent.replaceExtras(new Bundle());
            }
        }

        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger2.logException(e);
        }
        // finish runs even when startActivity throws, so the splash never stays on screen after a
        // jump attempt.
        finish();
    }

    // ────────────────────────────────────────────────────────────────────────
    // Splash / first-launch flow
    // ────────────────────────────────────────────────────────────────────────

    public final void checkFirstLaunch() {
        PrefsStore prefs = new PrefsStore(PrefsStore.StoreName.SharedPreferences);
        // The default of true means a missing key takes the splash path.
        boolean firstRequested = prefs.getBoolean("SP_FIRST_REQUESTED", true);
        if (firstRequested) {
            setContentView(R.layout.activity_splash_new);
            ImmersionBar.with(this).statusBarDarkFont(true).navigationBarEnable(false).init();
            // Display cutout insets exist only from API 28, so older devices skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                checkDisplayCutout(this::onCutoutResult);
            }
            setupSplashAd();
        } else {
            jumpToMapOnce();
        }
    }

    public final void setupSplashAd() {
        findViewById(R.id.iv_icon).setBackground(getDrawable(R.drawable.v3_icon));

        AppCompatTextView slogan = findViewById(R.id.tv_app_name);
        slogan.setText(getResources().getString(R.string.app_name));

        ViewGroup rootView = findViewById(R.id.cl_root);
        // onExit only sets backPressed and leaves closing to the popup's side, while onAccept
        // leads into the single jump to the map.
        splashAd = SplashAdFactory.create(this, rootView, AppConstants.getInstance(), new AgreementPopup.AgreementCallback() {
            @Override
            public void onExit() {
                backPressed = true;
            }

            @Override
            public void onAccept() {
                jumpToMapOnce();
            }
        });
        splashAd.applyStyles();
    }

    @Nullable
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        return null;
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        // Returning false means no search UI is launched from the splash.
        return false;
    }
}

package com.torretro.dazhongcx;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.torretro.dazhongcx.module.splash.FirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the driver app as a user would: the manifest's Application, then the launcher screen with
 * its runtime permissions granted, the main looper run past the launcher's timers, and prints the
 * screen that the start reaches and what it shows.
 * <p>
 * Run: {@code mvn -B -q test -Dtest=StartDriverApp}
 */
@RunWith(RobolectricTestRunner.class)
public class StartDriverApp {

    /**
     * Granted before the launcher is built, so its runtime permission checks find all of them
     * granted.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    /**
     * Launches FirstActivity and follows the screens it starts until one stays.
     */
    static Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSIONS);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, FirstActivity.class.getName());
        Activity current = Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
        // Follows at most five screen changes. A chain that keeps starting screens ends on the
        // last one built, not where it would settle.
        for (int hop = 0; hop < 5; hop++) {
            // Runs the main looper's tasks that fall due in the next five seconds, so delayed
            // starts such as a splash timer fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Starts made through the application and through the activity are recorded apart, so
            // both are checked. Each call also consumes the intent it returns.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            // An intent with no component names no class to build, so the walk stops on the
            // current screen.
            if (next == null || next.getComponent() == null) {
                break;
            }
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                current = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        // Runs whatever the final screen's setup posted before its views are read.
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /**
     * The texts, hints and buttons that a person sees on the screen.
     */
    static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        out.append("Screen: ").append(activity.getClass().getName())
                .append(activity.isFinishing() ? " (finishing)" : "").append('\n');
        describe(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void describe(View view, StringBuilder out) {
        // INVISIBLE and GONE views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // CompoundButton is a Button, so it must be tested first or checkboxes would print as
            // buttons. EditText is tested before either.
            String kind = view instanceof EditText ? "field" : view instanceof CompoundButton ? "checkbox"
                    : view instanceof Button || view.hasOnClickListeners() ? "button" : "text";
            // getResourceEntryName throws for NO_ID, so views without an id print "-".
            String id = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "-";
            StringBuilder line = new StringBuilder("  ").append(kind).append(" [").append(id).append("]");
            if (text.getText().length() > 0) {
                line.append(" \"").append(text.getText()).append('"');
            }
            if (text.getHint() != null && text.getHint().length() > 0) {
                line.append(" hint \"").append(text.getHint()).append('"');
            }
            if (text.getText().length() > 0 || text.getHint() != null) {
                out.append(line).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out);
            }
        }
    }

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // -Dtest also runs this class in the host app's surefire execution, whose manifest is not
        // the driver app's: there is nothing of the driver app to start.
        if (!(app instanceof com.torretro.dazhongcx.base.BaseApplicationProxy)) {
            System.out.println("Not the driver app's manifest (" + app.getClass().getName() + "): nothing started.");
            return;
        }
        Activity reached = start();
        System.out.println("Application: " + app.getClass().getName());
        System.out.print(describe(reached));
    }
}

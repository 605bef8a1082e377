package com.valdevia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdevia.global.AMapAppGlobal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.Page2;
import unnamed.PageManager;

/**
 * Starts the host app under Robolectric as a user would (the launcher of src/host/AndroidManifest.xml)
 * and prints what each screen shows: the agreement on a first run, then, after "agree", the map
 * activity with its home page. Run: mvn -B -q test -Dtest=StartHostApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartHostApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Under the driver app's manifest this test returns without checking anything.
        if (!(app instanceof com.valdevia.global.AMapApplication)) {
            System.out.println("StartHostApp: this run uses the driver app's manifest, not the host's");
            return;
        }
        System.out.println("application: " + app.getClass().getName()
                + (AMapAppGlobal.getApplication() == app ? " (started)" : ""));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity as the host's manifest declares it.
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        String launcherClass = info.activityInfo.name;
        Class<? extends Activity> splashClass;
        try {
            // A launcher class that is not compiled in ends the run with a note, not a failure.
            splashClass = Class.forName(launcherClass).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("launcher " + launcherClass + ": not in the build yet (see excluded-sources.txt)");
            return;
        }
        // Robolectric's file system reports no free space unless told; give the data partition 2 GB
        // free, or the start screens take the low-storage exit (DataFreeChecker).
        ShadowStatFs.registerStats(app.getFilesDir(), 1_000_000, 500_000, 500_000);
        launcher.setClassName(app, launcherClass);
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(splashClass, launcher).setup();
        show("first run", splash.get());
        View accept = find(splash.get(), "tv_accept");
        // No tv_accept means no agreement on screen, and there is nothing more to walk through.
        if (accept == null) {
            return;
        }
        // "不同意" shows the tips panel (exit, or look again); looking again returns to the agreement
        View notUse = find(splash.get(), "tv_not_use");
        if (notUse != null) {
            notUse.performClick();
            show("refused", splash.get());
            find(splash.get(), "tv_tips_again").performClick();
        }
        accept.performClick();
        // The activity the agreement screen asked for after "agree".
        Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
        System.out.println("agree -> " + (next == null ? "nothing started" : next.getComponent().getClassName())
                + (splash.get().isFinishing() ? "; the agreement screen finished" : ""));
        if (next == null) {
            return;
        }
        // The map activity is built from the splash's own intent, so its extras carry over.
        Activity map = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        show("after agree", map);
        Page2 page = PageManager.getCurrentPage();
        System.out.println("home page pushed: " + (page == null ? "none" : page.getClass().getSimpleName()));
    }

    private static View find(Activity activity, String idName) {
        // getIdentifier returns 0 for an unknown name; a known id can still be absent from this
        // screen, and findViewById then returns null too.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : activity.findViewById(id);
    }

    private static void show(String when, Activity activity) {
        System.out.println("[" + when + "] " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text are printed. The indent never grows, so the output is a flat
        // list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "\"" + ((TextView) view).getText() + "\"");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent);
            }
        }
    }
}

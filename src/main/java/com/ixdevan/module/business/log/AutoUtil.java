/*
 * Describes views for automatic event logging. buildViewPath walks from a view up through its
 * parents and builds a slash-separated path of class names, positions and resource entry names.
 * getActivityName finds the Activity hosting a view and falls back to the top activity of the
 * running task. getResourceName supplies the optional #name suffix and swallows lookup failures.
 */
package com.ixdevan.module.business.log;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.List;

/**
 *
 * 系统工具类
 */

public class AutoUtil {



    /**
     * 获取视图ID，className
     *
     * @param context
     * @param view
     * @return
     */
    public static String buildViewPath(Context context, View view) {
        StringBuilder builder = new StringBuilder();
        String currentViewClass = view.getClass().getSimpleName();
        // The view and every ancestor the loop visits must have a ViewGroup parent; the loop stops
        // at the first ancestor whose parent is not a View, such as the view root.
        do {
            int viewId = view.getId();
            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            int focusViewIndex = parentViewGroup.indexOfChild(view);
            // Inside a RecyclerView, AdapterView or ViewPager the index becomes the adapter
            // position or the current page, so the segment names the data item rather than the
            // reused child slot.
            if (view.getParent() instanceof RecyclerView) {
                focusViewIndex = ((RecyclerView) view.getParent()).getChildAdapterPosition(view);
            } else if (view.getParent() instanceof AdapterView) {
                focusViewIndex = ((AdapterView) view.getParent()).getPositionForView(view);
            } else if (view.getParent() instanceof ViewPager) {
                focusViewIndex = ((ViewPager) view.getParent()).getCurrentItem();
            }
            // Segments are prepended in reverse, so each pass yields Class[index]#id in reading
            // order. For example, a root LinearLayout with no id that holds a Button with id btn
            // at index 2 gives LinearLayout/Button[2]#btn.
            builder.insert(0, getResourceName(context, view.getId()));
            builder.insert(0, "]");
            builder.insert(0, focusViewIndex);
            builder.insert(0, "[");
            builder.insert(0, currentViewClass);
            view = parentViewGroup;
            currentViewClass = view.getClass().getSimpleName();
            builder.insert(0, "/");
        } while (view.getParent() instanceof View);
        builder.insert(0, getResourceName(context, view.getId()));
        builder.insert(0, currentViewClass);


        return builder.toString();
    }

    private static String getResourceName(Context context, int resourceId) {
        String resourceName = "";
        try {
            resourceName = context.getResources().getResourceEntryName(resourceId);
            // Only reached when the lookup succeeds; an id without an entry, including a view with
            // no id, leaves an empty string.
            resourceName = "#" + resourceName;
        } catch (Exception e) {
        }
        return resourceName;
    }

    /**
     * 获取某个view所在的activity，如果有的话：
     * 1) view的context就是一个activity
     * 2）view的context是一个contextWrapper，那么可以通过
     * getBaseContext()获取到view的Activity
     *
     * <p>
     * 3）通过 ActivityManager
     */
    public static String getActivityName(View view) {
        Context context = view.getContext();
        // Activity is checked before ContextWrapper because every Activity is also a
        // ContextWrapper.
        if (context instanceof Activity) {
            return context.getClass().getCanonicalName();
        } else if (context instanceof ContextWrapper) {
            Activity activity = findActivity(context);
            if (activity != null) {
                return activity.getClass().getCanonicalName();
            } else {
                return getTopActivityName(context);
            }
        }
        return "";
    }

    /**
     * 获取Activity
     *
     * @param context
     * @return
     */
    private static Activity findActivity(Context context) {
        // Unwraps only one level, so an Activity nested under two wrappers is not found.
        Context baseContext = ((ContextWrapper) context).getBaseContext();
        if (baseContext instanceof Activity) {
            return (Activity) baseContext;
        }
        return null;
    }

    /**
     * 获取栈顶activity
     *
     * @param context
     * @return
     */
    private static String getTopActivityName(Context context) {
        // Reads the short class name of the top activity of the most recent running task.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
        if (runningTaskInfos != null) {
            return runningTaskInfos.get(0).topActivity.getShortClassName();
        }

        return null;
    }
}

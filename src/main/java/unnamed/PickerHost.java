/*
 * Holds the Activity and optional Fragment that start a media picker and builds selection requests
 * for it. Both are held through weak references, so the host does not keep a finished screen in
 * memory, and the getters can return null once it has been collected.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Set;

public final class PickerHost {

    public WeakReference<Activity> activityRef;
    public WeakReference<Fragment> fragmentRef;

    public PickerHost(Activity activity) {
        this(activity, null);
    }

    public PickerHost(Activity activity, Fragment fragment) {
        activityRef = new WeakReference<>(activity);
        fragmentRef = new WeakReference<>(fragment);
    }

    public static PickerHost from(Activity activity) {
        return new PickerHost(activity);
    }

    /**
     * Reads the chosen paths from the picker result under "extra_result_selection_path"; a result
     * without that extra gives null.
     */
    public static List<String> getSelectionPaths(Intent result) {
        return result.getStringArrayListExtra("extra_result_selection_path");
    }

    /**
     * Each builder receives this host and the requested media types.
     */
    public SelectionBuilder newSelectionBuilder(Set<MediaType2> mediaTypes) {
        return new SelectionBuilder(this, mediaTypes);
    }

    @Nullable
    public Activity getActivity() {
        return activityRef.get();
    }

    @Nullable
    public Fragment getFragment() {
        return fragmentRef == null ? null : fragmentRef.get();
    }


}

package unnamed;

import androidx.annotation.NonNull;

/** Watches the app going to the foreground or background (see WatchRegistry). */
public class ActivityWatch {
    /**
     * Callbacks get the activity's class, not an instance, so a listener that holds on to it keeps
     * no activity alive.
     */
    public interface ExitWatchListener {
        /** The app came to the foreground with this activity. */
        void onForeground(@NonNull Class<?> changedClass);

        /** The app went to the background from this activity. */
        void onBackground(@NonNull Class<?> changedClass);

        /** Another activity of the app came to the front. */
        void onChanged(@NonNull Class<?> changedClass);
    }
}

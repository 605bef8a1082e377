package unnamed;

/** Follows a LifecycleOwner's life; each callback does nothing unless overridden. */
public interface LifecycleObserver {
    /**
     * Empty by default, so an observer overrides only the events it needs.
     */
    default void onStart() {
    }

    default void onStop() {
    }

    default void onPause() {
    }

    default void onResume() {
    }

    default void onDestroy() {
    }
}

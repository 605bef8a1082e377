/*
 * Keeps a weakly held set of lifecycle observers and relays start, stop, destroy, pause and resume
 * to each one. An observer added later is brought up to date at once with the current state. Each
 * broadcast loops over a snapshot, so an observer may add or remove observers during a callback.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class LifecycleManager implements LifecycleOwner {
    /**
     * Backed by a WeakHashMap, so an observer that nothing else references can drop out without
     * removeObserver.
     */
    public final Set<LifecycleObserver> lifecycleObservers = Collections.newSetFromMap(new WeakHashMap<>());
    public boolean isStarted;
    public boolean isDestroyed;

    @Override
    public void addObserver(@NonNull LifecycleObserver observer) {
        lifecycleObservers.add(observer);
        // Destroyed takes priority over started: after onDestroy a new observer gets only
        // onDestroy, and before any start it gets onStop. Pause and resume are never replayed to a
        // late observer.
        if (isDestroyed) {
            observer.onDestroy();
        } else if (isStarted) {
            observer.onStart();
        } else {
            observer.onStop();
        }
    }

    public void onDestroy() {
        isDestroyed = true;
        for (LifecycleObserver observer : Util.getSnapshot(lifecycleObservers)) {
            observer.onDestroy();
        }
    }

    public void onStart() {
        isStarted = true;
        for (LifecycleObserver observer : Util.getSnapshot(lifecycleObservers)) {
            observer.onStart();
        }
    }

    public void onStop() {
        isStarted = false;
        for (LifecycleObserver observer : Util.getSnapshot(lifecycleObservers)) {
            observer.onStop();
        }
    }

    /** The host activity paused: every observer is told. */
    public void pauseAllPages() {
        for (LifecycleObserver observer : Util.getSnapshot(lifecycleObservers)) {
            observer.onPause();
        }
    }

    public void resumeAllPages() {
        for (LifecycleObserver observer : Util.getSnapshot(lifecycleObservers)) {
            observer.onResume();
        }
    }

    @Override
    public void removeObserver(@NonNull LifecycleObserver observer) {
        lifecycleObservers.remove(observer);
    }
}

/*
 * Starts the owner's lifecycle as soon as it is attached and does nothing on detach.
 */
package unnamed;

import androidx.annotation.NonNull;

public class StartOnlyObserver implements LifecycleObserver {
    @Override
    public void onAttached(@NonNull LifecycleOwner viewLifecycle) {
        viewLifecycle.onStart();
    }

    @Override
    public void onDetached(@NonNull LifecycleOwner viewLifecycle) {

    }
}

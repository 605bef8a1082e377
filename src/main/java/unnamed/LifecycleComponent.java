/*
 * Turns each of six page callbacks into the matching event on one ObserverRegistry, so observers
 * see create through destroy in the order the host calls these methods.
 */
package unnamed;

import android.content.Context;

/**
 * 将生命周期回调分发为生命周期事件的基类
 */
public abstract class LifecycleComponent extends BasePageHost implements LifecycleAware, LifecycleOwner {

    /**
     * Built with this instance as owner. A subclass that overrides a callback without calling
     * super stops that event from being dispatched.
     */
    public final ObserverRegistry lifecycleDispatcher =
            new ObserverRegistry(this, LifecycleObserverRegistry.INSTANCE);

    public void onCreate(Context context) {
        lifecycleDispatcher.handleLifecycleEvent(LifecycleEvent.Create.INSTANCE);
    }

    public void onStart() {
        lifecycleDispatcher.handleLifecycleEvent(LifecycleEvent.Start.INSTANCE);
    }

    public void onResume() {
        lifecycleDispatcher.handleLifecycleEvent(LifecycleEvent.Resume.INSTANCE);
    }

    public void onPause() {
        lifecycleDispatcher.handleLifecycleEvent(LifecycleEvent.Pause.INSTANCE);
    }

    public void onStop() {
        lifecycleDispatcher.handleLifecycleEvent(LifecycleEvent.Stop.INSTANCE);
    }

    public void onDestroy() {
        lifecycleDispatcher.handleLifecycleEvent(LifecycleEvent.Destroy.INSTANCE);
    }

}

package unnamed;

import android.content.Context;

/**
 * 将生命周期回调分发为生命周期事件的基类
 */
public abstract class LifecycleComponent extends BasePageHost implements LifecycleAware, LifecycleOwner {

    /**
     * Bound to this owner and to the shared observer registry.
     */
    public final LifecycleDispatcher lifecycleDispatcher =
            new LifecycleDispatcher(this, LifecycleObserverRegistry.INSTANCE);

    public void onCreate(Context context) {
        lifecycleDispatcher.dispatch(LifecycleEvent.Create.INSTANCE);
    }

    public void onStart() {
        lifecycleDispatcher.dispatch(LifecycleEvent.Start.INSTANCE);
    }

    public void onResume() {
        lifecycleDispatcher.dispatch(LifecycleEvent.Resume.INSTANCE);
    }

    public void onPause() {
        lifecycleDispatcher.dispatch(LifecycleEvent.Pause.INSTANCE);
    }

    public void onStop() {
        lifecycleDispatcher.dispatch(LifecycleEvent.Stop.INSTANCE);
    }

    public void onDestroy() {
        lifecycleDispatcher.dispatch(LifecycleEvent.Destroy.INSTANCE);
    }

}

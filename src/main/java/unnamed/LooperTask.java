/*
 * Base class for tasks bound to a given looper. The constructor runs SupportChecker.check first,
 * then creates a handler on that looper and keeps the collection callback.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * 带looper的任务就继承这个类
 */
public abstract class LooperTask {
	public AmapLooper looper;
	public AmapHandler handler;
	public CollectionCallback callback;
	/**
	 * Both state fields start at -1 before any state is recorded.
	 */
	public int currentState = -1;
	public int lastState = -1;

	public LooperTask(AmapLooper looper, CollectionCallback callback) {
		SupportChecker.check();
		this.looper = looper;
		this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
		this.callback = callback;
	}

	public abstract void start();

	public abstract void stop();

	public abstract boolean isRunning();
}

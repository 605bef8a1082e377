/*
 * Hands an incoming launch Intent to the shared IntentRouter and returns whether it was handled;
 * intents without a data URI return false.
 */
package unnamed;

import android.content.Intent;

/**
 * 外部Intent启动APP处理类
 */
public class IntentDispatcher {

	/**
	 * 拦截分发intent。
	 *
	 * @param intent 启动当前Activity的intent。由系统传入，并非自行创建。
	 */
	public boolean dispatchIntent(Intent intent) {
		if (intent.getData() == null) {
			return false;
		}
		IntentRequest request = new IntentRequest(intent);
		return IntentRouter.getInstance().dispatch(request);
	}

}

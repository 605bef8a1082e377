package unnamed;

import com.valdevia.global.AMapAppGlobal;

/**
 * Hands an outside intent to the IntentHandler registered in ServiceRegistry; true when one took
 * it. With none registered, the intent goes on to the scheme handlers.
 */
public class IntentRouter {
    private static final IntentRouter INSTANCE = new IntentRouter();

    public static IntentRouter getInstance() {
        return INSTANCE;
    }

    public boolean dispatch(IntentRequest request) {
        // Looked up on every dispatch, so a handler registered later is used from then on; false
        // lets the scheme handlers try.
        IntentHandler handler = ServiceLocator.getService(IntentHandler.class);
        if (handler == null) {
            return false;
        }
        handler.onIntentReceived(AMapAppGlobal.getApplication(), request.intent);
        return true;
    }
}

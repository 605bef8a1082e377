package unnamed;

import android.content.Context;
import android.content.Intent;

/** Takes the intents that start the app from outside (IntentRouter), once registered as a service. */
public interface IntentHandler {
    /**
     * IntentRouter passes the application context, not an activity.
     */
    void onIntentReceived(Context context, Intent intent);
}

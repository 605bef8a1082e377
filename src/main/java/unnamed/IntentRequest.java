package unnamed;

import android.content.Intent;

/** One outside intent on its way through IntentRouter. */
public class IntentRequest {
    /**
     * IntentRouter hands this same Intent object to the handler.
     */
    public final Intent intent;

    public IntentRequest(Intent intent) {
        this.intent = intent;
    }
}

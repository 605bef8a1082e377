/*
 * Supplies a do-nothing onIntentReceived, so subclasses of IntentHandler need not implement it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class AbstractIntentHandler implements IntentHandler {
    public void onIntentReceived(Context context, Intent intent) {
    }
}

/*
 * Reports enabled when the settings status for the held context equals 1, and otherwise returns
 * the fixed result flag given at construction.
 */
package unnamed;

import android.content.Context;

public class ContextFlagCondition extends Condition {
    public Context context;
    public boolean result;

    public ContextFlagCondition(Context context, boolean result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public boolean isEnabled() {
        if (SettingsUtil.getStatus(this.context) != 1) {
            boolean r2 = this.result;
            if (r2 != true) {
                return r2;
            }
        }

        return true;
    }
}

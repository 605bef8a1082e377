/*
 * Enforces a per-day cap on how often something may be shown, keeping today's count in one
 * preference string under spKey. recordCount adds to the count, canShow compares it with
 * dailyLimit, and getLimit reports a limit combined with the next condition in the chain. When
 * SettingsUtil reports mode 1, recordCount stores nothing and canShow returns true.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class DailyCountLimit extends Condition {
    public String spKey = "iKey";
    public Context context;
    public boolean enabled;
    public int limit;
    public int dailyLimit;
    public int defaultLimit = 0;

    public DailyCountLimit(Context context, boolean enabled, int limit, int dailyLimit, String spKey, int defaultLimit) {
        setup(context, enabled, limit, dailyLimit, spKey, defaultLimit);
    }

    /**
     * Being final, this cannot be overridden by a subclass even though the constructor calls it;
     * it replaces the "iKey" default of spKey.
     */
    public final void setup(Context context, boolean enabled, int limit, int dailyLimit, String spKey, int defaultLimit) {
        this.context = context;
        this.enabled = enabled;
        this.limit = limit;
        this.dailyLimit = dailyLimit;
        this.spKey = spKey;
        this.defaultLimit = defaultLimit;
    }

    @Override
    public int getLimit() {
        int i;
        // Example: mode 0, limit 0, defaultLimit 5 and a next condition returning 3 give max(5, 3)
        // = 5; a defaultLimit of 0 gives Integer.MAX_VALUE instead.
        if (SettingsUtil.getMode(this.context) != 1 && this.limit > 0) {
            i = this.limit;
        } else if (this.defaultLimit <= 0 || this.defaultLimit >= Integer.MAX_VALUE) {
            i = Integer.MAX_VALUE;
        } else {
            i = this.defaultLimit;
        }
        Condition condition = this.next;
        return condition != null ? Math.max(i, condition.getLimit()) : i;
    }

    // The stored value has the form "yyyyMMdd|count"
    @Override
    public void recordCount(int count) {
        if (SettingsUtil.getMode(this.context) == 1) {
            return;
        }
        int i = 0;
        String day = DateUtil.format(System.currentTimeMillis(), "yyyyMMdd");
        String str1 = "|";
        String local = PrefsStore2.getString(this.context, this.spKey);
        if (!TextUtils.isEmpty(local)) {
            String[] tv2 = local.split("\\|");
            // A malformed entry is deleted and counting restarts from zero; an entry from an
            // earlier day is not deleted but is overwritten below with today's date and the new
            // count.
            if (tv2 == null || tv2.length < 2) {
                PrefsStore2.remove(this.context, this.spKey);
            } else if (day.equals(tv2[0])) {
                i = Integer.parseInt(tv2[1]);
            }
        }
        String str2 = day + str1 + (i + count);
        PrefsStore2.putString(this.context, this.spKey, str2);
    }

    @Override
    public boolean canShow() {
        if (SettingsUtil.getMode(this.context) == 1) {
            return true;
        }
        if (!this.enabled) {
            return false;
        }
        String result = PrefsStore2.getString(this.context, this.spKey);
        if (TextUtils.isEmpty(result)) {
            return true;
        }
        String[] tv2 = result.split("\\|");
        if (tv2 != null && tv2.length >= 2) {
            String day = tv2[0];
            // Example with dailyLimit 3: a stored count of 2 for today allows, 3 blocks, and any
            // count from another day allows.
            return !DateUtil.format(System.currentTimeMillis(), "yyyyMMdd").equals(day)
                    || Integer.parseInt(tv2[1]) < this.dailyLimit;
        }
        PrefsStore2.remove(this.context, this.spKey);
        return true;
    }

}

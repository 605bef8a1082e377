/*
 * A condition in a ConditionBase chain that counts as expired once intervalMillis have passed
 * since the last recorded time. That time is saved as a decimal string under key, so it survives
 * restarts.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

/**
 * 基于时间检查的条件
 */
public class TimedCondition extends ConditionBase {

    public int intervalMillis;

    public long lastTimeMillis;

    public Context context;
    public String key;

    public TimedCondition(Context context, int intervalMillis, String key, ConditionBase next) {
        super(next);
        this.intervalMillis = intervalMillis;
        this.key = key;
        this.context = context;
    }

    @Override
    public void markRecorded(boolean needPersist) {
        super.markRecorded(needPersist);
        // The time is only updated and stored when needPersist is true.
        if (needPersist) {
            lastTimeMillis = System.currentTimeMillis();
            PrefsStore2.putString(context, key, String.valueOf(lastTimeMillis));
        }
    }

    @Override
    public boolean isExpired() {
        // Zero means the time has not been loaded yet. If nothing is stored it stays 0, so the
        // check reads as expired. For example, with interval 60000, last 1000000 and now 1050000,
        // the gap is 50000 < 60000, so it is not expired.
        if (lastTimeMillis == 0) {
            String timeMills = PrefsStore2.getString(context, key);
            lastTimeMillis = TextUtils.isEmpty(timeMills) ? 0 : Long.parseLong(timeMills);
        }
        return (System.currentTimeMillis() - lastTimeMillis) >= intervalMillis;
    }
}

package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The Megvii liveness path's settings and page helpers: whether the guide page (grant) shows first,
 * its token, the guide's settings, the page language, the state drawables, and the delta id of an
 * attempt.
 */
public class ConfigStore {
    private static ConfigStore instance;
    /** When the guide's begin button was last pressed (fast-click check). */
    public static long lastClickTime;

    /**
     * showGrant starts false and grantToken starts null until a caller sets them.
     */
    public boolean showGrant;
    public String grantToken;
    public final ConfigSettings settings = new ConfigSettings();

    /**
     * The context is not used. There is one instance for the process, made on first call under the
     * class lock.
     */
    public static synchronized ConfigStore getInstance(Context context) {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public static ConfigSettings getSettings(Context context) {
        // This is the same object for every caller, so changes to it are seen everywhere.
        return getInstance(context).settings;
    }

    /** Shows the page's texts in language ("zh", "en", ...); null or empty keeps the device's. */
    public static void applyLanguage(Context context, String language) {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        Configuration configuration = context.getResources().getConfiguration();
        // Locale(language) takes a bare language code with no region. The change applies to this
        // context's resources for later lookups; texts already shown keep their language.
        configuration.setLocale(new Locale(language));
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    /** The back icon: highlighted while pressed, normal otherwise. */
    public static Drawable createBackDrawable(Context context, int highlightId, int normalId) {
        return states(context, android.R.attr.state_pressed, highlightId, normalId);
    }

    /** A check box's icon: selected while checked, not selected otherwise. */
    public static Drawable createSelector(Context context, int selectedId, int noSelectedId) {
        return states(context, android.R.attr.state_checked, selectedId, noSelectedId);
    }

    private static Drawable states(Context context, int state, int onId, int offId) {
        StateListDrawable drawable = new StateListDrawable();
        // A StateListDrawable uses the first state set that matches. The empty set matches every
        // state, so it must be added last or it would hide the pressed or checked image.
        drawable.addState(new int[]{state}, context.getResources().getDrawable(onId, null));
        drawable.addState(new int[0], context.getResources().getDrawable(offId, null));
        return drawable;
    }

    /** The delta id of an attempt: its liveness type, result code, licence and measures, as JSON. */
    public static String buildParams(int livenessType, int code, String licenseKey, String bizToken, int tryTimes,
                                     float score, String extra, int flags) {
        try {
            // A NaN or infinite score makes put throw JSONException. A null string argument leaves
            // its key out of the JSON.
            return new JSONObject().put("liveness_type", livenessType).put("code", code)
                    .put("license", licenseKey).put("biz_token", bizToken).put("try_times", tryTimes)
                    .put("score", score).put("extra", extra).put("flags", flags).toString();
        } catch (JSONException e) {
            // Failure gives an empty string rather than null.
            return "";
        }
    }
}

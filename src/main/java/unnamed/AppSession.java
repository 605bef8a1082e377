package unnamed;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics session of the host: which AJX pages are open (popup pages report their opening
 * and closing), whether an AJX page is active, and whether auto-tracking is on (cloud switch).
 */
public class AppSession {
    private static final AppSession INSTANCE = new AppSession();
    /**
     * A list, not a set: a page opened twice is listed twice, and closing removes only the first
     * match.
     */
    private final List<String> openPages = new ArrayList<>();
    private boolean ajxPageActive;
    private boolean autotrackEnabled;

    public static AppSession getInstance() {
        return INSTANCE;
    }

    public synchronized void clearSession() {
        openPages.clear();
        ajxPageActive = false;
    }

    public synchronized void setAjxPageActive(boolean active) {
        ajxPageActive = active;
    }

    public synchronized void setAutotrackEnabled(boolean enabled) {
        autotrackEnabled = enabled;
    }

    public synchronized void onPageOpened(String pagePath, View view, Object data) {
        // Only the path is kept; view and data are not.
        openPages.add(pagePath);
    }

    public synchronized void onPageClosed(String pagePath, View view) {
        openPages.remove(pagePath);
    }

    /** A new session at app start. */
    public synchronized void start() {
        // autotrackEnabled outlives a new session; only pages and the active flag are reset.
        clearSession();
    }

    /** Auto-tracking: a tap on a page view, reported while the cloud switch is on. */
    public void trackViewOnClick(View view) {
        track("click", view);
    }

    public void trackScrollStopMoving(View view) {
        track("scroll", view);
    }

    private synchronized void track(String event, View view) {
        if (!autotrackEnabled || view == null) {
            return;
        }
        // Events name the last opened page still open, or none, e.g. "pages/home TextView#12".
        String page = openPages.isEmpty() ? "" : openPages.get(openPages.size() - 1) + " ";
        Analytics.track("autotrack", event, page + view.getClass().getSimpleName()
                + (view.getId() == View.NO_ID ? "" : "#" + view.getId()));
    }
}

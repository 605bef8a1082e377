package unnamed;

import android.view.View;

/**
 * The custom middle view of the session's navigation screen. The session has none to give (it
 * never sets the container the view would go in), so the answer is null and the navigation view
 * keeps its own, as a navigation page callback without custom views does.
 */
public class CustomViewProvider {
    public CustomViewProvider(NaviSession session) {
    }

    /**
     * This always returns null, so callers must keep their own view.
     */
    public View getCustomMiddleView() {
        return null;
    }
}

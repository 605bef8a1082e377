package unnamed;

import android.content.Intent;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/** What the pages and the AJX engine ask of the map activity. */
public interface ActivityContract {
    void exitApp();

    boolean isInForeground();

    void handleNewIntent(Intent intent);

    void onPageChanged(String pageUrl);

    /**
     * Receives the AJX context of the page shown, while onPageChanged gets only its URL.
     */
    void onPageShown(IAjxContext context);

    void setScreenshotCallback(JsFunctionCallback callback);
}

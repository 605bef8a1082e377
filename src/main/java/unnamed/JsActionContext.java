package unnamed;

import android.app.Application;
import android.content.Context;

/** The page a JavaScriptMethods bridge serves, as its JsActions see it. */
public interface JsActionContext {
    /** The page is still shown and can take actions. */
    boolean isValid();

    /** The page object itself. */
    Object getPage();

    /**
     * JsPageWrapper gives null here and for getApplication when the page has no activity.
     */
    Context getContext();

    Application getApplication();

    void onBack();

    void finish();
}

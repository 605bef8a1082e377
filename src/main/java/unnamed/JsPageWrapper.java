package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/** The JsActionContext of a page of the page container: JsActions act on this page. */
public class JsPageWrapper implements JsActionContext {
    private final Page2 page;

    public JsPageWrapper(Page2 page) {
        this.page = page;
    }

    private Activity activity() {
        // Only an AbstractBasePage has an activity here; any other Page2 counts as invalid, with
        // null context and application.
        return page instanceof AbstractBasePage ? ((AbstractBasePage<?>) page).getActivity() : null;
    }

    @Override
    public boolean isValid() {
        Activity activity = activity();
        // A finishing activity counts as invalid, so actions are not run on a closing screen.
        return activity != null && !activity.isFinishing();
    }

    @Override
    public Object getPage() {
        return page;
    }

    @Override
    public Context getContext() {
        return activity();
    }

    @Override
    public Application getApplication() {
        Activity activity = activity();
        return activity == null ? null : activity.getApplication();
    }

    /** Told before the bridge goes back; the page closes only through finish(). */
    @Override
    public void onBack() {
    }

    @Override
    public void finish() {
        // Forwards even when isValid is false.
        page.finish();
    }
}

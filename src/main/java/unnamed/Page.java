package unnamed;

import android.content.res.Configuration;
import android.view.View;

/** A layer of a PageStack (the alert layer over the map activity's pages). */
public interface Page {
    View getView();

    void setActive(boolean active);

    void onConfigurationChanged(Configuration configuration);

    /** True when the page used the back key. */
    boolean onBackPressed();
}

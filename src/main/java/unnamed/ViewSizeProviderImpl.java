package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.widget.AjxViewSizeProvider;

/** Measures the app's native views for the page layout (registered in AjxInitializer.initialize). */
public class ViewSizeProviderImpl extends AjxViewSizeProvider {
    /**
     * The given context is held for as long as the provider lives.
     */
    public final Context context;

    public ViewSizeProviderImpl(Context context) {
        this.context = context;
    }
}

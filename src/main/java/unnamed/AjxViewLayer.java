package unnamed;

import android.content.Context;

import com.valdevia.ajx3.views.AmapAjxView;

/**
 * A page-engine view layer laid over the current page (AjxDelegateListenerImpl.onAddAjx3ViewLayer):
 * the AJX page at path, of one view type, run with the given data.
 */
public class AjxViewLayer {
    public final String path;
    public final String viewType;
    public final AmapAjxView view;

    public AjxViewLayer(Context context, String path, String viewType, Object data) {
        this.path = path;
        this.viewType = viewType;
        this.view = new AmapAjxView(context);
        // The page starts loading as soon as the layer is built; only destroy() ends the view.
        view.load(path, data);
    }

    public AmapAjxView getView() {
        return view;
    }

    public void destroy() {
        view.onDestroy();
    }
}

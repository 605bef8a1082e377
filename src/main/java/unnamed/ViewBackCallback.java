/*
 * Handles a back press on a layer's view. It takes the layer's entry out of the listener's shared
 * map, destroys it and detaches it from the page it was added to.
 */
package unnamed;

import com.valdevia.ajx3.views.AmapAjxView;

/**
 * 图层视图返回时，移除并销毁该图层的回调。
 */
public class ViewBackCallback implements AmapAjxView.BackCallBack {
    public final AjxDelegateListenerImpl outer;
    public final String layerId;
    public final Page2 page;

    public ViewBackCallback(AjxDelegateListenerImpl outer, String layerId, Page2 page) {
        this.outer = outer;
        this.layerId = layerId;
        this.page = page;
    }

    @Override
    public void onBack(final Object ajxBaseView, final String bmUrl) {
        // Removing before the null check makes a repeated back press do nothing.
        AjxViewLayer container = outer.viewLayers.remove(layerId);
        if (container != null) {
            container.destroy();
            page.removeLayer(container);
        }
    }
}

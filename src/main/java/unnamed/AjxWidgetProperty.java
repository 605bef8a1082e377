package unnamed;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

/** Binds a custom AJX view (Ajx3MultiQrScan) to its DOM node: attributes, styles and sizes. */
public class AjxWidgetProperty extends BaseProperty<View> {
    /**
     * Adds nothing to BaseProperty; all binding is the base class's.
     */
    public AjxWidgetProperty(View view, IAjxContext context) {
        super(view, context);
    }
}

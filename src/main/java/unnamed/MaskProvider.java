/*
 * Exposes a mask rectangle together with its associated View.
 */
package unnamed;

import android.graphics.RectF;
import android.view.View;

public interface MaskProvider {
    RectF getMaskRect();

    View getMaskView();
}

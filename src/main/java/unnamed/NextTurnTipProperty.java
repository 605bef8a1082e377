/*
 * Shows the next-turn icon of a walking-navigation view. Attributes set its size and, for
 * "turnType", subscribe it to WalkNaviController. Each NaviInfo update then maps the icon type to
 * a drawable resource. The bitmap is loaded through ImageCache and set on the inner turn-tip image
 * view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;

import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.NextTurnTipView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.WalkNextTurnTipView;

import java.util.Observable;
import java.util.Observer;

import org.jetbrains.annotations.Nullable;

public class NextTurnTipProperty extends BaseProperty<WalkNextTurnTipView> implements Observer {
    /**
     * Held until "height" arrives, since the layout is only applied there.
     */
    public int width;

    public final WalkNextTurnTipView view;

    @Nullable
    public final Bitmap loadTurnIcon(NaviInfo info) {
        int onlyIconType = info.getIconType();
        // The icon type is an index into NextTurnTipView.defaultIconTypes; out-of-range values
        // give no bitmap.
        if (onlyIconType >= NextTurnTipView.defaultIconTypes.length || onlyIconType < 0) {
            return null;
        }
        int iconId = NextTurnTipView.defaultIconTypes[onlyIconType];
        // The cache is keyed by the resource id as a string.
        ImageCache.Image cache = ImageCache.getInstance(view.getContext()).get(String.valueOf(iconId));

        if (cache != null) {
            return cache.bitmap;
        } else {
            // On a miss the resource is decoded; only a non-null bitmap is cached.
            Bitmap mBitmap = BitmapFactory.decodeResource(view.getContext().getResources(), iconId);
            if (mBitmap != null) {
                ImageCache.Image image = new ImageCache.Image();
                image.bitmap = mBitmap;
                ImageCache.getInstance(view.getContext()).set(String.valueOf(iconId), image);
            }
            // show cache in the next time
            return mBitmap;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        if (arg != null) {
            // The notification argument must be a NaviInfo, or the cast throws.
            NaviInfo info = (NaviInfo) arg;
            Bitmap bmp = loadTurnIcon(info);
            // With no bitmap the current image is left in place.
            if (bmp == null) return;
             view.getmNextTurnTipView().setImageBitmap(bmp);
        }
    }

    public NextTurnTipProperty(WalkNextTurnTipView ajxView, IAjxContext ajxContext) {
        super(ajxView, ajxContext);
        view = ajxView;
    }

    @Override
    public void updateAttribute(String s, Object o) {
        switch (s) {
            case "width":
                if (o != null) {
                    // Integer.parseInt throws on non-integer text such as "40.5".
                    width = Integer.parseInt(o.toString());
                }
                break;
            case "height":
                if (o != null) {
                    int height = Integer.parseInt(o.toString());
                    // Size is applied only when both values are positive, so "width" must be set
                    // before "height": width "40" then height "20" converts each through
                    // standardUnitToPixelPrecise, but height first while width is 0 changes
                    // nothing.
                    if (width > 0 && height > 0) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) DimensionUtils.standardUnitToPixelPrecise(width), (int) DimensionUtils.standardUnitToPixelPrecise(height));
                         view.getmNextTurnTipView().setLayoutParams(params);
                    }
                }
                break;
            case "turnType":
                if (o != null) {
                    // A non-null turnType registers this property for NaviInfo updates through
                    // update().
                    WalkNaviController.getInstance().registerObserver(this);
                }
                break;
            default:
                // Any other attribute is handled by BaseProperty.
                super.updateAttribute(s, o);
        }
    }

}

/*
 * Image delegate for Lottie whose fetchBitmap returns null for every image asset.
 */
package unnamed;

import android.graphics.Bitmap;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

public class LottieAssetDelegate  implements ImageAssetDelegate {
    @Override
    public Bitmap fetchBitmap(LottieImageAsset asset) {
        return null;
    }
}

/*
 * Callback that receives a bitmap and a success flag.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract interface BitmapCallback
{
    public abstract void onBitmapReady(Bitmap bitmap, boolean success);
}

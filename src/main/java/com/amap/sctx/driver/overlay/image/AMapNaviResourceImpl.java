/*
 * Supplies bitmaps to the navigation library by decoding the base64 image cached for a url in
 * memory or on disk; it logs whether one was found and never downloads.
 */
package com.amap.sctx.driver.overlay.image;

import android.graphics.Bitmap;

import com.amap.api.navi.AMapNaviResourceProxy;
import com.cynetia.log.SLog;

public class AMapNaviResourceImpl implements AMapNaviResourceProxy {
    @Override
    public Bitmap getResourceFromExternal(String url) {
        Bitmap bitmap = TextureImageLoader.getInstance().loadImage(url);
        SLog.i("sctxOverlay", "getResourceFromExternal", "url:" + url + "|bitmap:" + (bitmap != null));
        return bitmap;
    }
}

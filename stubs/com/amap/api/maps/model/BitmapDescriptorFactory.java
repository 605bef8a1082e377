// Stand-in for the map SDK (com.amap.api.maps): value type, called members only.
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** The drawable resource of the running application, drawn into a bitmap (null when it has none). */
    public static BitmapDescriptor fromResource(int resId) {
        try {
            android.content.Context context = (android.content.Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            Bitmap bitmap = android.graphics.BitmapFactory.decodeResource(context.getResources(), resId);
            if (bitmap == null) {
                android.graphics.drawable.Drawable d = context.getDrawable(resId);
                int w = Math.max(1, d.getIntrinsicWidth());
                int h = Math.max(1, d.getIntrinsicHeight());
                bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                d.setBounds(0, 0, w, h);
                d.draw(new android.graphics.Canvas(bitmap));
            }
            return fromBitmap(bitmap);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return fromBitmap(null);
        }
    }

    /** Draws the view at its measured size into a bitmap. */
    public static BitmapDescriptor fromView(android.view.View view) {
        int spec = android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return fromBitmap(bitmap);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}

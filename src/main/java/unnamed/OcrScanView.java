/*
 * Hosts a camera-style scan preview on a SurfaceView inflated into the given root. The holder
 * callback tracks readiness and size. surfaceCreated marks the view ready, surfaceChanged stores
 * the size, rebuilds the preview matrix and calls onReady, and surfaceDestroyed resets the size to
 * 0x0 and clears readiness. setCallback must be called before the surface first changes, because
 * notifyCallback calls the callback without a null check.
 */
package unnamed;

import android.content.Context;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.autonavi.minimap.common.R;

/**
 * OCR职能
 * 提供扫描预览
 */
public class OcrScanView {
    public final SurfaceHolder surfaceHolder;
    /**
     * surface 的宽高
     */
    public int width;
    public int height;
    public int rotation;
    /**
     * Screen width over height, taken once at construction; for example 1080x2340 gives about
     * 0.4615.
     */
    public float aspectRatio;
    public ReadyCallback callback;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; width and height are 0 whenever the
     * surface is gone.
     */
    public boolean surfaceReady = false;
    public final SurfaceView surfaceView;

    public int getHeight() {
        return height;
    }

    public Class<?> getHolderType() {
        return SurfaceHolder.class;
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public int getWidth() {
        return width;
    }

    public boolean isSurfaceReady() {
        return surfaceReady;
    }

    public void setCallback(ReadyCallback callback) {
        this.callback = callback;
    }

    public final void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public OcrScanView(Context context, ViewGroup root) {
        View view = View.inflate(context, R.layout.ajx_ocr_scan_layout, root);
        surfaceView = (SurfaceView) view.findViewById(R.id.ocr_surfaceView);
        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The 1.F factor forces float division; with plain ints, 1080 / 2340 would be 0.
        aspectRatio = displayMetrics.widthPixels * 1.F / displayMetrics.heightPixels;
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // 监听surface的变化（尺寸变化也会回调）
                setSize(width, height);
                updatePreviewMatrix();
                notifyCallback();
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceReady = true;
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                setSize(0, 0);
                surfaceReady = false;
            }
        });
    }

    public final void updatePreviewMatrix() {
        Matrix matrix = new Matrix();
        final int degrees = rotation;
        // Covers 90 and 270, where width and height swap roles; a negative rotation such as -90
        // gives -90 here and does not match.
        if (degrees % 180 == 90) {
            int w = getWidth();
            int h = getHeight();
            float[] src = new float[]{0, 0, w, 0, 0, h, w, h};
            float[] dst;

            if (rotation == 90) {
                // Maps the corners (0,0)->(0,h), (w,0)->(0,0), (0,h)->(w,h) and (w,h)->(w,0),
                // which is a quarter turn of the w x h rectangle.
                dst = new float[]{0, h, 0, 0, w, h, w, 0};
            } else {
                // Any other value that is 90 mod 180, such as 270, uses the opposite quarter turn:
                // (0,0)->(w,0) and (w,h)->(0,h).
                dst = new float[]{w, 0, w, h, 0, 0, 0, h};
            }
            matrix.setPolyToPoly(src, 0, dst, 0, 4);
        } else if (degrees == 180){
            // The pivot uses integer division, so a width of 1081 turns about x = 540.
            matrix.postRotate(180, getWidth() / 2, getHeight() / 2);
        }

    }

    public final void notifyCallback() {
        // Called from surfaceChanged on every size change, not only the first one.
        callback.onReady();
    }

    public interface ReadyCallback {
        void onReady();
    }


}

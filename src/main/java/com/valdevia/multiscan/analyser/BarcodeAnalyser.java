/*
 * Turns each camera frame into a bitmap, crops it around the center to the preview's aspect ratio,
 * scales it to the preview size and runs an ML Kit barcode scanner over it. The first frame that
 * yields at least one barcode while scanning is on goes, with its barcodes, to the result
 * callback, and scanning then stays off until setScanning(true). Each frame proxy is closed when
 * its detection task completes, or at once if no bitmap could be made.
 */
package com.valdevia.multiscan.analyser;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.view.PreviewView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

import unnamed.BitmapUtils;
import unnamed.ScanResultCallback;

public class BarcodeAnalyser implements ImageAnalysis.Analyzer {

    public final BarcodeScanner scanner;
    public PreviewView previewView;

    /**
     * Volatile so a change made through setScanning is seen by the success callback, which can run
     * on a different thread from the caller.
     */
    public volatile boolean scanning = true;

    public ScanResultCallback resultListener;

    public BarcodeAnalyser() {
        BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .build();
        // Built once with every barcode format enabled and reused for all frames.
        scanner = BarcodeScanning.getClient(options);
    }


    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public void analyze(@NonNull ImageProxy proxy) {

        int rotationDegrees = proxy.getImageInfo().getRotationDegrees();

        Bitmap bitmap = null;
        try {
             // If conversion throws, bitmap stays null and the frame is closed without detection.
             bitmap = BitmapUtils.fromImageProxy(proxy, rotationDegrees);
        }catch (Exception exception){
        }

        // Until the preview has been laid out with a nonzero size, the bitmap is scanned uncropped
        // and unscaled.
        if (previewView != null && previewView.getWidth() > 0 && previewView.getHeight() > 0) {
            int frameHeight = previewView.getHeight();
            int frameWidth = previewView.getWidth();

            // The products are taken before integer division, so the derived side is truncated;
            // when both ratios are equal neither branch runs and no crop happens.
            if (bitmap!= null && (float)bitmap.getHeight()/bitmap.getWidth() > (float)previewView.getHeight()/previewView.getWidth()) {
                //原图高宽比大于预览框，说明图片更高一点，按预览框比例居中截取高度
                frameHeight = bitmap.getWidth() * frameHeight/frameWidth;
                frameWidth = bitmap.getWidth();
                bitmap = cropCenter(bitmap, frameWidth, frameHeight);
            } else if (bitmap!= null &&(float)bitmap.getHeight()/bitmap.getWidth() < (float) previewView.getHeight()/previewView.getWidth()) {
                //原图高宽比小于预览框，说明图片更宽一点，按预览框比例居中截取宽度
                frameWidth = bitmap.getHeight() * frameWidth/frameHeight;
                frameHeight = bitmap.getHeight();
                // Example: preview 1080x1920 and bitmap 480x640; 640/480 is below 1920/1080, so
                // frameWidth becomes 640*1080/1920 = 360 and frameHeight 640, giving a centered
                // 360x640 crop.
                bitmap = cropCenter(bitmap, frameWidth, frameHeight);
            }

            if (bitmap!= null) {
                // After the crop the bitmap has the preview's aspect ratio, so scaling to the
                // preview size stretches it evenly.
                bitmap = Bitmap.createScaledBitmap(bitmap, previewView.getWidth(), previewView.getHeight(), true);
            }

        }
        // When bitmap is null, proxy is closed at once without detection.
        if (bitmap != null) {

            // Rotation is given as 0 here because the frame's rotation degrees were already passed
            // to the bitmap conversion.
            InputImage image = InputImage.fromBitmap(bitmap, 0);

            // Final copy so the anonymous listener can capture the bitmap, which is reassigned
            // above.
            Bitmap frame = bitmap;
            scanner.process(image)
                    .addOnSuccessListener(new OnSuccessListener<List<Barcode>>() {
                        @Override
                        public void onSuccess(@NonNull List<Barcode> rawBarcodes) {

                            int size = rawBarcodes.size();

                            // Empty results, and any result arriving after one was already
                            // accepted, are dropped.
                            if (size == 0 | !scanning) return;
                            // Cleared before the callback runs so detections finishing later are
                            // ignored.
                            scanning = false;
                            if (resultListener != null) {
                                resultListener.onScanResult(frame, rawBarcodes);
                            }
                        }
                    })
                    .addOnCompleteListener(new OnCompleteListener<List<Barcode>>() {
                        @Override
                        public void onComplete(@NonNull Task<List<Barcode>> task) {
                            // Runs after success or failure, so the frame is released either way
                            // and the camera can deliver the next one.
                            proxy.close();
                        }
                    });

        } else {
            proxy.close();
        }

    }

    /**
     * Offsets are half the leftover size, for example (480 - 360) / 2 = 60; width and height must
     * not exceed the source size or Bitmap.createBitmap throws.
     */
    public final Bitmap cropCenter(Bitmap bitmap, int width, int height) {

        int sourceWidth = bitmap.getWidth();
        int sourceHeight = bitmap.getHeight();

        int offsetWidth = (int) ((sourceWidth - width) * 1.0f / 2 );
        int offsetHeight = (int) ((sourceHeight - height) * 1.0f / 2 );

        return Bitmap.createBitmap(bitmap, offsetWidth, offsetHeight, width, height, null, false);
    }


    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    public void setResultListener(ScanResultCallback resultListener) {
        this.resultListener = resultListener;
    }

    public void setPreviewView(PreviewView previewView) {
        this.previewView = previewView;
    }

}

package unnamed;

import android.graphics.Bitmap;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

/** The codes found in one camera frame (the frame as the preview showed it). */
public interface ScanResultCallback {
    void onScanResult(Bitmap bitmap, List<Barcode> barcodes);
}

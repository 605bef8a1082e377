// Stand-in for ML Kit barcode scanning (com.google.mlkit, not served): the scanner hands on to
// zxing, which decodes every code it finds in the image (none found: an empty list).
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new BarcodeScanner() {
            @Override
            public com.google.android.gms.tasks.Task<List<Barcode>> process(com.google.mlkit.vision.common.InputImage image) {
                try {
                    // Decodes on the calling thread and returns a finished task, ignoring the
                    // options' formats and the rotation. ML Kit runs asynchronously and honours
                    // both.
                    return Tasks.forResult(decode(image.bitmap));
                } catch (RuntimeException e) {
                    return Tasks.forException(e);
                }
            }

            @Override
            public void close() {
            }
        };
    }

    static List<Barcode> decode(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        List<Barcode> found = new ArrayList<>();
        try {
            for (Result r : new GenericMultipleBarcodeReader(new MultiFormatReader()).decodeMultiple(binary, hints)) {
                List<Point> corners = new ArrayList<>();
                for (ResultPoint p : r.getResultPoints()) {
                    corners.add(new Point((int) p.getX(), (int) p.getY()));
                }
                found.add(new Barcode(r.getText(), corners.toArray(new Point[0]),
                        r.getBarcodeFormat() == com.google.zxing.BarcodeFormat.QR_CODE ? Barcode.FORMAT_QR_CODE : 0));
            }
        } catch (NotFoundException e) {
            // no code in this image
        }
        return found;
    }
}

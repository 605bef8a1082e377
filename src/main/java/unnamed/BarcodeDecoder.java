/*
 * Decodes a barcode's text from an Android Bitmap with ZXing, and builds shared hint maps that
 * limit which symbologies the reader looks for. The static block fills every map once at class
 * load; decodeBitmap uses only allHints, while the other maps are public for callers that want a
 * narrower search. Decoding runs at most twice: first with a local-threshold binarizer, then, if
 * that throws, with a global-histogram binarizer on the same luminance source.
 */
package unnamed;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class BarcodeDecoder {
    /**
     * Broadest hint set: the seventeen formats listed in the static block plus TRY_HARDER and a
     * utf-8 character set, used by both decode attempts. These EnumMaps are mutable and shared, so
     * a caller that changes one changes it for every later decode.
     */
    public static final Map<DecodeHintType, Object> allHints = new EnumMap<>(DecodeHintType.class);
    /**
     * The narrower maps are assigned only in the static block, which is how they can be final
     * without an initializer here.
     */
    public static final Map<DecodeHintType, Object> oneDHints;
    public static final Map<DecodeHintType, Object> twoDHints;
    public static final Map<DecodeHintType, Object> qrHints;
    public static final Map<DecodeHintType, Object> code128Hints;
    public static final Map<DecodeHintType, Object> ean13Hints;
    public static final Map<DecodeHintType, Object> mixedHints;

    /**
     * Returns the decoded text, or null when neither attempt finds a code; failures are printed,
     * not thrown. A null bitmap makes getWidth throw before source is set, so the fallback is
     * skipped and null is returned.
     */
    public static String decodeBitmap(Bitmap bitmap) {
        RGBLuminanceSource source = null;

        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // Pixels are copied row by row into one ARGB int array with stride equal to width, the
            // layout RGBLuminanceSource takes; a 640x480 bitmap needs 307,200 ints.
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            source = new RGBLuminanceSource(width, height, pixels);
            // HybridBinarizer thresholds by local blocks, which copes with uneven lighting, and is
            // tried first.
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            // decode throws, for example NotFoundException, when nothing is recognised, which
            // sends control to the fallback below.
            Result result = (new MultiFormatReader()).decode(binaryBitmap, allHints);
            return result.getText();
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback needs the luminance source; if the failure came before it was built,
            // such as while reading pixels, there is nothing to retry.
            if (source != null) {
                try {
                    // Retries with one global threshold taken from the brightness histogram, which
                    // may succeed on images the local method splits badly.
                    BinaryBitmap bitmap2 = new BinaryBitmap(new GlobalHistogramBinarizer(source));
                    Result result2 = (new MultiFormatReader()).decode(bitmap2, allHints);
                    return result2.getText();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                    // Catching Throwable makes even errors from the second attempt end in a null
                    // result instead of propagating.
                    return null;
                }
            } else {
                return null;
            }
        }
    }

    static {
        // Each list is built here and placed under POSSIBLE_FORMATS; every map also sets
        // TRY_HARDER to true and CHARACTER_SET to utf-8, so the maps differ only in their format
        // lists.
        List<BarcodeFormat> allFormats = new ArrayList<>();
        allFormats.add(BarcodeFormat.AZTEC);
        allFormats.add(BarcodeFormat.CODABAR);
        allFormats.add(BarcodeFormat.CODE_39);
        allFormats.add(BarcodeFormat.CODE_93);
        allFormats.add(BarcodeFormat.CODE_128);
        allFormats.add(BarcodeFormat.DATA_MATRIX);
        allFormats.add(BarcodeFormat.EAN_8);
        allFormats.add(BarcodeFormat.EAN_13);
        allFormats.add(BarcodeFormat.ITF);
        allFormats.add(BarcodeFormat.MAXICODE);
        allFormats.add(BarcodeFormat.PDF_417);
        allFormats.add(BarcodeFormat.QR_CODE);
        allFormats.add(BarcodeFormat.RSS_14);
        allFormats.add(BarcodeFormat.RSS_EXPANDED);
        allFormats.add(BarcodeFormat.UPC_A);
        allFormats.add(BarcodeFormat.UPC_E);
        allFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        allHints.put(DecodeHintType.POSSIBLE_FORMATS, allFormats);
        allHints.put(DecodeHintType.TRY_HARDER, true);
        allHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        // The full list minus the four matrix formats that twoDHints holds, leaving thirteen.
        oneDHints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> oneDFormats = new ArrayList<>();
        oneDFormats.add(BarcodeFormat.CODABAR);
        oneDFormats.add(BarcodeFormat.CODE_39);
        oneDFormats.add(BarcodeFormat.CODE_93);
        oneDFormats.add(BarcodeFormat.CODE_128);
        oneDFormats.add(BarcodeFormat.EAN_8);
        oneDFormats.add(BarcodeFormat.EAN_13);
        oneDFormats.add(BarcodeFormat.ITF);
        oneDFormats.add(BarcodeFormat.PDF_417);
        oneDFormats.add(BarcodeFormat.RSS_14);
        oneDFormats.add(BarcodeFormat.RSS_EXPANDED);
        oneDFormats.add(BarcodeFormat.UPC_A);
        oneDFormats.add(BarcodeFormat.UPC_E);
        oneDFormats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        oneDHints.put(DecodeHintType.POSSIBLE_FORMATS, oneDFormats);
        oneDHints.put(DecodeHintType.TRY_HARDER, true);
        oneDHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        twoDHints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> twoDFormats = new ArrayList<>();
        twoDFormats.add(BarcodeFormat.AZTEC);
        twoDFormats.add(BarcodeFormat.DATA_MATRIX);
        twoDFormats.add(BarcodeFormat.MAXICODE);
        twoDFormats.add(BarcodeFormat.QR_CODE);
        twoDHints.put(DecodeHintType.POSSIBLE_FORMATS, twoDFormats);
        twoDHints.put(DecodeHintType.TRY_HARDER, true);
        twoDHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        qrHints = new EnumMap<>(DecodeHintType.class);
        // singletonList is immutable, so the format lists of qrHints, code128Hints and ean13Hints
        // cannot be extended in place, unlike the ArrayList-backed maps.
        qrHints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        qrHints.put(DecodeHintType.TRY_HARDER, true);
        qrHints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        code128Hints = new EnumMap<>(DecodeHintType.class);
        code128Hints.put(DecodeHintType.POSSIBLE_FORMATS,  Collections.singletonList(BarcodeFormat.CODE_128));
        code128Hints.put(DecodeHintType.TRY_HARDER, true);
        code128Hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        ean13Hints = new EnumMap<>(DecodeHintType.class);
        ean13Hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.EAN_13));
        ean13Hints.put(DecodeHintType.TRY_HARDER, true);
        ean13Hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

        mixedHints = new EnumMap<>(DecodeHintType.class);
        List<BarcodeFormat> mixedFormats = new ArrayList<>();
        mixedFormats.add(BarcodeFormat.QR_CODE);
        mixedFormats.add(BarcodeFormat.UPC_A);
        mixedFormats.add(BarcodeFormat.EAN_13);
        mixedFormats.add(BarcodeFormat.CODE_128);
        mixedHints.put(DecodeHintType.POSSIBLE_FORMATS, mixedFormats);
        mixedHints.put(DecodeHintType.TRY_HARDER, true);
        mixedHints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }
}

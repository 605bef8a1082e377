/*
 * Helpers for Android images that write bitmaps as JPEG to files or the media store, decode image
 * files at a reduced size and turn them upright from EXIF data, convert camera YUV frames into
 * packed byte layouts or bitmaps, read bytes over HTTP, and build small drawables.
 * decodeBitmapFile chains several of them. A bounds-only decode fills the options,
 * computeTargetSizes fits the longer edge to a pixel count, calculateInSampleSize turns that into
 * a sample factor, and readExifRotation with rotateBitmap fixes orientation. Every method is
 * static and they share no state.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.media.ExifInterface;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.autonavi.utils.encrypt.Base64Util;
import com.autonavi.utils.io.IOUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

public class BitmapUtils {
    /**
     * Encodes the whole bitmap as JPEG at full quality into memory first, then writes it in one
     * call. Any file error is logged and swallowed, so callers cannot tell whether the file was
     * written.
     */
    public static void saveBitmap(Bitmap finalBitmap, String filePath) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(filePath);
            fileOutputStream.write(byteArrayOutputStream.toByteArray());
            fileOutputStream.flush();
        } catch (Exception e) {
            Logger2.logException(e);
        } finally {
            IOUtil.closeQuietly(fileOutputStream);
        }
    }

    /**
     * Same flow as saveBitmap but with a caller-chosen JPEG quality, which Bitmap.compress takes
     * in the range 0 to 100.
     */
    public static void saveBitmapWithQuality(Bitmap finalBitmap, String filePath, int quality) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
        FileOutputStream fileOutputStream = null;
        try {
            try {
                fileOutputStream = new FileOutputStream(filePath);
                fileOutputStream.write(byteArrayOutputStream.toByteArray());
                fileOutputStream.flush();
            } catch (Exception e) {
                Logger2.logException(e);
            }
        } finally {
            IOUtil.closeQuietly(fileOutputStream);
        }
    }

    /**
     * byteCount is used as the target length of the longer edge in pixels, not as a byte budget.
     * Returns null when the file cannot be decoded; otherwise the bitmap is rotated to match its
     * EXIF orientation, which produces a new bitmap.
     */
    public static Bitmap decodeBitmapFile(String imagePath, int byteCount) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass only fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // The AtomicReference objects act as out-parameters for the two target sizes.
        AtomicReference<Integer> currentWidthSafe = new AtomicReference<>(0);
        AtomicReference<Integer> currentHeightSafe = new AtomicReference<>(0);
        computeTargetSizes(options, byteCount, currentWidthSafe, currentHeightSafe);
        // Example: a 4000x3000 file with byteCount 1000 gets targets 1000x750, both ratios round
        // to 4, so the decoder samples every fourth pixel and returns about 1000x750.
        options.inSampleSize = calculateInSampleSize(options, currentWidthSafe.get().intValue(), currentHeightSafe.get().intValue());
        // Must be reset, or the second decode would again return no pixels.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) {
            int orientation = readExifRotation(imagePath);
            if (orientation != 0) {
                return rotateBitmap(orientation, bitmap);
            }
            return bitmap;
        }
        return null;
    }

    /**
     * Scales the source size so its longer edge equals pixel while keeping the aspect ratio; null
     * holders are skipped. Both holders are first set to 0. Example: 3000 wide by 4000 high with
     * pixel 1000 takes the portrait branch, so height is 1000 and width is round(3000 / 4.0) =
     * 750. A square image takes the landscape branch.
     */
    public static void computeTargetSizes(BitmapFactory.Options options, int pixel, AtomicReference<Integer> w, AtomicReference<Integer> h) {
        Integer tw = 0;
        if (w != null) {
            w.set(tw);
        }
        Integer th = 0;
        if (h != null) {
            h.set(th);
        }
        int originalWidth = options.outWidth;
        int originalHeight = options.outHeight;
        if (originalHeight > originalWidth) {
            if (w != null) {
                w.set(Integer.valueOf(Math.round(originalWidth / ((float) originalHeight / pixel))));
            }
            if (h != null) {
                h.set(Integer.valueOf(pixel));
                return;
            }
            return;
        }
        if (w != null) {
            w.set(Integer.valueOf(pixel));
        }
        if (h != null) {
            h.set(Integer.valueOf(Math.round(originalHeight / ((float) originalWidth / pixel))));
        }
    }

    /**
     * Shrinks so the longer edge equals maxEdge, using integer division for the shorter edge. A
     * bitmap already within maxEdge is returned as the same object. Example: 1200x800 with maxEdge
     * 600 gives temp = 800*600/1200 = 400, so 600x400. If scaling throws, the original bitmap is
     * returned.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxEdge) {
        if (bitmap == null || maxEdge <= 0) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width > maxEdge || height > maxEdge) {
            int temp = (Math.min(width, height) * maxEdge) / Math.max(width, height);
            int dstWidth = width > height ? maxEdge : temp;
            int dstHeight = width > height ? temp : maxEdge;
            try {
                bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
            } catch (Exception e) {
            }
        }
        return bitmap;
    }

    /**
     * Takes the smaller of the two rounded ratios, so the decoded image stays at least about as
     * large as the request on one side. A zero request gives 1. Example: source 4000x3000 with
     * request 1000x1000 gives ratios 4 and 3, result 3, which the decoder may round down to a
     * power of two.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth == 0 || reqHeight == 0) {
            return 1;
        }
        int width = reqWidth;
        int height = reqHeight;
        Logger2.logWarn("lz", "--target viewWidth--:" + width);
        Logger2.logWarn("lz", "--target viewHeight--:" + height);
        int source_bitmapWidth = options.outWidth;
        int source_bitmapHeight = options.outHeight;
        Logger2.logWarn("lz", "--source_bitmapWidth--:" + source_bitmapWidth);
        Logger2.logWarn("lz", "--source_bitmapHeight--:" + source_bitmapHeight);
        int inSampleSize = 1;
        // Sampling applies only when the source is larger than the request on at least one edge.
        if (source_bitmapWidth > width || source_bitmapHeight > height) {
            int widthScale = Math.round((float) source_bitmapWidth / width);
            int heightScale = Math.round((float) source_bitmapHeight / height);
            Logger2.logWarn("lz", "--widthScale--:" + widthScale);
            Logger2.logWarn("lz", "--heightScale--:" + heightScale);
            inSampleSize = Math.min(widthScale, heightScale);
            Logger2.logWarn("lz", "--inSampleSize--:" + inSampleSize);
        }
        return inSampleSize;
    }

    /**
     * Solid fill with all eight radius values at 20, so each of the four corners has x and y radii
     * of 20 pixels. setAlpha runs after setColor and so replaces the alpha carried in color.
     */
    public static Drawable createRoundRectDrawable(int color, int alpha) {
        float[] outerRadius = {20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f, 20.0f};
        RoundRectShape rr = new RoundRectShape(outerRadius, null, null);
        ShapeDrawable dra = new ShapeDrawable(rr);
        dra.getPaint().setColor(color);
        dra.getPaint().setAlpha(alpha);
        dra.getPaint().setStyle(Paint.Style.FILL);
        return dra;
    }

    /**
     * The empty state set matches every state and StateListDrawable uses the first matching entry,
     * so it must be added last or the pressed drawable would never show.
     */
    public static Drawable createPressedStateDrawable(Drawable pressedDrawable, Drawable unPressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842919}, pressedDrawable);
        stateListDrawable.addState(new int[0], unPressedDrawable);
        return stateListDrawable;
    }

    /**
     * Converts through an in-memory JPEG at quality 80 and decodes it as RGB_565, so the result is
     * lossy and uses 2 bytes per pixel. buff must hold a full width by height frame in the layout
     * YuvImage expects for the given format code.
     */
    public static Bitmap yuvToBitmap(byte[] buff, int width, int height) {
        YuvImage yuv = new YuvImage(buff, 17, width, height, null);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, width, height), 80, outStream);
        byte[] temp = outStream.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(temp, 0, temp.length, options);
    }

    /**
     * Holds the whole response body in memory; readAllBytes closes the stream.
     */
    public static byte[] downloadBytes(String url) throws Exception {
        InputStream urlStream = openUrlStream(url);
        return readAllBytes(urlStream);
    }

    /**
     * Uses the proxy from NetworkProxy when one is set. Only a 200 response yields a stream; any
     * other status returns null.
     */
    public static InputStream openUrlStream(String path) throws Exception {
        URL url = new URL(path);
        Proxy proxy = NetworkProxy.getProxy();
        HttpURLConnection uRLConnection = (HttpURLConnection) (proxy != null ? url.openConnection(proxy) : url.openConnection());
        uRLConnection.setRequestMethod("GET");
        uRLConnection.setConnectTimeout(5000);
        if (uRLConnection.getResponseCode() == 200) {
            return uRLConnection.getInputStream();
        }
        return null;
    }

    /**
     * The output has the same length as the input. The Y block is copied as is, then the
     * interleaved VU bytes are split into a U block and a V block. For 4x4, bytes 0-15 are Y, odd
     * bytes 17-23 go to the U block, and even bytes 16-22 go to the V block.
     */
    public static byte[] nv21ToI420(byte[] input, int imageWidth, int imageHeight) {
        // Expects width*height Y bytes followed by width*height/2 interleaved chroma bytes.
        byte[] output = new byte[input.length];
        // All three wraps share output, and each buffer's position starts at its block's offset,
        // so put fills only that block.
        ByteBuffer yBuffer = ByteBuffer.wrap(output, 0, imageWidth * imageHeight);
        ByteBuffer uBuffer = ByteBuffer.wrap(output, imageWidth * imageHeight, (imageWidth * imageHeight) / 4);
        ByteBuffer vBuffer = ByteBuffer.wrap(output, (imageWidth * imageHeight) + ((imageWidth * imageHeight) / 4), (imageWidth * imageHeight) / 4);
        yBuffer.put(input, 0, imageWidth * imageHeight);
        for (int i = 0; i < (imageWidth * imageHeight) / 4; i++) {
            uBuffer.put(input[(imageWidth * imageHeight) + (2 * i) + 1]);
            vBuffer.put(input[(imageWidth * imageHeight) + (2 * i)]);
        }
        return output;
    }

    /**
     * Accepts exactly three Image format codes; imageToYuvBytes rejects any other format before it
     * reads planes.
     */
    public static boolean isSupportedImageFormat(Image img) {
        int format = img.getFormat();
        return format == 17 || format == 35 || format == 842094169;
    }

    /**
     * Copies the crop rectangle of a three-plane YUV Image into one packed array. Format 1 writes
     * Y, then all U, then all V; format 2 writes Y, then V and U interleaved with V first. Chroma
     * planes are read at half width and height, stepping rows by rowStride and samples by
     * pixelStride.
     */
    public static byte[] imageToYuvBytes(Image image, int format) {
        if (format != 1 && format != 2) {
            throw new IllegalArgumentException("only support COLOR_FormatI420 and COLOR_FormatNV21");
        }
        if (!isSupportedImageFormat(image)) {
            throw new RuntimeException("can't convert Image to byte array, format " + image.getFormat());
        }
        Rect crop = image.getCropRect();
        int format2 = image.getFormat();
        int width = crop.width();
        int height = crop.height();
        Image.Plane[] planes = image.getPlanes();
        // Size comes from the Image format's bits per pixel; for example, at 12 bits per pixel a
        // 640x480 crop needs 460800 bytes.
        byte[] data = new byte[((ImageFormat.getBitsPerPixel(format2) * width) * height) / 8];
        // Scratch space for one strided row, sized from plane 0, which has the widest rows.
        byte[] rowData = new byte[planes[0].getRowStride()];
        int channelOffset = 0;
        int outputStride = 1;
        for (int i = 0; i < planes.length; i++) {
            switch (i) {
                case 0:
                    channelOffset = 0;
                    outputStride = 1;
                    break;
                // Plane 1 holds U. Format 1 puts it in the block right after Y; format 2 puts it
                // in the odd slots after Y with stride 2.
                case 1:
                    if (format == 1) {
                        channelOffset = width * height;
                        outputStride = 1;
                        break;
                    } else if (format == 2) {
                        channelOffset = (width * height) + 1;
                        outputStride = 2;
                        break;
                    } else {
                        break;
                    }
                // Plane 2 holds V. Format 1 starts it a quarter frame after U, at 1.25 times w*h
                // (20 for a 4x4 frame); format 2 puts it in the even slots starting at w*h.
                case 2:
                    if (format == 1) {
                        channelOffset = (int) (width * height * 1.25d);
                        outputStride = 1;
                        break;
                    } else if (format == 2) {
                        channelOffset = width * height;
                        outputStride = 2;
                        break;
                    } else {
                        break;
                    }
            }
            ByteBuffer buffer = planes[i].getBuffer();
            int rowStride = planes[i].getRowStride();
            int pixelStride = planes[i].getPixelStride();
            // Chroma is subsampled by 2 in both directions, so width, height and the crop origin
            // are halved for planes 1 and 2.
            int shift = i == 0 ? 0 : 1;
            int w = width >> shift;
            int h = height >> shift;
            buffer.position((crop.top >> shift) * rowStride + ((crop.left >> shift) * pixelStride));
            for (int row = 0; row < h; row++) {
                int length;
                // A tightly packed source and contiguous output allow one bulk copy per row.
                if (pixelStride == 1 && outputStride == 1) {
                    length = w;
                    buffer.get(data, channelOffset, length);
                    channelOffset += w;
                } else {
                    // Reads only up to the last sample of the row, because a plane's final row may
                    // end there without the trailing pixelStride padding. For example, w = 320
                    // with pixelStride 2 reads 639 bytes.
                    length = ((w - 1) * pixelStride) + 1;
                    buffer.get(rowData, 0, length);
                    for (int col = 0; col < w; col++) {
                        data[channelOffset] = rowData[col * pixelStride];
                        channelOffset += outputStride;
                    }
                }
                // Moves to the next row start, but not after the last row, where the new position
                // could pass the buffer limit and throw.
                if (row < h - 1) {
                    buffer.position((buffer.position() + rowStride) - length);
                }
            }
        }
        return data;
    }

    /**
     * Returns options with only the bounds fields filled; no bitmap is allocated.
     */
    public static BitmapFactory.Options decodeBounds(String pathName) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        return options;
    }

    /**
     * Reads from offset up to length bytes, or everything remaining when length is 0 or less, and
     * returns the bytes as Base64 text. For a file stream, available() gives the bytes left after
     * the skip. Returns null for an empty path or when the file cannot be opened.
     */
    public static String fileToBase64(String filePath, long offset, long length) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        byte[] byData = null;
        FileInputStream in = null;
        try {
            try {
                in = new FileInputStream(filePath);
                FileUtil2.skipBytes(in, offset);
                if (length > 0) {
                    // Example: with 1000 bytes left, length 300 gives a 300-byte buffer and length
                    // 5000 gives 1000 bytes.
                    byData = new byte[(int) Math.min(in.available(), length)];
                } else {
                    byData = new byte[in.available()];
                }
                FileUtil2.readFully(in, byData);
            } catch (IOException e) {
                Logger2.logException(e);
            }
            if (byData != null) {
                return Base64Util.encodeBytes(byData);
            }
            return null;
        } finally {
            IOUtil.closeQuietly(in);
        }
    }

    /** A camera frame as an upright bitmap. */
    public static Bitmap fromImageProxy(androidx.camera.core.ImageProxy proxy, int rotationDegrees) {
        return rotateBitmap(rotationDegrees, proxy.toBitmap());
    }

    /**
     * Rotates about the origin. createBitmap with a matrix sizes the result to the rotated bounds,
     * so 90 or 270 swaps width and height, and filtering smooths the output. The source bitmap is
     * not recycled. When memory runs out, the error is reported and a NullPointerException is
     * thrown instead of a result.
     */
    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        try {
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            ErrorReporter2.reportError(e);
            throw null;
        }
    }

    public static int readExifRotation(String path) {
        int orientation;
        int rotation;
        try {
            ExifInterface exif = new ExifInterface(path);
            // A missing tag defaults to 1, which maps to 0 degrees.
            orientation = exif.getAttributeInt("Orientation", 1);
        } catch (IOException e) {
            ErrorReporter2.reportException(e);
            orientation = 1;
        }
        // Only values 3, 6 and 8 give a rotation (180, 90, 270); every other value, 7 included,
        // gives 0.
        switch (orientation) {
            case 3:
                rotation = 180;
                break;
            case 6:
                rotation = 90;
                break;
            case 7:
            default:
                rotation = 0;
                break;
            case 8:
                rotation = 270;
                break;
        }
        return rotation;
    }

    /**
     * Null and already-recycled bitmaps are skipped, so a second call on the same bitmap does
     * nothing.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Reads in 4096-byte chunks until end of stream, then closes the given stream before returning
     * the collected bytes.
     */
    public static byte[] readAllBytes(InputStream is) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        while (true) {
            int len = is.read(buffer);
            if (len != -1) {
                outSteam.write(buffer, 0, len);
            } else {
                outSteam.close();
                is.close();
                return outSteam.toByteArray();
            }
        }
    }

    /**
     * Creates the directory if needed and writes the bitmap only when no file of that name exists;
     * an existing file is left as it is, and its path is still returned. Returns an empty string
     * for a null or recycled bitmap, an empty name, or when createNewFile returns false.
     */
    public static String saveBitmapToDirectory(String path, Bitmap bitmap, String fileName) {
        if (bitmap == null || bitmap.isRecycled() || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File direct = new File(path);
        File dirFile = new File(direct.getAbsolutePath());
        if (!dirFile.exists()) {
            FileUtils3.makeDirectory(dirFile);
        }
        File file = new File(dirFile, fileName);
        if (!file.exists()) {
            try {
                if (!file.createNewFile()) {
                    return "";
                }
            } catch (IOException e) {
                Logger2.logException(e);
            }
            saveBitmap(bitmap, file.getAbsolutePath());
        }
        return file.getAbsolutePath();
    }

    /**
     * Keeps only the last extension, so photo.v2.png becomes the current millis followed by
     * _temp.png. Returns null when the name has no dot or only a trailing dot, because split drops
     * trailing empty strings.
     */
    public static String createTempFileName(String imagePath) {
        String[] names = new File(imagePath).getName().split("\\.");
        if (names.length < 2) {
            return null;
        }
        return System.currentTimeMillis() + "_temp." + names[names.length - 1];
    }

    /**
     * From API 29 it inserts an empty MediaStore row and streams a full-quality JPEG into it,
     * returning whether compress succeeded. Earlier versions use insertImage with a fixed title
     * and the current time as description, and succeed when a URI comes back.
     */
    public static boolean saveBitmapToGallery(Context context, Bitmap mBitmap) {
        if (Build.VERSION.SDK_INT >= 29) {
            ContentResolver localContentResolver = context.getContentResolver();
            Uri localURI = localContentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            if (localURI == null) {
                return false;
            }
            boolean isSuccess = false;
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(localURI);
                isSuccess = mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            } catch (Exception e) {
                Logger2.logException(e);
            } finally {
                IOUtil.closeQuietly(outputStream);
            }
            return isSuccess;
        }
        ContentResolver cr = context.getContentResolver();
        return MediaStore.Images.Media.insertImage(cr, mBitmap, "H5_Insert_pic", String.valueOf(System.currentTimeMillis())) != null;
    }
}

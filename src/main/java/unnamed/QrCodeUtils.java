/*
 * Renders text as a QR code image file under the app's external files directory and returns it as
 * a file URL. createQrCode and createCachedQrCode each pick a subfolder, may empty it, build a
 * unique file name and pass on to writeQrBitmap. writeQrBitmap encodes with ZXing, crops to the
 * dark modules, paints black and white pixels and saves the bitmap. ensureDirectory and
 * clearDirectory create and empty the subfolders.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public class QrCodeUtils {

    /**
     * 清理二维码缓存目录
     *
     * @param folderName 子目录名称
     */
    public static void clearDirectory(String folderName) {
        // The folder is resolved and created first, so clearing a folder that did not exist leaves
        // it present and empty.
        String dirPath = ensureDirectory(folderName);
        File dir = new File(dirPath);
        if (dir.exists()) {
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                // Only plain files directly inside are deleted, and nested directories are kept.
                // When the path is a file instead of a folder, that file itself is deleted.
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        if (file != null && file.isFile()) {
                            FileUtils3.deleteFile(file);
                        }
                    }
                }
            } else {
                FileUtils3.deleteFile(dir);
            }
        }
    }

    /**
     * 生成二维码图片路径
     *
     * @param content 内容
     * @param size    尺寸
     * @return 返回二维码 URL
     */
    public static String createQrCode(String content, int size) {
        String qrContent = content;
        if (TextUtils.isEmpty(qrContent)) {
            throw new IllegalArgumentException("ModuleCommonUtils.createQrCode()中,ajx传的content值为空");
        }
        // The folder is emptied before each new code, so any URL returned earlier by this method
        // stops resolving.
        clearDirectory("qrcodeDir");
        String dirPath = ensureDirectory("qrcodeDir");
        // A random UUID in the name gives every call a fresh path.
        String qrPath = dirPath + File.separator + "qrcode_" + UUID.randomUUID() + ".jpg";
        return writeQrBitmap(qrContent, size, qrPath);
    }

    /**
     * 生成缓存二维码路径
     *
     * @param content     内容
     * @param size        尺寸
     * @param keepOldFile 是否保留旧文件
     * @return 返回二维码 URL
     */
    public static String createCachedQrCode(String content, int size, boolean keepOldFile) {
        // With keepOldFile set to true, earlier images pile up in the cache folder. This path has
        // no empty-content check.
        if (!keepOldFile) {
            clearDirectory("qrcode_cache");
        }
        String dirPath = ensureDirectory("qrcode_cache");
        String qrPath = dirPath + File.separator + "qrcode_" + UUID.randomUUID() + ".jpg";
        return writeQrBitmap(content, size, qrPath);
    }

    /**
     * 裁剪二维码矩阵为最小包围盒
     *
     * @param matrix 原始矩阵
     * @return 返回裁剪后的矩阵
     */
    public static BitMatrix trimMatrix(BitMatrix matrix) {
        int[] rect = matrix.getEnclosingRectangle();
        // ZXing's enclosing rectangle is left, top, width, height of the set bits. For example,
        // {4, 4, 21, 21} gives a 22 by 22 result that copies source columns and rows 4 through 25.
        int width = rect[2] + 1;
        int height = rect[3] + 1;
        BitMatrix result = new BitMatrix(width, height);
        result.clear();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                if (matrix.get(rect[0] + x, rect[1] + y)) {
                    result.set(x, y);
                }
            }
        }
        return result;
    }

    /**
     * 确保二维码目录存在
     *
     * @param folderName 子目录名称
     * @return 返回目录绝对路径
     */
    public static String ensureDirectory(String folderName) {
        String rootPath = FileUtil2.getExternalFilesPath();
        String dirPath = rootPath + File.separator + folderName;
        File dir = new File(dirPath);
        // The folder is made only when nothing exists at the path, and the absolute path is
        // returned either way.
        if (!dir.exists() && !dir.isDirectory()) {
            FileUtils3.makeDirectory(dir);
        }
        return dir.getAbsolutePath();
    }

    /**
     * 写入二维码到文件并返回路径
     *
     * @param content  内容
     * @param size     尺寸
     * @param filePath 文件路径
     * @return 返回二维码 URL
     */
    public static String writeQrBitmap(String content, int size, String filePath) {
        File target = new File(filePath);
        // Any file already at the target path is removed before writing.
        FileUtils3.deleteFile(target);
        QRCodeWriter writer = new QRCodeWriter();
        HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII content encode. The margin of one module is added here, then
        // trimMatrix crops the output back to the dark modules.
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix;
        try {
            matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            Logger2.logException(e);
            // On an encoding failure the caller gets an empty string instead of a URL.
            return "";
        }
        matrix = trimMatrix(matrix);
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are stored row by row at index row * width + col: opaque black for set modules,
        // opaque white otherwise.
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                if (matrix.get(col, row)) {
                    pixels[row * width + col] = 0xFF000000;
                } else {
                    pixels[row * width + col] = 0xFFFFFFFF;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        BitmapUtils.saveBitmap(bitmap, filePath);
        return "file://" + filePath;
    }
}

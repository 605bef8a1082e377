package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public class VideoUtils {
    public static final String baseDir = FileUtil2.getExternalFilesPath() + File.separator;
    public static final String videoDir = baseDir + "video" + File.separator;
    public static final String compressDir = videoDir + "compress" + File.separator;
    public static final String thumbDir = videoDir + "thumb" + File.separator;

    public static String compressVideo(Context context, String videoPath, String compressVideoSavePath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        String path = videoPath;
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String savePath = compressVideoSavePath;
        File dirFile = new File(compressDir);
        // The default compress folder is created even when a custom save path is given.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        if (TextUtils.isEmpty(savePath)) {
            // Without a save path, the output is named by the current time in milliseconds with an
            // .mp4 extension.
            savePath = compressDir + System.currentTimeMillis() + ".mp4";
        } else {
            // The parent folder is the text before the last slash, e.g. /a/b/out.mp4 gives /a/b,
            // which is created if missing.
            String saveDir = savePath.substring(0, savePath.lastIndexOf("/"));
            File saveDirFile = new File(saveDir);
            if (!saveDirFile.exists()) {
                saveDirFile.mkdirs();
            }
        }

        try {
            VideoCompressor.CompressBuilder builder = VideoCompressor.with(context);
            builder.setInputPath(path);
            builder.setOutputPath(savePath);
            // getBitrate runs inside the try, so missing or unparseable metadata ends in the catch
            // and a null result.
            int bitrate = getBitrate(context, path);
            if (bitrate > 0) {
                // Bitrate is capped at 2,000,000: a 5,000,000 source is compressed at 2,000,000,
                // while an 800,000 source keeps 800,000; zero or less leaves the bitrate unset.
                builder.setBitrate(bitrate > (2 * 1000 * 1000) ? (2 * 1000 * 1000) : bitrate);
            }
            builder.compress();
            File videoFile = new File(savePath);
            if (videoFile.exists() && videoFile.length() > 0) {
                return savePath;
            }
        } catch (Exception e) {
            // compression failed, fall through to null
        }
        return null;
    }

    public static int getBitrate(final Context context, final String videoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(context, Uri.fromFile(new File(videoPath)));
        String bit = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        // Bitrate metadata is in bits per second; parseInt throws if the value is absent or not a
        // number.
        return Integer.parseInt(bit);
    }

    public static int getDuration(final Context context, final String videoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        retr.setDataSource(context, Uri.fromFile(new File(videoPath)));
        String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // Duration metadata is in milliseconds.
        return Integer.parseInt(duration);
    }

    public static Bitmap getFrameBitmap(String videoPath) {
        if (TextUtils.isEmpty(videoPath)) {
            return null;
        }
        String path = videoPath;
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // getFrameAtTime takes microseconds, so 1 asks for the start of the video, snapped to the
        // nearest sync frame.
        return retriever.getFrameAtTime(1L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
    }

    public static String saveThumbnail(String videoPath, String thumbDir, String thumbName) {
        Bitmap bitmap = getFrameBitmap(videoPath);
        if (bitmap == null) {
            return null;
        }
        if (TextUtils.isEmpty(thumbDir)) {
            thumbDir = VideoUtils.thumbDir;
        }
        if (TextUtils.isEmpty(thumbName)) {
            // Defaults to the file name without its extension, e.g. /a/b/clip.mp4 gives clip.
            thumbName = videoPath.substring(videoPath.lastIndexOf("/")+1, videoPath.lastIndexOf("."));
        }
        File dirFile = new File(thumbDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        String savePath = BitmapUtils.saveBitmapToDirectory(thumbDir, bitmap, thumbName + ".jpg");
        // The bitmap is recycled once saved, so it must not be used after this point.
        bitmap.recycle();

        File videoFile = new File(savePath);
        if (videoFile.exists() && videoFile.length() > 0) {
            return savePath;
        }
        return null;
    }
}

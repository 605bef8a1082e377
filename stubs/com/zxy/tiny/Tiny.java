// Stand-in for Tiny image compression (not served): re-encodes the image as a JPEG in the cache
// directory, scaled down to at most 1280 px on its longer side, off the main thread.
package com.zxy.tiny;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zxy.tiny.callback.FileCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Tiny {
    private static final Tiny instance = new Tiny();

    /**
     * Tiny needs Tiny.getInstance().init(application) before it compresses anything. This stub has
     * no init and compresses with nothing set up beforehand.
     */
    public static Tiny getInstance() {
        return instance;
    }

    public static class FileCompressOptions {
        public int quality = 76;
        public int maxSize = 1280;
        public String outfile;
    }

    public Source source(String path) {
        return new Source(path);
    }

    public static class Source {
        private final String path;
        private FileCompressOptions options = new FileCompressOptions();

        Source(String path) {
            this.path = path;
        }

        public Source asFile() {
            return this;
        }

        public Source withOptions(FileCompressOptions options) {
            if (options != null) {
                this.options = options;
            }
            return this;
        }

        public void compress(final FileCallback callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String out = null;
                    Throwable error = null;
                    try {
                        out = compressNow();
                    } catch (IOException | RuntimeException e) {
                        error = e;
                    }
                    final String outfile = out;
                    final Throwable t = error;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.callback(outfile != null, outfile, t);
                        }
                    });
                }
            }).start();
        }

        private String compressNow() throws IOException {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                throw new IOException("not an image: " + path);
            }
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (longer > options.maxSize) {
                float scale = options.maxSize / (float) longer;
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                        Math.round(bitmap.getHeight() * scale), true);
            }
            File out = options.outfile != null ? new File(options.outfile)
                    : File.createTempFile("tiny", ".jpg", new File(path).getParentFile());
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality, stream);
            }
            return out.getAbsolutePath();
        }
    }
}

package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a stream into a file (making its folder) and closes the stream. */
public class FileCopyUtil {
    public static void copyStreamToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        // A bare file name has no parent, and then no folder is made.
        if (parent != null) {
            FileUtils3.makeDirectory(parent);
        }
        // The try also closes the caller's stream, whether the copy succeeds or fails.
        try (InputStream source = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = source.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }
}

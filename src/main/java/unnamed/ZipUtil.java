package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Zips a folder. */
public class ZipUtil {

    /** Writes every file under dir into zipPath, named by its path inside dir. */
    public static void zipFiles(String dir, String zipPath) throws IOException {
        File root = new File(dir);
        if (!root.isDirectory()) {
            throw new IOException("not a folder: " + dir);
        }
        // A failure midway leaves a partial file at zipPath.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(out, root, "");
        }
    }

    private static void add(ZipOutputStream out, File file, String name) throws IOException {
        // listFiles is null for a plain file, which ends the recursion; an empty folder adds no
        // entry.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Names are relative to dir with '/' between parts, so dir/a/b.txt becomes
                // a/b.txt.
                add(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}

package unnamed;

import java.io.File;
import java.io.IOException;

/** File helpers: delete (a folder with what it holds), create with its parent folders. */
public class FileUtils3 {

    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean makeDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            makeDirectory(parent);
        }
        return file.exists() || file.createNewFile();
    }
}

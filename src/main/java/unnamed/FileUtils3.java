package unnamed;

import java.io.File;
import java.io.IOException;

/** File helpers: delete (a folder with its contents), make a folder, make an empty file, rename. */
public class FileUtils3 {
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so single files are deleted too.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children go first, because a folder only deletes once it is empty; if a child
                // fails, the folder's delete returns false.
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static boolean makeDirectory(File dir) {
        // An existing folder counts as success; a plain file of that name gives false.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static boolean createFile(File file) {
        if (file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            makeDirectory(parent);
        }
        try {
            // A file that already exists counts as created.
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Logger2.logException(e);
            return false;
        }
    }

    public static boolean renameFile(File from, File to) {
        return from != null && to != null && from.renameTo(to);
    }
}

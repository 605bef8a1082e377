package com.ixdevan.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件操作：目录、复制、删除、压缩
 */
public class FileUtils {

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteRecursively(File file) {
        // Returns false for null or for a path that does not exist.
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles is null for a plain file. Children go first because a non-empty directory
        // cannot be deleted.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // Only the top entry's result is returned. If a child fails, the directory stays and this
        // returns false.
        return file.delete();
    }

    /**
     * 目录不存在时创建，返回其路径
     */
    public static String ensureDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            // The path is returned whether or not mkdirs succeeded.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 复制文件到目录下的新文件名，失败返回 null
     */
    public static String copyFileTo(String sourcePath, File targetDir, String fileName) {
        File target = new File(targetDir, fileName);
        // An existing target file is overwritten.
        try (InputStream in = new FileInputStream(sourcePath); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return target.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 压缩成同目录下的 .zip 文件，返回其路径
     */
    public static String zipFileInPlace(String filePath) {
        String zipPath = filePath + ".zip";
        // The path is returned even if zipFile failed, so no file may exist there.
        zipFile(filePath, zipPath);
        return zipPath;
    }

    public static boolean zipFile(String filePath, String zipPath) {
        File source = new File(filePath);
        // Resources close in reverse order: the input first, then the zip, whose close writes the
        // archive's directory.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath));
             InputStream in = new FileInputStream(source)) {
            // The archive holds one entry named by the file name alone, with no directories.
            zip.putNextEntry(new ZipEntry(source.getName()));
            copy(in, zip);
            zip.closeEntry();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}

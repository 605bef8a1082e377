/*
 * Builds a zip archive at a fixed path from named files and directories under a base path.
 * compress resolves each name against basePath, drops names that do not exist and hands the rest
 * to writeZip. writeZip opens one ZipOutputStream and calls addToZip on each top-level file.
 * addToZip recurses into directories and builds entry names relative to the top-level item. Errors
 * propagate to the caller.
 */
package unnamed;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipTask {

    public final File zipFile;

    public ZipTask(String filePath) {
        this.zipFile = new File(filePath);
    }

    public final void addToZip(File file, ZipOutputStream zipOutputStream, String currentFilePath) throws Exception {

        // The top level starts with an empty prefix, so entries are relative: "logs" containing
        // "a.txt" becomes "logs" + separator + "a.txt".
        String currentName = currentFilePath + (currentFilePath.trim().length() == 0 ? "" : File.separator) + file.getName();
        if (file.isDirectory()) { // 如果是文件夹
            // Directories get no entry of their own, so an empty directory adds nothing to the
            // archive.
            for (File f : file.listFiles()) { // 遍历目录，递归压缩文件
                addToZip(f, zipOutputStream, currentName);
            }

        } else { // 对非文件夹中的文件进行读取和写入操作

            DebugLogger.i("ZipTask", "current file " + currentName + "/" + file.getName() + " size is " + file.length() / 1024 + "KB");

            // 10M 以内则进行压缩打包
            if (file.length() < 10 * 1024 * 1024) {
                byte[] buffer = new byte[1024 * 1024];
                int length;
                BufferedInputStream in = new BufferedInputStream(new FileInputStream(file), buffer.length);
                // The entry is opened before copying and closed afterwards, so each file's bytes
                // land under its own name.
                zipOutputStream.putNextEntry(new ZipEntry(currentName));
                while ((length = in.read(buffer)) != -1) {
                    zipOutputStream.write(buffer, 0, length);
                }
                in.close();
                zipOutputStream.flush();
                zipOutputStream.closeEntry();
            }
        }
    }

    public void compress(String basePath, List<String> fileList) throws Exception {
        if (!zipFile.exists()) {
            // The parent directories are created only when the zip does not yet exist. An existing
            // zip is overwritten when writeZip opens it.
            zipFile.getParentFile().mkdirs();
        }

        List<File> files = new ArrayList<>();
        for (String file: fileList) {
            // Names are joined with "/", so "logs" under "/data" resolves to "/data/logs".
            File compressFile = new File(basePath + "/" + file);
            if (compressFile.exists()){
                files.add(compressFile);
            }
        }

        writeZip(files, zipFile);
    }

    public final void writeZip(Collection<File> files, File zipFile) throws Exception {
        ZipOutputStream zipOutputStream = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile), 1024 * 1024));
        for (File file : files) {
            addToZip(file, zipOutputStream, "");
        }
        // Closing writes the archive's central directory. If addToZip throws, this line is not
        // reached and the exception goes to the caller.
        zipOutputStream.close();
    }
}

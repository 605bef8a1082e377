/*
 * Provides static helpers for copying, deleting, filtering, reading and writing files on the local
 * file system. Copying and deleting walk directories recursively. The delete helpers refuse empty
 * paths and paths containing "../". They return false on the first failure instead of throwing.
 * The read, write and copy helpers print exceptions and return without rethrowing.
 */
package unnamed;

import android.text.TextUtils;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil5 {

    /**
     * 复制文件夹
     * @param sourceDir 原文件夹
     * @param targetDir 目标文件夹
     */
    public static void copyDirectory(String sourceDir, String targetDir) {
        // 新建目标文件夹
        try {
            (new File(targetDir)).mkdirs();
            // 获取源文件夹当前下的文件或目录
            String[] file = (new File(sourceDir)).list();
            // If sourceDir is not a listable directory, list() returns null; the loop then fails,
            // the catch prints the error, and nothing is copied.
            for (String name : file) {
                File temp;
                // Avoids a doubled separator when sourceDir already ends with one.
                if (sourceDir.endsWith(File.separator)){
                    temp = new File(sourceDir + name);
                }
                else{
                    temp = new File(sourceDir + File.separator + name);
                }

                if (temp.isFile()) {
                    FileInputStream input = new FileInputStream(temp);
                    FileOutputStream output = new FileOutputStream(targetDir + "/" + (temp.getName()).toString());
                    // Copies in 5 KB chunks; read returns -1 at end of stream, and each chunk
                    // writes only the len bytes actually read.
                    byte[] b = new byte[1024 * 5];
                    int len;
                    while ((len = input.read(b)) != -1) {
                        output.write(b, 0, len);
                    }
                    output.flush();
                    output.close();
                    input.close();
                }
                if (temp.isDirectory()) {
                    // Recurses with "/" joins. A subdirectory "b" of "/src" is copied into
                    // "<target>/b".
                    copyDirectory(sourceDir + "/" + name, targetDir + "/" + name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹及其中的内容
     * @param dirPath 文件夹路径
     * @return true or false
     */
    public static boolean deleteDirectory(String dirPath) {
        // A path such as "a/../b" is refused before anything is touched.
        if (TextUtils.isEmpty(dirPath) || dirPath.contains("../")) {
            return false;
        }

        // The trailing separator is added so that the path names the directory itself.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }

        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }

        boolean flag = true;
        File[] fileList = dirFile.listFiles();
        // listFiles returns null when the directory cannot be listed; only a plain delete is tried.
        if (fileList == null) {
            return dirFile.delete();
        }
        // Depth first: files and subdirectories are removed before the directory itself. The loop
        // stops at the first failure, so entries after it are left in place.
        for (File file : fileList) {
            if (file.isFile()) {
                flag = deleteFile(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        }
        // Succeeds only once the directory is empty; the file system rejects deleting a non-empty
        // directory.
        return dirFile.delete();
    }

    /**
     * 删除文件
     * @param filePath 文件路径
     * @return 是否删除成功
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath) || filePath.contains("../")) {
            return false;
        }

        File file = new File(filePath);
        // Directories and missing paths fail isFile(), so they return false without any delete
        // being attempted.
        return file.isFile() && file.exists() && file.delete();
    }


    /**
     * 获取给定路径下文件名中时间早于指定时间戳的文件列表
     * @param dirPath 文件目录
     * @param timeMillis 指定时间戳
     * @return 文件列表
     */
    public static File[] listFilesNewerThan(String dirPath, final String timeMillis){
        File dirFile = new File(dirPath);
        // Returned unchanged when dirPath is not a directory, so callers get an empty array rather
        // than null in that case.
        File[] fileList = new File[0];

        if (dirFile.isDirectory()) {
            fileList = dirFile.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String[] array = pathname.getName().split("-");

                    boolean result = true;
                    try {
                        // Uses the text between the first and second dash. With timeMillis "1000",
                        // "log-500" is kept because 1000 <= 500 is false, while "log-2000" is
                        // dropped.
                        String fileCreateTime = array[1];
                        // Despite the method name, it keeps files whose timestamp is strictly
                        // older than timeMillis; names without a dash and unparsable numbers keep
                        // the file.
                        if (Long.valueOf(timeMillis) <= Long.valueOf(fileCreateTime)) {
                            result = false;
                        }
                    } catch (Exception e) {
                        DebugLogger.e("FileUtil" , "filters file error " + e.getMessage());

                    }
                    return result;
                }
            });
        }
        return  fileList;
    }

    /**
     * Returns null when the file is missing or cannot be opened.
     */
    public static String readFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (null == br) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        String str;
        try {
            while (null != (str = br.readLine())) {
                // readLine strips line terminators and none are added back, so a file holding
                // "a\nb" is returned as "ab". On a read error, the text read so far is returned.
                stringBuilder.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * FileWriter replaces any existing content instead of appending. trace must be non-null; only
     * IOException is caught here.
     */
    public static void writeFile(String path, String trace) {
        BufferedWriter bw = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(trace.toCharArray());
            bw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != bw) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

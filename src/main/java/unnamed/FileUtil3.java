/*
 * Static file helpers. They read a text file into one string, append text to a file, write a short
 * array as little-endian bytes, and delete a path recursively. Failures are reported by returning
 * "" rather than throwing, except for I/O errors while writing the short array.
 */
package unnamed;

import android.text.TextUtils;

import com.dalberen.securitydefence.service.SecurityDefenceService;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileUtil3 {
    public static final String  TAG = "h";

    /**
     * Returns "" for empty arguments, a missing file or a read error.
     */
    public static String readFile(String dirPath, String fileName) {
        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            return "";
        }
        File file = new File(dirPath, fileName);
        if (!file.exists()) {
            return "";
        }
        BufferedReader br = null;

        StringBuilder sb = new StringBuilder();
        try {
            br = new BufferedReader(new FileReader(file));
            String s = null;
            while ((s = br.readLine()) != null) {
                // readLine strips line terminators, so lines are joined with no separator: a file
                // holding "a\nb" gives "ab".
                sb.append(s);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (br!=null){
                try {
                    br.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            return "";
        }
        finally {
            if (br!=null){
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
        return sb.toString();
    }

    /**
     * Creates the directory if needed and appends text to the file, since the writer is opened in
     * append mode, so existing content is kept. Returns dirPath on success and "" on failure.
     */
    public static String writeFile(String text, String dirPath, String fileName) {
        File f = new File(dirPath);
        if (!f.exists()) {
            f.mkdirs();
        }
        String filePath = dirPath + File.separator + fileName;
        File file = new File(filePath);

        try {
            // createNewFile leaves an existing file alone; only an I/O error reaches the catch.
            file.createNewFile();
        } catch (IOException e) {
            SecurityDefenceService.getInstance().log(TAG, 6, "file is exist:" + filePath);
            return "";
        }

        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file, true);
            fileWriter.write(text);
            fileWriter.flush();
        } catch (IOException e) {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
            return "";
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Returns the directory, not the full file path that writeShortArray returns.
        return dirPath;
    }

    /**
     * Writes each short as two little-endian bytes, replacing any existing content because the
     * stream is not opened in append mode. Returns the full file path.
     */
    public static String writeShortArray(short[] data, String destDir, String fileName) {
        FileOutputStream fileOut = null;
        BufferedOutputStream bufferedOutput = null;
        DataOutputStream dataOutput = null;
        File f = new File(destDir);
        if (!f.exists()) {
            f.mkdirs();
        }
        String filePath = destDir + File.separator + fileName;
        File outFile = new File(filePath);
        try {
            outFile.createNewFile();
        } catch (IOException e) {
            SecurityDefenceService.getInstance().log(TAG, 6, "file is exist:" + filePath);
            return "";
        }

        try {
            fileOut = new FileOutputStream(outFile);
            bufferedOutput = new BufferedOutputStream(fileOut);
            dataOutput = new DataOutputStream(bufferedOutput);

            byte[] bytes = toLittleEndianBytes(data);
            dataOutput.write(bytes, 0, bytes.length);
            dataOutput.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A file that cannot be opened gives ""; any other I/O error, including one on close,
            // is rethrown unchecked.
            return "";
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            try {
                if (dataOutput != null) {
                    dataOutput.close();
                }

                if (bufferedOutput != null) {
                    bufferedOutput.close();
                }

                if (fileOut != null) {
                    fileOut.close();
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return filePath;
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete cannot remove
     * a non-empty directory.
     */
    public static void deleteRecursively(String fullPth) {
        final File f = new File(fullPth);
        if (f.exists()) {
            if (f.isDirectory()) {
                final File[] files = f.listFiles();
                // listFiles can return null, for example on an I/O error, and the loop then ends
                // at once.
                for (int i = 0; files != null && i < files.length; i++) {
                    deleteRecursively(files[i].getPath());
                }
                f.delete();
            } else {
                f.delete();
            }
        }
    }

    /**
     * The output is twice the input length, low byte first: the short 0x0102 becomes bytes 0x02,
     * 0x01.
     */
    public static byte[] toLittleEndianBytes(short[] data) {
        byte[] bytes = new byte[data.length * 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
        return  bytes;
    }
}

/*
 * Copies bundled assets into the app's private files directory and records which assets version is
 * installed there. copyTtsAssetsIfNeeded reads assets_version from nui.json in assets and compares
 * it with the value stored in the config's SecondPart. It also checks that nui.json exists in the
 * TTS directory. When an update is needed, it reads the entries of copylist.txt and copies each
 * one through copyAssetList, copyAssetDir, copyAssetFile and copyStream. The method is
 * synchronized on the class, so two callers cannot run the copy at the same time.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AssetCopyUtil {
    /**
     * 复制assets中的单个文件到指定路径
     *
     * @param assertName 文件名
     * @param outPath 输出路径
     */
    public static boolean copyAssetFile(AssetManager assets, String assertName, String outPath) {
        // AssetManager paths are relative, so one leading separator is stripped; "/nui.json"
        // becomes "nui.json".
        String newAssertName = assertName;
        if (newAssertName.length() > 0 && newAssertName.charAt(0) == File.separatorChar) {
            newAssertName = newAssertName.substring(1);
        }
        InputStream inputStream = null;
        OutputStream os = null;
        try {
            inputStream = assets.open(newAssertName);
            FileUtils3.createFile(new File(outPath));
            os = new FileOutputStream(outPath);
            copyStream(inputStream, os);
            os.flush();
        } catch (Exception e) {
            // Any failure while opening, creating or copying gives false; the finally block still
            // closes both streams.
            return false;
        } finally {
            StreamUtil.closeQuietly(inputStream);
            StreamUtil.closeQuietly(os);
        }
        return true;
    }

    /**
     * 若files目录下的ali_tts中不存在nui.json，或记录的assets_version与assets中nui.json的assets_version不一致，
     * 则按copylist.txt从assets重新拷贝到files目录下的ali_tts中
     *
     * @return false: 拷贝出错，true: 无需拷贝或拷贝成功
     */
    public synchronized static boolean copyTtsAssetsIfNeeded(Context context) {
        String filesPath = getTtsDir(context);
        String assetsVersion = readAssetsVersion(context);
        AssetManager manager = context.getApplicationContext().getAssets();
        SecondPart appMapManager = TtsManager.getInstance().getConfig().getSecondPart();
        String localAssetsVersion = appMapManager.getString(
            "ali_tts_version", "default");

        // An update is needed when nui.json is missing from the TTS directory or the stored
        // version differs from the one in assets.
        if (needsUpdate(localAssetsVersion, assetsVersion, context)) { // 需要更新文件
            List<String> copyList = readCopyList(manager);
            if (!copyAssetList(manager, copyList, filesPath)) {
                return false;
            }
            // The version is saved only after every entry copies, so a failed copy keeps the old
            // value and the next call tries again.
            appMapManager.putString("ali_tts_version", assetsVersion);
        }
        return true;
    }

    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        int bytes_read;
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream; only bytes_read bytes are written because the
        // last read may fill only part of the 1024-byte buffer.
        while ((bytes_read = is.read(buffer)) != -1) {
            os.write(buffer, 0, bytes_read);
        }
    }

    public static boolean copyAssetDir(AssetManager assets, String appendix, String outPath) {

        try {
            String[] fileList = assets.list(appendix);
            // AssetManager.list gives an empty array for a plain file, so that path is copied as a
            // single file; otherwise it is a directory and each child is copied recursively.
            if (fileList.length == 0) {
                return copyAssetFile(assets, appendix, outPath);
            } else {
                File file = new File(outPath);
                if (!file.exists()) {
                    FileUtils3.makeDirectory(file);
                }
                for (String s : fileList) {

                    if ("".equals(s)) {
                        continue;
                    }
                    // These two named PNG files are never copied, at any depth.
                    if ("Resource_6.0_common.png".equals(s) || "Resource_6.0_xiaoyan.png"
                        .equals(s)) {
                        continue;
                    }
                    // Child paths extend both the source and the target, e.g. child "a.bin" of
                    // "voices" goes to outPath + "/a.bin"; the first failure stops the walk.
                    boolean ifCopy = copyAssetDir(assets, appendix + "/" + s, outPath + "/" + s);
                    if (!ifCopy) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean copyAssetList(AssetManager assets, List<String> list, String outPath) {
        for (String fileName : list) {
            // Each entry keeps its relative path under outPath, e.g. "tts/x" is copied to outPath
            // + "/tts/x".
            if (!AssetCopyUtil.copyAssetDir(assets, fileName, outPath + "/" + fileName)) {
                return false;
            }
        }
        return true;
    }

    public static String readAssetsVersion(Context context) {

        String version = null;

        try {
            InputStream is = context.getAssets().open("nui.json");
            int size = 4096;
            byte[] buffer = new byte[size];
            int readLen;
            StringBuilder out = new StringBuilder();
            // The whole file is read into a string before it is parsed; a read or JSON error is
            // logged and leaves version null.
            while ((readLen = is.read(buffer)) > 0) {
                out.append(new String(buffer, 0, readLen, StandardCharsets.UTF_8));
            }
            is.close();
            JSONObject jsonObject = new JSONObject(out.toString());
            version = jsonObject.getString("assets_version");
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return version;
    }

    public static List<String> readCopyList(AssetManager am) {
        List<String> list = new ArrayList<String>();
        BufferedReader br = null;

        try {
            InputStream inputStream = am.open("copylist.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            br = new BufferedReader(inputStreamReader);

            String line;
            while ((line = br.readLine()) != null) {
                // Lines whose trimmed text is empty or starts with "#" are skipped; lines that are
                // kept are added without trimming.
                if (!line.trim().startsWith("#") && !line.trim().isEmpty()) {
                    list.add(line);
                }
            }
        } catch (IOException e) {
            ErrorLogger.log(e);
        } finally {
            StreamUtil.closeQuietly(br);
        }
        // On a read error this returns the lines collected so far, which may be none.
        return list;
    }

    public static String getTtsDir(Context context) {
        return context.getApplicationContext().getFilesDir().toString() + "/ali_tts";
    }

    public static boolean needsUpdate(
        String localAssetsVersion, String assetsVersion, Context context) {
        String filesPath = getTtsDir(context);
        File testFile = new File(filesPath, "nui.json");
        if (!testFile.exists()) {
            return true;
        }
        return !localAssetsVersion.equals(assetsVersion);
    }
}

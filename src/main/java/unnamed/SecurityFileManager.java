package unnamed;

import android.text.TextUtils;

import com.valdevia.global.AMapAppGlobal;

import java.io.File;

/**
 * The security SDK's files, in the app's "security" folder: the service's work folder, the task
 * config and the model package the server names (kept with their MD5, fetched again when the server
 * names another), and the folder the models are unpacked into ("model").
 */
public class SecurityFileManager {
    private static final SecurityFileManager INSTANCE = new SecurityFileManager();

    public interface LoadCallback {
        void onSuccess(String path);

        void onError(String error);
    }

    public static SecurityFileManager getInstance() {
        return INSTANCE;
    }

    public String getSecurityDir() {
        return new File(AMapAppGlobal.getApplication().getFilesDir(), "security").getPath();
    }

    public File getConfigFile() {
        return new File(getSecurityDir(), "config.json");
    }

    public File getModeFile() {
        return new File(getSecurityDir(), "model.zip");
    }

    public String getDecoDir() {
        return getSecurityDir() + File.separator + "model";
    }

    /** The MD5 of the config kept here, null without one. */
    public String readConfigContent() {
        return Md5Util.digestFile(getConfigFile());
    }

    /** The MD5 of the model package kept here, null without one. */
    public String readModeContent() {
        return Md5Util.digestFile(getModeFile());
    }

    /** Answers the config's text. */
    public void loadConfig(String url, String md5, LoadCallback callback) {
        fetch(url, md5, getConfigFile(), () -> callback.onSuccess(FileUtil2.readTextFile(getConfigFile().getPath())), callback);
    }

    /** Answers the folder the models are unpacked into. */
    public void loadMode(String url, String md5, LoadCallback callback) {
        fetch(url, md5, getModeFile(), () -> {
            FileUtil3.deleteRecursively(getDecoDir());
            FileUtil2.unzip(getModeFile().getPath(), getDecoDir());
            callback.onSuccess(getDecoDir());
        }, callback);
    }

    /** A file whose MD5 is not the one named is fetched anew; a fetch that gives another MD5 fails. */
    private void fetch(String url, String md5, File file, Runnable done, LoadCallback callback) {
        if (!TextUtils.isEmpty(md5) && md5.equalsIgnoreCase(Md5Util.digestFile(file))) {
            done.run();
            return;
        }
        SecurityHelper.uploadFile(url, file, new DownloadListener() {
            @Override
            public void onProgressUpdate(long current, long total) {
            }

            @Override
            public void onFinish() {
                if (TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(Md5Util.digestFile(file))) {
                    done.run();
                } else {
                    file.delete();
                    callback.onError("md5 mismatch: " + url);
                }
            }

            @Override
            public void onError(int errorCode, int errorDetail) {
                callback.onError("download failed " + errorCode + ": " + url);
            }

            @Override
            public void onChunkReceived(long current, int length) {
            }
        });
    }
}

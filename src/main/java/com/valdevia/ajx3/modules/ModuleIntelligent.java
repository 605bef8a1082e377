/*
 * Copies a model file from the AJX file system into the app cache directory and runs an MNN
 * session on it. Both init and runSession go through writeFeatureByte, which stores the file's
 * last path segment in featureName. runSession then rebuilds the cached path from that field, so
 * the write must happen first.
 */
package com.valdevia.ajx3.modules;

import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.taobao.android.mnn.MNNProxy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.FileUtils3;
import unnamed.Logger2;

/**
 * @description AI
 */
@AjxModule(ModuleIntelligent.MODULE_NAME)
public final class ModuleIntelligent extends AbstractModule {

    public static final String MODULE_NAME = "intelligent";

    /**
     * Name of the cached file. Each writeFeatureByte call overwrites it with the last segment of
     * its path, e.g. "models/v2/face.data" gives "face.data". It keeps its previous value when the
     * split yields no segments, as for a path of "/".
     */
    private String featureName = "featureModule.data";

    public ModuleIntelligent(IAjxContext context) {
        super(context);
    }

    /**
     * 写入模型文件
     *
     * @param filePath        模型路径
     * @param isDeleteOldFile 是否删除旧模型
     */
    private void writeFeatureByte(String filePath, boolean isDeleteOldFile) {
        String[] names = filePath.split("/");
        if (names.length > 0) {
            featureName = names[names.length - 1];
        }
        File featureFile = new File(getNativeContext().getCacheDir(), featureName);
        // Without deletion, an existing cached copy is kept and the source is not read again.
        if (isDeleteOldFile)
            FileUtils3.deleteFile(featureFile);
        if (featureFile.exists()) {
            return;
        }
        // A null result from the AJX file lookup ends the call with nothing written.
        byte[] fileBytes = AjxFileInfo.getFileDataByPath(filePath);
        if (fileBytes == null) {
            return;
        }
        File newFile = featureFile.getParentFile();
        if (newFile != null && !newFile.exists()) {
            //父目录创建失败则终止写入
            if (!newFile.mkdirs()) {
                return;
            }
        }
        FileOutputStream os = null;
        try {
            if (!featureFile.exists()) {
                if (!featureFile.createNewFile()) {
                    return;
                }
            }
            // Failures from here on are logged and swallowed, so callers cannot tell whether the
            // file was written.
            os = new FileOutputStream(featureFile);
            os.write(fileBytes);
        } catch (Exception e) {
            Logger2.logException(e);
            return;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    Logger2.logException(e);
                }
            }
        }
    }

    @AjxMethod(value = "init", invokeMode = "sync")
    public void init(String filePath, boolean isDeleteOldFile) {
        try {
            // The extra catch covers what writeFeatureByte itself lets through, such as a null
            // filePath failing in split.
            writeFeatureByte(filePath, isDeleteOldFile);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    /**
     * 启动检测
     */
    @AjxMethod(value = "runSession", invokeMode = "sync")
    public String runSession(String firstScene, String picPath, String nextScene) {
        if (TextUtils.isEmpty(picPath)) {
            return null;
        }
        // Always deletes first, so every detection call copies picPath afresh before its cached
        // path is handed to MNNProxy.
        writeFeatureByte(picPath, true);
        String filePath = getNativeContext().getCacheDir().getPath() + File.separator + featureName;
        return MNNProxy.getInstance().runSession(firstScene, filePath, nextScene);
    }
}

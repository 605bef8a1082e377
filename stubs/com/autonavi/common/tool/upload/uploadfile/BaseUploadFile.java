// Stand-in for the map app's crash-log library (com.autonavi.common.tool, not served): a crash file
// and the dump files it came from, to be uploaded by a subclass.
package com.autonavi.common.tool.upload.uploadfile;

import com.autonavi.common.tool.IDumpDataSourceControler;

import java.io.File;

public abstract class BaseUploadFile {
    protected File mUploadFile;
    protected File[] mOriginFileLists;
    protected IDumpDataSourceControler mController;
    protected boolean mUploadSucess;

    public BaseUploadFile(File uploadFile, File[] originFileLists, IDumpDataSourceControler controller) {
        mUploadFile = uploadFile;
        mOriginFileLists = originFileLists;
        mController = controller;
    }

    public abstract void uploadFile();

    protected boolean ensureParamRight() {
        return mUploadFile != null && mController != null;
    }

    protected void deleteFileList(File[] files) {
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f != null && f.exists()) {
                f.delete();
            }
        }
    }
}

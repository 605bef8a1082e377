/*
 * Uploads one prepared file through the dump controller's native uploader and then cleans up
 * according to the result. On HTTP 200 it deletes the origin files and the upload file and marks
 * success. Otherwise it tags the origin files with the failure status.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.common.tool.CrashLogUtil;
import com.autonavi.common.tool.IDumpDataSourceControler;
import com.autonavi.common.tool.upload.uploadfile.BaseUploadFile;
import com.autonavi.common.tool.util.LogUtil;

import java.io.File;

public class AmapUploadFile extends BaseUploadFile {

    public AmapUploadFile(File uploadFile, File[] originFileLists, IDumpDataSourceControler controller) {
        super(uploadFile, originFileLists, controller);
        LogUtil.logE("use AmapUploadFile");
    }

    @Override
    public void uploadFile() {
        if (!ensureParamRight()) {
            LogUtil.logE("upload file param error");
            return;
        }
        if (mUploadFile == null || !mUploadFile.exists()) {
            return;
        }
        if (mController == null) {
            return;
        }
        // An empty or null URL ends the attempt silently and leaves every file in place.
        String url = mController.getUploadUrl(mUploadFile);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mController.nativeFileUpload(url, mUploadFile, resultStatus -> {
            handleUploadResult(resultStatus);
        });
    }

    private void handleUploadResult(Integer resultStatus) {
        if (resultStatus == 200) {
            LogUtil.logE("http success");
            deleteFileList(mOriginFileLists);
            mUploadSucess = true;
            if (mUploadFile != null) {
                try {
                    mUploadFile.delete();
                } catch (Throwable e) {
                    //ignore exception
                }
            }
        } else {
            LogUtil.logE("http error");
            // The origin files are kept and only receive a note holding the status code, for
            // example " uploadFailed. resultStatus:500".
            CrashLogUtil.appendUploadFlag(mOriginFileLists, " uploadFailed. resultStatus:" + resultStatus);
        }
    }

}

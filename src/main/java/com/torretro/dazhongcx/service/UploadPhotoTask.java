/*
 * Uploads one local file to a server as a multipart POST on a background thread and reports
 * percentage progress and the final response or error. doInBackground checks the URL and file,
 * postFile streams the file and collects the reply into an UploadPhotoResult, and onPostExecute
 * passes that result to notifyResult on the main thread. Progress goes to every non-null callback
 * in the callback list. Results go to those callbacks when the list is non-empty; otherwise they
 * are appended to the shared state-model list, which a caller can read later. Both lists are
 * stored by reference as the constructor receives them.
 */
package com.torretro.dazhongcx.service;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.torretro.dazhongcx.model.UpdateStateModel;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

class UploadPhotoTask extends AsyncTask<String, Integer, UploadPhotoResult> {

    /**
     * Identifies this upload in every progress call, result call and UpdateStateModel it produces.
     */
    private int uploadTaskId;
    private String filePath;
    /**
     * Fallback sink for results, used only when no callbacks are registered.
     */
    private ArrayList<UpdateStateModel> stateModels;
    private ArrayList<UploadPhotoService.UploadCallback> callbacks;
    private String serverUrl;

    public UploadPhotoTask(int uploadTaskId, String filePath, String serverUrl, ArrayList<UploadPhotoService.UploadCallback> uploadCallbacks, ArrayList<UpdateStateModel> stateModels) {
        this.uploadTaskId = uploadTaskId;
        this.filePath = filePath;
        this.callbacks = uploadCallbacks;
        this.serverUrl = serverUrl;
        this.stateModels = stateModels;
    }

    @Override
    protected UploadPhotoResult doInBackground(String... params) {
        // An empty URL or a missing file skips the network entirely and yields a null result.
        if (TextUtils.isEmpty(serverUrl) || !new File(filePath).exists()) {
            return null;
        }
        return postFile(serverUrl, filePath);
    }

    private UploadPhotoResult postFile(String urlStr, String pathStr) {
        // The body is one form part "file" holding the file's bytes, framed by the boundary.
        final String BOUNDARY = "*****";
        // Used for both the file read buffer and the response read buffer.
        final int uploadBufferSize = 1024;

        UploadPhotoResult uploadPhotoResult = new UploadPhotoResult();
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();

            //允许输入输出
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);

            //配置请求头信息
            conn.setRequestMethod("POST");  //默认get
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary in this header must match the delimiters written into the body below,
            // or the server cannot split the parts.
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);

            //传入数据，根据服务器要求配置
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            FileInputStream fis1 = new FileInputStream(pathStr);
            // Opens the single part: "--" plus the boundary, a Content-Disposition naming field
            // "file" with the file's base name, then CRLF CRLF to end the part headers before the
            // raw bytes.
            dos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + new File(pathStr).getName() + "\"\r\n\r\n").getBytes("UTF-8"));
            byte[] buffer1 = new byte[uploadBufferSize];
            int count1;

            // available() on a freshly opened file is taken as its total size, so percentages are
            // relative to it.
            int fileTotalBytes = fis1.available();
            int fileBytes = 0;
            //读取文件写入请求
            while ((count1 = fis1.read(buffer1)) != -1) {
                fileBytes = fileBytes + count1;
                // Percentage of bytes sent so far, truncated by intValue; for a 2500-byte file the
                // reads of 1024, 1024 and 452 bytes publish 40, 81 and 100.
                publishProgress(Float.valueOf((fileBytes * 1f * 100f / fileTotalBytes)).intValue());
                dos.write(buffer1, 0, count1);
            }

            fis1.close();
            // The closing delimiter "--boundary--" must follow the file bytes and precede reading
            // the response, which is what sends the request.
            dos.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
            dos.flush();
            // Sends the request and waits for the reply; an HTTP error status surfaces here as an
            // IOException and lands in the catch below.
            InputStream is = conn.getInputStream();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] resultBuffer = new byte[uploadBufferSize];
            int count2;
            //读取返回结果
            while ((count2 = is.read(resultBuffer)) != -1) {
                bos.write(resultBuffer, 0, count2);
            }
            dos.close();
            bos.close();

            // Response bytes are decoded with the platform default charset.
            uploadPhotoResult.setResult(new String(bos.toByteArray()));
            return uploadPhotoResult;
        } catch (Exception e) {
            e.printStackTrace();
            uploadPhotoResult.setE(e);
        }
        return uploadPhotoResult;
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
        notifyProgress(values);
    }

    /**
     * A stored exception takes precedence: it is reported as an error, and only otherwise is the
     * response text reported as success.
     */
    protected void notifyResult(UploadPhotoResult uploadPhotoResult) {
        super.onPostExecute(uploadPhotoResult);
        if (uploadPhotoResult.getE() != null) {
            reportError(uploadPhotoResult.getE());
        } else {
            reportSuccess(uploadPhotoResult.getResult());
        }
    }

    protected void notifyProgress(Integer... values) {
        super.onProgressUpdate(values);
        if (callbacks != null && callbacks.size() != 0) {
            for (UploadPhotoService.UploadCallback callback : callbacks) {
                if (callback != null) {
                    Log.i("chen","上传进度："+values[0]);
                    callback.onProgress(uploadTaskId, values[0]);
                }
            }
        }
    }

    @Override
    protected void onPostExecute(UploadPhotoResult uploadPhotoResult) {
        notifyResult(uploadPhotoResult);
    }

    private void reportSuccess(String result) {
        dispatchState(false, result);
    }

    private void reportError(Exception e) {
        // The error message joins the exception message and its class so both appear in the single
        // string callbacks receive.
        dispatchState(true, "uploca error:" + e.getMessage() + "," + e.getClass());
    }

    /**
     * Callbacks win when the list is non-empty; the state list is filled only when the callback
     * list is null or empty, never both.
     */
    private void dispatchState(boolean error, String msg) {
        if (callbacks != null && callbacks.size() != 0) {
            for (UploadPhotoService.UploadCallback callback : callbacks) {
                if (callback != null) {
                    callback.onResult(uploadTaskId, error, msg);
                }
            }
        } else if (stateModels != null) {
            stateModels.add(new UpdateStateModel(uploadTaskId, error, msg));
        }
    }

}

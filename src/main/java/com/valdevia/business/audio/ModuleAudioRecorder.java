/*
 * Exposes audio recording to the JS side under "ajx.record". Start, stop and status calls go to
 * AmrAudioRecordManager. Recorded audio is held as RawFrame objects in BinaryRecordManager under
 * int handles. saveRecord writes a frame to a temp file, fileToHandle reads a file back into a
 * frame under a new handle, and freeData deletes a frame's temp file and releases its handle.
 * getRecordTmpFile moves temp files into the record directory and reports their paths, and nearly
 * every entry point also sends an "audio_record" analytics event.
 */
package com.valdevia.business.audio;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AbstractModule;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.utils.os.ThreadExecutor;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FileUtil2;
import unnamed.FileUtils3;
import unnamed.AmrAudioRecordManager;
import unnamed.AmrFileConsumer;
import unnamed.Logger2;
import unnamed.RawFrame;
import unnamed.OrderManager2;
import unnamed.Analytics;
import unnamed.BinaryRecordManager;

@AjxModule(value = ModuleAudioRecorder.MODULE_NAME)
public class ModuleAudioRecorder extends AbstractModule {

    public static final String MODULE_NAME = "ajx.record";
    private static final String KEY_FILE_PATH = "filePath";
    private static final String TAG = "ModuleAudioRecorder#";
    /**
     * 小于此值的 handle 不做保存
     */
    private static final int HANDLE_START = 2000;

    public ModuleAudioRecorder(IAjxContext ajxContext) {
        super(ajxContext);
    }

    /**
     * 释放 handle 对应的文件和 binary
     */
    @AjxMethod("freeData")
    public void deleteHandle(int handle) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("action", "ajx.record.deleteHandle");
        arrayMap.put("handle", "" + handle);
        Analytics.track("native", "audio_record", arrayMap);

        // deleteFileByHandle builds the file name from the frame stored under the handle, so it
        // runs before the handle is released.
        deleteFileByHandle(handle);
        deleteBinaryByHandle(handle);
    }

    /**
     * 通过handle删除文件
     */
    public void deleteFileByHandle(int handle) {
        RawFrame rawFrame = BinaryRecordManager.getInstance().getFrame(handle);
        if (rawFrame != null) {
            File folder = new File(AmrFileConsumer.getTempDir());
            // Matches the "<start>_<end>" shape that fileToHandle parses, with 0 as the end: a
            // start time of 1234 gives "1234_0.temp".
            String name = rawFrame.getStartTime() + "_0" + ".temp";
            File file = new File(folder.getAbsolutePath(), name);
            if (file.exists()) {
                FileUtils3.deleteFile(file);
            } else {
                ArrayMap<String, String> arrayMap = new ArrayMap<>();
                arrayMap.put("action", "ajx.record.deleteFileByHandle");
                arrayMap.put("msg", "deleteFileByHandle failed!!! file not exists");
                arrayMap.put("binaryHandle", "" + handle);
                appendAlcData(arrayMap);
                Analytics.track("native", "audio_record", arrayMap);
            }
        }
    }

    /**
     * Adds the temp directory's file count and a JSON array of each file's name and length to the
     * event map. Any exception is stored under "temp-catch" rather than thrown, so the calling
     * action still proceeds.
     */
    private void appendAlcData(Map<String, String> maps) {
        try {
            List<File> files = FileUtil2.listAllFiles(new File(AmrFileConsumer.getTempDir()).getAbsolutePath());
            if (files.isEmpty()) {
                maps.put("temp-files", "null || isEmpty");
            } else {
                maps.put("temp-files.length", "" + files.size());
                JSONArray jsonArray = new JSONArray();
                for (File file : files) {
                    JSONObject obj = new JSONObject();
                    obj.put("name", file.getName());
                    obj.put("length", file.length());
                    jsonArray.put(obj);
                }
                maps.put("temp-files", "" + jsonArray.toString());
            }
        } catch (Exception ep) {
            maps.put("temp-catch", "" + ep.toString());
        }
    }

    /**
     * 释放 binary
     */
    public void deleteBinaryByHandle(int handle) {
        BinaryRecordManager.getInstance().release(handle);
    }

    /**
     * 释放 文件
     */
    @AjxMethod("deleteFile")
    public void deleteFile(String filePath) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("action", "ajx.record.deleteFile");
        arrayMap.put(KEY_FILE_PATH, filePath);
        Analytics.track("native", "audio_record", arrayMap);
        // Paths outside the temp and record directories are ignored after the event is sent.
        if (isRecordFile(filePath)) {
            deleteFileByPath(filePath);
        }
    }

    private boolean isRecordFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            // Canonical paths resolve ".." segments and symlinks before the prefix test, so a path
            // such as "<temp>/../x" cannot pass as a record file.
            String path = new File(filePath).getCanonicalPath();
            for (String dir : new String[]{AmrFileConsumer.getTempDir(), AmrFileConsumer.getRecordDir()}) {
                if (dir == null) {
                    continue;
                }
                String base = new File(dir).getCanonicalPath();
                if (!base.endsWith(File.separator)) {
                    // The trailing separator stops a sibling directory such as "<temp>2/a" from
                    // matching the prefix "<temp>".
                    base += File.separator;
                }
                if (path.startsWith(base)) {
                    return true;
                }
            }
        } catch (IOException e) {
            // When a path can't be resolved, the file is treated as not a record file, so nothing
            // is deleted.
            Logger2.logException(e);
        }
        return false;
    }

    /**
     * 开始录音
     *
     * @param seconds  录音时长
     */
    @AjxMethod("startRecord")
    public void startRecord(String seconds, JsFunctionCallback callback) {
        String orderId = OrderManager2.getInstance().getOrderId();
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("action", "ajx.os.startRecord");
        arrayMap.put("timeSeconds", "" + seconds);
        arrayMap.put("orderId", orderId);
        appendAlcData(arrayMap);
        Analytics.track("native", "audio_record", arrayMap);
        // The event is sent before this check, so an empty duration is still logged but starts no
        // recording.
        if (TextUtils.isEmpty(seconds)) {
            return;
        }
        // The fraction is truncated, so "12.7" records for 12 seconds; text that isn't a number
        // throws NumberFormatException out of this method.
        float time = Float.parseFloat(seconds);
        int totalTime = (int) time;
        AmrAudioRecordManager.getInstance().start(totalTime, callback);
    }

    /**
     * 停止录音
     */
    @AjxMethod("stopRecord")
    public void stopRecord() {
        String orderId = OrderManager2.getInstance().getOrderId();
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("action", "ajx.os.stopRecord");
        arrayMap.put("msg", "stopRecord entrance");
        arrayMap.put("orderId", orderId);
        Analytics.track("native", "audio_record", arrayMap);
        AmrAudioRecordManager.getInstance().stop();
    }

    /**
     * 查询是否在录音中
     */
    @AjxMethod(value = "isRecording", invokeMode = "sync")
    public boolean isRecording() {
        boolean recording = AmrAudioRecordManager.getInstance().isRunning();
        ArrayMap<String, String> data = new ArrayMap<>();
        data.put("action", "ajx.os.isRecording");
        data.put("value", "" + recording);
        Analytics.track("native", "audio_record", data);
        return recording;
    }

    /**
     * 保存录音文件
     *
     * @param binaryHandle handle
     */
    @AjxMethod("saveRecord")
    public void saveRecord(int binaryHandle, JsFunctionCallback callback) {
        saveBinaryToFile(binaryHandle, callback);
    }

    public void saveBinaryToFile(int handle, JsFunctionCallback callback) {
        // In every early return below, the callback is never called, so JS gets no answer for a
        // handle under 2000, an unknown handle or a frame without data.
        if (handle < HANDLE_START) {
            return;
        }
        RawFrame rawFrame = BinaryRecordManager.getInstance().getFrame(handle);
        if (rawFrame == null) {
            return;
        }
        byte[] data = rawFrame.getData();
        if (data == null) {
            return;
        }
        // AmrFileConsumer writes the frame to the temp directory, and the name it returns is what
        // JS receives.
        String fileName = AmrFileConsumer.saveTempAudio(rawFrame);
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("action", "saveRecord -> saveBinaryToFile");
        arrayMap.put("binaryHandle", "" + handle);
        arrayMap.put("fileName", fileName);
        Analytics.track("native", "audio_record", arrayMap);
        if (callback != null) {
            callback.callback(fileName);
        }
    }

    /**
     * 删除文件
     */
    public void deleteFileByPath(String filePath) {
        // An empty path is ignored, and deletion failures are logged rather than thrown.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                FileUtils3.deleteFile(file);
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
    }

    /**
     * 文件转handle
     */
    @AjxMethod(value = "fileToHandle", invokeMode = "sync")
    public int fileToHandle(String filePath) {
        // Returns -1 for an empty path, a missing file or unreadable data; otherwise it returns a
        // newly generated handle whose frame holds the file's bytes.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("action", "ajx.os.fileToHandle");
        if (TextUtils.isEmpty(filePath)) {
            arrayMap.put("filePath", "isEmpty");
            Analytics.track("native", "audio_record", arrayMap);
            return -1;
        }
        File file = new File(filePath);
        arrayMap.put("filePath", "" + filePath);
        if (!file.exists()) {
            arrayMap.put("file.exists", "false");
            Analytics.track("native", "audio_record", arrayMap);
            return -1;
        }
        byte[] data = AmrFileConsumer.readAudioFile(file);
        arrayMap.put("file.length", "" + file.length());
        arrayMap.put("data.length", "" + (data == null ? "null" : data.length));
        Analytics.track("native", "audio_record", arrayMap);
        int binaryHandle = -1;
        if (data != null) {
            BinaryRecordManager binaryRecordManager = BinaryRecordManager.getInstance();
            binaryHandle = binaryRecordManager.generateHandle();
            String fileName = file.getName();
            String fileNameNoSuffix = fileName.substring(0, fileName.lastIndexOf("."));
            // A name like "1234_5678.temp" gives {"1234", "5678"}. Any other number of parts
            // leaves both times unset, and the frame carries only the data.
            String[] tempStrings = fileNameNoSuffix.split("_");
            RawFrame rawFrame = new RawFrame();
            rawFrame.setData(data);
            if (tempStrings.length == 2) {
                try {
                    long startTime = Long.parseLong(tempStrings[0]);
                    rawFrame.setStartTime(startTime);
                    long endTime = Long.parseLong(tempStrings[1]);
                    if (endTime == 0) {
                        // 根据数据长度推断出结束时间
                        endTime = startTime + data.length / 1600 * 1000L;
                    }
                    rawFrame.setEndTime(endTime);
                } catch (NumberFormatException e) {
                    Logger2.logException(e);
                }
            }
            binaryRecordManager.putFrame(binaryHandle, rawFrame);
        }
        return binaryHandle;
    }

    @AjxMethod("getRecordTmpFile")
    public void getRecordTmpFile(JsFunctionCallback callback) {
        // Hands the directory work to ThreadExecutor.post and returns at once; the callback fires
        // whenever getFilePaths finishes.
        ThreadExecutor.post(() -> respondFilePaths(callback));
    }

    private void respondFilePaths(JsFunctionCallback callback) {
        callback.callback(getFilePaths());
    }

    private String getFilePaths() {
        // Stays "[]" when the temp directory is missing, when the record directory is empty, or
        // when an exception interrupts the work.
        String str = "[]";
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        arrayMap.put("action", "ajx.os.getRecordTmpFile-getFilePaths");
        try {
            File tempFile = new File(AmrFileConsumer.getTempDir());
            File recordFile = new File(AmrFileConsumer.getRecordDir());
            if (!tempFile.exists()) {
                arrayMap.put("msg", "temp non-exists");
                Analytics.track("native", "audio_record", arrayMap);
                return str;
            }
            // Copying comes before clearing, so the temp recordings already exist in the record
            // directory when the temp directory is emptied.
            FileUtil2.copyRecursively(tempFile, recordFile);
            FileUtil2.clearDirectory(tempFile);
            List<File> files = FileUtil2.listAllFiles(recordFile.getAbsolutePath());
            if (!files.isEmpty()) {
                JSONArray filePaths = new JSONArray();
                for (File file : files) {
                    // Files under 5120 bytes are deleted and left out of the result: a 4000-byte
                    // file is removed and a 6000-byte one is listed. The "file" key is overwritten
                    // each time, so the event shows only the last small file.
                    if (file.length() < 5120L) {
                        arrayMap.put("file", file.getAbsolutePath() + " ; " + file.length());
                        deleteFileByPath(file.getAbsolutePath());
                    } else {
                        filePaths.put(file.getAbsolutePath());
                    }
                }
                str = filePaths.toString();
            }
        } catch (Exception e) {
            // If this catch is reached after the copy and clear, the files have already moved, yet
            // the result stays "[]".
            Logger2.logException(e);
        }
        arrayMap.put("paths", str);
        Analytics.track("native", "audio_record", arrayMap);
        return str;
    }
}

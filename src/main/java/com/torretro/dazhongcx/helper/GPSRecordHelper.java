/*
 * Records location fixes to a per-order text file while a trip runs, then zips and uploads the
 * file and deletes the local copies. A process-wide singleton keeps one recording worker per order
 * number in a synchronized map. startRecord adds a worker only if none exists for that order,
 * stopRecord calls its finishRecord, and the worker removes itself through removeRecord in
 * releaseResources. Each worker opens an appending GBK writer in its background work, starts a
 * separate write task and registers as a location listener. Every fix becomes one line that the
 * write task writes under a shared lock before it waits for the next notify.
 */
package com.torretro.dazhongcx.helper;

import android.os.Environment;
import android.text.TextUtils;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.base.bean.DZLocation;
import com.ixdevan.module.base.manager.LocationManager;
import com.ixdevan.module.business.bean.OrderFlow;
import com.ixdevan.module.business.core.http.exception.ApiException;
import com.ixdevan.module.business.log.LogAutoHelper;
import com.ixdevan.module.business.service.ExecutorServices;
import com.ixdevan.module.business.task.BackgroundTask;
import com.ixdevan.util.DateUtil;
import com.ixdevan.util.FileUtils;
import com.torretro.dazhongcx.base.BaseResponse;
import com.torretro.dazhongcx.http.RxJavaSubscribeHelper;
import com.torretro.dazhongcx.manager.UserInfoManager;
import com.torretro.dazhongcx.newApi.FileUploadApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * GPS记录器
 */
public class GPSRecordHelper {
    /**
     * GPS存储路径
     */
    private static final String storageDir = Environment.getExternalStorageDirectory().getPath()
            + "/dzcx/chuzu/gps/";

    /**
     * Guards the lazy creation so concurrent first callers all receive the same instance.
     */
    private static ReentrantLock instanceLock = new ReentrantLock();
    private static GPSRecordHelper instance = null;

    private FileUploadApi fileUploadApi = new FileUploadApi();

    /**
     * Synchronized because callers of startRecord and stopRecord and the executor thread running
     * removeRecord all touch the map.
     */
    private Map<String, GPSRecordThread> recordThreads;

    private GPSRecordHelper() {
        recordThreads = Collections.synchronizedMap(new HashMap<String, GPSRecordThread>());
    }

    public static GPSRecordHelper getInstance() {
        instanceLock.lock();
        try {
            if (instance == null) {
                instance = new GPSRecordHelper();
            }
        } finally {
            instanceLock.unlock();
        }
        return instance;
    }

    public void startRecord(String orderNo) {
        if (!recordThreads.containsKey(orderNo)) {
            GPSRecordThread thread = new GPSRecordThread(orderNo);
            thread.start();
            recordThreads.put(orderNo, thread);
        }
    }

    public void stopRecord(String orderNo) {
        if (recordThreads.containsKey(orderNo)) {
            GPSRecordThread thread = recordThreads.get(orderNo);
            // The worker stays in the map until its own releaseResources removes it, so
            // startRecord for the same order does nothing until then.
            thread.finishRecord();
        }
    }

    private void removeRecord(String orderNo) {
        if (recordThreads.containsKey(orderNo)) {
            recordThreads.remove(orderNo);
        }
    }

    private final class GPSRecordThread extends BackgroundTask
            implements LocationManager.DZLocationListener {

        private String orderNo;
        private String userPhone;
        private OutputStreamWriter writer;
        private File file;
        private int uploadFailCount;
        /**
         * Set to true only after the file and writer were opened successfully in doWork.
         */
        private boolean ready = false;
        private GPSWriteThread writeThread;
        /**
         * Shared monitor: the write task waits on it, and submitLine and releaseResources notify
         * it.
         */
        private final Object writeLock = new Object();
        /**
         * Set once finishing begins, so location callbacks stop queueing lines for a writer that
         * is being closed.
         */
        private boolean closed = false;
        /**
         * Stays null unless finishRecord reached the zip step, which tells releaseResources
         * whether a zip may need deleting.
         */
        private String zipPath;

        public GPSRecordThread(String orderNo) {
            this.orderNo = orderNo;
            userPhone = UserInfoManager.getInstance().getUserPhone();
        }

        /**
         * 按顺序，结束记录-》压缩文件-》上传文件
         */
        public void finishRecord() {

            // ready is false if doWork has not run yet or opening the file failed. Then there is
            // nothing to upload and resources are released at once.
            if (ready && null != writer) {
                try {
                    // Set before closing so that onLocationChanged stops submitting lines.
                    closed = true;
                    writer.close();

                    zipPath = file.getParent() + "/" + orderNo + "@" + userPhone + ".zip";
                    LogTagUtils.logGpsRecord("zipPathName :" + zipPath);
                    boolean zipSuccess = FileUtils.zipFile(file.getAbsolutePath(), zipPath);
                    if (zipSuccess) {
                        // 压缩文件成功，开始上传
                        uploadPack(zipPath);
                    } else {
                        LogAutoHelper.saveOrderFlow(new OrderFlow(orderNo, "国宾车", "行程结束", "无法上传GPS记录点 压缩文件不成功！"));
                        releaseResources();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    LogAutoHelper.saveOrderFlow(new OrderFlow(orderNo, "国宾车", "行程结束", "无法上传GPS记录点 IO出现异常！"));
                    releaseResources();
                }
            } else {
                LogAutoHelper.saveOrderFlow(new OrderFlow(orderNo, "国宾车", "行程结束", "无法上传GPS记录点 isReady && null != mOutputStreamWriter 条件不满足"));
                releaseResources();
            }


        }


        /**
         * 上传压缩包
         *
         * @param zipFilePath 文件路径
         */
        private void uploadPack(final String zipFilePath) {
            // The server receives the name "A1.zip" without the phone, which is passed as a
            // separate argument.
            String fileName = orderNo + ".zip";
            LogTagUtils.logGpsRecord("uploadPack fileName:" + fileName);
            fileUploadApi.uploadFile(fileName, userPhone, zipFilePath, new RxJavaSubscribeHelper<BaseResponse>(AppContext.getAppContext(), false) {
                @Override
                public void onResult(BaseResponse result) {
                    LogTagUtils.logGpsRecord("-----Gps上传成功-----");
                    LogAutoHelper.saveOrderFlow(new OrderFlow(orderNo, "国宾车", "行程结束", "上传GPS记录坐标点成功！"));
                    releaseResources();
                }

                @Override
                public void onOtherError(ApiException e) {
                    super.onOtherError(e);

                    LogAutoHelper.saveOrderFlow(new OrderFlow(orderNo, "国宾车", "行程结束", "上传GPS记录坐标点失败 uploadFailCount ->" + uploadFailCount));
                    LogTagUtils.logGpsRecord("-----Gps上传失败-----,尝试重新上传 uploadFailCount--> " + uploadFailCount);
                    // The counter is read before it is incremented. Values 0 through 4 lead to
                    // another upload, and at 5 the worker gives up and releases its resources.
                    if (uploadFailCount < 5) {
                        uploadPack(zipFilePath);
                        uploadFailCount++;
                    } else {
                        releaseResources();
                    }
                }
            });
        }

        @Override
        protected void doWork() {
            String path = FileUtils.ensureDirectory(storageDir);
            // With append mode below, a worker started again for the same order and phone adds to
            // the existing file instead of truncating it.
            String fileName = orderNo + "@" + userPhone + ".txt";

            try {
                file = new File(path, fileName);
                writer = new OutputStreamWriter(new FileOutputStream(file, true), "GBK");
                ready = true;

                // The write task is started before the listener is registered, so the first fix
                // already has a task to hand its line to.
                writeThread = new GPSWriteThread();
                writeThread.start();
                LocationManager.getInstance().addLocationListener(this);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure at any step leaves ready false and skips the listener registration, so
                // finishRecord takes the no-upload path.
                ready = false;
            }

            // This task only does setup. Recording goes on through the listener callbacks and the
            // write task.
            isContinue = false;
        }

        @Override
        public BackgroundTask copy() {
            return null;
        }

        @Override
        public void onLocationFailed() {

        }

        @Override
        public void onLocationChanged(DZLocation dzLocation) {
            if (null != dzLocation && !closed) {
                double latitude = dzLocation.latLon.latitude;
                double longitude = dzLocation.latLon.longitude;
                long time = System.currentTimeMillis();
                String format = DateUtil.formatTime(time);
                format += "@" + latitude + "@" + longitude + "\r\n";
                // writeThread is still null if doWork has not run, and the fix is then dropped.
                if (null != writeThread) {
                    writeThread.submitLine(format);
                }
            }
        }

        /**
         * 释放资源
         */
        private void releaseResources() {
            // Unregistering, stopping the writer and deleting files run on the executor instead of
            // the calling thread.
            ExecutorServices.execute(new Runnable() {
                @Override
                public void run() {
                    // 取消gps定位
                    LocationManager.getInstance().removeLocationListener(GPSRecordThread.this);
                    if (null != writeThread) {
                        // Setting the flag under the lock and notifying wakes a write task that is
                        // blocked in wait(). Because the flag is now false, it does not wait
                        // again.
                        synchronized (writeLock) {
                            writeThread.setIsContinue(false);
                            writeLock.notify();
                        }
                    }

                    // 从map中移除key
                    removeRecord(orderNo);

                    // 删除zip文件
                    if (!TextUtils.isEmpty(zipPath)) {
                        File zipFile = new File(zipPath);
                        if (zipFile.exists()) {
                            FileUtils.deleteRecursively(zipFile);
                        }
                    }

                    // 删除文件
                    if (null != file && file.exists()) {
                        FileUtils.deleteRecursively(file);
                    }
                }
            });
        }


        private final class GPSWriteThread extends BackgroundTask {

            /**
             * A single slot: if two lines arrive before the task wakes, only the later one is
             * kept.
             */
            private String content;

            public void submitLine(String line) {
                content = line;
                synchronized (writeLock) {
                    writeLock.notify();
                }
            }

            @Override
            protected void doWork() {
                // Each call writes the pending line and flushes it so it reaches the file at once.
                // While isContinue is still set, it then blocks on writeLock until submitLine or
                // releaseResources notifies. If no line has arrived yet, content is null, the
                // write throws, and the error is only logged.
                synchronized (writeLock) {
                    try {
                        writer.write(content);
                        writer.flush();
                        LogTagUtils.logGpsRecord("将Gps定位信息写入文件");
                    } catch (Exception e) {
                        LogTagUtils.logGpsRecord("将Gps定位信息写入文件异常：" + e.getMessage());
                    }
                    try {
                        if (isContinue) {
                            writeLock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public BackgroundTask copy() {
                return null;
            }
        }
    }

}

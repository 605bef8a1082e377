/*
 * Moves detection events and speech-recognition text from any caller thread onto one worker
 * HandlerThread, then hands the results to the model listener or the ASR listener. A read-write
 * lock guards the handler reference: posting takes the read lock, while start and stop replace or
 * clear the thread under the write lock, so posting never overlaps a handler swap. For
 * audio-related events, the feature data is written as files under the data source's cache
 * directory and zipped into one attachment. The zip path is then passed on with a payload stripped
 * of featureData. Each result carries a fresh random UUID.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalberen.securitydefence.service.SecurityDefenceService;

import java.io.File;
import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class VoiceDataDispatcher {
    public static final String TAG = "g";
    /**
     * Null before start and after stop; events that arrive then are discarded.
     */
    public Handler handler;
    public HandlerThread handlerThread;
    public ModelResultListener resultListener;
    public AsrResultListener asrListener;
    public SecurityLogTag dataSource;
    /**
     * Event producers take the read side, so they can post concurrently; start and stop take the
     * write side.
     */
    public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public VoiceDataDispatcher(SecurityLogTag dataSource, ModelResultListener resultListener, AsrResultListener asrListener) {
        this.resultListener = resultListener;
        this.asrListener = asrListener;
        this.dataSource = dataSource;
    }

    public static String getTag() {
        return TAG;
    }

    public static ModelResultListener getResultListener(VoiceDataDispatcher dispatcher) {
        return dispatcher.resultListener;
    }

    /**
     * 广播数据
     *
     * @param type 数据类型：APP_SWITCH、DOOR_OPEN、ACCIDENT、VIOLENT_DRIVING、NLP_TASK、VAD
     * @param data data
     */
    public void onDataEvent(String type, String data) {
        lockRead();
        try {
            // An empty type, empty data or no running handler drops the event without any log.
            if (TextUtils.isEmpty(type)) {
                return;
            }

            if (TextUtils.isEmpty(data)) {
                return;
            }
            // Read into a local under the lock; the Runnable runs later on the worker thread and
            // does not hold the lock.
            Handler currentHandler = handler;
            if (currentHandler == null) {
                return;
            }

            currentHandler.post(new Runnable() {
                @Override
                public void run() {
                    // 数据类型对应的回调码
                    int resultCode = -1;
                    // For example, "DOOR_OPEN" becomes 1002 and then takes the audio path below;
                    // an unknown type is logged as a warning and nothing is delivered.
                    switch (type) {
                        case "APP_SWITCH":
                            resultCode = 1000;
                            break;
                        case "DOOR_OPEN":
                            resultCode = 1002;
                            break;
                        case "ACCIDENT":
                            resultCode = 1001;
                            break;
                        case "VIOLENT_DRIVING":
                            resultCode = 1003;
                            break;
                        case "NLP_TASK":
                            resultCode = 1004;
                            break;
                        case "VAD":
                            resultCode = 1005;
                            break;
                        default:
                            SecurityDefenceService.getInstance().log(VoiceDataDispatcher.getTag(), Log.WARN, "unknow data type:" + type);
                            return;
                    }

                    // 1000 and 1004 go to the listener unchanged with an empty attachment; 1001,
                    // 1002 and 1005 collect an audio clip plus the feature JSON; 1003 saves only
                    // the feature JSON.
                    switch (resultCode) {
                        case 1000:
                        case 1004:
                            getResultListener(VoiceDataDispatcher.this).onResult(resultCode, data, "", UUID.randomUUID().toString());
                            break;
                        case 1001:
                        case 1002:
                        case 1005:
                            dispatchAudioResult(VoiceDataDispatcher.this, data, resultCode);
                            break;
                        case 1003:
                            dispatchFeatureResult(VoiceDataDispatcher.this, data, resultCode);
                            break;
                        default:
                            SecurityDefenceService.getInstance().log(VoiceDataDispatcher.getTag(), Log.WARN, "unknow data type:" + type);
                            break;
                    }

                }
            });
        } finally {
            unlockRead();
        }
    }

    public void onAsrResult(String text) {
        lockRead();
        try {
            Handler currentHandler = handler;
            if (currentHandler == null) {
                return;
            }
            // Null text is still posted; the listener null check happens on the worker.
            currentHandler.post(() -> notifyAsrResult(text));
        } finally {
            unlockRead();
        }
    }

    private void notifyAsrResult(String text) {
        // Read once into a local, so the null check and the call use the same reference.
        AsrResultListener listener = this.asrListener;
        if (listener == null) {
            return;
        }
        listener.onASRResult(text, UUID.randomUUID().toString());
    }

    public void start() {
        lockWrite();
        try {
            // A second start quits the old thread first, which discards its pending messages, and
            // then installs a new thread named DecisionMaker with a Handler on its looper.
            HandlerThread existing = handlerThread;
            if (existing != null) {
                existing.quit();
            }
            existing = new HandlerThread("DecisionMaker");
            existing.start();
            handlerThread = existing;
            handler = new Handler(existing.getLooper());
        } finally {
            unlockWrite();
        }
    }

    public void stop() {
        lockWrite();
        try {
            HandlerThread existing = handlerThread;
            if (existing != null) {
                existing.quit();
                handlerThread = null;
            }
            // handler is cleared even when no thread existed, so stop without a prior start only
            // nulls the reference.
            handler = null;
        } finally {
            unlockWrite();
        }
    }

    public void lockRead() {
        lock.readLock().lock();
    }

    public void unlockRead() {
        lock.readLock().unlock();
    }

    public void lockWrite() {
        lock.writeLock().lock();
    }

    public void unlockWrite() {
        lock.writeLock().unlock();
    }

    public static void dispatchAudioResult(VoiceDataDispatcher dispatcher, String payload, int resultCode) {
        dispatcher.sendAudioResult(payload, resultCode);
    }

    public static void dispatchFeatureResult(VoiceDataDispatcher dispatcher, String payload, int resultCode) {
        dispatcher.sendFeatureResult(payload, resultCode);
    }

    public final void sendAudioResult(String payload, int resultCode) {
        // A payload that parses to null ends here, and no result is sent.
        JSONObject json = JSON.parseObject(payload);
        if (json == null) {
            return;
        }

        JSONObject featureData = json.getJSONObject("featureData");
        String audioFile;
        String featurefile;
        String attachment;
        // Without a featureData object, no files are written and the payload is forwarded
        // unchanged with an empty attachment.
        if (null == featureData) {
            audioFile = "";
            featurefile = "";
            attachment = "";
        } else {
            // One random name ties together the work directory cacheDir/temp/<uuid> and the
            // archive cacheDir/temp/<uuid>.zip.
            String attachmentName = UUID.randomUUID().toString();
            String tempRoot = dataSource.getCacheDir() + File.separator + "temp";
            String dataDir = tempRoot + File.separator + attachmentName;
            audioFile = saveAudioClip(featureData, dataDir);
            featurefile = saveFeatureJson(featureData.toJSONString(), dataDir);
            attachment = zipFeatureFiles(dataDir, tempRoot, attachmentName, audioFile, featurefile);
            // featureData is removed after its files are written, so the listener receives the
            // remaining fields plus the zip path instead of the raw features.
            json.remove("featureData");
        }

        resultListener.onResult(resultCode, json.toJSONString(), attachment, UUID.randomUUID().toString());
        SecurityDefenceService.getInstance().log(TAG, Log.INFO, "attachment:" + attachment + ",audiofile:" + audioFile + ",featurefile:" + featurefile);
    }

    public final void sendFeatureResult(String payload, int resultCode) {
        JSONObject json = JSON.parseObject(payload);
        if (json == null) {
            return;
        }

        // getString accepts featureData of any JSON type as text; when it is missing, the feature
        // path and therefore the attachment are empty.
        String featureDataString = json.getString("featureData");
        String attachmentName = UUID.randomUUID().toString();
        String tempRoot = dataSource.getCacheDir() + File.separator + "temp";
        String dataDir = tempRoot + File.separator + attachmentName;
        new StringBuilder().append("code:").append(resultCode).append(",Feature Data:").append(featureDataString);
        String featurefile = saveFeatureJson(featureDataString, dataDir);
        String attachment = zipFeatureFiles(dataDir, tempRoot, attachmentName, featurefile);
        json.remove("featureData");

        resultListener.onResult(resultCode, json.toJSONString(), attachment, UUID.randomUUID().toString());
        SecurityDefenceService.getInstance().log(TAG, Log.INFO, "attachment:" + attachment + ",featurefile:" + featurefile);
    }

    public final String saveAudioClip(JSONObject featureData, String parentPath) {
        // Each guard returns an empty path: no feature data, a zero timestamp, or both clip
        // offsets at zero.
        if (featureData == null || featureData.isEmpty()) {
            return "";
        }

        long timestamp = featureData.getLongValue("timestamp");
        if (timestamp == 0) {
            return "";
        }

        long clipStart = featureData.getLongValue("audio_clip_start_time");
        long clipEnd = featureData.getLongValue("audio_clip_end_time");
        if (clipStart == 0 && clipEnd == 0) {
            return "";
        }

        // The clip runs from clipStart before the timestamp to clipEnd after it; for example,
        // timestamp 50000 with start 3000 and end 2000 reads 47000 to 52000.
        long startMs = timestamp - clipStart;
        long endMs = timestamp + clipEnd;
        short[] audioClip = dataSource.readAudio(startMs, endMs);
        if (audioClip == null || audioClip.length <= 0) {
            return "";
        }

        String audioFileName = timestamp + ".bin";
        String audioDir = parentPath + File.separator + "audio";
        // Written to <parent>/audio/<timestamp>.bin; an empty returned path is treated as a write
        // failure.
        String filePath = FileUtil3.writeShortArray(audioClip, audioDir, audioFileName);
        if (!TextUtils.isEmpty(filePath)) {
            return filePath;
        }

        SecurityDefenceService.getInstance().log(TAG, Log.ERROR, "audioFileName write failed!");
        return "";
    }

    public final String saveFeatureJson(String featureJson, String parentPath) {
        if (TextUtils.isEmpty(featureJson)) {
            return "";
        }
        String featureFileName = "feature.json";
        // Always written as <parent>/feature/feature.json, with an empty path returned on failure.
        String featureDir = parentPath + File.separator + "feature";
        String filePath = FileUtil3.writeFile(featureJson, featureDir, featureFileName);
        if (TextUtils.isEmpty(filePath)) {
            SecurityDefenceService.getInstance().log(TAG, Log.ERROR, "feature write failed!");
            return "";
        }
        return filePath;
    }

    public final String zipFeatureFiles(String dataDir, String tempRoot, String attachmentName, String... files) {
        // An archive is made only if at least one file path is non-empty; otherwise nothing was
        // written, and the empty string is returned.
        boolean hasFile = false;
        for (String file : files) {
            if (!TextUtils.isEmpty(file)) {
                hasFile = true;
                break;
            }
        }
        if (!hasFile) {
            return "";
        }

        try {
            String zipPath = tempRoot + File.separator + attachmentName + ".zip";
            // The whole data directory is archived, not only the listed files, and it is deleted
            // only after zipping succeeds; an IOException leaves it in place and returns an empty
            // path.
            ZipUtil.zipFiles(dataDir, zipPath);
            FileUtil3.deleteRecursively(dataDir);
            return zipPath;
        } catch (IOException e) {
            SecurityDefenceService.getInstance().log(TAG, Log.ERROR, "Zip file failed!");
            return "";
        }
    }
}

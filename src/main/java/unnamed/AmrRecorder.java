/*
 * Captures 8 kHz mono 16-bit microphone audio with an AudioRecord and passes each full 160-sample
 * read to every registered PcmConsumer on a thread started by start(). That thread also watches
 * for stalled, short or failing reads and rebuilds the AudioRecord through restartRecord(). On API
 * 29+ an optional second thread gathers queued reads into a large window and may restart recording
 * when the window scores zero energy. A recording-configuration callback keeps the latest silence,
 * source and device values for reports. A stored per-order entry records why a start failed.
 * isRecording gates both loops.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.valdevia.global.AMapAppGlobal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Recording permission is not checked here; reportInitError only logs whether RECORD_AUDIO is
 * granted when setup fails.
 */
@SuppressLint({"MissingPermission"})
public class AmrRecorder implements Runnable {
    // 16 is AudioFormat.CHANNEL_IN_MONO; it goes to both getMinBufferSize and the AudioRecord
    // constructor, so the buffer size matches the stream.
    private static final int channelConfig = 16;  //单声道
   // At 8000 Hz, each 160-sample read in run() covers 20 ms of audio.
   private static final int  sampleRate = 8000;  //采样率 Hz

    // Every access in this class synchronizes on the list itself, so addConsumer on another thread
    // cannot disturb run() while it iterates.
    public final List<PcmConsumer> pcmConsumer = new ArrayList();  //录音监听器实例

    // Volatile because start and stop run on the caller's thread while run() and runnSilent poll
    // it on their own threads.
    public volatile boolean isRecording;//录音状态

    // Replaced by a fresh instance on each restartRecord and nulled by stop; startAudioRecord only
    // creates one when this is null.
    public volatile AudioRecord audioRecord; //audio实例
   // Written by the recording-configuration callback from the last entry it receives, and copied
   // into silence reports.
   public boolean clientAudioSilent;
   //连续读取长度不足160的计数
   public int audioSilentReadCount = 0;
   //读取长度不足导致重启录音的次数
   public int retryModulusCount = 0;
   // Time of the last "error code" report; run() sends at most one every 15 s.
   public long mLastInitFailedTimeBySwitchReport = 0L;
   // Time of the last "read != 160" report, throttled to one per 15 s.
   public long lastReadDataIntervalTime = 0L;
   // Time of the last StateError report, throttled to one per 60 s while the recorder is not in
   // the recording state.
   public long lastStateErrorReportTime = 0L;

   // Sized in startAudioRecord to getMinBufferSize bytes divided by 2, since each short holds one
   // 16-bit sample; run() fills its first 160 entries on each read and reuses the same array.
   public short[] databuff;//读取音频buff

   // Audio source from the last recording-configuration callback, included in silence reports.
   public int clientAudioSource;

    // Hands read buffers from run() to the silence-check thread; it is built without a capacity,
    // so put() does not wait for space.
    public final LinkedBlockingQueue<short[]> queue = new LinkedBlockingQueue();
    // Device type from the last callback that carried a device; until then it is 15, which equals
    // AudioDeviceInfo.TYPE_BUILTIN_MIC.
    public int audioType = 15; //AUDIO 类型
    // Main-looper handler that runs the delayed retries from onRecordingStopped; stop() clears its
    // pending ones.
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    //声音检测所需参数以及方法
    public Thread mSilentThread;
   // Set in start() only when the config flag is on and the SDK is 29 or above; run() queues
   // buffers only while it is true.
   public boolean mIsLimitaSilentCheck;
   // Silence-check window of 960000 samples, which is 120 s of audio at 8000 Hz; silentReadOffset
   // marks how much of it is filled.
   public final short[] mSilentRead = new short[960000];
   //mSilentRead 中已写入的长度
   public int silentReadOffset;
   // In checkSlowRead, a read that takes longer than this many ms counts as slow; start() replaces
   // this default with the value from AppConfig.
   public long maxReadTimeInterval = 1000L;

    // Used for the mode, mute and Bluetooth SCO values in reports, and for the mode check that can
    // suppress a silence restart.
    public final AudioManager audioManager = (AudioManager) AMapAppGlobal.getApplication().getSystemService("audio");

    // Holds the NoRecodingInfo entry written by setEnterRecordingTime and consumed by
    // reportUnfinishedRecording.
    public final PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.StorageType.SharedPreferences);
   // Built only on API 29+, where AudioRecordingCallback exists, and null below that; register and
   // unregister both check the SDK before using it.
   public AudioManager.AudioRecordingCallback onRecordingConfigChange = Build.VERSION.SDK_INT >= 29 ? new AudioManager.AudioRecordingCallback() {
          @Override
          public void onRecordingConfigChanged(List<AudioRecordingConfiguration> tagList) {
             try {
                StringBuilder msg = new StringBuilder();
                for (AudioRecordingConfiguration tag : tagList) {
                  // Each configuration in the list overwrites these fields, so the last one wins,
                  // while the message still lists them all.
                  clientAudioSilent = tag.isClientSilenced();
                   clientAudioSource = tag.getAudioSource();
                   msg.append("ClientSilent：").append(clientAudioSilent)
                         .append(",ClientAudioSource:").append(tag.getClientAudioSource())
                         .append(",AudioSource:").append(clientAudioSource)
                         .append(",ClientAudioSessionId:").append(tag.getClientAudioSessionId());
                   AudioDeviceInfo deviceInfo = tag.getAudioDevice();
                   if (deviceInfo != null) {
                      audioType = deviceInfo.getType();
                      msg.append(",AudioDeviceInfo:").append(deviceInfo.getProductName())
                            .append(",AudioDeviceInfo Type:").append(deviceInfo.getType());
                   }
                }
                if(audioRecord != null) {
                   msg.append(",AudioSessionId:").append(audioRecord.getAudioSessionId());
                }
               if(audioManager != null) {
                  msg.append(",Mode:").append(audioManager.getMode());
               }
                Map<String, String> report = new ArrayMap<>();
                report.put("action", "AmrRecorder onRecordingConfigChange");
                report.put("msg", msg.toString());
                // Logged even for an empty list, with only the session id and mode appended.
                Analytics.logEvent("native", "audio_silence", report);
             } catch (Exception e) {
                Logger2.logException(e);
             }

          }
       } : null;
    // Runs this object's run() loop; a new one is created on every start(), and stop() interrupts
    // and drops it.
    public Thread recordThread;
   // True while onRecordingConfigChange is registered on the current audioRecord, so neither
   // registration nor removal happens twice.
   public volatile boolean registerStatue;

    // When already recording, only logs. Otherwise it resets the failure counters, starts the
    // AudioRecord on the calling thread and then starts the reader thread.
    public void start() {
        Map<String, String> report = new ArrayMap<>();
        report.put("action", "AmrRecorder.start()");
       report.put("mIsRecording", "" + this.isRecording);
        //正在录音返回
        if (this.isRecording) {
            report.put("msg", "mIsRecording == true，return");
            Analytics.logEvent("native", "audio_record", report);
        } else {
            Analytics.logEvent("native", "audio_record", report);
           audioSilentReadCount = 0;
           readBuffFailedTimes = 0;
           retryModulusCount = 0;
           initRecordFailedTime = 0;
            // isRecording must be true before the thread starts, or run() would find its loop
            // condition false and return at once.
            this.isRecording = true;
         this.startAudioRecord();
            this.recordThread = new Thread(this);
            recordThread.start();
         //如果当前为安卓10以上则开启录音与线程监测声音
         this.mIsLimitaSilentCheck = AppConfig.isMicSilentCheckEnabled() && Build.VERSION.SDK_INT >= 29;
         this.maxReadTimeInterval = AppConfig.getMicMaxReadTimeInterval();
         if (this.mIsLimitaSilentCheck) {
            this.mSilentThread = new Thread(this.runnSilent);
            this.mSilentThread.start();
         }
        }
    }

    // Ignored unless recording. Clearing isRecording lets both loops end, and the callback is
    // removed while audioRecord is still set, because unregisterRecordingCallback calls it.
    public void stop() {
        if (!this.isRecording) {
            return;
        }
       audioSilentReadCount = 0;
        this.isRecording = false;
       // Drops any retry posted by onRecordingStopped, so it cannot restart the recorder after
       // stop.
       this.mHandler.removeCallbacksAndMessages(null);
       unregisterRecordingCallback();
       if (this.recordThread != null) {
          this.recordThread.interrupt();
          this.recordThread = null;
       }

       if (this.mSilentThread != null) {
          this.mSilentThread.interrupt();
          this.mSilentThread = null;
       }
       // AudioRecord.stop throws IllegalStateException when the recorder was not properly
       // initialized; catching it lets release still run.
       try {
      	  audioRecord.stop();
        } catch (IllegalStateException e) {
           Logger2.logException(e);
        }

      audioRecord.release();
      audioRecord = null;
      Map<String, String> report4 = new ArrayMap<>();
      report4.put("action", "AmrRecorder stop");
      Analytics.logEvent("native", "audio_record", report4);
    }

   //将录音数据攒满缓冲区后计算音量，音量为0时上报并重启录音
   public final Runnable runnSilent = new Runnable() {
      @Override
      public void run() {
         // Loops until stop() clears isRecording; take() blocks until run() queues a buffer.
         while(isRecording) {
            short[] recordBuffer = null;
            try {
               recordBuffer = AmrRecorder.this.queue.take();
               // Appends the chunk while the remaining space, 960000 minus silentReadOffset, is at
               // least the chunk length.
               if (960000 - AmrRecorder.this.silentReadOffset >= recordBuffer.length) {
                  System.arraycopy(recordBuffer, 0, AmrRecorder.this.mSilentRead, AmrRecorder.this.silentReadOffset, recordBuffer.length);
                  AmrRecorder.this.silentReadOffset += recordBuffer.length;
               } else {
                  // When a chunk no longer fits, the full window is scored first and filling then
                  // restarts with one chunk at the front, so each window is checked once.
                  this.checkSilent(AmrRecorder.this.mSilentRead);
                  System.arraycopy(AmrRecorder.this.databuff, 0, AmrRecorder.this.mSilentRead, 0, AmrRecorder.this.databuff.length);
                  AmrRecorder.this.silentReadOffset = recordBuffer.length;
               }
            } catch (Exception e) {
               Logger2.logException(e);
               // Restores the interrupt flag after logging; stop() interrupts this thread so that
               // a blocked take() throws.
               Thread.currentThread().interrupt();
            }
         }

      }

      // Pairs neighbouring shorts and builds a 16-bit value from the low byte of each. Values of
      // 32768 and up are folded to 65535 minus the value, and the results are summed. The buffer
      // length must be even, since it reads i + 1.
      public final double calculateEnergy(short[] buffer) {
         double energe = 0.0D;
         for(int i = 0; i < buffer.length; i += 2) {
            int temp = buffer[i] & 255 | (buffer[i + 1] & 255) << 8;
            if (temp >= 32768) {
               temp = 65535 - temp;
            }

            energe += (double)Math.abs(temp);
         }

         // The mean is taken over length times 2, and log10(mean + 1) * 10 maps a zero sum to
         // exactly 0.0. For 960000 samples, a sum of 9 * 1920000 gives log10(10) * 10 = 10.
         return Math.log10(energe / buffer.length / 2.0D + 1.0D) * 10.0D;
      }

      // Acts only on a window with zero energy: it logs the silence context, then restarts
      // recording unless the app is in the background or the audio mode is 2 or 3.
      public final void checkSilent(short[] buffer) {
         if (calculateEnergy(buffer) == 0.0D) {
            Map<String, String> report = new ArrayMap<>();
            report.put("action", "AmrRecorder SilentTime");
            report.put("ClientSilent", "" + AmrRecorder.this.clientAudioSilent);
            report.put("AudioDeviceInfoType", "" + AmrRecorder.this.audioType);
            report.put("AppEnterBackground", "" + WatchRegistry.isAppInBackground());
           report.put("AudioSource",""+AmrRecorder.this.clientAudioSource);
            // Stays 0 when the AudioManager is missing or throws, and a 0 still allows the restart
            // below.
            int mode = 0;
            if (AmrRecorder.this.audioManager != null) {
               try {
                  mode = AmrRecorder.this.audioManager.getMode();
                  report.put("MicrophoneMute", "" + AmrRecorder.this.audioManager.isMicrophoneMute());
                  report.put("Mode", "" + mode);
                  report.put("BluetoothScoOn",""+AmrRecorder.this.audioManager.isBluetoothScoOn());
               } catch (Exception e) {
                  Logger2.logException(e);
               }
            }

            Analytics.logEvent("native", "audio_silence", report);
            // Modes 2 and 3 are MODE_IN_CALL and MODE_IN_COMMUNICATION, so no restart happens
            // during a call.
            if (!WatchRegistry.isAppInBackground() && mode != 2 && mode != 3) {
               AmrRecorder.this.restartRecord("SilentReStart");
            }
         }

      }
   };

    @TargetApi(29)
    public final void unregisterRecordingCallback() {
        // Must run before audioRecord is nulled, since it unregisters from the current instance;
        // it does nothing when no callback is registered.
        if (Build.VERSION.SDK_INT >= 29 && this.registerStatue) {
            this.audioRecord.unregisterAudioRecordingCallback(this.onRecordingConfigChange);
            this.registerStatue = false;
        }
    }

    // Called when startRecording leaves the recorder stopped. While still recording, it retries
    // with a growing delay and gives up on the 8th failure.
    public final void onRecordingStopped() {
        reportInitError("RecordingState AudioRecord.RECORDSTATE_STOPPED :" + this.isRecording);
        if (this.isRecording) {
            ++this.initRecordFailedTime;
            // The delay is failures times 2000 ms: the 1st retry waits 2000 ms and the 7th waits
            // 14000 ms. At 8 failures, RecordDispatcher.stopAll runs instead. start() and
            // restartRecord reset the counter.
            long count = (long) this.initRecordFailedTime * 2000L;
            if (this.initRecordFailedTime < 8) {
                // Posted to the main looper, so the retry runs startAudioRecord on the main
                // thread.
                this.mHandler.postDelayed(() -> {
                   retryStartRecording();
                }, count);
            } else {
                reportInitError("RecordingState STOP");
                RecordDispatcher.getInstance().stopAll();
            }
        }

    }

    private void retryStartRecording() {
       this.startAudioRecord();
    }

   //录音启动失败的重试次数
   public int initRecordFailedTime = 0;

   // Sizes databuff from the minimum buffer size and creates the AudioRecord if needed (source 1
   // is MIC, format 2 is 16-bit PCM). It then registers the config callback and starts recording.
   // A start that stays stopped goes to onRecordingStopped. Exceptions and a non-positive buffer
   // size stop all recording. Each failure path stores a NoRecodingInfo reason.
   public final void startAudioRecord() {
      int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate, channelConfig, 2);
      // getMinBufferSize returns a negative error code for unsupported parameters, so only a
      // positive value is usable.
      if (bufferSizeInBytes > 0) {
         this.databuff = new short[bufferSizeInBytes / 2];
         try {
            if (this.audioRecord == null) {
               this.audioRecord = new AudioRecord(1, sampleRate, channelConfig, 2, bufferSizeInBytes);
            }

            // Registered on the instance before starting; the registerStatue flag prevents a
            // second registration when the instance is reused.
            this.registerForRecordStateListener();
            this.audioRecord.startRecording();
            // A recorder still stopped right after startRecording did not start, so the callback
            // is removed before the retry path.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
               this.unregisterRecordingCallback();
               this.onRecordingStopped();
               this.setEnterRecordingTime("RECORDSTATE_STOPPED");
            } else {
               // A successful start closes out any NoRecodingInfo entry left by an earlier failed
               // start.
               this.reportUnfinishedRecording();
            }
         } catch (IllegalArgumentException | IllegalStateException exception) {
            RuntimeException e = exception;
            this.reportInitError(e.getMessage() != null ? e.getMessage() : "null");
            RecordDispatcher.getInstance().stopAll();
            this.setEnterRecordingTime("EXCEPTION");
         }
      } else {
         this.reportInitError("minBufferSize:" + bufferSizeInBytes);
         RecordDispatcher.getInstance().stopAll();
         this.setEnterRecordingTime("NO_BUFFER_SIZE");
      }

   }

   //读取返回错误码的连续次数
   public int readBuffFailedTimes = 0;

   // Logs a re-init event with its reason, the current restart count and the last read result.
   public final void reInitTimeAllReport(int read, String msg) {
      Map<String, String> report2 = new ArrayMap<>();
      report2.put("action", "AudioRecord.reInit");
      report2.put("msg", msg);
      report2.put("tryCount", "" + this.retryModulusCount);
      report2.put("read", "" + read);
      report2.put("AppEnterBackground", "" + WatchRegistry.isAppInBackground());
      Analytics.logEvent("native", "audio_record", report2);
   }

    // Logs a setup failure with the detail text, whether RECORD_AUDIO is granted and whether the
    // app is in the background.
    public final void reportInitError(String msg) {
        Map<String, String> report = new ArrayMap<>();
        report.put("action", "AudioRecord.Init");
        report.put("msg", "初始化异常导致停止录音");
        report.put("detailMessage", msg);
        report.put("hasPermission", "" + PermissionManager2.getInstance().hasPermission(AMapAppGlobal.getApplication(), "android.permission.RECORD_AUDIO"));
        report.put("AppEnterBackground", "" + WatchRegistry.isAppInBackground());
        Analytics.logEvent("native", "audio_record", report);
    }

    // While recording, reads 160 samples at a time and sends full reads to the consumers and the
    // silence queue. It restarts the recorder after long runs of short or failing reads. It
    // returns once isRecording is false or after the 40th restart.
    public void run() {
        Map<String, String> report = new ArrayMap<>();
        report.put("action", "AmrRecorder Thread run()");
        report.put("pcmConsumerSize", "" + this.pcmConsumer.size());
        Analytics.logEvent("native", "audio_record", report);

        while (true) {
            while (this.isRecording) {
                try {
                    // While the recorder is missing or not recording, for example during a restart
                    // from another thread, the loop only reports (at most once per 60 s) and keeps
                    // polling until a recorder is back.
                    if (this.audioRecord == null || this.audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
                        long timeValue = System.currentTimeMillis() - this.lastStateErrorReportTime;
                        if (timeValue > 60000L) {
                            this.lastStateErrorReportTime = System.currentTimeMillis();
                            Map<String, String> report2 = new ArrayMap<>();
                            String states;
                            if (this.audioRecord != null) {
                                states = "" + this.audioRecord.getRecordingState();
                            } else {
                                states = "error null";
                            }

                            report2.put("action", "AudioRecord.StateError");
                            report2.put("state", states);
                            Analytics.logEvent("native", "audio_record", report2);
                        }
                    } else {
                        // Start time of this read; checkSlowRead measures the read's duration from
                        // it.
                        this.lastReadTime = System.currentTimeMillis();
                        int read = this.audioRecord.read(this.databuff, 0, 160);

						// -3 and -2 are AudioRecord.ERROR_INVALID_OPERATION and ERROR_BAD_VALUE;
						// any other result clears the error streak.
						if (read != -3 && read != -2) {
                            this.readBuffFailedTimes = 0;
                            // Only a full 160-sample read counts as data; a shorter non-error
                            // result adds to the short-read streak instead.
                            if (read == 160) {
                                this.audioSilentReadCount = 0;
                                this.checkSlowRead();
                                synchronized (this.pcmConsumer) {
                                    Iterator iterator = this.pcmConsumer.iterator();

                                    while(iterator.hasNext()) {
                                        PcmConsumer each = (PcmConsumer) iterator.next();
                                        each.onPcmData(this.databuff, read);
                                    }
                                }
								 // Queued only while the silence thread is running, so nothing
								 // builds up in the queue otherwise.
								 if (mIsLimitaSilentCheck) {
                                    try {
                                        queue.put(this.databuff);
                                    } catch (InterruptedException e) {
                                        Logger2.logException(e);
                                        Thread.currentThread().interrupt();
                                    }
                                }
                            } else {
                                ++this.audioSilentReadCount;
                                // 5000 short reads in a row trigger recovery, and each recovery
                                // bumps retryModulusCount, which start() resets.
                                if (this.audioSilentReadCount >= 5000) {
                                    if (System.currentTimeMillis() - this.lastReadDataIntervalTime > 15000L) {
                                        this.lastReadDataIntervalTime = System.currentTimeMillis();
                                        this.reInitTimeAllReport(read, "read != 160");
                                    }

                                    ++this.retryModulusCount;
                                    // Counts divisible by 20 send a report. At 40 (and 80, 120…)
                                    // both reports are sent and recording stops. Other counts,
                                    // such as 21, just restart.
                                    if (this.retryModulusCount % 20 == 0) {
                                        this.reInitTimeAllReport(read, "try 20, stop + start");
                                    }

									if (this.retryModulusCount % 40 == 0) {
                                        this.reInitTimeAllReport(read, "try 40, stop ALL");
                                        RecordDispatcher.getInstance().stopAll();
                                        // Leaves the inner loop, and the return below ends the
                                        // thread even though isRecording may still be true.
                                        break;
                                    } else {
                                        this.restartRecord("read = " + read);
                                        this.audioSilentReadCount = 0;
                                    }
                                }
                            }
                        } else {
                            ++this.readBuffFailedTimes;
                            // 1200 consecutive error codes restart the recorder and clear the
                            // streak; unlike short reads, this path never stops all recording.
                            if (this.readBuffFailedTimes >= 1200) {
                                if (System.currentTimeMillis() - this.mLastInitFailedTimeBySwitchReport > 15000L) {
                                    this.mLastInitFailedTimeBySwitchReport = System.currentTimeMillis();
                                    this.reInitTimeAllReport(read, "error code");
                                }

                                this.restartRecord("ERROR CODE:" + read);
                                this.readBuffFailedTimes = 0;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any exception from a read or a consumer is logged, and the loop continues
                    // with the next read.
                    Map<String, String> report4 = new ArrayMap<>();
                    report4.put("action", "AmrRecorder.run()_Exception");
                    report4.put("exception", e.getMessage());
                    Analytics.logEvent("native", "audio_record", report4);
                }
            }

            return;
        }
    }

    // Reads the stored "orderId&startTime&reason" entry and logs it with the current time as
    // endTime when it splits into exactly 3 parts. The entry is removed either way.
    public final void reportUnfinishedRecording() {
        String noRecodingInfo = this.preferenceStore.getString("NoRecodingInfo", "");
        if (!TextUtils.isEmpty(noRecodingInfo)) {
            String[] noRecodingInfoArr = noRecodingInfo.split("&");
            if (noRecodingInfoArr.length == 3) {
                Map<String, String> report = new ArrayMap<>();
                report.put("action", "NoRecodingInfo");
                report.put("orderId", noRecodingInfoArr[0]);
                report.put("startTime", noRecodingInfoArr[1]);
                report.put("reason", noRecodingInfoArr[2]);
                report.put("endTime", "" + System.currentTimeMillis());
                Analytics.logEvent("native", "audio_record", report);
            }

            this.preferenceStore.remove("NoRecodingInfo");
        }

    }

    // Stores a failure record for the current order. An existing entry for the same order is kept,
    // so its first reason and start time survive repeated failures. An empty orderId stores
    // nothing.
    public final void setEnterRecordingTime(String reason) {
        String orderId = OrderManager2.getInstance().getOrderId();
        String noRecodingInfo = this.preferenceStore.getString("NoRecodingInfo", "");
        if (TextUtils.isEmpty(noRecodingInfo) || !noRecodingInfo.split("&")[0].equals(orderId)) {
            if (!TextUtils.isEmpty(orderId)) {
                long startTime = System.currentTimeMillis();
                this.preferenceStore.putString("NoRecodingInfo", orderId + "&" + startTime + "&" + reason);
            }

        }
    }

    // Null is ignored, and a consumer already in the list (by equals) is not added twice.
    public void addConsumer(PcmConsumer consumer) {
        if (consumer == null) {
        } else {
            synchronized (this.pcmConsumer) {
                if (!this.pcmConsumer.contains(consumer)) {
                    this.pcmConsumer.add(consumer);
                }

            }
        }
    }

    @TargetApi(29)
    public final void registerForRecordStateListener() {
        // Callbacks are run on AsyncTask.THREAD_POOL_EXECUTOR, so the fields they write are read
        // from other threads.
        if (Build.VERSION.SDK_INT >= 29 && !this.registerStatue) {
            try {
                this.audioRecord.registerAudioRecordingCallback(AsyncTask.THREAD_POOL_EXECUTOR, this.onRecordingConfigChange);
                this.registerStatue = true;
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }

    }

    //本次 read 开始的时间
    public long lastReadTime = 0L;
    // Count of slow reads in a row; any fast or background read resets it.
    public long slowReadTime = 0L;

    // Restarts the recorder on the second consecutive foreground read that took longer than
    // maxReadTimeInterval. With 1000 ms, reads of 1200 ms then 1500 ms restart; 1200 ms then 300
    // ms do not.
    public final void checkSlowRead() {
        long timeValue = System.currentTimeMillis() - this.lastReadTime;
       if (!WatchRegistry.isAppInBackground() && timeValue > maxReadTimeInterval) {
            this.slowReadTime += 1L;
            if (this.slowReadTime < 2L) {
                return;
            }

            this.slowReadTime = 0L;
            this.restartRecord("read data more than " + timeValue);
        } else {
            this.slowReadTime = 0L;
        }

    }

    // Logs the reason, tears down the current recorder (errors are only logged) and builds a new
    // one. Called from run(), checkSlowRead and the silence check.
    public final void restartRecord(String reason) {
        try {
            Map<String, String> report = new ArrayMap<>();
            report.put("action", "AmrRecorder reStartRecord");
            report.put("reason", reason);
            Analytics.logEvent("native", "audio_record", report);
            this.unregisterRecordingCallback();
            this.audioRecord.stop();
            this.audioRecord.release();
            this.audioRecord = null;
        } catch (Exception e) {
            Logger2.logException(e);
        }

        // Resets the start-failure count so that onRecordingStopped's backoff begins again at 2000
        // ms for the new recorder.
        this.initRecordFailedTime = 0;
        this.startAudioRecord();
    }
}

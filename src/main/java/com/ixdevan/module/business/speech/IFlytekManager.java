/*
 * Wraps a single text-to-speech synthesizer behind a singleton that queues, prioritises and plays
 * text. Text passed to the speak methods waits in pendingQueue until the SDK's init callback
 * reports success. After that it goes to a single-thread executor, which either starts synthesis
 * or re-queues the text while something is still playing. Each finished utterance starts the next
 * queued text and is broadcast on the main thread to registered listeners. Init and start failures
 * are broadcast as errors and pushed onto the shared LOG_SAVE queue. currentSpeak (idle 0, normal
 * 1, urgent 2) decides whether a new request may interrupt; an urgent request registers a listener
 * that puts the state back to idle.
 */
package com.ixdevan.module.business.speech;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;

import com.ixdevan.module.base.LogTagUtils;
import com.ixdevan.module.base.app.AppContext;
import com.ixdevan.module.business.bean.LogInfo;
import com.ixdevan.module.business.manager.DaemonDataManager;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.iflytek.cloud.util.ResourceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 类说明：  科大讯飞sdk管理类
 */

public class IFlytekManager {

    /**
     * Listener for the current urgent broadcast, replaced on each override call of
     * speakWithPriority; it removes itself and resets the state to idle on the first completion or
     * error it receives.
     */
    private MyIFlytekListener urgentListener;

    private static IFlytekManager instance;

    // 引擎类型
    private String engineType = "local";

    /**
     * 线程池
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Null until initSynthesizer runs and replaced on each new initialisation; configParams and
     * doSpeak are reached only after a successful init callback, when it is non-null.
     */
    SpeechSynthesizer synthesizer;

    private static String cloudVoiceName = "xiaoyan";
    private static String localVoiceName = "xiaoyan";

    /**
     * 当前是空闲状态
     */
    private int idleState = 0;

    /**
     * 当前是普通播报
     */
    private int normalState = 1;

    /**
     * 当前是紧急报文播报
     */
    private int urgentState = 2;

    /**
     * Priority is encoded by numeric order, so checks use "<": with the value 2, speakInterrupting
     * and non-override speakWithPriority do nothing. stopSpeaking acts only at 0, which is why
     * callers set idle just before stopping.
     */
    private int currentSpeak = idleState;

    /**
     * 主线程Handler
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 缓冲区, 缓存需要播报的内容
    Queue<String> pendingQueue = new ConcurrentLinkedQueue<>();

    /**
     * Set only by the init callback; until it is true, speak() queues text and creates the
     * synthesizer when no initialisation is in progress.
     */
    volatile boolean isInitSuccess = false;

    /**
     * True from creating the synthesizer in initSynthesizer() until its init callback arrives.
     */
    private volatile boolean isInitializing = false;

    /**
     * 单例锁
     */
    private static ReentrantLock lock = new ReentrantLock();

    /**
     * 科大讯飞 回调监听实例
     */
    private List<IFlytekListener> listeners = Collections.synchronizedList(new ArrayList<IFlytekListener>());

    /**
     * 科大讯飞语音播报SDK 初始化监听
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Cleared before the code is checked, so after a failed init the next speak() call
            // starts a fresh initialisation.
            isInitializing = false;
            if (code != 0) {
                LogTagUtils.logSpeech("init error code:" + code);
                notifyInitError(code);

                saveLog("初始化讯飞SDK  error Code:" + code);
                isInitSuccess = false;
            } else {
                // With no synthesizer, isInitSuccess stays false and queued text waits for the
                // next initialisation.
                if (synthesizer != null) {
                    LogTagUtils.logSpeech("初始化成功");
                    isInitSuccess = true;
                    configParams();

                    // Only one entry is taken here; the rest of pendingQueue plays one item per
                    // onCompleted callback. Passing true makes doSpeak try to stop current
                    // playback first.
                    String text = pendingQueue.poll();
                    if (!TextUtils.isEmpty(text)) {
                        doSpeak(text, true);
                    }
                }
            }
        }
    };

    private IFlytekManager() {
    }

    /**
     * 加锁的单例模式
     */
    public static IFlytekManager getInstance() {
        // The lock is taken on every call, not only the first, so each caller sees the same
        // instance.
        lock.lock();
        try {
            if (instance == null) {
                instance = new IFlytekManager();
            }
        } finally {
            lock.unlock();
        }
        return instance;
    }

    /**
     * The flag is set before creation so that speak() calls made meanwhile queue text instead of
     * starting a second synthesizer. If creation returns null, the flag is cleared so the next
     * speak() retries. The result arrives later through initListener.onInit.
     */
    public void initSynthesizer() {
        isInitializing = true;
        // 初始化合成对象
        synthesizer = SpeechSynthesizer.createSynthesizer(AppContext.getAppContext(), initListener);
        if (synthesizer == null) {
            isInitializing = false;
        }
    }

    // 配置参数
    final void configParams() {

        synthesizer.setParameter("params", null);
        // 根据合成引擎设置相应参数
        if (engineType.equals("cloud")) {
            synthesizer.setParameter("engine_type", "cloud");

            // 设置在线合成发音人
            synthesizer.setParameter("voice_name", cloudVoiceName);

        } else {
            synthesizer.setParameter("engine_type", "local");

            // 设置资源路径
            synthesizer.setParameter("tts_res_path", getResourcePath());

            // 设置发音人
            synthesizer.setParameter("voice_name", localVoiceName);
        }
        // 设置合成语速
        synthesizer.setParameter("speed", "60");
        // 设置合成音调
        synthesizer.setParameter("pitch", "50");
        // 设置合成音量
        synthesizer.setParameter("volume", "80");
        // 设置播放器音频流类型
        synthesizer.setParameter("stream_type", "3");
        // 设置播放合成音频打断音乐播放
        synthesizer.setParameter("request_audio_focus", "true");

        // 设置音频保存格式
        synthesizer.setParameter("audio_format", "wav");

        // 设置音频保存路径
        synthesizer.setParameter("tts_audio_path",
                Environment.getExternalStorageDirectory() + "/dzcx/iflytek/speech/msc/tts.wav");

    }

    /**
     * 当前不是紧急报文播报时,打断当前播报并播放
     * @param text 要合成的文字
     */
    public synchronized void speakInterrupting(String text) {
        // Example: state 1 becomes 0 and the text is spoken with override, so doSpeak's stop call
        // can halt the normal playback. At state 2 the request is dropped, not queued. The state
        // is left at idle.
        if (currentSpeak < urgentState) {
            currentSpeak = idleState;
            speak(text, true);
        }
    }

    /**
     * @param text     科大讯飞语音合成
     * @param override 播报状态
     *                 false  非紧急 不打断紧急报文播放
     *                 true  紧急 打断播放
     */
    public synchronized void speakWithPriority(String text, boolean override) {
        // Urgent path: the old urgent listener is dropped so only one can reset the state. Idle is
        // set so stopSpeaking really halts playback. Urgent is then set before speaking, so the
        // executor's later stop call does nothing. Example: at state 1 an urgent text stops the
        // normal one and leaves state 2; a later non-override call sees 2 < 2 false and is
        // ignored.
        if (override) {  // 紧急播报
            removeListener(urgentListener);
            urgentListener = null;
            currentSpeak = idleState;
            stopSpeaking();
            currentSpeak = urgentState;
            urgentListener = new MyIFlytekListener();
            addListener(urgentListener);
            LogTagUtils.logInfo("mUrgentMsgListener", "开始播报 mUrgentMsgListener= " + urgentListener);
            speak(text, true);
        } else {
            LogTagUtils.logInfo("mUrgentMsgListener", "是否播放 非紧急报文  currentSpeak= " + currentSpeak );
            // While urgent, normal text is discarded outright, not queued for later.
            if (currentSpeak < urgentState ) {
                currentSpeak = idleState;
                stopSpeaking();
                currentSpeak = normalState;
                speak(text, true);
            }
        }
    }


    /**
     * @return 获取当前 打击紧急级别 优先级
     * <br/> {@link #normalState}  普通状态(优先级低)
     * <br/> {@link #urgentState}  紧急状态(优先级高) 不可播报 normalState
     */
    public int getCurrentSpeak() {
        // Returns the raw value 0, 1 or 2, read without taking the monitor.
        return currentSpeak;
    }

    /**
     * 语音合成
     * @param text     要合成的文字
     * @param override 是否打断当前的语音合成,或是加入播报队列
     */
    public synchronized void speak(String text, boolean override) {
        // Null or empty text returns before any state or queue change.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        LogTagUtils.logSpeech(" SDK isInitSuccess:" + isInitSuccess +
                "   text:" + text +
                "   override:" + override);

        // Before init, every text is queued regardless of override. Example: calls a, b, c before
        // init leave [a, b, c]; onInit plays a, then b and c follow one per completion.
        if (!isInitSuccess) {
            // sdk未初始化好,初始化sdk并存入缓冲区
            pendingQueue.offer(text);
            if (!isInitializing) {
                initSynthesizer();
            }
        } else {
            // 当存在打断当前播报的任务时,清空缓冲区
            if (override && pendingQueue.size() > 0) {
                pendingQueue.clear();
            }
            doSpeak(text, override);
        }
    }

    /**
     * Work runs on a single-thread executor, so stop and start calls happen in submission order
     * off the caller's thread. isUrgent carries the caller's override flag.
     */
    final void doSpeak(final String text, final boolean isUrgent) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (isUrgent) {
                    // stopSpeaking synchronises on the manager and stops playback only while the
                    // state is idle.
                    stopSpeaking();
                }
                // If something is still playing, the text is appended to the queue and played from
                // onCompleted rather than dropped.
                if (synthesizer.isSpeaking()) {
                    pendingQueue.add(text);
                } else {
                    // 开始语音合成 合成进行播放
                    int code = synthesizer.startSpeaking(text, new MySynthesizerListener(text, isUrgent));
                    // A failed start is broadcast through notifyInitError, the same path as init
                    // errors, and logged.
                    if (code != 0) {
                        LogTagUtils.logSpeech("startSpeaking error code:" + code);
                        notifyInitError(code);
                        saveLog("startSpeaking error Code:" + code);
                    }
                }
            }
        });
    }

    /**
     * 保存日志记录
     * @param msg 日志内容
     */
    final void saveLog(String msg) {
        // Process and thread IDs are recorded with the message. The entry goes onto the shared
        // LOG_SAVE deque, which LogTask drains into the database; put waits if the deque has a
        // capacity limit.
        LogInfo logInfo = new LogInfo("iflytek", msg);
        logInfo.setProcessID(Process.myPid() + "");
        logInfo.setThreadId(Thread.currentThread().getId() + "");
        try {
            DaemonDataManager.getInstance()
                    .getData("LOG_SAVE", LinkedBlockingDeque.class)
                    .put(logInfo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * 通知错误
     * @param code 错误码
     */
    private void notifyInitError(final int code) {
        // Posting to the main looper makes listeners run on the main thread. Iterating a copy lets
        // a listener such as MyIFlytekListener remove itself during the loop.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<IFlytekListener> iterator = new CopyOnWriteArrayList<>(listeners).iterator();
                while (iterator.hasNext()) {
                    IFlytekListener next = iterator.next();
                    next.notifyError(code);
                }
            }
        });
    }

    /**
     * 通知播放完成的消息
     *
     * @param msg 播放完成的文字
     */
    private void notifyMessage(final String msg) {
        // Called from onCompleted without checking its SpeechError, so a completion that carries
        // an error is still broadcast as a finished message.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Iterator<IFlytekListener> iterator = new CopyOnWriteArrayList<>(listeners).iterator();
                while (iterator.hasNext()) {
                    IFlytekListener next = iterator.next();
                    next.notifyMessage(msg);
                }
            }
        });
    }

    /**
     * 添加通知监听
     * @param listener 监听对象
     */
    public void addListener(IFlytekListener listener) {

        // A listener already present is not added a second time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 移除IFlyteklistener 监听对象
     * @param listener 监听对象
     */
    public void removeListener(Object listener) {

        // Accepts any object; removing one that is absent does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    /**
     * 合成回调监听。
     */
    private final class MySynthesizerListener implements SynthesizerListener {

        /**
         * Each utterance gets its own instance, so the text reported on completion and the flag
         * passed to the next item belong to that utterance.
         */
        private String text;
        private boolean isUrgent;

        public MySynthesizerListener(String text, boolean isUrgent) {
            this.text = text;
            this.isUrgent = isUrgent;
        }


        @Override
        public void onSpeakBegin() {
            LogTagUtils.logSpeech("----开始播放----");
        }

        @Override
        public void onSpeakPaused() {
            LogTagUtils.logSpeech("----暂停播放----");
        }

        @Override
        public void onSpeakResumed() {
            LogTagUtils.logSpeech("----继续播放---->");
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            LogTagUtils.logSpeech("----合成进度---->" + percent);
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            LogTagUtils.logSpeech("----播放进度---->" + percent);
        }

        @Override
        public void onCompleted(SpeechError error) {
            LogTagUtils.logSpeech("----播放完成----");
            // The next queued item starts before listeners are told, and it inherits this
            // utterance's isUrgent flag. notifyMessage runs for every completion, whether or not
            // more text is queued.
            if (!pendingQueue.isEmpty()) {
                LogTagUtils.logSpeech("----继续播放其他的消息----");
                doSpeak(pendingQueue.poll(), isUrgent);
            }
            notifyMessage(text);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }
    }

    /**
     * 停止科大讯飞的语音
     */
    public synchronized void stopSpeaking() {
        // Does nothing while the state is normal or urgent, or before a synthesizer exists.
        if (currentSpeak < normalState ){
            //当前空闲时,停止科大讯飞的播报
            if (synthesizer != null) {
                if (synthesizer.isSpeaking()) {
                    synthesizer.stopSpeaking();
                }
            }
        }
    }

    /**
     * Resets the priority to idle and unregisters itself on the first message or error broadcast
     * it receives after being added. That broadcast need not belong to the urgent text.
     */
    public class MyIFlytekListener implements IFlytekListener {

        @Override
        public void notifyMessage(String text) {
            // Runs on the main thread and writes currentSpeak without taking the manager's
            // monitor.
            currentSpeak = idleState;
            removeListener(this);
        }

        @Override
        public void notifyError(int code) {
            currentSpeak = idleState;
            removeListener(this);
        }
    }

    /**
     * 资源文件路径
     */
    private String getResourcePath() {
        // Joins two asset paths with ";", the common resource first and then the voice file. With
        // localVoiceName "xiaoyan" the second part ends in "tts/xiaoyan.jet".
        StringBuffer tempBuffer = new StringBuffer();
        // 合成通用资源
        tempBuffer.append(ResourceUtil.generateResourcePath(AppContext.getAppContext(), ResourceUtil.RESOURCE_TYPE.assets,
                "tts/common.jet"));
        tempBuffer.append(";");
        // 发音人资源
        tempBuffer.append(ResourceUtil.generateResourcePath(AppContext.getAppContext(), ResourceUtil.RESOURCE_TYPE.assets,
                "tts/" + IFlytekManager.localVoiceName + ".jet"));
        return tempBuffer.toString();
    }
}

/*
 * Drives a native speech-synthesis engine, streams its PCM output into a shared audio player, and
 * tells listeners how each spoken text ended. Initialisation is a chain: copy assets, request a
 * ticket, create the engine, then apply voice, speed and volume. Success and each failure along
 * the chain end in notifyInitResult, which sets initState. playSound records each text in
 * pendingTexts and textIdMap, and engine events or stopTts remove it and notify listeners with
 * 30001 for a normal end or 30002 otherwise. setConfig must come before init.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.mit.nui.Constants;
import com.alibaba.mit.nui.INativeTtsCallback;
import com.alibaba.mit.nui.NativeNui;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责语音合成（TTS）、通知回调、播报内容替换等功能。
 */
public class TtsManager {
    /**
     * Set to 1 by init and to 2 or 3 only by notifyInitResult; after a failure, init can run
     * again.
     */
    public final AtomicInteger initState = new AtomicInteger(0);  // 0: 未初始化, 1: 初始化中, 2: 初始化成功, 3: 初始化失败
    public NativeNui nativeNui;
    /**
     * Locked on itself because engine callbacks reach it outside the TtsManager monitor.
     */
    public final Queue<String> pendingTexts = new LinkedList<>(); // 待播放队列
    public Context context;
    public PageComponents config;
    public ArrayList<ReplaceRule> replaceRules = new ArrayList<>();
    public TelephonyManager telephonyManager;
    public final Set<TtsListener> listeners = new CopyOnWriteArraySet<>();
    public InitCallback initCallback;
    public NaviCallback naviCallback;

    /**
     * Maps each startTts id to its text, since end events carry only the id.
     */
    public final ConcurrentHashMap<String, String> textIdMap = new ConcurrentHashMap<>();

    public final PcmAudioPlayer audioPlayer = new PcmAudioPlayer(24000);

    public TtsManager() {
    }

    public static TtsManager getInstance() {
        return TtsManager.SingletonHolder.getInstance();
    }

    public static class SingletonHolder {
        public static TtsManager getInstance() {
            return TtsManager.SingletonHolder.instance;
        }

        public static final TtsManager instance = new TtsManager();
    }

    /**
     * Needs setConfig first; a call made while the state is 1 returns without any callback.
     */
    public synchronized void init() {
        if (context == null || config == null) {
            notifyInitResult(false, -1, "not set config");
            return;
        }

        if (isInitialized()) {
            notifyInitResult(true, 0, "mInitialized is true");
            return;
        }

        // 如果已经在初始化中，直接返回
        if (initState.get() == 1) {
            return;
        }
        initState.set(1); // 标记为初始化中

        // Asset copying runs first. onAssetsCopied continues with the ticket request, and
        // onInitError turns a thrown error into a failed result.
        AsyncChain.create(this::emitTicket)
                .subscribeOn(TaskExecutor.getInstance())
                .observeOn(MainExecutor.getInstance())
                .subscribe(this::onAssetsCopied, this::onInitError);
    }

    private void emitTicket(Emitter<Boolean> emitter) throws Throwable {
        boolean copyAssetsSuccess = AssetCopyUtil.copyTtsAssetsIfNeeded(context);
        emitter.emit(copyAssetsSuccess);
    }

    private void onAssetsCopied(Boolean success) throws Throwable {
        if (!success) {
            notifyInitResult(false, -1, "copyAssetsData error");
            return;
        }
        // The ticket arrives later in onTicket; an empty ticket fails init, otherwise initTts
        // builds the engine.
        TtsTicketHelper.requestTicket(context, config.getThirdPart(), this::onTicket);
    }

    private void onInitError(Throwable e) throws Throwable {
        String errorMessage = (e != null) ? e.getMessage() : "init  error";
        notifyInitResult(false, -1, errorMessage);
    }

    public final void initTts(String ticket) {
        AsyncChain.<Integer>create(emitter -> initTtsEngine(ticket, emitter))
                .subscribeOn(TaskExecutor.getInstance())
                .observeOn(MainExecutor.getInstance())
                .subscribe(this::onTtsInitResult, this::onTtsInitError);
    }

    private void initTtsEngine(String ticket, Emitter<Integer> emitter) throws Throwable {
        // A new engine replaces any earlier one on each run.
        nativeNui = new NativeNui(Constants.ModeType.MODE_TTS);
        TtsCallback mTtsCallback = new TtsCallback();
        int ret = nativeNui.tts_initialize(mTtsCallback, ticket, Constants.LogLevel.LOG_LEVEL_ERROR, false);

        boolean initSuccess = (ret == 0);
        int defaultVoice = 0;
        if (initSuccess) {
            defaultVoice = setDefaultVoice();
            applySpeedAndVolume();
        } else {
            TtsTicketHelper.cacheTicket("");
        }

        // The two codes are summed, so init succeeds only at 0. For example, initialize 0 with a
        // missing voice folder (-1) gives -1 and fails, while a failed initialize reports its own
        // code because the voice step is skipped.
        emitter.emit(ret + defaultVoice);
    }

    private void onTtsInitResult(Integer code) throws Throwable {
        String message = getNativeErrorMessage();
        notifyInitResult(code==0, code, message);
    }

    private void onTtsInitError(Throwable e) throws Throwable {
        String errorMessage = (e != null) ? e.getMessage() : "initTts  error";
        notifyInitResult(false, -1, errorMessage);
    }

    private void onTicket(String ticket) {
        if (TextUtils.isEmpty(ticket)) {
            notifyInitResult(false, -1, "get ticket failed");
            return;
        }
        initTts(ticket);
    }


    /**
     * Audio chunks go to audioPlayer, start or resume starts the player, and end, error or cancel
     * finish the text for the task id.
     */
    public class TtsCallback implements INativeTtsCallback {

        @Override
        public void onTtsDataCallback(String info, int infoLen, byte[] data) {
            if (data == null || data.length == 0) {
                reportStatus("onTtsDataCallback", -1, "data is null");
                return;
            }

            audioPlayer.write(data);
        }

        @Override
        public void onTtsEventCallback(TtsEvent ttsEvent, String taskId, int retCode) {
            switch (ttsEvent) {
                case TTS_EVENT_START:
                case TTS_EVENT_RESUME:
                    // 启动播放流
                    if (!audioPlayer.start()) {
                        reportStatus("ttsEvent", -1, "play fail");
                    }
                    break;
                case TTS_EVENT_END:
                    onTtsConvertEnd(taskId, 30001);
                    break;
                case TTS_EVENT_ERROR:
                case TTS_EVENT_CANCEL:
                    onTtsConvertEnd(taskId, 30002);
                    // Error and cancel both finish with 30002; only an error is also reported with
                    // the engine message.
                    if (ttsEvent == TtsEvent.TTS_EVENT_ERROR) {
                        reportStatus("ttsEvent", retCode,  getNativeErrorMessage());
                    }
                    break;
            }
        }

        @Override
        public void onTtsVolCallback(int i) {
        }
    }

    /**
     * textId is the id given to startTts. The early return on an empty map keeps events that arrive
     * after stopTts from being reported as "text is null".
     */
    public final void onTtsConvertEnd(String textId, int code) {
        if (textIdMap.isEmpty()) {
            return;
        }

        // remove consumes the entry, so a second end event for the same id is reported as text is
        // null.
        String text = textIdMap.remove(textId);
        if (text == null) {
            reportStatus("onTtsConvertEnd", -1, "text is null");
            return;
        }

        synchronized (pendingTexts) {
            // Removes the first equal string, so duplicate texts lose one copy per end event.
            pendingTexts.remove(text);
        }

        notifyListenersAsync(text, code);
    }

    public synchronized boolean isAudioPlaying() {
        return audioPlayer.isPlaying();
    }

    public void setConfig(Context ctx, PageComponents config) {
        this.context = ctx;
        this.config = config;
    }

    public PageComponents getConfig() {
        return config;
    }

    /**
     * During an active call, listeners get 30002 and nothing reaches the engine.
     */
    public synchronized void playSound(String text) {
        if (isCallActive()) {
            notifyListenersAsync(text, 30002);
            reportStatus("playSound", -1, "call: " + text);
            return;
        }

        synchronized (pendingTexts) {
            pendingTexts.add(text);
        }
        // The millisecond timestamp is the id that onTtsConvertEnd looks up later.
        String textId = String.valueOf(System.currentTimeMillis());
        textIdMap.put(textId, text);
        int ret = nativeNui.startTts(String.valueOf(1), textId, text);
        if (ret != 0) {
            // A failed start is finished at once, so the text leaves both collections and
            // listeners still hear about it.
            onTtsConvertEnd(textId, 30002);
            reportStatus("startTts", ret, text + ": " + getNativeErrorMessage());
        }
    }

    /**
     * With no navi callback or empty text, the request is reported through config's first part.
     * Otherwise a payload with the text, bizType as soundId, and fixed priority and expiry goes to
     * the callback. Exceptions are swallowed.
     */
    public synchronized void playNaviTts(String text, String bizType) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (naviCallback == null || TextUtils.isEmpty(text)) {
                jsonObject.put("action", "playNaviTTS");
                jsonObject.put("soundStr", text);
                jsonObject.put("soundId", bizType);
                jsonObject.put("naviCallBack", naviCallback);
                config.getFirstPart().reportTtsAction(jsonObject.toString());
            } else {
                jsonObject.put("ttsPlayType", 1);
                jsonObject.put("content", text); //播报的语音文本
                jsonObject.put("soundId", bizType);
                jsonObject.put("url", "");
                jsonObject.put("priority", 1000);
                jsonObject.put("expDate", 90000);
                naviCallback.onResult(jsonObject.toString());
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Emptying textIdMap first makes later engine cancel events return early. Each pending text is
     * then reported with 30002 before the engine is cancelled and the player stopped.
     */
    public synchronized void stopTts() {
        if (!isInitialized()) {
            reportStatus("clear", -1, "not init");
            return;
        }

        textIdMap.clear();
        synchronized (pendingTexts) {
            for (String text : pendingTexts) {
                notifyListenersAsync(text, 30002);
            }
            pendingTexts.clear();
        }

        int ret = nativeNui.cancelTts("");
        if (ret != 0) {
            reportStatus("cancelTts", ret, getNativeErrorMessage());
        }

        audioPlayer.stop();
    }

    public int setVoice(String name) {
        // The name is saved for setDefaultVoice only after the engine accepts the folder. A
        // missing folder gives -1, and an engine error code is returned unchanged.
        File assetDir = VoiceFileUtils.getVoiceDir(context, name);
        if (!assetDir.exists()) {
            reportStatus("setVoice", -1, "file not exists");
            return -1;
        }

        int ret = nativeNui.setparamTts("extend_font_name", assetDir.getAbsolutePath());
        if (ret != 0) {
            return ret;
        }
        config.getSecondPart().putString("aliTtsVoice", name);
        return 0;
    }

    public Set<TtsListener> getListeners() {
        return listeners;
    }

    public void addListener(TtsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void addListeners(Set<TtsListener> listeners) {
        if (listeners != null && !listeners.isEmpty()) {
            this.listeners.addAll(listeners);
        }
    }

    public void removeListener(TtsListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    public final void notifyInitResult(final boolean success, final int code, final String message) {
        // The state changes before initCallback runs, so the callback already sees isInitialized.
        initState.set(success ? 2 : 3);

        if (initCallback != null) {
            initCallback.onInit(success, code, message);
        }

        reportStatus("init", code, message);
    }

    /**
     * 异步通知 TTS 播放结果。
     */
    public final void notifyListenersAsync(String text, int code) {
        MainExecutor.getInstance().execute(() -> notifyListeners(text, code));
    }

    private void notifyListeners(String text, int code) {
        // Iterating the copy-on-write set lets listeners be added or removed during delivery.
        for (TtsListener listener : listeners) {
            if (listener != null) {
                listener.onResult(text, code);
            }
        }
    }

    public final void applySpeedAndVolume() {
        // Speed is fixed at 1.0; volume comes from the cloud TTS config and falls back to 1.0 when
        // empty.
        nativeNui.setparamTts("speed_level", "1.0");
        String volume = CloudConfig.getTtsConfig().getVolume();
        if (TextUtils.isEmpty(volume)) {
            volume = "1.0";
        }
        nativeNui.setparamTts("volume", volume);
    }

    public final int setDefaultVoice() {
        // The saved voice defaults to aijia. Only aiqi picks a named folder; every other name uses
        // the default folder.
        String voiceName = config.getSecondPart().getString("aliTtsVoice", "aijia");
        File voiceDir = VoiceFileUtils.getDefaultVoiceDir(context);
        if ("aiqi".equals(voiceName)) {
            voiceDir = VoiceFileUtils.getVoiceDir(context, "aiqi");
        }
        if (!voiceDir.exists()) {
            reportStatus("setVoice", -1, "file not exists");
            return -1;
        }

        int ret = nativeNui.setparamTts("extend_font_name", voiceDir.getAbsolutePath());
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    public final boolean isCallActive() {
        // The service is looked up once and kept; with no context the result is false.
        if (telephonyManager == null && context != null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        return telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    public synchronized void addReplaceRule(String text) {
        replaceRules.add(ReplaceRule.parse(text));
    }

    /**
     * Walks from last to first, so later-added rules apply first and removing index i shifts no
     * unvisited rule. A rule that fires is removed and acts only once. Type 0 replaces the first
     * literal match whatever the code. Types 1 and 2 prepend or append only when rule.code equals
     * code: for example, type 1 with replacement A and code 5 turns B into AB for code 5 but
     * leaves B for code 6. An exception returns the text built so far.
     */
    public synchronized String applyReplaceRules(String text, int code) {
        String ret = text;
        try {
            int count = replaceRules.size();
            for (int i = count - 1; i >= 0; i--) {
                ReplaceRule rule = replaceRules.get(i);
                if (rule.type == 0 && ret.contains(rule.target)) {
                    // 按字面文本替换首次出现的位置
                    ret = ret.replaceFirst(Pattern.quote(rule.target), Matcher.quoteReplacement(rule.replacement));
                    replaceRules.remove(i);
                } else if ((rule.type == 1 || rule.type == 2) && rule.code == code) {
                    if (rule.type == 1) {
                        ret = rule.replacement.concat(ret);
                    } else {
                        ret = ret.concat(rule.replacement);
                    }
                    replaceRules.remove(i);
                }
            }
            return ret;
        } catch (Exception e) {
            return ret;
        }
    }

    public synchronized void clearReplaceRules() {
        replaceRules.clear();
    }

    public void setInitCallback(InitCallback callback) {
        this.initCallback = callback;
    }

    public synchronized void setNaviCallback(NaviCallback callback) {
        this.naviCallback = callback;
    }

    public final boolean isInitialized() {
        return initState.get() == 2;
    }

    /**
     * Nothing is sent before a config with a first part exists. value carries the inner object as
     * a string, e.g. action init with value {"code":0,"msg":"ok"} nested as text.
     */
    public final void reportStatus(String action, int errorCode, String errorMsg) {
        if (this.config == null || this.config.getFirstPart() == null) {
            return;
        }

        try {
            JSONObject object = new JSONObject();
            object.put("action", action);

            JSONObject value = new JSONObject();
            value.put("code", errorCode);
            value.put("msg", errorMsg);

            object.put("value", value.toString());
            this.config.getFirstPart().reportTtsAction(object.toString());
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    public final String getNativeErrorMessage() {
        // Needs nativeNui, so this works only after initTtsEngine has created the engine.
        return nativeNui.getparamTts("error_msg");
    }

}

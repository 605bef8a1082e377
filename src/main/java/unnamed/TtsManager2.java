/*
 * Owns the current text-to-speech engine and forwards playback calls to it, choosing between an
 * "aliYun" and an "xfYun" engine from the service locator. The constructor reads the cloud TTS
 * config, builds shared engine settings and creates the engine, and the engine's init callback
 * drives recovery. When the aliYun engine fails to initialize, retries run after 3 seconds, pause
 * while there is no network and resume from a network listener. Once the retry limit is reached,
 * the manager switches to the xfYun engine and carries its listeners over.
 */
package unnamed;

import android.content.Context;

import com.autonavi.core.network.NetworkReachability;
import com.autonavi.core.network.NetworkType;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TtsManager2 {
    public XfYunEngine engine;
    public final Context appContext;
    public final NaviCallback speechConfig;
    public final AtomicBoolean aliYunEnabled;
    public final AtomicBoolean engineReady;
    public final PageComponents engineConfig;
    /**
     * Raised by each retry attempt that finds a network; scheduleRetry compares it with
     * maxRetries.
     */
    public int retryCount;
    public final int maxRetries;
    public NetworkChangeListener networkListener;
    /**
     * Set when a retry found no network; the network listener clears it and retries.
     */
    public final AtomicBoolean retryStopped;

    public TtsManager2(Context appContext, NaviCallback naviCallback) {
        this.aliYunEnabled = new AtomicBoolean(false);
        this.engineReady = new AtomicBoolean(false);
        this.retryStopped = new AtomicBoolean(false);
        this.appContext = appContext;
        this.speechConfig = naviCallback;
        // engineConfig and aliYunEnabled must be set before createEngine, which reads both.
        TtsConfig ttsConfig = CloudConfig.getTtsConfig();
        this.engineConfig = buildEngineConfig(ttsConfig);
        this.maxRetries = ttsConfig.getRetryCount();
        this.aliYunEnabled.set(ttsConfig.isEnabled());
        this.engine = createEngine();
    }

    /**
     * These calls go to whichever engine is current, so after a switch they reach the xfYun
     * engine.
     */
    public int getSpeakerId(String name) {
        return engine.getSpeakerId(name);
    }

    public String getSynthesisPath(String text, int code) {
        return engine.getSynthesisPath(text, code);
    }

    public void speak(String text) {
        engine.speak(text);
    }

    public void setVoiceParam(String key, String value) {
        engine.setVoiceParam(key, value);
    }

    public void setVoice(String rule) {
        engine.setVoice(rule);
    }

    public void resume() {
        engine.start();
    }

    public void addPlayListener(TtsListener listener) {
        engine.addListener(listener);
    }

    public void removeListener(TtsListener listener) {
        engine.removeListener(listener);;
    }

    public boolean isSpeaking() {
        return engine.isPlaying();
    }

    public boolean isAliYunEnabled() {
        return this.aliYunEnabled.get();
    }

    /**
     * Reports each attempt with the count and the network state. Without a network it stops and
     * waits for the listener; otherwise it counts the attempt and starts the aliYun service.
     */
    private void retryInit() {
        boolean isNetworkConnectedByMode = NetworkUtils.isNetworkConnectedByMode(this.appContext);
        AliyunTtsBridge.getInstance().sendResult("retryInit", this.retryCount, "" + isNetworkConnectedByMode);
        if (!isNetworkConnectedByMode) {
            this.retryStopped.set(true);
            return;
        }
        this.retryCount++;
        ServiceLocator.getService(XfYunEngine.class, "aliYun").start();
    }

    /**
     * Returns false only while aliYun is enabled and its engine has not initialized.
     */
    public boolean isRetryPending() {
        return this.engineReady.get() || this.aliYunEnabled.get() == false;
    }

    /**
     * Listeners are copied before release so that they carry over to the new engine. Because the
     * switch turns aliYun off, the new engine's init result goes to the bridge and the optional
     * callback instead of triggering retries.
     */
    public synchronized void switchToXfEngine(final EngineSwitchCallback callback) {
        this.aliYunEnabled.set(false);
        Set<TtsListener> copyListeners = this.copyListeners(this.engine);
        this.engine.release();
        this.engine = ServiceLocator.getService(XfYunEngine.class, "xfYun");
        this.engine.init(this.appContext, this.engineConfig);
        this.engine.setInitCallback((success, code, msg) -> {
            AliyunTtsBridge.getInstance().sendResult("changeXfTts", code, msg);
            if (callback != null) callback.onComplete(success);
        });
        this.engine.addListeners(copyListeners);
        this.engine.setNaviCallback(speechConfig);
        this.engine.start();
    }

    public void clearQueue() {
        engine.clear();
    }

    public void stopSpeaking() {
        engine.stop();
    }

    // 构建TTS引擎 内部实例化
    public final XfYunEngine createEngine() {
        // Assigns the field as well as returning the engine; the init callback captures the engine
        // type chosen here.
        String engineType = aliYunEnabled.get() ? "aliYun" : "xfYun";
        engine = ServiceLocator.getService(XfYunEngine.class, engineType);
        engine.init(appContext, this.engineConfig);
        engine.setInitCallback(new EngineInitCallback(aliYunEnabled.get()));
        engine.setNaviCallback(this.speechConfig);
        return engine;
    }

    public final PageComponents buildEngineConfig(TtsConfig ttsConfig) {
        PageComponents.Builder builder = new PageComponents.Builder();
        builder.withFirstPart(AliyunTtsBridge.getInstance());
        builder.withSecondPart(SettingsStore.getInstance());
        builder.withThirdPart(new DeviceInfoProvider(ttsConfig));
        return builder.build();
    }

    /**
     * A snapshot of the old engine's listeners, or null when it has none.
     */
    public final Set<TtsListener> copyListeners(XfYunEngine engine) {
        Set<TtsListener> listeners = engine.getListeners();
        if (listeners == null || listeners.isEmpty()) return null;
        return new CopyOnWriteArraySet<>(listeners);
    }

    /**
     * The check uses equality. With maxRetries 0, the first failure switches engines at once. With
     * 3, a retry is scheduled each time until retryCount reaches 3, and the next call switches.
     */
    public final void scheduleRetry(long delayMillis) {
        if (retryCount == maxRetries) {
            this.switchToXfEngine(null);
            return;
        }
        // The retry runs on the main-thread executor after the delay.
        MainThreadExecutor.getInstance().schedule(() -> {
            this.retryInit();
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public interface EngineSwitchCallback {
        void onComplete(boolean success);
    }

    public class EngineInitCallback implements InitCallback {
        public final boolean useAliYun;

        public EngineInitCallback(boolean useAliYun) {
            this.useAliYun = useAliYun;
        }

        @Override
        public void onInit(boolean success, int code, String msg) {
            // Readiness is recorded for either engine type; the retry logic below applies only to
            // aliYun.
            engineReady.set(success);
            if (!useAliYun) return;
            if (success) {
                // Success stops the network watching.
                NetworkReachability.removeNetworkChangeListener(networkListener);
                networkListener = null;
                return;
            }
            // Only one network listener is registered, however many failures occur.
            if (networkListener == null) {
                networkListener = new NetworkChangeListener();
                NetworkReachability.addNetworkChangeListener(appContext, networkListener);
            }
            scheduleRetry(3000);
        }
    }

    public class NetworkChangeListener implements NetworkReachability.NetworkStateChangeListener {
        @Override
        public void networkStateChanged(NetworkType networkType) {
            // Restarts retries only if they were paused for lack of network and the engine is
            // still not ready. Clearing the flag first keeps later network events from scheduling
            // duplicates.
            if (networkType != NetworkType.NONE && retryStopped.get() && !engineReady.get()) {
                retryStopped.set(false);
                scheduleRetry(0);
            }
        }
    }
}

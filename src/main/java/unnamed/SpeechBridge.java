/*
 * Wraps one shared TTS engine for callers such as a script bridge, and relays the engine's results
 * to a stored JsFunctionCallback. Speak, voice-parameter and voice calls go straight to the engine
 * when it reports a pending retry. Otherwise the bridge first asks the engine to switch engines
 * and makes the call from the completion lambda, whose ready flag is ignored. The holder class
 * creates the single instance the first time getInstance is called.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.global.AMapAppGlobal;

public class SpeechBridge {
    /**
     * The engine is built with the bridge and takes the application from a global holder. Its
     * result callback reads the callback field at delivery time, so a callback set later still
     * receives results, and results are dropped while the field is null.
     */
    public final TtsManager2 engine = new TtsManager2(AMapAppGlobal.getApplication(), new NaviCallback() {
        @Override
        public void onResult(String result) {
            if (callback != null) {
                callback.callback(result);
            }
        }
    });

    public JsFunctionCallback callback;

    public static SpeechBridge getInstance() {
        return InstanceHolder.getInstance();
    }

    private void speakDeferred(String text, boolean ready) {
        engine.speak(text);
    }

    public void speak(String text) {
        if (engine.isRetryPending()) {
            engine.speak(text);
        } else {
            engine.switchToXfEngine(ready -> speakDeferred(text, ready));
        }
    }

    public void setListener(TtsListener listener) {
        engine.addPlayListener(listener);
    }

    public void init() {
        engine.clearQueue();
    }

    public void shutdown() {
        engine.stopSpeaking();
    }

    public String queryString(String text, int priority) {
        return engine.getSynthesisPath(text, priority);
    }

    public void stop() {
        engine.resume();
    }

    public boolean isRunning() {
        return engine.isAliYunEnabled();
    }

    public boolean isReady() {
        return engine.isSpeaking();
    }

    private void updateTextDeferred(String name, String value, boolean ready) {
        engine.setVoiceParam(name, value);
    }

    public void speak(String name, String value) {
        if (engine.isRetryPending()) {
            engine.setVoiceParam(name, value);
        } else {
            engine.switchToXfEngine(ready -> updateTextDeferred(name, value, ready));
        }
    }

    private void cancelDeferred(String text, boolean ready) {
        engine.setVoice(text);
    }

    public void cancel(String text) {
        if (engine.isRetryPending()) {
            engine.setVoice(text);
        } else {
            engine.switchToXfEngine(ready -> cancelDeferred(text, ready));
        }
    }

    public void setResultListener(TtsListener listener) {
        engine.removeListener(listener);
    }

    public int queryInt(String key) {
        return engine.getSpeakerId(key);
    }

    public void setCallback(JsFunctionCallback callback) {
        this.callback = callback;
    }

    public static class InstanceHolder {
        public static final SpeechBridge instance = new SpeechBridge();

        public static SpeechBridge getInstance() {
            return instance;
        }
    }
}

package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.util.LinkedList;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The "xfYun" speech engine: iFlytek's synthesizer speaks the texts one after the other; each text
 * is reported to the listeners as 30001 when it was spoken, 30002 when it failed or was stopped.
 * The rewrite rules are the app's, kept by TtsManager for either engine.
 */
public class XfYunConfig implements XfYunEngine {
    private final Set<TtsListener> listeners = new CopyOnWriteArraySet<>();
    /**
     * Texts waiting their turn; speaking is the one handed to the synthesizer, null when idle.
     * Both change only under this object's lock.
     */
    private final LinkedList<String> pending = new LinkedList<>();
    private Context context;
    private InitCallback initCallback;
    private SpeechSynthesizer synthesizer;
    private String speaking;

    @Override
    public void init(Context context, PageComponents config) {
        this.context = context;
    }

    @Override
    public void start() {
        synthesizer = SpeechSynthesizer.createSynthesizer(context, new InitListener() {
            @Override
            public void onInit(int code) {
                if (initCallback != null) {
                    // Code 0 is success; any other code is passed on as the error.
                    initCallback.onInit(code == 0, code, code == 0 ? "" : "xf init error");
                }
                AliyunTtsBridge.getInstance().sendResult("xfInit", code, "");
            }
        });
        synthesizer.setParameter("engine_type", "local");
        synthesizer.setParameter("speed", "60");
        synthesizer.setParameter("volume", "80");
    }

    @Override
    public void release() {
        // Stop comes first so every unspoken text is reported 30002 before the listeners are
        // dropped.
        stop();
        listeners.clear();
        synthesizer = null;
    }

    @Override
    public void setInitCallback(InitCallback callback) {
        this.initCallback = callback;
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
    }

    @Override
    public synchronized void speak(String text) {
        // The synthesizer is made on first use when nothing started the engine before.
        if (synthesizer == null) {
            start();
        }
        pending.add(text);
        // Only one text is with the synthesizer at a time; onSpoken hands over the next.
        if (speaking == null) {
            speakNext();
        }
    }

    /** The sound id orders texts in the NUI engine's queue; here the text is queued as any other. */
    @Override
    public void setVoiceParam(String text, String soundId) {
        speak(text);
    }

    @Override
    public void setVoice(String rule) {
        // TtsManager keeps the rule, so it holds for the other engine too.
        TtsManager.getInstance().addReplaceRule(rule);
    }

    /** The named voices ("aijia", "aiqi") are the NUI engine's: none is taken here. */
    @Override
    public int getSpeakerId(String name) {
        return -1;
    }

    @Override
    public String getSynthesisPath(String text, int code) {
        return TtsManager.getInstance().applyReplaceRules(text, code);
    }

    @Override
    public boolean isPlaying() {
        return synthesizer != null && synthesizer.isSpeaking();
    }

    @Override
    public void clear() {
        TtsManager.getInstance().clearReplaceRules();
    }

    @Override
    public synchronized void stop() {
        if (synthesizer != null) {
            // A late onCompleted for the stopped text finds speaking cleared and reports nothing
            // more.
            synthesizer.stopSpeaking();
        }
        if (speaking != null) {
            notifyListeners(speaking, 30002);
            speaking = null;
        }
        // Queued texts never reached the synthesizer but are still reported, so each text given to
        // speak gets an answer.
        for (String text : pending) {
            notifyListeners(text, 30002);
        }
        pending.clear();
    }

    @Override
    public Set<TtsListener> getListeners() {
        return listeners;
    }

    @Override
    public void addListener(TtsListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void addListeners(Set<TtsListener> listeners) {
        if (listeners != null) {
            this.listeners.addAll(listeners);
        }
    }

    @Override
    public void removeListener(TtsListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    private void speakNext() {
        // poll returns null on an empty queue, which leaves speaking null, meaning idle.
        final String text = pending.poll();
        speaking = text;
        if (text == null) {
            return;
        }
        // Each text gets its own listener, so a completion names the text it belongs to.
        int ret = synthesizer.startSpeaking(text, new SpeakListener(text));
        if (ret != 0) {
            // A nonzero return means the text never started; the next one is tried at once.
            onSpoken(text, 30002);
        }
    }

    private synchronized void onSpoken(String text, int code) {
        // A text stopped by stop() was reported there already.
        if (text.equals(speaking)) {
            speaking = null;
            notifyListeners(text, code);
            speakNext();
        }
    }

    private void notifyListeners(String text, int code) {
        // Listeners run with this object's lock held, from stop and onSpoken.
        for (TtsListener listener : listeners) {
            listener.onResult(text, code);
        }
    }

    private class SpeakListener implements SynthesizerListener {
        private final String text;

        SpeakListener(String text) {
            this.text = text;
        }

        @Override
        public void onCompleted(SpeechError error) {
            onSpoken(text, error == null ? 30001 : 30002);
        }

        @Override
        public void onSpeakBegin() {
        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
        }

        @Override
        public void onSpeakPaused() {
        }

        @Override
        public void onSpeakResumed() {
        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    }
}

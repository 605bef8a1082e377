package unnamed;

import android.content.Context;

import java.util.Set;

/** The "aliYun" speech engine: the NUI text-to-speech of TtsManager. */
public class AliYunEngine implements XfYunEngine {
    /**
     * Every instance drives the one shared TtsManager, so one engine's calls affect all.
     */
    private final TtsManager tts = TtsManager.getInstance();

    @Override
    public void init(Context context, PageComponents config) {
        // Only hands over context and config; start() runs the manager's init.
        tts.setConfig(context, config);
    }

    @Override
    public void start() {
        tts.init();
    }

    @Override
    public void release() {
        // Stops speech and drops every listener and the init callback of the shared manager,
        // including ones added through other engines.
        tts.stopTts();
        tts.clearListeners();
        tts.setInitCallback(null);
    }

    @Override
    public void setInitCallback(InitCallback callback) {
        tts.setInitCallback(callback);
    }

    @Override
    public void setNaviCallback(NaviCallback callback) {
        tts.setNaviCallback(callback);
    }

    @Override
    public void speak(String text) {
        tts.playSound(text);
    }

    @Override
    public void setVoiceParam(String text, String soundId) {
        // Plays text as navigation speech with the given sound id.
        tts.playNaviTts(text, soundId);
    }

    @Override
    public void setVoice(String rule) {
        // Adds rule to the manager's replace rules; clear() removes them all.
        tts.addReplaceRule(rule);
    }

    @Override
    public int getSpeakerId(String name) {
        // Returns what TtsManager.setVoice gives for name.
        return tts.setVoice(name);
    }

    @Override
    public String getSynthesisPath(String text, int code) {
        // The text after the manager's replace rules for code.
        return tts.applyReplaceRules(text, code);
    }

    @Override
    public boolean isPlaying() {
        return tts.isAudioPlaying();
    }

    @Override
    public void clear() {
        tts.clearReplaceRules();
    }

    @Override
    public void stop() {
        tts.stopTts();
    }

    @Override
    public Set<TtsListener> getListeners() {
        return tts.getListeners();
    }

    @Override
    public void addListener(TtsListener listener) {
        tts.addListener(listener);
    }

    @Override
    public void addListeners(Set<TtsListener> listeners) {
        tts.addListeners(listeners);
    }

    @Override
    public void removeListener(TtsListener listener) {
        tts.removeListener(listener);
    }
}

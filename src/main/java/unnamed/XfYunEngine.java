package unnamed;

import android.content.Context;

import java.util.Set;

/**
 * A speech engine, by key: "xfYun" (XfYunRegistrar), "aliYun" (AliYunRegistrar). TtsManager2 holds
 * one and moves its listeners to the other when it switches.
 */
public interface XfYunEngine {
    /** Gives the engine its context and parts (reporter, settings store, credentials). */
    void init(Context context, PageComponents config);

    /** Starts the engine's set-up; its end is told to the init callback. */
    void start();

    /**
     * Ends the engine; XfYunConfig also stops speech and drops its listeners.
     */
    void release();

    void setInitCallback(InitCallback callback);

    void setNaviCallback(NaviCallback callback);

    /**
     * Queues a text; its result reaches the listeners.
     */
    void speak(String text);

    /** Speaks a navigation text with its sound id. */
    void setVoiceParam(String text, String soundId);

    /** Adds a rule that rewrites a later text (see ReplaceRule). */
    void setVoice(String rule);

    /** Selects a voice by name: 0 when taken, otherwise an error code. */
    int getSpeakerId(String name);

    /** The text as it will be spoken, after the rules for its code. */
    String getSynthesisPath(String text, int code);

    boolean isPlaying();

    /** Drops the rewrite rules. */
    void clear();

    /** Stops speaking; every text not yet spoken is reported as 30002. */
    void stop();

    /**
     * XfYunConfig hands out its own live set, not a copy.
     */
    Set<TtsListener> getListeners();

    void addListener(TtsListener listener);

    void addListeners(Set<TtsListener> listeners);

    void removeListener(TtsListener listener);
}

// Stand-in: the player interface of the iFlytek TTS engine (vendor SDK, not served); the engine
// hands each piece of synthesized PCM to the app's player.
package com.iflytek.tts.TtsService;

public interface TtsPlayer {
    void play(byte[] buffer);

    void stop();

    void release();

    void onStateChange(int stateChange);
}

// Stand-in for the API types of the Alibaba NUI speech SDK (its engines are native libraries, not in the tree):
// the members the JNI wrappers and their callers name; enum positions stand for the native event numbers.
package com.alibaba.mit.nui;

public interface INativeTtsCallback {
    enum TtsEvent {
        TTS_EVENT_START,
        TTS_EVENT_END,
        TTS_EVENT_CANCEL,
        TTS_EVENT_PAUSE,
        TTS_EVENT_RESUME,
        TTS_EVENT_ERROR;

        /** Numbers outside the known range give TTS_EVENT_ERROR. */
        public static TtsEvent fromInt(int event) {
            TtsEvent[] values = values();
            return event >= 0 && event < values.length ? values[event] : TTS_EVENT_ERROR;
        }
    }

    void onTtsEventCallback(TtsEvent event, String taskId, int retCode);

    void onTtsDataCallback(String info, int infoLen, byte[] data);

    void onTtsVolCallback(int volume);
}

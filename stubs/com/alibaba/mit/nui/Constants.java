// Stand-in for the API types of the Alibaba NUI speech SDK (its engines are native libraries, not in the tree):
// the members the JNI wrappers and their callers name; enum positions stand for the native event numbers.
package com.alibaba.mit.nui;

public final class Constants {
    private Constants() {
    }

    public enum ModeType {
        MODE_DIALOG,
        MODE_TTS
    }

    public enum LogLevel {
        LOG_LEVEL_VERBOSE,
        LOG_LEVEL_DEBUG,
        LOG_LEVEL_INFO,
        LOG_LEVEL_WARNING,
        LOG_LEVEL_ERROR,
        LOG_LEVEL_NONE;

        public static int toInt(LogLevel level) {
            return level.ordinal();
        }
    }

    public enum VadMode {
        TYPE_P2T,
        TYPE_VAD,
        TYPE_KWS;

        public int getCode() {
            return ordinal();
        }
    }

    public enum AudioState {
        STATE_OPEN,
        STATE_PAUSE,
        STATE_CLOSE
    }

    public enum NuiEvent {
        EVENT_VAD_START,
        EVENT_VAD_TIMEOUT,
        EVENT_VAD_END,
        EVENT_WUW,
        EVENT_ASR_PARTIAL_RESULT,
        EVENT_ASR_RESULT,
        EVENT_ASR_ERROR,
        EVENT_DIALOG_RESULT,
        EVENT_MIC_ERROR
    }

    public enum NuiVprEvent {
        VPR_EVENT_UNKNOWN,
        VPR_EVENT_REGISTER_DONE,
        VPR_EVENT_REGISTER_FAILED,
        VPR_EVENT_IDENTIFY_DONE,
        VPR_EVENT_IDENTIFY_FAILED;

        /** Numbers outside the known range give VPR_EVENT_UNKNOWN. */
        public static NuiVprEvent fromInt(int event) {
            NuiVprEvent[] values = values();
            return event >= 0 && event < values.length ? values[event] : VPR_EVENT_UNKNOWN;
        }
    }
}

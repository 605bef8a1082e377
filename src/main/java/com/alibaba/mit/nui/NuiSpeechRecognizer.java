/*
 * Wraps one native speech-recognizer instance: the constructor or CheckHandle creates the handle,
 * initialize stores the listener and configures it, start, updateAudio, stop and cancel drive a
 * session, and release frees it and zeroes the handle. Public methods are synchronized on the
 * object, so calls from different threads run one at a time. The private underscore methods
 * forward events to the listener, turning event codes into SpeechRecognizerEvent or
 * Constants.AudioState values and byte arrays into strings. The two methods that carry a handle
 * drop events whose handle is not the current one.
 */
package com.alibaba.mit.nui;

public class NuiSpeechRecognizer {
    private static final String TAG = "SpeechRecognizer_JAVA";
    private boolean mInit = false;
    /**
     * 0 means no native instance; CheckHandle fills it, release resets it.
     */
    private long speech_recognizer_handle = 0;

    private INativeSpeechRecognizerCallback callback;

    private static boolean soLoadedInThisClassLoader = false;

    /**
     * Codes become constants through values()[event], so declaration order defines each code;
     * reordering or inserting constants changes which event a code means.
     */
    public enum SpeechRecognizerEvent {
        SR_EVENT_VAD_START,
        SR_EVENT_VAD_TIMEOUT,
        SR_EVENT_VAD_END,
        SR_EVENT_SESSION_START,
        SR_EVENT_ASR_PARTIAL_RESULT,
        SR_EVENT_ASR_RESULT,
        SR_EVENT_RECOGNIZER_COMPLETE,
        SR_EVENT_ASR_ERROR,
        SR_EVENT_ATTR_RESULT,
        SR_EVENT_MIC_ERROR,
    }

    static {
        // A load failure is swallowed, leaving soLoadedInThisClassLoader false.
        try {
            System.loadLibrary("speech_recognizer_jni");
            soLoadedInThisClassLoader = true;
        } catch (Throwable e) {
        }
    }

    private native long native_get_new_speech_recognizer();

    private native int native_speech_recognizer_init(long handle, String str, int logLevel, boolean debug_path);

    private native int native_speech_recognizer_release(long handle);

    private native int native_speech_recognizer_set_params(long handle, String param);

    private native String native_speech_recognizer_get_version();

    private native int native_speech_recognizer_start(long handle, String params);

    private native int native_speech_recognizer_stop(long handle);

    private native int native_speech_recognizer_cancel(long handle);

    private native int native_speech_recognizer_update_audio(long handle, byte[] buffer, int size);

    public NuiSpeechRecognizer() {
        if (!soLoadedInThisClassLoader) {
            return ;
        }
        speech_recognizer_handle = native_get_new_speech_recognizer();
    }

    /**
     * Returns -9999 and leaves the handle alone when the library is missing; otherwise ensures a
     * handle exists and returns 0.
     */
    private synchronized int CheckHandle() {
        if (!soLoadedInThisClassLoader) {
            return -9999;
        }
        if (speech_recognizer_handle == 0) {
            speech_recognizer_handle = native_get_new_speech_recognizer();
        }
        return 0;
    }

    @Override
    public void finalize() {
        release();
    }

    /*
     *@Brief:	初始化
     *@Param:	instance 回调interface
     *		    parameters 相关参数 json 字符串
     *			logLevel 日志打印等级
     *			debug_path 日志/中间音频存储位置
     *@Return:	error code
     */
    public synchronized int initialize(INativeSpeechRecognizerCallback instance, String parameters, Constants.LogLevel logLevel, boolean debug_path) {
        // The listener is stored even when CheckHandle then returns -9999, and that code is
        // returned instead of a native result.
        callback = instance;
        int ret = CheckHandle();
        if (ret != 0)
        {
            return ret;
        }
        return native_speech_recognizer_init(speech_recognizer_handle, parameters, Constants.LogLevel.toInt(logLevel), debug_path);
    }

    /*
     *@Brief:	释放
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int release() {
        CheckHandle();
        // The native result is discarded and 0 returned; zeroing the handle makes the next call
        // create a new instance.
        native_speech_recognizer_release(speech_recognizer_handle);
        speech_recognizer_handle = 0;
        return 0;
    }

    /*
     *@Brief:	设置参数
     *@Param:	json字符串形式参数
     *@Return:	error code
     */
    public synchronized int setParams(String json) {
        CheckHandle();
        return native_speech_recognizer_set_params(speech_recognizer_handle, json);
    }

    /*
     *@Brief:	开始语音识别
     *@Param:	json字符串形式参数
     *@Return:	error code
     */
    public synchronized int start(String parameters) {
        CheckHandle();
        return native_speech_recognizer_start(speech_recognizer_handle, parameters);
    }

    /*
     *@Brief:	停止语音识别
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int stop() {
        CheckHandle();
        return native_speech_recognizer_stop(speech_recognizer_handle);
    }

    /*
     *@Brief:	取消语音识别
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int cancel() {
        CheckHandle();
        return native_speech_recognizer_cancel(speech_recognizer_handle);
    }

    /*
     *@Brief:	上传音频数据
     *@Param:	audio data buffer
     *			length of buffer
     *@Return:	error code
     */

    public synchronized int updateAudio(byte[] buffer, int length) {
        CheckHandle();
        return native_speech_recognizer_update_audio(speech_recognizer_handle, buffer, length);
    }

    private void onEventTrackerCallback_(long handle, byte[] event_tracker_info){
        // Events carry the handle they belong to; any that differ from the current handle, such as
        // ones arriving after release zeroed it, are ignored.
        if (handle != speech_recognizer_handle)
        {
            return ;
        }
        if (callback != null) {
            callback.onSpeechRecognizerEventTrackerCallback(new String(event_tracker_info));
        }
    }

    private void onSpeechRecognizerEventCallback_(long handle, int event, byte[] result, int error_code) {
        if (handle != speech_recognizer_handle)
        {
            return ;
        }
        if (callback != null) {
            // result is decoded with the default charset, and event must be a valid
            // SpeechRecognizerEvent ordinal or indexing throws.
            callback.onSpeechRecognizerEventCallback(SpeechRecognizerEvent.values()[event], new String(result), error_code);
        }
    }

    private void onNuiAudioStateChanged_(int state) {
        if (callback != null) {
            // state indexes Constants.AudioState.values(), so it must be a valid ordinal.
            callback.onNuiAudioStateChanged(Constants.AudioState.values()[state]);
        }
    }

    private int onNuiNeedAudioData_(byte[] buffer, int len) {
        // Gives -1 without a listener; otherwise the listener's return value is passed back
        // unchanged.
        if (callback != null) {
            return callback.onNuiNeedAudioData(buffer, len);
        }
        return -1;
    }

    private void onNuiRMSChanged_(float vol) {
        if (callback != null) {
            callback.onNuiAudioRMSChanged(vol);
        }
    }
}

/*
 * Wraps a native speech library behind one Java object that owns two native instance handles: one
 * for dialog, recognition, file transcription and voiceprint work, and one for speech synthesis.
 * Each public method first checks that the library loaded. It then creates the matching handle if
 * that handle is zero, passes the handle and arguments to a native call and returns the result.
 * Listener objects set by the initialize methods are kept in fields and read by the private
 * underscore methods, which turn raw ints and byte arrays into enums and strings before forwarding
 * them. Releasing zeroes a handle, so the next call on that side builds a fresh native instance.
 */
package com.alibaba.mit.nui;

public class NativeNui {

    private static final String TAG = "NativeNui_JAVA";
    private boolean mInit = false;
    /**
     * Native instance used by every non-TTS method; 0 means none exists yet, and CheckHandle
     * creates one on demand.
     */
    private long handle = 0;
    /**
     * Separate native instance for the synthesis methods, managed the same way through
     * CheckTtsHandle; TTS methods only ever pass this handle, the others only handle.
     */
    private long tts_handle = 0;
    /**
     * Listener for dialog events, audio requests, audio state, RMS and voiceprint events; both
     * dialog initialize overloads overwrite it, while the file-transcription overload leaves it
     * alone.
     */
    private INativeNuiCallback callback;

    private INativeFileTransCallback file_trans_callback;

    private INativeTtsCallback tts_callback;

    /**
     * Set only by the typed constructor, and only once the library is loaded; otherwise it stays
     * MODE_DIALOG.
     */
    private Constants.ModeType mModeType = Constants.ModeType.MODE_DIALOG;
    /**
     * Shared by all instances and set once by the static initializer; every public method tests it
     * first, so a failed load yields fallback return values and no native method is invoked.
     */
    private static boolean soLoadedInThisClassLoader = false;

    /**
     * Lazily created shared instance handed out by GetInstance.
     */
    private static NativeNui nui_;

    static {
        // Catching Throwable covers UnsatisfiedLinkError and any other failure while loading,
        // leaving the class usable but without native work.
        try {
            System.loadLibrary("neonuijni_mit");
            soLoadedInThisClassLoader = true;
        } catch (Throwable e) {
            soLoadedInThisClassLoader = false;
        }
    }

    /**
     * Native factories return the opaque handle values that all later calls pass back; the Java
     * side only treats 0 as meaning no instance.
     */
    private native long native_get_new_nui();

    private native long native_get_new_nui_tts();

    private native int native_init(long handle, String str, int logLevel, boolean debug_path);

    private native int native_release(long handle);

    private native String native_get_version(long handle);

    private native int native_start_dialog(long handle, int vad_mode, String dialog_param);

    private native int native_cancel_dialog(long handle, boolean destroy);

    private native int native_resume_dialog(long handle);

    private native int native_update_audio(long handle, byte[] buffer, int size, boolean partial_result);

    private native int native_set_param(long handle, String param, String value);

    private native int native_set_params(long handle, String param);

    private native int native_start_text_dialog(long handle, boolean tts, String task_id, String query, String dialog_param);

    private native int native_file_trans_start(long handle, String task_id, byte[] param);

    private native int native_file_trans_cancel(long handle, String task_id);

    private native int native_vpr_enable(long handle);

    private native int native_vpr_disable(long handle);

    private native int native_vpr_register_user(long handle, String id, String txt, String app_id);

    private native int native_vpr_register_cancel(long handle);

    private native int native_vpr_delete_user(long handle, String id, String name, String app_id);

    private native int native_vpr_update_user(long handle, String id, String txt, String app_id);

    private native int native_tts_init(long handle, String str, int logLevel, boolean debug_path);

    private native int native_tts_release(long handle);

    private native int native_tts_play(long handle, String task_id, String text, String param);

    private native int native_tts_cancel(long handle, String task_id);

    private native int native_get_num_of_chars(long handle, String text);

    private native int native_tts_resume(long handle);

    private native int native_tts_pause(long handle);

    private native String native_tts_get_param(long handle, String param);

    private native int native_tts_set_param(long handle, String param, String value);

    private native boolean native_monkey_test_start(String dashboard_url, String test_item, String test_album, String test_song, String log_url, String resource_path, int test_times, int step);
    private native boolean native_monkey_test_stop();

    /**
     * Synchronized on the class so concurrent first calls create only one instance; the
     * no-argument constructor means the shared object starts with a dialog handle and no TTS
     * handle.
     */
    public static synchronized NativeNui GetInstance() {
        if (nui_ == null) {
            nui_ = new NativeNui();
        }
        return nui_;
    }

    /**
     * Creates only the dialog handle; the TTS handle stays 0 until a TTS method calls
     * CheckTtsHandle.
     */
    public NativeNui() {
        if (!soLoadedInThisClassLoader) {
            return;
        }
        handle = native_get_new_nui();
    }

    /**
     * MODE_TTS allocates only tts_handle, any other mode only handle; the other handle is still
     * created lazily if a method on that side is called later.
     */
    public NativeNui(Constants.ModeType type) {
        if (!soLoadedInThisClassLoader) {
            return;
        }
        if (type == Constants.ModeType.MODE_TTS) {
            tts_handle = native_get_new_nui_tts();
        } else {
            handle = native_get_new_nui();
        }
        mModeType = type;
    }

    @Override
    public void finalize() {
        // Frees the dialog-side native instance through release when the object is finalized.
        release();
    }

    /**
     * Synchronized on this, the same monitor the public synchronized methods already hold, so the
     * reentrant call never blocks; replacing a zero handle lets methods keep working after
     * release.
     */
    private synchronized void CheckHandle() {
        if (handle == 0) {
            handle = native_get_new_nui();
        }
    }

    private synchronized void CheckTtsHandle() {
        if (tts_handle == 0) {
            tts_handle = native_get_new_nui_tts();
        }
    }

    /*
     *@Brief:	nui sdk离线方式初始化
     *@Param:	instance:	INativeNuiCallback回调接口
     *			parameters:	json形式配置参数
     *			logLevel:	日志等级
     *@Return:	error code
     */
    public synchronized int initialize(INativeNuiCallback instance, String parameters, Constants.LogLevel logLevel, boolean debug_path) {
        // 999999 is what every int-returning public method gives back, without touching native
        // code, when the library did not load.
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        // The listener is stored before native_init runs, so it is already in place if an event
        // arrives during initialization.
        callback = instance;
        CheckHandle();
        // debug_path is forwarded as given; the three-argument overloads below always pass false
        // instead.
        return native_init(handle, parameters, Constants.LogLevel.toInt(logLevel), debug_path);
    }

    /*
     *@Brief:	nui sdk离线方式初始化
     *@Param:	instance:	INativeNuiCallback回调接口
     *			parameters:	json形式配置参数
     *			logLevel:	日志等级
     *@Return:	error code
     */
    public synchronized int initialize(INativeNuiCallback instance, String parameters, Constants.LogLevel logLevel) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        callback = instance;
        CheckHandle();
        return native_init(handle, parameters, Constants.LogLevel.toInt(logLevel), false);
    }

    /*
     *@Brief:	nui 录音文件识别初始化
     *@Param:	instance:	INativeFileTransCallback回调接口
     *			parameters:	json形式配置参数
     *			logLevel:	日志等级
     *@Return:	error code
     */
    public synchronized int initialize(INativeFileTransCallback instance, String parameters, Constants.LogLevel logLevel) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        // Only the file-transcription listener is replaced; this overload initializes the same
        // handle used for dialog work.
        file_trans_callback = instance;
        CheckHandle();
        return native_init(handle, parameters, Constants.LogLevel.toInt(logLevel), false);
    }

    /*
     *@Brief:	nui sdk 释放
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int release() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        // If handle is already 0, CheckHandle first creates a new instance, which is then the one
        // released.
        CheckHandle();
        native_release(handle);
        // The native result is discarded and 0 returned; zeroing handle makes the next dialog-side
        // call create a fresh instance.
        handle = 0;
        return 0;
    }

    public synchronized String GetVersion() {
        if (!soLoadedInThisClassLoader) {
            // Returns a fixed message instead of a version when the library is missing.
            return "library is not loaded";
        }
        CheckHandle();
        return native_get_version(handle);
    }

    /*
     *@Brief:	开始dialog
     *@Param:	mode:	VAD工作模式
     *			dialog_params:	json形式配置参数
     *@Return:	error code
     */
    public synchronized int startDialog(Constants.VadMode mode, String dialog_params) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        // mode is converted with getCode before the native call, so a null mode throws
        // NullPointerException there.
        return native_start_dialog(handle, mode.getCode(), dialog_params);
    }

    public synchronized int startText2Action(boolean is_qa_action, String action_id, String query, String param) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        // is_qa_action fills the native tts flag and action_id the native task id slot.
        return native_start_text_dialog(handle, is_qa_action, action_id, query, param);
    }

    /*
     *@Brief:	停止dialog
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int stopDialog() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        // stopDialog and cancelDialog share native_cancel_dialog and differ only in the destroy
        // flag: false here, true in cancelDialog.
        return native_cancel_dialog(handle, false);
    }

    /*
     *@Brief:	取消dialog
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int cancelDialog() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_cancel_dialog(handle, true);
    }

    /*
     *@Brief:	恢复dialog
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int resumeDialog() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_resume_dialog(handle);
    }

    /*
     *@Brief:	音频数据上传
     *@Param:	wav_buffer:	buffer
     *			length:	buffer长度
     *@Return:	error code
     */
    public synchronized int updateAudio(byte[] wav_buffer, int length, boolean partial_result) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        // length travels separately from the array, so a caller can send a partly filled buffer;
        // partial_result is forwarded unchanged.
        return native_update_audio(handle, wav_buffer, length, partial_result);
    }

    /*
     *@Brief:	音频文件识别开始
     *@Param:	task_id:	任务ID
     *			param:	json形式配置参数
     *@Return:	error code
     */
    public synchronized int startFileTranscriber(String task_id, byte[] param) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        // param is passed as raw bytes, and task_id is the same key cancelFileTranscriber takes to
        // stop this task.
        return native_file_trans_start(handle, task_id, param);
    }

    // 按照任务ID停止识别
    public synchronized int cancelFileTranscriber(String task_id) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_file_trans_cancel(handle, task_id);
    }

    /*
     *@Brief:	设置nui参数
     *@Param:	key:	参数名
     *			value:	参数值
     *@Return:	error code
     */
    public synchronized int setParam(String key, String value) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_set_param(handle, key, value);
    }

    /*
     *@Brief:	设置nui多个参数
     *@Param:	json：	json形式参数
     *@Return:	error code
     */
    public synchronized int setParams(String json) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_set_params(handle, json);
    }

    /*
     *@Brief:	启用声纹识别
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int enableVpr() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_vpr_enable(handle);
    }

    /*
     *@Brief:	禁用声纹识别
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int disableVpr() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_vpr_disable(handle);
    }

    /*
     *@Brief:	启动声纹注册
     *@Param:	app_id:	阿里云app key
     *			user_id:	用户id
     *			group_id:	用户组id
     *@Return:	error code
     */
    public synchronized int registeruserVpr(String app_id, String user_id, String group_id) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_vpr_register_user(handle, app_id, user_id, group_id);
    }

    /*
     *@Brief:	取消声纹注册
     *@Param:	none
     *@Return:	error code
     */
    public synchronized int registercancelVpr() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_vpr_register_cancel(handle);
    }

    /*
     *@Brief:	删除声纹
     *@Param:	app_id:	阿里云app key
     *			user_id:	用户id
     *			group_id:	用户组id
     *@Return:	error code
     */
    public synchronized int deleteuserVpr(String app_id, String user_id, String group_id) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_vpr_delete_user(handle, app_id, user_id, group_id);
    }

    /*
     *@Brief:	更新声纹
     *@Param:	app_id:	阿里云app key
     *			user_id:	用户id
     *			group_id:	用户组id
     *@Return:	error code
     */
    public synchronized int updateuserVpr(String app_id, String user_id, String group_id) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckHandle();
        return native_vpr_update_user(handle, app_id, user_id, group_id);
    }

    // 下面是TTS相关接口
    public synchronized int tts_initialize(INativeTtsCallback instance, String parameters, Constants.LogLevel logLevel, boolean debug_path) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        // As with the dialog initialize, the listener is set before native init and the TTS handle
        // is created on demand.
        tts_callback = instance;
        CheckTtsHandle();
        return native_tts_init(tts_handle, parameters, Constants.LogLevel.toInt(logLevel), debug_path);
    }

    public synchronized int tts_release() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        // Clearing the listener first means TTS events arriving after this point are dropped by
        // the callback methods below.
        tts_callback = null;
        CheckTtsHandle();
        // Unlike release, the native return code is passed back; zeroing tts_handle lets a later
        // TTS call create a new instance.
        int ret = native_tts_release(tts_handle);
        tts_handle = 0;
        return ret;
    }

    public synchronized int startTts(String task_id, String text, String parameter) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckTtsHandle();
        // task_id names this synthesis request so cancelTts can target it later.
        return native_tts_play(tts_handle, task_id, text, parameter);
    }

    public synchronized int cancelTts(String task_id) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckTtsHandle();
        return native_tts_cancel(tts_handle, task_id);
    }

    public synchronized int resumeTts() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckTtsHandle();
        return native_tts_resume(tts_handle);
    }

    public synchronized int pauseTts() {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckTtsHandle();
        return native_tts_pause(tts_handle);
    }

    public synchronized int setparamTts(String param, String value) {
        if (!soLoadedInThisClassLoader) {
            return 999999;
        }
        CheckTtsHandle();
        return native_tts_set_param(tts_handle, param, value);
    }

    public synchronized String getparamTts(String param) {
        if (!soLoadedInThisClassLoader) {
            // Like GetVersion, returns a message instead of a parameter value when the library is
            // missing.
            return "library is not loaded";
        }
        CheckTtsHandle();
        return native_tts_get_param(tts_handle, param);
    }

    public synchronized int getUtf8CharsNum(String text) {
        if (!soLoadedInThisClassLoader) {
            // Returns 0 instead of a character count when the library is missing.
            return 0;
        }
        CheckTtsHandle();
        return native_get_num_of_chars(tts_handle, text);
    }

    private void onNuiEventCallback_(int event, int resultCode, int arg2, KwsResult kws_result, AsrResult asr_result) {
	    // Does nothing until an initialize overload has set callback.
	    if (callback == null) {
            return ;
        }
        // event indexes Constants.NuiEvent.values(), so it must be a valid ordinal; for example a
        // value equal to the enum size throws ArrayIndexOutOfBoundsException.
        callback.onNuiEventCallback(Constants.NuiEvent.values()[event], resultCode, arg2, kws_result, asr_result);
    }

    private void onFileTransEventCallback_(int event, int resultCode, int arg2, AsrResult asr_result, byte[] text_result) {
	    if (file_trans_callback == null) {
            return ;
        }
        // text_result is decoded with the platform default charset, and event follows the same
        // ordinal rule as the dialog callback.
        file_trans_callback.onFileTransEventCallback(Constants.NuiEvent.values()[event], resultCode, arg2, asr_result, new String(text_result));
    }

    private void onNuiTtsEventCallback_(int event, byte[] task, int errcode) {
        if (tts_callback != null) {
            // The task bytes are decoded with the default charset into the task id given to the
            // listener, and fromInt maps the event code.
            String task_id = new String(task);
            tts_callback.onTtsEventCallback(INativeTtsCallback.TtsEvent.fromInt(event), task_id, errcode);
        }
    }

    private void onNuiTtsDataCallback_(byte[] info, int len, byte[] data) {
	    if (tts_callback != null) {
	        // info is decoded to text, while data reaches the listener as bytes together with len.
	        String txt_info = new String(info);
	        tts_callback.onTtsDataCallback(txt_info, len, data);
        }
    }

    private void onNuiTtsVolCallback_(int vol) {
	    if (tts_callback != null) {
	        tts_callback.onTtsVolCallback(vol);
        }
    }

    private int onNuiNeedAudioData_(byte[] buffer, int len) {
	    // Returns -1 when no listener is set; otherwise exactly what the listener's
	    // onNuiNeedAudioData returns for this buffer and len.
	    if (callback != null) {
			return callback.onNuiNeedAudioData(buffer, len);
		}
        return -1;
    }

    private void onNuiAudioStateChanged_(int state){
	    if (callback != null) {
			// state indexes Constants.AudioState.values(), so it must lie within that enum's
			// range.
			callback.onNuiAudioStateChanged(Constants.AudioState.values()[state]);
		}
    }

    private void onNuiRMSChanged_(float vol){
	    if (callback != null) {
			callback.onNuiAudioRMSChanged(vol);
		}
    }
    private void onNuiVprEventCallback_(int event) {
	    if (callback != null) {
	        // Maps the code through NuiVprEvent.fromInt rather than indexing values() as the other
	        // event callbacks do.
	        callback.onNuiVprEventCallback(Constants.NuiVprEvent.fromInt(event));
        }
    }
}

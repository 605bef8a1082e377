/*
 * Bridges JavaScript audio requests to the shared recording and playback service. execute checks
 * the bridge, its context, the parameters and the H5 audio cloud switch. It then stores the
 * service singleton in audioService and dispatches on the integer abilityType. Start calls build a
 * request, attach a callback keyed by the request's id, hand the request to the service and answer
 * the JS callback once with the returned task id; stop and cancel calls parse a task id or owner
 * and forward it. Later progress arrives through RecordCallback and PlayCallback, which post JSON
 * events on the EventBus under onAudioRecordListener.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.autonavi.utils.io.FileUtil;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频服务处理
 */
public class AudioAction extends JsAction {

    /**
     * Set only inside execute, after every check passes; the stop and cancel methods test it for
     * null because it stays null until such an execute has run.
     */
    public AudioServiceApi audioService;

    @Override
    public void execute(JSONObject param, JsRequest callbackInfo) {
        JavaScriptMethods javaScriptMethods = getJsMethods();
        if (null == javaScriptMethods) {
            AudioLogger.error("AudioServiceAction", "jsMethods is null.");
            return;
        }
        JsActionContext context = javaScriptMethods.getJsActionContext();
        if (null == context || !context.isValid()) {
            AudioLogger.error("AudioServiceAction", "context is null.");
            return;
        }
        if (null == param) {
            AudioLogger.error("AudioServiceAction", "param is null.");
            return;
        }
        // A cloud setting of 0 turns the whole feature off and any other value lets requests
        // through. These early returns never invoke the JS callback; only the log records why.
        if (0 == CloudConfig.getH5AudioEnable()) {
            AudioLogger.error("AudioServiceAction", "cloudConfig not enable.");
            return;
        }
        // Fetched on each call, so the field holds the service before any case below runs.
        audioService = AudioRecordService.getInstance();
        // Ability codes sent by JS in abilityType; a missing key reads as -1 and, like any unknown
        // code, falls to the empty default branch with no response.
        final int startRecord = 0;
        final int stopRecord = 1;
        final int cancelRecord = 2;
        final int startPlay = 3;
        final int startPlayGroup = 4;
        final int stopPlayWithTaskId = 5;
        final int stopPlayWithOwnerId = 6;
        final int stopPlay = 7;
        switch (param.optInt("abilityType", -1)) {
            case startRecord:
                startRecord(param, javaScriptMethods, callbackInfo);
                break;
            case stopRecord:
                stopRecord2(param);
                break;
            case cancelRecord:
                cancelRecord2(param);
                break;
            case startPlay:
                startPlay2(param, javaScriptMethods, callbackInfo);
                break;
            case startPlayGroup:
                startPlayGroup2(param, javaScriptMethods, callbackInfo);
                break;
            case stopPlayWithTaskId:
                stopPlayWithTaskId2(param);
                break;
            case stopPlayWithOwnerId:
                stopPlayWithOwnerId(param);
                break;
            case stopPlay:
                stopAllPlay();
                break;
            default:
                break;
        }
    }

    /**
     * startRecord 开始录音
     */
    public final void startRecord(JSONObject param, JavaScriptMethods javaScriptMethods, JsRequest callbackInfo) {
        // ownerId reads as 0 when absent and is narrowed to short, so 70000 becomes 4464 (70000
        // minus 65536).
        int ownerId = param.optInt("ownerId");
        long maxDuration = param.optLong("maxDuration");
        RecordRequest recordRequest = new RecordRequest((short) ownerId);
        // Only a limit strictly between 0 and 60000 is applied: 30000 is set, while 0, a negative
        // value or 90000 leaves the request's own default.
        if (maxDuration > 0 && maxDuration < 60 * 1000) {
            recordRequest.setMaxDuration(maxDuration);
        }
        // The listener is tagged with the request's getId value, which later events carry as id;
        // the JS response instead carries whatever startRecording returns.
        recordRequest.setListener(new RecordCallback(String.valueOf(recordRequest.getId())));
        // The service names its record calls startRecording / stopRecording / cancelRecording.
        String taskId = String.valueOf(audioService.startRecording(recordRequest));
        TraceLogger.trace("h5_audio_startRecord", "param:" + param + ",taskId:" + taskId);
        // Answers the JS callback once with recordTaskId; the recording's progress follows
        // separately as EventBus events.
        respondRecordTaskId(taskId, javaScriptMethods, callbackInfo);
    }

    /**
     * stopRecord 停止录音
     */
    public final void stopRecord2(JSONObject param) {
        // optString yields an empty string when recordTaskId is missing, and isDigitsOnly rejects
        // signs and non-digits. So "-5" or "12a" is logged and ignored, with no JS response.
        String taskId = param.optString("recordTaskId");
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId) || audioService == null) {
            AudioLogger.error("AudioServiceAction", "stopRecord() param taskId error:" + taskId + ",service:" + audioService);
            return;
        }
        audioService.stopRecording(Long.parseLong(taskId));
        TraceLogger.trace("h5_audio_stopRecord", "taskId:" + taskId);
    }

    /**
     * cancelRecord 取消录音
     */
    public final void cancelRecord2(JSONObject param) {
        // Validation matches stopRecord2; only the service call differs.
        String taskId = param.optString("recordTaskId");
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId) || audioService == null) {
            AudioLogger.error("AudioServiceAction", "cancelRecord() param taskId error:" + taskId + ",service:" + audioService);
            return;
        }
        audioService.cancelRecording(Long.parseLong(taskId));
        TraceLogger.trace("h5_audio_cancelRecord", "taskId:" + taskId);
    }

    /**
     * startPlay2 开始播放
     */
    public final void startPlay2(JSONObject param, JavaScriptMethods javaScriptMethods, JsRequest callbackInfo) {
        // volume reads as 0 when absent, and ownerId and playType read as 0, so a request without
        // playType is treated as file playback.
        int ownerId = param.optInt("ownerId");
        int playType = param.optInt("playType");
        double volume = param.optDouble("volume", 0);
        String path = param.optString("playFilePath");
        // The file must exist even when playType selects BasicPlayRequest, which never receives
        // the path; on failure JS gets an empty playTaskId.
        if (TextUtils.isEmpty(path) || !FileUtil.isFileExists(path)) {
            respondPlayTaskId("", javaScriptMethods, callbackInfo);
            AudioLogger.error("AudioServiceAction", "startPlay() play file not exist error:" + param);
            return;
        }
        PlayRequest playRequest;
        // Only playType 0 carries the owner and path; any other value builds a bare
        // BasicPlayRequest without either.
        if (playType == 0) {
            playRequest = new FilePlayRequest((short) ownerId, path);
        } else {
            playRequest = new BasicPlayRequest();
        }
        playRequest.setVolume(volume);
        // Play events carry the request's getId value, while JS is answered with the value
        // returned by play.
        playRequest.setListener(new PlayCallback(String.valueOf(playRequest.getId())));
        String taskId = String.valueOf(audioService.play(playRequest));
        respondPlayTaskId(taskId, javaScriptMethods, callbackInfo);
        TraceLogger.trace("h5_audio_startPlay", "param:" + param + ",taskId:" + taskId);
    }

    /**
     * startPlayGroup2 开始播放语音组
     * 1. 使用音频文件组合播放
     * 2. 使用文字组合播放
     */
    public final void startPlayGroup2(JSONObject param, JavaScriptMethods javaScriptMethods, JsRequest callbackInfo) {
        // taskId starts empty so the catch branch can answer with it; every rejection path below
        // also answers with an empty playTaskId.
        String taskId = "";
        String str;
        try {
            // -1 marks an absent key, so an explicit -1 is rejected like a missing one; ownerId is
            // read as a long but still narrowed to short below.
            long ownerId = param.optLong("ownerId", -1);
            int playType = param.optInt("playType", -1);
            if (-1 == ownerId || -1 == playType) {
                str = "startPlayGroup() ownerId,playType error:" + param;
                respondPlayTaskId("", javaScriptMethods, callbackInfo);
                AudioLogger.error("AudioServiceAction", str);
                return;
            }
            GroupPlayRequest playRequest = new GroupPlayRequest((short) ownerId);
            if (playType == 0) {
                // The value is parsed as JSON array text such as ["a.mp3","b.mp3"], and each
                // element is added in array order. Malformed text throws JSONException, which is
                // handled by the catch below.
                String voiceFiles = param.optString("playFilePathArray", "");
                if (TextUtils.isEmpty(voiceFiles)) {
                    str = "startPlayGroup() playFilePathArray is empty " + param;
                    respondPlayTaskId("", javaScriptMethods, callbackInfo);
                    AudioLogger.error("AudioServiceAction", str);
                    return;
                }
                JSONArray jsonArray = new JSONArray(voiceFiles);
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    String path = jsonArray.optString(i);
                    playRequest.addFilePath(path);
                }
            } else if (1 == playType) {
                // Text mode mirrors file mode, reading textArray and adding each element through
                // addText.
                String voiceStrs = param.optString("textArray", "");
                if (TextUtils.isEmpty(voiceStrs)) {
                    str = "startPlayGroup() textArray is empty " + param;
                    respondPlayTaskId("", javaScriptMethods, callbackInfo);
                    AudioLogger.error("AudioServiceAction", str);
                    return;
                }
                JSONArray jsonArray = new JSONArray(voiceStrs);
                for (int i = 0, length = jsonArray.length(); i < length; i++) {
                    String text = jsonArray.optString(i);
                    playRequest.addText(text);
                }
            } else {
                respondPlayTaskId("", javaScriptMethods, callbackInfo);
                AudioLogger.error("AudioServiceAction", "startPlayGroup() playType is error param:" + param);
                return;
            }
            // Listener and play are applied only after the request holds all of its paths or
            // texts.
            playRequest.setListener(new PlayCallback(String.valueOf(playRequest.getId())));
            taskId = String.valueOf(audioService.play(playRequest));
            respondPlayTaskId(taskId, javaScriptMethods, callbackInfo);
            TraceLogger.trace("h5_audio_startPlayGroup", "param:" + param + ",taskId:" + taskId);
        } catch (JSONException e) {
            str = "startPlayGroup() parse json error:" + Log.getStackTraceString(e);
            respondPlayTaskId(taskId, javaScriptMethods, callbackInfo);
            AudioLogger.error("AudioServiceAction", str);
        }
    }


    /**
     * 停止所有播放
     */
    public void stopAllPlay() {
        // Does nothing until execute has stored the service; after that it stops every playback
        // regardless of owner or task.
        if (audioService != null) {
            audioService.stopAllPlay();
            TraceLogger.trace("h5_audio_stopAllPlay", "stopAllPlay");
        }
    }

    /**
     * 停止当前所有者播放内容
     */
    public final void stopPlayWithOwnerId(JSONObject param) {
        // A missing ownerId reads as 0. The trace records both the int and its short form, so a
        // truncated value such as 70000 shows up as 4464.
        int ownerId = param.optInt("ownerId");
        short owner = (short) ownerId;
        if (audioService != null) {
            audioService.stopPlayWithOwnerId(owner);
            TraceLogger.trace("h5_audio_stopPlayWithOwnerId", "ownerId: " + ownerId + " owner: " + (int) owner);
        }
    }

    /**
     * 根据请求id 停止播放
     */
    public final void stopPlayWithTaskId2(JSONObject param) {
        // Reads playTaskId, the value that startPlay2 or startPlayGroup2 returned to JS.
        String taskId = param.optString("playTaskId");
        if (TextUtils.isEmpty(taskId) || !TextUtils.isDigitsOnly(taskId)) {
            AudioLogger.error("AudioServiceAction", "stopPlayWithTaskId() param error:" + taskId);
            return;
        }
        if (audioService != null) {
            audioService.stopPlayWithTaskId(Long.parseLong(taskId));
            TraceLogger.trace("h5_audio_stopPlayWithTaskId", "taskId:" + taskId);
        }
    }

    /**
     * Builds {"_action": actionName, "recordTaskId": taskId} and passes its text to the named JS
     * callback; if building fails, the callback still runs once with an empty string.
     */
    public final void respondRecordTaskId(String taskId, JavaScriptMethods jsMethods, JsRequest callbackInfo) {
        try {
            JSONObject retJson = new JSONObject();
            retJson.put("_action", callbackInfo.actionName);
            retJson.put("recordTaskId", taskId);
            jsMethods.callJs(callbackInfo.callbackName, retJson.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
            jsMethods.callJs(callbackInfo.callbackName, "");
        }
    }

    /**
     * Same shape as respondRecordTaskId but under playTaskId; an empty taskId is what every
     * rejected play request sends.
     */
    public final void respondPlayTaskId(String taskId, JavaScriptMethods jsMethods, JsRequest callbackInfo) {
        try {
            JSONObject retJson = new JSONObject();
            retJson.put("_action", callbackInfo.actionName);
            retJson.put("playTaskId", taskId);
            jsMethods.callJs(callbackInfo.callbackName, retJson.toString());
        } catch (JSONException e) {
            Logger2.logException(e);
            jsMethods.callJs(callbackInfo.callbackName, "");
        }
    }

    /**
     * Turns recording callbacks into EventBus events. Each event is JSON {id, event[, result]}
     * serialized to a string and stored as the value of key "record", so listeners on
     * onAudioRecordListener receive a string that needs a second parse.
     */
    public class RecordCallback implements RecordListener {
        public final String taskId;

        public RecordCallback(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onStart() {
            JSONObject jsObject = new JSONObject();
            try {
                jsObject.put("id", taskId);
                jsObject.put("event", "onStart");
                String eventContent = jsObject.toString();
                JSONObject json = new JSONObject();
                json.put("record", eventContent);
                EventBus.getInstance().sendEvent("onAudioRecordListener", json);
            } catch (JSONException e) {
                AudioLogger.error("AudioServiceAction", "record onPlayEvent() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onCancel() {
            JSONObject jsObject = new JSONObject();
            try {
                jsObject.put("id", taskId);
                jsObject.put("event", "onCancel");
                String eventContent = jsObject.toString();
                JSONObject json = new JSONObject();
                json.put("record", eventContent);
                EventBus.getInstance().sendEvent("onAudioRecordListener", json);
            } catch (JSONException e) {
                AudioLogger.error("AudioServiceAction", "record onPlayEvent() error:" + Log.getStackTraceString(e));
            }
        }


        /**
         * Reported to JS as event onFinish, with result holding localPath, duration and
         * stopReason; a null result sends no event at all.
         */
        @Override
        public void onResult(RecordResult finishResult) { // RecordListener's result callback
            if (finishResult == null) {
                AudioLogger.error("AudioServiceAction", "record onFinish() error recordResult is null.");
                return;
            }
            try {
                JSONObject result = new JSONObject();
                result.put("localPath", finishResult.getFilePath());
                result.put("duration", finishResult.getDuration());
                result.put("stopReason", finishResult.getStopReason());

                JSONObject jsObject = new JSONObject();
                jsObject.put("id", taskId);
                jsObject.put("event", "onFinish");
                jsObject.put("result", result);
                String eventContent = jsObject.toString();

                JSONObject json = new JSONObject();
                json.put("record", eventContent);
                EventBus.getInstance().sendEvent("onAudioRecordListener", json);
            } catch (JSONException e) {
                AudioLogger.error("AudioServiceAction", "record onFinish() error:" + Log.getStackTraceString(e));
            }
        }

        @Override
        public void onError(AudioRecordException recordError) {
            if (recordError == null) {
                AudioLogger.error("AudioServiceAction", "record onError() error error is null.");
                return;
            }
            try {
                JSONObject result = new JSONObject();
                result.put("code", recordError.getCode());
                result.put("msg", recordError.getMessage());

                JSONObject jsObject = new JSONObject();
                jsObject.put("id", taskId);
                jsObject.put("event", "onError");
                jsObject.put("result", result);
                String eventContent = jsObject.toString();

                JSONObject json = new JSONObject();
                json.put("record", eventContent);
                EventBus.getInstance().sendEvent("onAudioRecordListener", json);
            } catch (JSONException e) {
                AudioLogger.error("AudioServiceAction", "record onError() error:" + Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Same envelope as RecordCallback, but under key "play" on the same onAudioRecordListener
     * event, so listeners tell recording from playback by which key is present.
     */
    public class PlayCallback implements PlayListener {
        public final String taskId;

        public PlayCallback(String taskId) {
            this.taskId = taskId;
        }

        @Override
        public void onStart() {
            JSONObject jsObject = new JSONObject();
            try {
                jsObject.put("id", taskId);
                jsObject.put("event", "onStart");
                String eventContent = jsObject.toString();
                JSONObject json = new JSONObject();
                json.put("play", eventContent);
                EventBus.getInstance().sendEvent("onAudioRecordListener", json);
            } catch (JSONException e) {
                AudioLogger.error("AudioServiceAction", "play onStart() error:" + Log.getStackTraceString(e));
            }
        }


        @Override
        public void onFinish(int playResult) {
            JSONObject jsObject = new JSONObject();
            try {
                jsObject.put("id", taskId);
                jsObject.put("event", "onFinish");
                jsObject.put("result", playResult);
                String eventContent = jsObject.toString();
                JSONObject json = new JSONObject();
                json.put("play", eventContent);
                EventBus.getInstance().sendEvent("onAudioRecordListener", json);
            } catch (JSONException e) {
                AudioLogger.error("AudioServiceAction", "play onFinish() error:" + Log.getStackTraceString(e));
            }

        }

        @Override
        public void onError(AudioRecordException playError) {
            if (playError == null) {
                AudioLogger.error("AudioServiceAction", "play onError() error error is null.");
                return;
            }
            try {
                JSONObject result = new JSONObject();
                result.put("code", playError.getCode());
                result.put("msg", playError.getMessage());

                JSONObject jsObject = new JSONObject();
                jsObject.put("id", taskId);
                jsObject.put("event", "onError");
                jsObject.put("result", result);
                String eventContent = jsObject.toString();

                JSONObject json = new JSONObject();
                json.put("play", eventContent);
                EventBus.getInstance().sendEvent("onAudioRecordListener", json);
            } catch (JSONException e) {
                AudioLogger.error("AudioServiceAction", "play onError() error:" + Log.getStackTraceString(e));
            }
        }

    }
}

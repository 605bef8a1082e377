/*
 * Builds security tasks from a JSON task config and a model directory, then routes engine data
 * into them. loadTasks parses the config and merges each processor's model settings, with file
 * paths made absolute. It then registers engine listeners that feed audio, order, GPS, IMU, text,
 * behavior and ASR data to every task. Task results return through resultListener, which sends
 * them to the dispatcher or back to the engine. start and stop must follow a successful loadTasks.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalberen.securitydefence.bean.GpsInfo;
import com.dalberen.securitydefence.bean.IMUInfo;
import com.dalberen.securitydefence.bean.OrderInfo;
import com.dalberen.securitydefence.service.SecurityDefenceService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class TaskManager {
    public static final String tag = "c0";

    public AudioDataSource engine = null;
    public VoiceDataDispatcher scheduler = null;
    public LinkedList<SecurityTask> tasks = null;
    /**
     * Handed to every SecurityTask built in loadTasks, so all task results pass through this
     * callback.
     */
    public ResultListener5 resultListener = new ResultListener5() {
        @Override
        public void onResult(String dataType, String result) {
            SecurityDefenceService.getInstance().log(tag, Log.INFO, "onResult:dataType-" + dataType + ",result:" + result);
            // Data events go to the dispatcher, and ASR results go to its ASR handler. Every other
            // type, including AUDIO_MULTI_TASK, goes back to the engine through putTaskResult().
            if (dataType.equals("ACCIDENT") || dataType.equals("DOOR_OPEN") || dataType.equals("APP_SWITCH") ||
                    dataType.equals("VIOLENT_DRIVING") || dataType.equals("NLP_TASK") || dataType.equals("VAD")) {
                scheduler.onDataEvent(dataType, result);
            } else if (dataType.equals("ASR")) {
                scheduler.onAsrResult(result);
            } else if (dataType.equals("AUDIO_MULTI_TASK")) {
                engine.putTaskResult(dataType, result);
            } else {
                engine.putTaskResult(dataType, result);
            }
        }
    };

    public TaskManager(AudioDataSource engine, ModelResultListener listener, AsrResultListener asrListener) {
        this.engine = engine;
        // The dispatcher shares this engine and receives both listeners.
        scheduler = new VoiceDataDispatcher(engine, listener, asrListener);
        tasks = new LinkedList<>();
    }

    public final String toBehaviorJson(int code, String value, long timestamp) {
        // Produces an object with keys code, value and timestamp; for example code 3, value "x"
        // and timestamp 100 give those three fields.
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("value", value);
        obj.put("timestamp", timestamp);
        return obj.toJSONString();
    }

    public final String toOrderJson(OrderInfo info, long timestamp) {
        JSONObject obj = new JSONObject();
        obj.put("id", info.getOrderId());
        obj.put("status", info.getOrderStatus());
        obj.put("type", info.getOrderType());
        obj.put("timestamp", timestamp);
        return obj.toJSONString();
    }

    public final String toAsrJson(String id, String text, long timestamp) {
        JSONObject obj = new JSONObject();
        obj.put("id", id);
        obj.put("text", text);
        obj.put("timestamp", timestamp);
        return obj.toJSONString();
    }

    /**
     * Wraps one object per fix in a "data" array; an empty list yields {"data":[]}.
     */
    public final String toGpsJson(LinkedList<GpsInfo> gpsInfos) {
        JSONObject datas = new JSONObject();
        JSONArray arr = new JSONArray();

        for (GpsInfo info : gpsInfos) {
            JSONObject data = new JSONObject();
            data.put("timestamp", info.getTimeStamp());
            data.put("speed", info.getSpeed());
            data.put("lon", info.getLon());
            data.put("lat", info.getLat());
            data.put("alt", info.getAlt());
            data.put("acc", info.getAccuracy());
            data.put("course", info.getBear());
            data.put("source", info.getSourceType());
            arr.add(data);
        }

        datas.put("data", arr);
        return datas.toJSONString();
    }

    /**
     * Uses the same "data" array layout as toGpsJson, with acc, gyr and mag per frame.
     */
    public final String toImuJson(LinkedList<IMUInfo> imuInfos) {
        JSONObject datas = new JSONObject();
        JSONArray arr = new JSONArray();

        for (IMUInfo info : imuInfos) {
            JSONObject data = new JSONObject();
            data.put("timestamp", info.getTimeStamp());
            data.put("acc", info.getAcc());
            data.put("gyr", info.getGyr());
            data.put("mag", info.getMag());
            arr.add(data);
        }

        datas.put("data", arr);
        return datas.toJSONString();
    }

    public boolean loadTasks(JSONObject config, String modelPath) {
        SecurityDefenceService.getInstance().log(tag, Log.INFO, "TaskManager.load" + System.currentTimeMillis());
        // Fails with error 1001 before any file is read when the path is empty or the config is
        // null or empty.
        if (TextUtils.isEmpty(modelPath) || config == null || config.isEmpty()) {
            SecurityDefenceService.getInstance().onError(1001, "model path or model config string is empty!");
            return false;
        }

        // model.config must exist in modelPath and be non-empty; otherwise error 1002 is reported.
        String modelConfig = FileUtil3.readFile(modelPath, "model.config");
        if (TextUtils.isEmpty(modelConfig)) {
            SecurityDefenceService.getInstance().onError(1002, "model config is empty!");
            return false;
        }
        SecurityDefenceService.getInstance().log(tag, Log.INFO, "modelConfig:" + modelConfig);

        // With no engine, the disable list is empty, so no task is filtered out.
        ArrayList<String> disables = engine != null ? engine.getDisableTaskList() : new ArrayList<>();
        JSONObject modelConfigJson = null;
        // Any exception in this block, such as a missing "config" or "processor" array or non-JSON
        // model text, ends the load with error 1002 and false before any listener is registered.
        try {
            modelConfigJson = JSON.parseObject(modelConfig);
            JSONArray taskConfigs = config.getJSONArray("config");
            for (int i = 0; i < taskConfigs.size(); i++) {
                JSONObject taskConfig = taskConfigs.getJSONObject(i);
                String taskName = taskConfig.getString("TaskName");
                // Tasks with no name, or with a name on the engine's disable list, are skipped
                // entirely.
                if (TextUtils.isEmpty(taskName)) {
                    SecurityDefenceService.getInstance().log(tag, Log.WARN, "TaskName is empty:" + taskConfig.toString());
                    continue;
                } else if (disables.contains(taskName)) {
                    SecurityDefenceService.getInstance().log(tag, Log.WARN, "TaskName is disable:" + taskConfig.toString());
                    continue;
                }

                JSONArray processors = taskConfig.getJSONArray("processor");
                ArrayList<ProcessorConfig> processorConfigs = new ArrayList<>();
                for (int j = 0; j < processors.size(); j++) {
                    JSONObject processor = processors.getJSONObject(j);
                    String processorName = processor.getString("name");
                    // A nameless processor is skipped, but the rest of the task still loads.
                    if (TextUtils.isEmpty(processorName)) {
                        SecurityDefenceService.getInstance().log(tag, Log.WARN, "ProcessorName is empty:" + processor.toString());
                        continue;
                    }

                    //load model config to processor config
                    JSONObject model = modelConfigJson.getJSONObject(processorName);
                    if (model != null && !model.isEmpty()) {
                        //File path
                        JSONObject filePath = model.getJSONObject("filePaths");
                        if (filePath != null && !filePath.isEmpty()) {
                            for (String key : filePath.keySet()) {
                                String value = filePath.getString(key);
                                if (!TextUtils.isEmpty(value)) {
                                    // Relative entries are made absolute; with modelPath "/m" and
                                    // value "a.bin", the entry becomes "/m" + separator + "a.bin".
                                    // Empty values are left as they are.
                                    filePath.put(key, modelPath + File.separator + value);
                                }
                            }
                            model.put("filePaths", filePath);
                        }
                        // The merged model object is embedded under "model", so each processor's
                        // JSON carries its own config together with its model settings.
                        processor.put("model", model);
                    }
                    processor.put("configVersion", SecurityDefenceService.getInstance().getConfigVersion());
                    processorConfigs.add(new ProcessorConfig(processorName, processor.toJSONString()));
                }

                float frequency = taskConfig.getFloat("frequency");
                int trigger = taskConfig.getIntValue("triggerType");
                // Only trigger types 1 and 2 are accepted. Any other value drops the task after
                // its processors have been built.
                if (trigger != 1 && trigger != 2) {
                    SecurityDefenceService.getInstance().log(tag, Log.WARN, "unknow triggerType:" + taskConfig.toString());
                    continue;
                }

                SecurityTask task = new SecurityTask(taskName, processorConfigs, trigger, frequency, resultListener);
                // push inserts at the head, so tasks run in reverse config order: config A, B, C
                // gives the list C, B, A, and start() starts C first.
                tasks.push(task);
            }
        } catch (Exception e) {
            SecurityDefenceService.getInstance().onError(1002, "model config is not a json or lack of necessary key!");
            return false;
        }

        engine.setAudioListener(new AudioListener2() {
            @Override
            public void onAudio(short[] samples, int length, long timestamp1, long timestamp2, int channel) {
                for (SecurityTask task : tasks) {
                    // Each task receives the engine's current sample rate, bit depth and channel
                    // count with every buffer.
                    task.reportSamples("AUDIO", samples, length, engine.getSampleRate(), engine.getBitsPerChannel(), engine.getChannelCount(), timestamp1, timestamp2, channel);
                }
            }
        });

        engine.setOrderListener(new OrderListener2() {
            @Override
            public void onOrder(OrderInfo info, long timestamp) {
                for (SecurityTask task : tasks) {
                    task.reportEvent("ORDER", toOrderJson(info, timestamp), 1);
                }
            }
        });

        engine.setGpsListener(new GpsInfoListener() {
            @Override
            public void onGpsInfosUpdated(LinkedList<GpsInfo> gpsInfos) {
                for (SecurityTask task : tasks) {
                    // The GPS JSON is rebuilt inside the loop, once per task, and the fix count is
                    // passed as the event count.
                    task.reportEvent("GPS", toGpsJson(gpsInfos), gpsInfos.size());
                }
            }
        });

        engine.setImuListener(new ImuListener() {

            @Override
            public void onFrames(LinkedList<IMUInfo> imuInfos) {
                // Built once and shared by all tasks, unlike the GPS listener.
                String json = toImuJson(imuInfos);
                for (SecurityTask task : tasks) {
                    task.reportEvent("IMU", json, imuInfos.size());
                }
            }
        });

        engine.setTextListener(new TextListener() {
            @Override
            public void onText(String type, String text) {
                for (SecurityTask task : tasks) {
                    // The engine's text type is passed through unchanged as the event type.
                    task.reportEvent(type, text, 1);
                }
            }
        });

        engine.setEventListener(new EventListener() {

            @Override
            public void onEvent(int code, String value, long timestamp) {
                String json = toBehaviorJson(code, value, timestamp);
                for (SecurityTask task : tasks) {
                    task.reportEvent("BEHAVIOR", json, 1);
                }
            }
        });

        engine.setSpeechResultCallback(new SpeechResultCallback() {

            @Override
            public void onSpeechResult(String id, String text, long timestamp) {
                String json = toAsrJson(id, text, timestamp);
                for (SecurityTask task : tasks) {
                    task.reportEvent("ASR", json, 1);
                }
            }
        });

        engine.setAsrListener(((samples, length, timestamp1, timestamp2, channel, tag, type) -> {
            for (SecurityTask task : tasks) {
                // Unlike the "AUDIO" path, this also forwards the tag and type the engine
                // supplies.
                task.reportSamplesEx("AUDIO_ASR", samples, length, engine.getSampleRate(), engine.getBitsPerChannel(), engine.getChannelCount(), timestamp1, timestamp2, channel, tag, type);
            }
        }));

        return true;
    }

    public void start() {
        SecurityDefenceService.getInstance().log(tag, Log.INFO, "TaskManager.start" + System.currentTimeMillis());
        // The dispatcher starts before any task, so it is running when task results arrive.
        scheduler.start();
        for (SecurityTask task : tasks) {
            try {
                // An exception from one task's start is swallowed, so the remaining tasks still
                // start.
                task.start();
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    public void stop() {
        SecurityDefenceService.getInstance().log(tag, Log.INFO, "TaskManager.stop" + System.currentTimeMillis());
        Iterator<SecurityTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            SecurityTask task = iterator.next();
            // Tasks are stopped before the dispatcher, the reverse of the order in start().
            task.stop();
        }
        scheduler.stop();
    }

}

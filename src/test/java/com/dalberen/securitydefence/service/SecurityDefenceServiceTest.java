package com.dalberen.securitydefence.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dalberen.securitydefence.bean.ASRSampleInfo;
import com.dalberen.securitydefence.bean.AudioRecorderAttributes;
import com.dalberen.securitydefence.bean.ModelResult;
import com.dalberen.securitydefence.bean.SecurityDefenceASRResult;
import com.dalberen.securitydefence.delegate.ILogDelegate;
import com.dalberen.securitydefence.delegate.ISecurityServiceDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import unnamed.AudioDataSource;
import unnamed.ModelResultListener;
import unnamed.VoiceDataDispatcher;

@RunWith(RobolectricTestRunner.class)
public class SecurityDefenceServiceTest {

    /**
     * Every log level is swallowed: these tests check delegate callbacks, not log output.
     */
    static final ILogDelegate LOG = new ILogDelegate() {
        @Override public void debug(String tag, String msg) { }
        @Override public void info(String tag, String msg) { }
        @Override public void warn(String tag, String msg) { }
        @Override public void error(String tag, String msg) { }
    };

    /**
     * Records each delegate callback as a string in arrival order, so a test can compare the whole
     * sequence at once. Errors and model events keep their numeric code.
     */
    static class Calls implements ISecurityServiceDelegate {
        final List<String> calls = new ArrayList<>();
        @Override public void onLoad() { calls.add("load"); }
        @Override public void onStart() { calls.add("start"); }
        @Override public void onStop() { calls.add("stop"); }
        @Override public void onModelEvent(ModelResult modelResult) { calls.add("event " + modelResult.getDataCode()); }
        @Override public void onError(int code, String errorMsg) { calls.add("error " + code); }
        @Override public void onASRResult(SecurityDefenceASRResult result) { calls.add("asr"); }
    }

    /**
     * Builds <filesDir>/<name>/models/model.config, naming a "door" model file and an empty "asr"
     * entry. mkdirs returns false when the directory already exists, so each test must pass a name
     * no other test uses.
     */
    private static File workDir(String name) throws IOException {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        File models = new File(dir, "models");
        assertTrue(models.mkdirs());
        try (FileWriter writer = new FileWriter(new File(models, "model.config"))) {
            writer.write("{\"door\":{\"filePaths\":{\"bin\":\"door.bin\"}},\"asr\":{}}");
        }
        return dir;
    }

    /** Config and models come through the app's network delegate; the service loads, starts and stops. */
    @Test
    public void loadsTasksStartsAndStops() throws Exception {
        File dir = workDir("sd");
        String modelPath = new File(dir, "models").getPath();
        // A one-element array so the network lambda sees the answer changed between loads. A plain
        // local would have to be effectively final.
        String[] answer = {"not json"};
        Calls calls = new Calls();
        ASRSampleInfo asr = new ASRSampleInfo();
        SecurityDefenceConfig config = new SecurityDefenceConfig(new AudioRecorderAttributes(8000, 1, 16),
                new SecurityDefenceDelegate((params, callback) -> callback.onResponse(answer[0], modelPath), LOG, calls),
                asr, dir.getPath());
        SecurityDefenceService service = SecurityDefenceService.getInstance();

        // a config that is not JSON leaves the service where it was, to be loaded again
        service.asyncLoad(config);
        assertEquals(SecurityDefenceService.STATUS.INIT, service.getState());
        // a task list without its "processor" array is refused
        answer[0] = "{\"version\":\"2\",\"config\":[{\"TaskName\":\"DoorTask\",\"frequency\":2,\"triggerType\":1}]}";
        service.asyncLoad(config);
        assertEquals(SecurityDefenceService.STATUS.INIT, service.getState());
        // The non-JSON answer recorded no callback, so the refusal's error 1002 is the first
        // entry.
        assertEquals("error 1002", calls.calls.get(0));

        answer[0] = "{\"version\":\"3\",\"config\":["
                + "{\"TaskName\":\"DoorTask\",\"processor\":[{\"name\":\"door\"}],\"frequency\":2,\"triggerType\":1},"
                + "{\"TaskName\":\"ASRTask\",\"processor\":[{\"name\":\"asr\"}],\"frequency\":1,\"triggerType\":2}]}";
        service.asyncLoad(config);
        assertEquals(SecurityDefenceService.STATUS.READY, service.getState());
        assertEquals("3", service.getConfigVersion());
        // Audio given while READY adds no callback: the final list holds only load, start and
        // stop.
        service.putAudioData(new short[8000], 8000, 1000L, 2000L, 8000);

        service.start();
        assertEquals(SecurityDefenceService.STATUS.RUNNING, service.getState());
        service.putAudioData(new short[8000], 8000, 1000L, 2000L, 8000);
        service.putBehaviorEvent(3, "brake", 1500L);
        service.stop();
        // A second stop in a row records nothing more: this pair yields a single "stop".
        service.stop();
        assertEquals(SecurityDefenceService.STATUS.READY, service.getState());
        // Starting again needs no new load, since "load" appears once in the final list.
        service.start();
        assertEquals(SecurityDefenceService.STATUS.RUNNING, service.getState());
        service.stop();
        assertEquals(List.of("error 1002", "load", "start", "stop", "start", "stop"), calls.calls);
    }

    /** A door-open result becomes a model event with a zip of its audio clip and features. */
    @Test
    public void dataEventIsSavedWithItsAudioClip() throws Exception {
        File dir = workDir("clip");
        AudioDataSource source = new AudioDataSource();
        source.setWorkDir(dir.getPath());
        source.startCollect();
        // Three seconds at 8000 samples per second, stamped 10 000 to 13 000 ms. Index 8000 is the
        // first sample of the second second, at 11 000 ms.
        short[] audio = new short[3 * 8000];
        audio[8000] = 1234;
        source.putAudioData(audio, audio.length, 10_000L, 13_000L, 8000);
        // Collection takes the data in off this thread, so wait up to 5 s until they can be read
        // back before any event asks for its clip.
        long deadline = System.currentTimeMillis() + 5000;
        while (source.readAudio(10_000L, 12_000L) == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }

        // Holds at most 4 results; add throws IllegalStateException once it is full.
        BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(4);
        ModelResultListener listener = (code, info, attachment, id) -> results.add(new Object[]{code, info, attachment});
        VoiceDataDispatcher dispatcher = new VoiceDataDispatcher(source, listener, (data, alg) -> { });
        dispatcher.start();
        // An unknown event code produces no result: the queue is empty after the one expected
        // entry is taken.
        dispatcher.onDataEvent("UNKNOWN", "{}");
        dispatcher.onDataEvent("DOOR_OPEN", "{\"level\":2,\"featureData\":{\"timestamp\":11000,"
                + "\"audio_clip_start_time\":1000,\"audio_clip_end_time\":1000,\"speed\":0}}");

        Object[] result = results.poll(5, TimeUnit.SECONDS);
        assertNotNull(result);
        // DOOR_OPEN is reported with code 1002.
        assertEquals(1002, result[0]);
        // The featureData object is taken out of the reported info and written to the zip as
        // feature/feature.json instead.
        assertFalse(JSON.parseObject((String) result[1]).containsKey("featureData"));
        List<String> entries = new ArrayList<>();
        long audioBytes = -1;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream((String) result[2]))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                entries.add(entry.getName());
                if (entry.getName().startsWith("audio/")) {
                    // Reads only the current entry, because the zip stream ends each read at the
                    // entry's end.
                    byte[] bytes = zip.readAllBytes();
                    audioBytes = bytes.length;
                    // the second second's first sample, little-endian
                    assertEquals((byte) (1234 & 0xff), bytes[2 * 8000]);
                }
            }
        }
        // Sorting makes the check independent of the order entries were written to the zip.
        entries.sort(null);
        assertEquals(List.of("audio/11000.bin", "feature/feature.json"), entries);
        // 24 000 samples at two bytes each give 48 000 bytes: the whole three-second chunk.
        assertEquals(3 * 8000 * 2, audioBytes);
        assertTrue(results.isEmpty());
        dispatcher.stop();
        source.stopCollect();
    }
}

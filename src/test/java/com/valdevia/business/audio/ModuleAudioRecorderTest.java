package com.valdevia.business.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ModuleAudioRecorderTest {

    @After
    public void clearMicrophone() {
        // Runs after each test, so the stubbed microphone never feeds a later test.
        ShadowAudioRecord.clearSource();
    }

    /**
     * Queues each callback's first argument so the test can wait on it with a timeout.
     */
    private static JsFunctionCallback into(BlockingQueue<Object> results) {
        return args -> {
            results.add(args[0]);
            return null;
        };
    }

    /** A page records through "ajx.record": segments come back by handle, are saved and listed. */
    @Test
    public void pageRecordsSavesAndListsAudio() throws Exception {
        AtomicInteger frames = new AtomicInteger();
        // the microphone: 20 ms frames of a tone, faster than real time
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                try {
                    // The 1 ms pause keeps the recording thread from spinning, while each read
                    // still returns at once.
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                for (int i = 0; i < sizeInShorts; i++) {
                    // Amplitude 8000 stays well inside the short range of plus or minus 32767.
                    // sin(i / 4) repeats about every 25 samples, and the phase restarts on each
                    // read.
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(i / 4.0));
                }
                frames.incrementAndGet();
                return sizeInShorts;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        IAjxContext page = Ajx.getInstance().createContext(app, "path://record.page.js", null, null, null);
        Ajx ajx = Ajx.getInstance();
        BlockingQueue<Object> handles = new ArrayBlockingQueue<>(16);

        // "10" asks for segments of 10 seconds.
        ajx.invokeModuleMethod(page, "ajx.record", "startRecord", "10", into(handles));
        assertEquals(Boolean.TRUE, ajx.invokeModuleMethod(page, "ajx.record", "isRecording"));
        // a full 10 s segment is handed over while recording goes on
        Object first = handles.poll(20, TimeUnit.SECONDS);
        assertNotNull("no segment", first);
        // At 20 ms per read, 700 reads are 14 s of audio: more than one full segment, and at least
        // 5 s past it.
        while (frames.get() < 700) {
            Thread.sleep(20);
        }
        ajx.invokeModuleMethod(page, "ajx.record", "stopRecord");
        assertEquals(Boolean.FALSE, ajx.invokeModuleMethod(page, "ajx.record", "isRecording"));

        BlockingQueue<Object> files = new ArrayBlockingQueue<>(4);
        // The handle arrives as a Number and is passed back as an int.
        ajx.invokeModuleMethod(page, "ajx.record", "saveRecord", ((Number) first).intValue(), into(files));
        File saved = new File((String) files.poll(5, TimeUnit.SECONDS));
        assertTrue(saved.getName().endsWith(".temp"));
        // the file holds the segment's AMR bytes, encrypted: read back through a new handle
        int handle = (Integer) ajx.invokeModuleMethod(page, "ajx.record", "fileToHandle", saved.getPath());
        // Handles start at 2000. The other test shows 1999 is refused.
        assertTrue(handle >= 2000);
        byte[] amr = unnamed.BinaryRecordManager.getInstance().getFrame(handle).getData();
        assertEquals("#!AMR\n", new String(amr, 0, 6, StandardCharsets.US_ASCII));
        // A 6-byte header plus 500 frames of 32 bytes: 10 s at 20 ms per frame is 500 frames.
        assertEquals(6 + 500 * 32, amr.length);

        // the record files of the stopped recording are listed (at least 5 s of audio was written)
        ajx.invokeModuleMethod(page, "ajx.record", "getRecordTmpFile", into(files));
        JSONArray paths = new JSONArray((String) files.poll(5, TimeUnit.SECONDS));
        assertTrue(paths.length() >= 1);
        assertTrue(new File(paths.getString(0)).exists());
        ajx.invokeModuleMethod(page, "ajx.record", "deleteFile", paths.getString(0));
        // deleteFile removes the listed file from disk.
        assertFalse(new File(paths.getString(0)).exists());
    }

    /** No duration starts nothing; a handle below 2000 or unknown saves nothing; a missing file has no handle. */
    @Test
    public void badArgumentsStartAndSaveNothing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IAjxContext page = Ajx.getInstance().createContext(app, "path://record.page.js", null, null, null);
        Ajx ajx = Ajx.getInstance();
        BlockingQueue<Object> results = new ArrayBlockingQueue<>(4);

        // An empty duration must leave nothing recording.
        ajx.invokeModuleMethod(page, "ajx.record", "startRecord", "", into(results));
        assertEquals(Boolean.FALSE, ajx.invokeModuleMethod(page, "ajx.record", "isRecording"));
        ajx.invokeModuleMethod(page, "ajx.record", "saveRecord", 1999, into(results));
        // 2500 was never handed out in this test, so it counts as unknown.
        ajx.invokeModuleMethod(page, "ajx.record", "saveRecord", 2500, into(results));
        // -1 answers both an empty path and a file that does not exist.
        assertEquals(-1, ajx.invokeModuleMethod(page, "ajx.record", "fileToHandle", ""));
        assertEquals(-1, ajx.invokeModuleMethod(page, "ajx.record", "fileToHandle", new File(app.getFilesDir(), "none.temp").getPath()));
        // No callback was called, so neither the bad start nor the bad saves answered anything.
        assertTrue(results.isEmpty());
    }
}

/*
 * Probes the microphone by opening a 44100 Hz recorder, starting it and reading one buffer. It
 * returns 1 if samples arrive, -2 if starting throws or the read yields nothing, and -1 if the
 * recorder is not recording after start.
 */
package unnamed;

import android.media.AudioRecord;

public class MicrophoneChecker {
    public static int checkMicrophone() {
        int sampleRateInHz = 44100;
        int audioFormat = 2;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRateInHz, 16, 2);
        AudioRecord recorder = new AudioRecord(0, sampleRateInHz, 16, audioFormat, bufferSize * 100);
        short[] data = new short[bufferSize];
        try {
            recorder.startRecording();
        } catch (Exception e) {
            recorder.release();
            return -2;
        }
        // 3 is AudioRecord.RECORDSTATE_RECORDING.
        if (recorder.getRecordingState() == 3) {
            boolean available = false;
            if (recorder.read(data, 0, bufferSize) > 0) {
                available = true;
            }
            recorder.stop();
            recorder.release();
            return available ? 1 : -2;
        }
        recorder.stop();
        recorder.release();
        return -1;
    }
}

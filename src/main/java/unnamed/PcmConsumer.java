/*
 * Callback that receives PCM audio as 16-bit samples with a size.
 */
package unnamed;

public interface PcmConsumer {
    void onPcmData(short[] data,int size);
}

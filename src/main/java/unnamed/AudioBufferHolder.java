/*
 * Holder of audio bytes that accepts writes and returns everything it holds.
 */
package unnamed;

public interface AudioBufferHolder {

    void write(byte[] buffer, int offset);

    byte[] readAll();
}

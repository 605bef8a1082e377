/*
 * Control contract for a player: start, stop, reset and release, plus the playback speed and the
 * start and end positions.
 */
package unnamed;

/**
 * controller player
 */
public interface PlayerControl {
    void start();
    void setStartPosition(long startPosition);
    void stop();
    void setEndPosition(long endPosition);
    void reset();

    void setSpeed(float speed);

    void release();
}

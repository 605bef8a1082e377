/*
 * Declares control of a media player: preparing a MediaSource with listeners for readiness and
 * errors, the play, pause, stop and seek calls, output settings such as surface, size, rotation,
 * color and volume, and queries for the current position, source path, URL and media info.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public interface PlayerController extends MediaComponent {
    MediaInfo getMediaInfo();

    int getCurrentPosition();

    String getSourcePath();

    String getUrl();

    void pause();

    void prepare(MediaSource source, PlayerEvents.PrepareListener prepareListener, PlayerEvents.ErrorListener errorListener);

    void seekTo(int position);

    void setColor(int red, int green, int blue);

    void setDimensions(int width, int height);

    void setLooping(boolean looping);

    void setMuted(boolean muted);

    void setPlaybackRate(int mode, float rate, String label);

    void setRotation(int rotation);

    void setSize(int width, int height);

    void setSurfaceTexture(SurfaceTexture surfaceTexture);

    void setVolume(int volume);

    void start();

    void stop();
}

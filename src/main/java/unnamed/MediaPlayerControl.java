/*
 * Declares a controllable media player built on MediaComponent: preparing with a Player, listener
 * and callback, playback and seeking, looping, muting, effects, rendering to a SurfaceTexture, and
 * queries for position, duration, source, URL and title.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public interface MediaPlayerControl extends MediaComponent{

	void reset();

	void setStatus(int status);

	void setSize(int width, int height);

	void setSurfaceTexture(SurfaceTexture surfaceTexture);

	void setMuted(boolean muted);

	String getSource();

	void setIndex(int index);

	void applyEffect(int index, float value, String imageUrl);

	void setLooping(boolean looping);

	void start();

	void seekTo(int position);

	void prepare(Player player, PlayerEvents.Listener listener, PlayerEvents.Callback callback);

	int getPosition();

	void setDimensions(int top, int bottom);

	String getUrl();

	void setRange(int a, int b);

	int getDuration();

	String getTitle();

	void stop();

	void pause();

}

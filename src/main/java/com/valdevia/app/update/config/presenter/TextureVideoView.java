package com.valdevia.app.update.config.presenter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Plays a local video file on a TextureView with MediaPlayer; start and pause wait for the player
 * to be prepared.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaController.MediaPlayerControl {
    private MediaPlayer player;
    private MediaController mediaController;
    private String path;
    private Surface surface;
    private boolean prepared;
    private boolean playWhenPrepared;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Listens to its own texture, because the player can only be made once a surface exists.
        setSurfaceTextureListener(this);
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
        // The controller drives playback through this view's MediaPlayerControl methods and shows
        // itself anchored here.
        controller.setMediaPlayer(this);
        controller.setAnchorView(this);
    }

    public void setVideoPath(String videoPath) {
        path = videoPath;
        // Plays nothing until the surface exists; onSurfaceTextureAvailable opens the video then.
        openVideo();
    }

    private void openVideo() {
        // Needs both path and surface; whichever arrives second opens the video.
        if (path == null || surface == null) {
            return;
        }
        // The old player goes first, so only one player exists and prepared starts out false.
        releasePlayer();
        player = new MediaPlayer();
        player.setSurface(surface);
        // prepared turns true only here; a start() requested earlier takes effect now.
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenPrepared) {
                mp.start();
            }
        });
        try {
            player.setDataSource(path);
            // Preparation is asynchronous, so the listener above fires later on.
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // A bad path or state leaves no player, so nothing plays and no error is reported.
            releasePlayer();
        }
    }

    @Override
    public void start() {
        // A start before preparation is remembered and begins playback once prepared.
        playWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        // A pause before preparation cancels any pending start.
        playWhenPrepared = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void release() {
        releasePlayer();
        if (mediaController != null) {
            mediaController.hide();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        // While false, every getter below returns its default instead of touching the player.
        prepared = false;
    }

    /**
     * -1 duration and 0 position mean no prepared player.
     */
    @Override public int getDuration() { return prepared ? player.getDuration() : -1; }

    @Override public int getCurrentPosition() { return prepared ? player.getCurrentPosition() : 0; }

    @Override public void seekTo(int pos) { if (prepared) player.seekTo(pos); }

    @Override public boolean isPlaying() { return prepared && player.isPlaying(); }

    @Override public int getBufferPercentage() { return 0; }

    @Override public boolean canPause() { return true; }

    @Override public boolean canSeekBackward() { return true; }

    @Override public boolean canSeekForward() { return true; }

    @Override public int getAudioSessionId() { return prepared ? player.getAudioSessionId() : 0; }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        // A new Surface each time, so a returning texture reopens the video from the start.
        surface = new Surface(texture);
        openVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // The player goes before the surface it draws to; playWhenPrepared is kept, so a restored
        // texture plays again.
        releasePlayer();
        surface = null;
        return true;
    }

    @Override public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) { }

    @Override public void onSurfaceTextureUpdated(SurfaceTexture texture) { }
}

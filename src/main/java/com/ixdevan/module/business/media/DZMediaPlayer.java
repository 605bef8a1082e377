/*
 * Wraps a MediaPlayer built from a raw resource id or a Uri and forwards its events to a callback
 * that must not be null. initPlayer uses MediaPlayer.create, which returns an already prepared
 * player, so prepared is set and onPlayerPrepared fires during construction. start and stop act
 * only while prepared is true. release clears that flag at once and frees the player on the shared
 * ExecutorServices pool.
 */
package com.ixdevan.module.business.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ixdevan.module.business.service.ExecutorServices;

/**
 * 封装的播放器，注意回调
 */
public class DZMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

    private volatile boolean prepared = false;
    private MediaPlayer player;
    private final DZMediaPlayerCallback callback;

    private boolean started = false;

    /**
     * The callback may be invoked before the constructor returns, so it must be ready to handle
     * onPlayerPrepared or onFailed at that point.
     */
    public DZMediaPlayer(Context context, DZMediaPlayerCallback callback, int source) {
        if (callback ==null)throw new NullPointerException("回调函数不能为空！");
        this.callback = callback;
        initPlayer(context,source,null);
    }

    private final void initPlayer(final Context context, final int source, final Uri uri) {
        // A positive resource id takes precedence over the Uri. With neither, player stays null
        // and the callback receives onFailed.
        if (source>0) {
            player = MediaPlayer.create(context, source);
        }else if(uri!=null){
            player = MediaPlayer.create(context, uri);
        }

        if (player!=null) {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            prepared = true;
            callback.onPlayerPrepared();
        }else{
            prepared = false;
            callback.onFailed("初始化失败！");
        }
        started = false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        callback.onCompleted();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        callback.onFailed("播放失败！");
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion. The callback then receives onFailed followed by onCompleted.
        release();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        callback.onPlayerPrepared();
    }

    public void start() {
        if (prepared){
            started = false;
            player.start();
        }
    }

    public void stop() {
        if (prepared) {
            if (player.isPlaying() || started) {
                player.stop();
            }
        }
    }

    public void release() {
        // Cleared before the background work so that start and stop called after release become
        // no-ops right away.
        prepared = false;
        ExecutorServices.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (player != null) {
                        stop();
                        player.release();
                        player = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public interface DZMediaPlayerCallback{
        void onFailed(String msg);
        void onCompleted();
        void onPlayerPrepared();
    }

}

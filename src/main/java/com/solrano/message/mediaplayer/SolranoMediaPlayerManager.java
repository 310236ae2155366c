/*
 * Process-wide single audio player on the music stream that plays sources by path. getInstance
 * lazily creates the one instance, and play, getDuration, stop and reset all use the same
 * MediaPlayer, so measuring a duration interrupts any current playback. A completion listener set
 * beforehand is attached by play and fired by hand on stop or reset.
 */
package com.solrano.message.mediaplayer;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

public class SolranoMediaPlayerManager {

    private static SolranoMediaPlayerManager _instance = null;

    private MediaPlayer mMediaPlayer = null;
    private MediaPlayer.OnCompletionListener mFinishListen = null;

    private SolranoMediaPlayerManager() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    public static SolranoMediaPlayerManager getInstance() {
        if (_instance == null) {
            _instance = new SolranoMediaPlayerManager();
        }

        return _instance;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listen) {
        mFinishListen = listen;
    }

    public boolean isPlaying() {
        boolean ret = false;
        if (mMediaPlayer != null) {
            ret = mMediaPlayer.isPlaying();
        }
        return ret;
    }

    // 播放
    public void play(String path) {
        if (path == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            // reset lets the player load a new source from any earlier state; prepare is
            // synchronous, so this blocks until the source is ready.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            if (mFinishListen != null) {
                mMediaPlayer.setOnCompletionListener(mFinishListen);
            }
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the length in milliseconds, or 0 when the path cannot be prepared; the player is
     * reset afterward and holds no source.
     */
    public int getDuration(String path) {
        int dur = 0;
        try {
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepare();
            dur = mMediaPlayer.getDuration();
            mMediaPlayer.reset();
        } catch (Exception e) {
            // 无法读取时长度按0处理
            dur = 0;
        }
        return dur;
    }

    // 停止播放
    public void stop() {
        try {
            // The listener is called by hand because stopping does not trigger completion, then
            // cleared so a later play attaches none unless a new one is set.
            if (mFinishListen != null) {
                mFinishListen.onCompletion(mMediaPlayer);
                mFinishListen = null;
            }

            mMediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 重置
    public void reset(){
        try {
            if (mFinishListen != null) {
                mFinishListen.onCompletion(mMediaPlayer);
                mFinishListen = null;
            }
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

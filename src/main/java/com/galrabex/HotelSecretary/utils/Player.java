/*
 * Plays audio from a path or URL through one MediaPlayer and shows progress on a SeekBar. playUrl
 * resets, prepares synchronously and starts; stop halts playback and clears the prepared flag, so
 * a later play prepares again before starting. A runnable on the main looper updates the bar once
 * a second while playing, and completion pins the bar to its maximum.
 */
package com.galrabex.HotelSecretary.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.SeekBar;

import java.io.IOException;

/**
 * 语音播放(本地路径或网络地址), 播放进度显示在SeekBar上
 */
public class Player implements MediaPlayer.OnCompletionListener {

    private static final String TAG = "Player";

    public MediaPlayer mediaPlayer;
    private SeekBar mSeekBar;
    // 已准备好, 可以直接播放
    private boolean mPrepared;
    /**
     * Bound to the main looper, so SeekBar updates run on the UI thread even when playUrl is
     * called from another thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // 每秒把播放进度更新到SeekBar
    private Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // The loop reposts itself only while playing, so when playback stops the updates end
            // without extra cleanup.
            if (mediaPlayer.isPlaying()) {
                // A duration of 0 or less, as with an unknown length, skips the update and avoids
                // dividing by zero.
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    // Scales the position to the bar's range, e.g. max 100 and position 15000 ms
                    // of 60000 ms gives 25; the long cast keeps max times position from
                    // overflowing int.
                    mSeekBar.setProgress((int) ((long) mSeekBar.getMax()
                            * mediaPlayer.getCurrentPosition() / duration));
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public Player(SeekBar seekBar) {
        mSeekBar = seekBar;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * 播放本地文件或网络地址(可以在子线程中调用)
     */
    public void playUrl(String url) {
        try {
            mediaPlayer.reset();
            // Cleared before setDataSource, so a failure part-way never leaves the flag claiming a
            // prepared player.
            mPrepared = false;
            mediaPlayer.setDataSource(url);
            // prepare blocks until the source is ready, which for a network URL can take a while.
            mediaPlayer.prepare();
            mPrepared = true;
            start();
        } catch (IOException | IllegalStateException | IllegalArgumentException e) {
            Log.e(TAG, "playUrl: " + url, e);
        }
    }

    /**
     * 继续播放(stop之后)
     */
    public void play() {
        try {
            // After stop the player must be prepared again before start; the flag stops it being
            // prepared twice.
            if (!mPrepared) {
                mediaPlayer.prepare();
                mPrepared = true;
            }
            start();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "play", e);
        }
    }

    public void stop() {
        mHandler.removeCallbacks(mProgress);
        // stop is called only when prepared, which keeps it out of states where MediaPlayer would
        // throw.
        if (mPrepared) {
            mediaPlayer.stop();
            mPrepared = false;
        }
    }

    private void start() {
        mediaPlayer.start();
        // Removing before posting keeps at most one progress loop queued.
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mHandler.removeCallbacks(mProgress);
        // Jumps the bar to full, since the last one-second tick may fire before playback ends.
        mSeekBar.setProgress(mSeekBar.getMax());
    }
}

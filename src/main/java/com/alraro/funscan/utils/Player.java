/*
 * Streams an audio URL with one MediaPlayer and keeps a SeekBar in step: a Timer thread checks
 * once a second and, while audio plays and the bar is not pressed, asks a main-thread Handler to
 * set the progress. stop releases the player and nulls it, after which play prepares the saved URL
 * again.
 */
package com.alraro.funscan.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays an audio URL and moves the SeekBar with the playing position once a second.
 */
public class Player {
    public MediaPlayer mediaPlayer;
    private SeekBar skbProgress;
    private String url;
    private Timer mTimer = new Timer();

    /**
     * Bound to the main looper because the SeekBar may only be changed on the UI thread.
     */
    private Handler handleProgress = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (mediaPlayer == null) {
                return;
            }
            int duration = mediaPlayer.getDuration();
            // The check keeps zero out of the division; e.g. max 100, position 30000 ms and
            // duration 120000 ms set progress 25.
            if (duration > 0) {
                skbProgress.setProgress(skbProgress.getMax() * mediaPlayer.getCurrentPosition() / duration);
            }
        }
    };

    public Player(SeekBar skbProgress) {
        this.skbProgress = skbProgress;
        mediaPlayer = new MediaPlayer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mediaPlayer != null && mediaPlayer.isPlaying() && !Player.this.skbProgress.isPressed()) {
                    handleProgress.sendEmptyMessage(0);
                }
            }
        }, 0, 1000);
    }

    /**
     * Prepares the URL and starts playing it; call it off the main thread.
     */
    public void playUrl(String url) {
        this.url = url;
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // reset lets the same player take a new data source after an earlier one.
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException e) {
            // On failure only a log line is written; nothing plays.
            UtilsLog.d("play failed: " + e);
        }
    }

    /**
     * Resumes; after stop the URL is prepared again.
     */
    public void play() {
        if (mediaPlayer == null) {
            playUrl(url);
        } else {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * Stops and releases the player.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}

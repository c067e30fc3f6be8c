/*
 * Compound view that plays a remote audio track under a spinning cover image, with a play/pause
 * button and a seek bar. The hosting Context must implement TransferParaams, which supplies the
 * audio and image URLs once during initView. The player prepares asynchronously, and
 * MyPreparedListener then shows the length, starts the rotation and playback, and enables the
 * button. A one-second Timer posts to handleProgress to move the seek bar during playback, and
 * releasing the thumb seeks the player. The host drives pause(), resume() and destroy() from its
 * own lifecycle.
 */
package com.alraro.funscan.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.alraro.funscan.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class CirclePan extends RelativeLayout {
    private SimpleDraweeView sdv_route;
    private ImageView iv_operate;
    private SeekBar skbProgress;
    private TextView tv_length;
    private MediaPlayer mediaPlayer;
    /**
     * Runs mTimerTask once a second on its own background thread, starting immediately; it is
     * cancelled only in destroy().
     */
    private Timer mTimer = new Timer();
    /**
     * Set by the completion listener and cleared by the next play tap, which also rewinds to the
     * start.
     */
    private boolean isComplete;
    /**
     * Snapshots taken by pause() and restored by resume(): seek bar progress here, and player
     * position in milliseconds below.
     */
    private int seekBarPosition;
    private int playPosition;
    private TransferParaams transferParaams;
    private ObjectAnimator objAnim = ObjectAnimator.ofFloat(sdv_route, "Rotation", -359f, 0f);
    /**
     * Last rotation angle reported by the animator, so a restart after a pause continues from the
     * same angle; stopAnimation resets it to 0.
     */
    private float currentValue = 0.0f;
    private String audioUrl;
    private String imgUrl;
    /**
     * Bound to the looper of the constructing thread, so seek bar updates posted from the timer
     * thread run there. Example: position 30000 ms of 120000 ms with max 100 gives progress 25.
     */
    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A message queued before destroy finds the player released.
            if (mediaPlayer == null)
                return;
            int position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();

            // Skips the division while no positive duration is known.
            if (duration > 0) {
                skbProgress.setProgress(skbProgress.getMax() * position / duration);
            }
        }
    };
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            if (mediaPlayer == null)
                return;
            // Ticks only while playing and while the user is not holding the thumb, so the timer
            // does not overwrite a drag in progress.
            if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
                handleProgress.sendEmptyMessage(0);
            }
        }
    };

    public CirclePan(Context context) {
        super(context);
        initView(context);
    }

    public CirclePan(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CirclePan(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("NewApi")
    public void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.customer_circle_pan, this);
        sdv_route = (SimpleDraweeView) findViewById(R.id.sdv_route);
        iv_operate = (ImageView) findViewById(R.id.iv_operate);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        tv_length = (TextView) findViewById(R.id.tv_length);
        mTimer.schedule(mTimerTask, 0, 1000);
        // If the context does not implement TransferParaams, this cast throws ClassCastException.
        transferParaams = (TransferParaams) context;
        audioUrl = transferParaams.getAudioUrl();
        imgUrl = transferParaams.getImgUrl();
        iv_operate.setEnabled(false);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MyPreparedListener(playPosition));

        try {
            mediaPlayer.setDataSource(audioUrl);
            // Returns at once; MyPreparedListener starts playback when ready. Without a source
            // the player stays idle and the button disabled.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On natural end the rotation stops and resets, and isComplete makes the next tap restart
        // from zero.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAnimation();
                isComplete = true;
            }
        });

        // TextUtils.isEmpty is also true for null, so a missing cover falls back to the fixed
        // default image.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = "http://assets.example/data/upload/default_cover.png";

        }
        sdv_route.setImageURI(Uri.parse(imgUrl));
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

        iv_operate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Pauses both the player and the rotation while playing; otherwise resumes both,
                // and after completion also resets the bar and seeks to 0.
                if (mediaPlayer.isPlaying()) {
                    pauseAnimation();
                    mediaPlayer.pause();
                } else {
                    startAnimation();
                    mediaPlayer.start();
                    if (isComplete) {
                        isComplete = false;
                        skbProgress.setProgress(0);
                        mediaPlayer.seekTo(0);
                    }
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void startAnimation() {
        // Each start builds a fresh animator from currentValue − 359 to currentValue, one turn per
        // 20 s repeated forever. Example: paused at −100, it runs from −459 to −100, within a
        // degree of the current angle.
        objAnim = ObjectAnimator.ofFloat(sdv_route, "Rotation", currentValue - 359f, currentValue);
        objAnim.setDuration(20000);
        LinearInterpolator lir = new LinearInterpolator();
        objAnim.setInterpolator(lir);
        objAnim.setRepeatCount(ObjectAnimator.INFINITE);
        objAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                currentValue = ((Float) animation.getAnimatedValue()).floatValue();
            }
        });
        objAnim.start();
        iv_operate.setImageResource(R.mipmap.icon_pause);
    }

    @SuppressLint("NewApi")
    private void pauseAnimation() {
        // cancel() leaves currentValue at the last reported angle, unlike stopAnimation, which
        // zeroes it.
        objAnim.cancel();
        iv_operate.setImageResource(R.mipmap.icon_start);
    }

    private void stopAnimation() {
        objAnim.end();
        sdv_route.clearAnimation();
        currentValue = 0.0f;
        iv_operate.setImageResource(R.mipmap.icon_start);
    }

    public void destroy() {
        // This must be the last call: pause(), resume() and the button use the player without a
        // null check.
        mTimer.cancel();
        mediaPlayer.release();
        mediaPlayer = null;
        stopAnimation();
    }

    public void pause() {
        pauseAnimation();
        mediaPlayer.pause();
        // Saves state for resume(): the bar's progress and the player's millisecond position.
        seekBarPosition = skbProgress.getProgress();
        playPosition = mediaPlayer.getCurrentPosition();
    }

    public void resume() {
        mediaPlayer.seekTo(playPosition);
        mediaPlayer.start();
        skbProgress.setProgress(seekBarPosition);
        startAnimation();
    }

    /**
     * Implemented by the hosting Context and read once in initView.
     */
    public interface TransferParaams {
        public String getAudioUrl();

        public String getImgUrl();
    }

    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Converts bar progress to milliseconds for the seek on release. Example: 50 of max
            // 100 on a 200000 ms track gives 100000. Programmatic setProgress calls also update
            // this value.
            this.progress = progress * mediaPlayer.getDuration() / seekBar.getMax();
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks only when the drag ends, using the last value computed in onProgressChanged.
            mediaPlayer.seekTo(progress);
        }
    }
    private final class MyPreparedListener implements MediaPlayer.OnPreparedListener{
        private int playPosition;
        public MyPreparedListener(int playPosition) {
            this.playPosition = playPosition;
        }

        /**
         * The button stays disabled until this runs, so taps cannot reach an unprepared player.
         */
        public void onPrepared(MediaPlayer mp) {
            tv_length.setText(getMusicTime());
            startAnimation();
            iv_operate.setEnabled(true);
            mediaPlayer.start();
        }
    }
    private String getMusicTime(){
        // Gives minutes:seconds without zero padding. Example: 125000 ms gives 125 s and returns
        // "2:5".
        int musicTime = mediaPlayer.getDuration() / 1000;
        int minute = musicTime / 60;
        int second = musicTime % 60;
        return minute + ":" + second;
    }
}

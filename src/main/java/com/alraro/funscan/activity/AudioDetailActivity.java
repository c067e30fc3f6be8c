/*
 * Audio detail screen: takes the audio URL, cover URL and title from the intent, hands the URLs to
 * the CirclePan through the TransferParaams getters, and ties the pan's pause, resume and destroy
 * to the activity's lifecycle.
 */
package com.alraro.funscan.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.alraro.funscan.R;
import com.alraro.funscan.widget.CirclePan;

/**
 * Plays extra_audio_url with the cover extra_post_img in a CirclePan, which follows the activity's
 * pause, resume and destroy.
 */
public class AudioDetailActivity extends AppCompatActivity implements CirclePan.TransferParaams {
    private CirclePan circlePan;
    private String audioUrl;
    private String imgUrl;
    /**
     * Set by onPause, so resume is only sent to a pan that was paused; the first onResume after
     * onCreate leaves it alone.
     */
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CirclePan reads both URLs while the layout builds it.
        audioUrl = getIntent().getStringExtra("extra_audio_url");
        imgUrl = getIntent().getStringExtra("extra_post_img");
        setContentView(R.layout.activity_audio_detail);
        circlePan = (CirclePan) findViewById(R.id.circle_pan);
        // The title comes from extra_audio_title; the shared helper adds the back arrow.
        BookListActivity.initToolBar(this, (Toolbar) findViewById(R.id.toolbar),
                getIntent().getStringExtra("extra_audio_title"));
    }

    @Override
    public String getAudioUrl() {
        return audioUrl;
    }

    @Override
    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (paused) {
            circlePan.resume();
            paused = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        circlePan.pause();
        paused = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the pan once the activity is gone.
        circlePan.destroy();
    }
}

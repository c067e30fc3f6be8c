/*
 * Streams one fixed remote audio track as soon as the screen opens: onCreate builds a MediaPlayer
 * and starts it from the prepared callback, onDestroy releases it, and Back closes the screen with
 * RESULT_OK.
 */
package com.alraro.funscan.activity.common;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.IOException;

public class AudioActivity extends Activity {
	private MediaPlayer mp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String path = "http://audio.example/zaishuiyifang.mp3";
		Uri uri = Uri.parse(path);
		// The stream is prepared off the main thread; playback starts once it is ready.
		mp = new MediaPlayer();
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player) {
				// start is only legal once preparation has finished, which is why it sits in this
				// callback rather than right after prepareAsync.
				player.start();
			}
		});
		try {
			mp.setDataSource(AudioActivity.this, uri);
			mp.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mp.release();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a Back press is handled here; every other key falls through to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(RESULT_OK);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

package com.alraro.funscan.activity.common;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

public class AudioActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		String path = "http://audio.example/zaishuiyifang.mp3";
		Uri uri = Uri.parse(path);
		// create() prepares the source before returning a player, so start() can follow at once.
		MediaPlayer mp = MediaPlayer.create(AudioActivity.this, uri);
		// create() returns null when the source can't be prepared
		if (mp != null) {
			mp.start();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Only the key-down of Back is handled here. It reports RESULT_OK to the caller and
		// finishes; every other key gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			setResult(RESULT_OK);
			finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}

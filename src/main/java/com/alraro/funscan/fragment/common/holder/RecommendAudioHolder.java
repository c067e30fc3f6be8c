/*
 * Plays audio inside a list row, and each row gets its own Player tied to its SeekBar. showData
 * registers the holder by position in one of two AppContext maps, first releasing another holder
 * still shown at that position. A tap looks its position up in that map and toggles that holder on
 * a worker thread; the thread flips isPlay and posts to a Handler that redraws the button and bar.
 * The bar only stores a target while it moves and seeks when the touch ends.
 */
package com.alraro.funscan.fragment.common.holder;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import com.alraro.funscan.AppContext;
import com.alraro.funscan.R;
import com.alraro.funscan.utils.Player;

import in.srain.cube.image.CubeImageView;
import in.srain.cube.image.ImageLoader;
import in.srain.cube.request.JsonData;
import in.srain.cube.views.list.ViewHolderBase;

import java.util.Map;

public class RecommendAudioHolder extends ViewHolderBase<JsonData> {

	/* 声音文件的缩略图 */
	private CubeImageView mImageView;
	/* 播放按钮 */
	private ImageView play_img;
	/* 声音文件的进度条 */
	private SeekBar musicProgress;
	/* 播放器 */
	private Player mPlayer;
	/**
	 * 是否正在播放
	 */
	private boolean isPlay = false;
	/**
	 * 是否第一次执行
	 */
	private boolean isFirst = true;

	private ImageLoader mImageLoader;

	private Boolean isChild;

	private RecommendAudioHolder recommendAudioHolder;

	public RecommendAudioHolder(ImageLoader imageLoader, Boolean isChild) {
		mImageLoader = imageLoader;
		this.isChild = isChild;
	}

	/**
	 * Clearing isPlay here means the next play() call starts playback instead of pausing it.
	 * isFirst is not touched, so a row that has already started resumes through mPlayer.play()
	 * rather than loading its URL again.
	 */
	public void playerPause() {
		mPlayer.pause();
		isPlay = false;
		musicProgress.setEnabled(false);
		play_img.setBackgroundResource(R.mipmap.audio_icon1);
	}
	
	public void playerStop() {
		mPlayer.stop();
		isPlay = false;
		musicProgress.setEnabled(false);
		play_img.setBackgroundResource(R.mipmap.audio_icon1);
	}

	/**
	 * Stops the player and drops it; the null check makes a second call do nothing.
	 */
	public void playerDestroyAll() {
		if(mPlayer != null) {
			mPlayer.stop();
			mPlayer = null;
		}
	}

	/**
	 * Built with the default constructor, this Handler runs handleMessage on the looper of the
	 * thread that created the holder, not on play()'s worker thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (isPlay) {
				musicProgress.setEnabled(true);
				play_img.setBackgroundResource(R.mipmap.audio_icon2);
			} else {
				musicProgress.setEnabled(false);
				play_img.setBackgroundResource(R.mipmap.audio_icon1);
			}
			// Code 1 is sent on every start and passes mPosition to AppContext according to
			// isChild; code 2, sent on pause, only gets the icon refresh above.
			switch (msg.what) {
			case 1:
				if (isChild) {
					AppContext.destroyHolderChild(mPosition);
				} else {
					AppContext.destroyHolder(mPosition);
				}
				break;
			default:
				super.handleMessage(msg);
				break;
			}

		}

	};
	
	/**
	 * Each call starts a new thread. isPlay is set before the message is sent, so handleMessage
	 * draws the new state.
	 */
	public void play() {
		new Thread(new Runnable() {
			public void run() {
				// One toggle at a time, so two quick taps play and then pause.
				synchronized (RecommendAudioHolder.this) {
					if (!isPlay) {
						isPlay = true;
						if (isFirst) {
							Message message = handler.obtainMessage();
							message.what = 1;
							handler.sendMessage(message);
							// The first start picks its source by position parity. mPosition 3
							// gives 1 and the first URL, and 4 gives 0 and the second; a negative
							// odd value gives -1 and also takes the second.
							if(mPosition%2 == 1) {
								mPlayer.playUrl("http://www.itinge.com/music/1/201503/201503201424489165912.mp3");
							}else {
								mPlayer.playUrl("http://www.itinge.com/music/3/9276.mp3");
							}
						
							isFirst = false;
						} else {
							Message message = handler.obtainMessage();
							message.what = 1;
							handler.sendMessage(message);
							mPlayer.play();
						}
					} else {
						isPlay = false;
						Message message = handler.obtainMessage();
						message.what = 2;
						handler.sendMessage(message);
							mPlayer.pause();
					}
				}
			}
		}).start();
	}

	@Override
	public View createView(LayoutInflater inflater) {
		View v = inflater.inflate(
				R.layout.fragment_recommend_list_item_audio, null);
		mImageView = (CubeImageView) v
				.findViewById(R.id.list_view_item_image_view);
		mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ButtonClickListener mButtonClickListener = new ButtonClickListener();
		play_img = (ImageView) v.findViewById(R.id.play_img);
		play_img.setOnClickListener(mButtonClickListener);
		musicProgress = (SeekBar) v.findViewById(R.id.music_progress);
		
		mPlayer = new Player(musicProgress);
		musicProgress.setEnabled(false);
		musicProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());

		return v;
	}

	@Override
	public void showData(int position, final JsonData itemData) {

		// Another holder still stored under and showing this mPosition has its player stopped
		// and released before this one replaces it.
		if (isChild) {
			isHave(mPosition, AppContext.playerHolderChild);
			AppContext.addHolderChild(mPosition, this);
		} else {
			isHave(mPosition, AppContext.playerHolder);
			AppContext.addHolder(mPosition, this);
		}

		mImageView.loadImage(mImageLoader, itemData.optString("pic"));

	}

	private void isHave(Integer i, Map<Integer, RecommendAudioHolder> players) {
		RecommendAudioHolder recommendAudioHolder = players.get(i);
		if (recommendAudioHolder != null && recommendAudioHolder != this && recommendAudioHolder.mPosition == i) {
			recommendAudioHolder.playerDestroyAll();
		}

	}

	private final class ButtonClickListener implements View.OnClickListener {
		public void onClick(View v) {
			Toast.makeText(v.getContext(), String.valueOf(mPosition),
					Toast.LENGTH_LONG).show();
			
			// The map, not this holder, decides which instance toggles, so a tap reaches the
			// holder that showData registered last for this position.
			if (isChild) {
				recommendAudioHolder = AppContext.playerHolderChild
						.get(mPosition);
			} else {
				recommendAudioHolder = AppContext.playerHolder.get(mPosition);
			}
			if (recommendAudioHolder != null) {
				recommendAudioHolder.play();
			}

		}

	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		int progress;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Scales bar progress to player time: progress 50 on a bar with max 100 over a 200000
			// ms track stores 100000. fromUser is not checked, so every change, not only a drag,
			// updates the stored target.
			this.progress = progress * mPlayer.mediaPlayer.getDuration()
					/ seekBar.getMax();

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
			mPlayer.mediaPlayer.seekTo(progress);
		}

	}

}

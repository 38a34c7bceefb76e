/*
 * Replaces the stock media controller view with an inflated layout and drives it from the player
 * passed to setMediaPlayer. Showing the controller refreshes the bar and starts one PlayerTimer
 * whose callbacks keep refreshing it, and hiding cancels that timer. While the user drags the seek
 * bar, refreshing stops so the thumb follows the finger, and each move seeks the player.
 */
package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.MediaController;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.ExtractorThePlatform;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.GoogleVideoPlayerFOXSports;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.PlayerTimer;

import java.util.HashMap;

/**
 * Controles del reproductor (layout media_controller): título del video, pausa, barra de progreso y tiempos, que un
 * PlayerTimer actualiza cada segundo mientras se muestran.
 */
public class FoxMediaController extends MediaController implements PlayerTimer.TimerResponses {

	private MediaPlayerControl player;
	private HashMap<String, String> videoInfo;
	private PlayerTimer timer;
	private TextView title;
	private ImageButton pauseButton;
	private SeekBar progress;
	private TextView currentTime;
	private TextView endTime;
	/**
	 * True between the start and end of a touch on the seek bar; updateProgress skips its work
	 * while it is set.
	 */
	private boolean dragging;

	public FoxMediaController(Context context) {
		super(context);
	}

	@Override
	public void setMediaPlayer(MediaPlayerControl player) {
		super.setMediaPlayer(player);
		this.player = player;
	}

	@Override
	protected View makeControllerView() {
		View root = LayoutInflater.from(getContext()).inflate(R.layout.media_controller, null);
		title = (TextView) root.findViewById(R.id.title);
		pauseButton = (ImageButton) root.findViewById(R.id.pause);
		progress = (SeekBar) root.findViewById(R.id.mediacontroller_progress);
		currentTime = (TextView) root.findViewById(R.id.time_current);
		endTime = (TextView) root.findViewById(R.id.time);

		pauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (player.isPlaying()) {
					player.pause();
				} else {
					player.start();
				}
				show();
			}
		});

		// The bar works in thousandths of the duration.
		progress.setMax(1000);
		progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				dragging = true;
				// A timeout of 0 keeps the controller shown until hide is called, so it cannot
				// vanish during the drag.
				show(0);
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
				if (fromUser) {
					// The product is taken as a long because duration times 1000 can pass the int
					// range: 3,600,000 ms at value 1000 gives 3.6 billion, while value 250 gives a
					// position of 900,000 ms.
					int position = (int) ((long) player.getDuration() * value / 1000);
					player.seekTo(position);
					currentTime.setText(GoogleVideoPlayerFOXSports.MlsToHHMMSS(position));
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				dragging = false;
				show();
			}
		});

		// The video info may arrive before or after the view is built, so both this and
		// setVideoInfo try to show it.
		showVideoInfo();
		return root;
	}

	public void setVideoInfo(HashMap<String, String> videoInfo) {
		this.videoInfo = videoInfo;
		showVideoInfo();
	}

	private void showVideoInfo() {
		if (videoInfo != null && title != null) {
			title.setText(videoInfo.get(ExtractorThePlatform.video_tag_episodeTitle));
		}
	}

	@Override
	public void show(int timeout) {
		super.show(timeout);
		// super.show may leave the controller hidden, so the refresh and the timer start only when
		// it is really on screen.
		if (isShowing()) {
			updateProgress();
			initTimer();
		}
	}

	@Override
	public void hide() {
		super.hide();
		cancelTimer();
	}

	/**
	 * Al volver a la pantalla (por ejemplo después de compartir), los controles visibles vuelven a seguir al video.
	 */
	public void doResumeAfterShare() {
		if (isShowing()) {
			updateProgress();
			initTimer();
		}
	}

	private void initTimer() {
		// Repeated shows reuse the running timer; cancelTimer clears the field so the next show
		// creates a new one.
		if (timer == null) {
			timer = new PlayerTimer(this);
			timer.start();
		}
	}

	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onTimerComplete() {
		updateProgress();
	}

	private void updateProgress() {
		if (dragging) {
			return;
		}
		int position = player.getCurrentPosition();
		int duration = player.getDuration();
		// A duration of 0 or less leaves the bar where it was, which also avoids dividing by zero.
		if (duration > 0) {
			progress.setProgress((int) (1000L * position / duration));
		}
		// The buffer percentage, 0 to 100, maps onto the bar's 0 to 1000 scale.
		progress.setSecondaryProgress(player.getBufferPercentage() * 10);
		currentTime.setText(GoogleVideoPlayerFOXSports.MlsToHHMMSS(position));
		endTime.setText(GoogleVideoPlayerFOXSports.MlsToHHMMSS(duration));
		pauseButton.setImageResource(player.isPlaying() ? R.drawable.ic_media_pause : R.drawable.ic_media_play);
	}
}

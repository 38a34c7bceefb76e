/*
 * Plays one VideoItem passed in the "video" extra: onCreate fills in the title and description,
 * then findAndInitViews builds a CreateVideoPlayer inside the video container. Resume, pause and
 * stop are forwarded to the player once it exists, as are progress updates through run; the other
 * player callbacks do nothing.
 */
package com.valroto.android.foxlife.phone.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.CreateVideoPlayer;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.google.analytics.tracking.android.EasyTracker;
import com.nordazo.android.foxlife.core.domain.VideoItem;

public class VideoActivity extends FoxlifeActivity implements
		VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks {

	public VideoPlayerAdsManagerFOXSports mVideoPlayerController;
	public String parameters = "&manifest=m3u&format=SMIL&formats=MPEG4%2CMP3";
	/**
	 * Intent extra key for the VideoItem.
	 */
	public static final String VIDEO = "video";
	public String AdsUrlDFP = "";
	public static String test;
	private VideoItem item;
	public CreateVideoPlayer cvp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initMenu();

		// Must be read before findAndInitViews, since showVideo hands it to the player.
		item = (VideoItem) getIntent().getSerializableExtra(VIDEO);
		TextView titulo = (TextView) findViewById(R.id.textViewTutoloVideo);
		titulo.setText(item.getTitle());
		titulo.setTypeface(FoxlifeApplication.getGothamBook());

		TextView descripcion = (TextView) findViewById(R.id.textViewDescripcionVideo);
		descripcion.setText(item.getShowDescription());
		descripcion.setTypeface(FoxlifeApplication.getGothamLight());
		
		findAndInitViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void findAndInitViews() {
		FoxlifeApplication.cleanStack();
		showVideo();
	}

	@Override
	public int makeView() {
		return R.layout.video_activity;
	}

	@Override
	public void onConnectionRetry() {

	}

	@Override
	public void onStart() {
		EasyTracker.getInstance(this).activityStart(this);
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		// cvp is set only in showVideo, so each forward is guarded against it being null.
		if (cvp != null) {
			cvp.onResume();
		}
	}

	/**
	 * Pausa el reproductor al salir de la pantalla.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (cvp != null) {
			cvp.onPause();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (cvp != null) {
			cvp.onStop();
		}
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void showVideo() {
		cvp = new CreateVideoPlayer(this,
				(LinearLayout) findViewById(R.id.videoContainer), item);
	}

	@Override
	public void onPlayerCreate() {

	}

	@Override
	public void onPlayerLoad() {

	}

	@Override
	public void onPlayerPlay() {

	}

	@Override
	public void onPlayerPause() {

	}

	@Override
	public void onPlayerStop() {

	}

	@Override
	public void onPlayerForward() {

	}

	@Override
	public void onPlayerPrev() {

	}

	@Override
	public void onPlayerComplete() {

	}

	@Override
	public void onPlayerError() {

	}

	@Override
	public void onCompletion() {

	}

	@Override
	public void onPrepared() {

	}

	@Override
	public void onPlayerResume() {

	}

	@Override
	public void startPlayBack() {

	}

	@Override
	public void run(int progres) {
		if (cvp != null) {
			// Forwards playback progress to the player.
			cvp.run(progres);
		}
	}
}

/*
 * Shows one video in a themed dialog. The title line combines show name, title and length as HTML,
 * and a close button dismisses the dialog. A CreateVideoPlayer is built inside the dialog's video
 * container and handed back to the host screen when that screen is a VideosMainActivity or
 * ShowDetailsActivity. Back presses try to pause a web view before closing, and the player
 * callbacks this class implements have empty bodies.
 */
package com.valroto.android.foxlife.tablet.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.CreateVideoPlayer;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.phone.application.FoxlifeApplication;
import com.valroto.android.foxlife.tablet.ui.activity.ShowDetailsActivity;
import com.valroto.android.foxlife.tablet.ui.activity.VideosMainActivity;
import com.nordazo.android.foxlife.core.application.AndroidApplication;
import com.nordazo.android.foxlife.core.domain.VideoItem;

@SuppressLint("SetJavaScriptEnabled")
public class VideoPopUp extends Dialog implements VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks {
	
	private VideoItem video;
	private WebView videoWebView;
	private WebChromeClient chromeClient;

	VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks handler;
	public CreateVideoPlayer cvp;
	
	public VideoPopUp(Context context, VideoItem video, VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks hnd, CreateVideoPlayer cvp) {
		super(context, R.style.CustomDialogTheme);
		// The content view must be set before findAndInitViews, which looks up views in this
		// layout.
		setContentView(R.layout.media_video_pop_up);
		this.video = video;
		this.handler = hnd;
		this.cvp = cvp;
		findAndInitViews();
	}
	
	private void findAndInitViews() {
		
		TextView title = (TextView) findViewById(R.id.labelTitle);
		title.setTypeface(FoxlifeApplication.getGothamBook());
		// For example, show "Salads", title "Green" and length "3:20" give "<b>Salads</b> - Green
		// (3:20)"; after Html.fromHtml only the show name is bold.
		String titleString = "<b>"+video.getShowName()+"</b>"+" - "+video.getTitle()+" ("+video.getLength()+")";
		
		ImageView buttonClose = (ImageView) findViewById(R.id.buttonClose);

		title.setText((Html.fromHtml(titleString)));
		buttonClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		String videoID = "";
		// An empty id falls back to the text after the last slash of the link; for example, a link
		// ending in "/videos/abc123" yields "abc123".
		if ( !"".equals(video.getId()))
			videoID = video.getId();
		else
			videoID = video.getLink().substring(video.getLink().lastIndexOf("/") + 1);
		String countryCode = AndroidApplication.getCountryCode();
		String videoUrl = "http://www.media.example/" + countryCode + "/apps/recetas/videos/" + videoID;

		// The player passed to the constructor is replaced here by one built into the
		// videoContainerTablet layout with the stored handler.
		cvp = new CreateVideoPlayer(handler, (LinearLayout) findViewById(R.id.videoContainerTablet), video);
		// the screen pauses and resumes the player with itself
		if (handler instanceof VideosMainActivity)
			((VideosMainActivity) handler).cvp = cvp;
		else if (handler instanceof ShowDetailsActivity)
			((ShowDetailsActivity) handler).cvp = cvp;
	}
	
	
	// Pause the web view through reflection before closing the dialog
	@Override
	public void onBackPressed() {
		try {
			// Any exception from looking up or invoking onPause is swallowed, so the dialog still
			// closes through super.onBackPressed.
			Class.forName("android.webkit.WebView")
			.getMethod("onPause", (Class[]) null).invoke(videoWebView, (Object[]) null);
		} catch (Exception e) {}
		super.onBackPressed();
	}

	/**
	 * Player events that reach this dialog cause no action here; each callback body is empty.
	 */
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

	}
}

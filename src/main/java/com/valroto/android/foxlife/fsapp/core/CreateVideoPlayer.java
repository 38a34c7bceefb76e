/*
 * Builds a video player view tree inside a caller-supplied LinearLayout and hands it to a
 * VideoPlayerAdsManagerFOXSports controller, which plays the item's release URL together with an
 * ad request tag. Both constructors store the handler, container and item and then call showVideo
 * immediately, so the handler has to be an Activity: that is the only place the activity field is
 * set, and showVideo uses it at once. showVideo builds the views only when the device is not
 * keyguard-locked and no controller exists yet; otherwise it asks the existing controller to
 * update its last state. onResume, onPause and onStop follow an activity's lifecycle, saving or
 * restoring the playback position and setting a video status flag through Tools.
 */
package com.valroto.android.foxlife.fsapp.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valroto.android.foxlife.R;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.GoogleVideoPlayerFOXSports;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerWithAdPlayback;
import com.valroto.android.foxlife.phone.utils.Tools;
import com.nordazo.android.foxlife.core.domain.VideoItem;

/**
* Builds a video player with ad playback inside the given container.
*/
public class CreateVideoPlayer implements VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks{
    public static final String VIDEO = "video";
	    private VideoItem item;
	    
	    /**
	     * Appended verbatim to item.getReleaseUrl() in showVideo. It starts with '&', so the
	     * release URL is expected to already carry a query string.
	     */
	    public String parameters = "&manifest=m3u&format=SMIL&formats=MPEG4%2CMP3";
	    
	    public String AdsUrlDFP = "";
	    /**
	     * Stays null until showVideo first runs while the device is unlocked. Once it is set,
	     * later showVideo calls skip rebuilding the views and only call updateLastState.
	     */
	    public VideoPlayerAdsManagerFOXSports  mVideoPlayerController;
	    public LinearLayout VideoContainer;
	    public Activity activity;
	    /**
	     * When true, the ad container and the player wrapper fill their parent instead of taking
	     * the fixed height_video_player dimension, and no overlay play button is created.
	     */
	    public boolean isTablet = false;
	    /**
	     * Passed to the controller as the receiver of player events; it is also the source of the
	     * activity field when it is an Activity.
	     */
	    public VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks handler;
	    public static String test;
	    /**
	     * Phone variant: isTablet keeps its default of false, so the player gets the fixed height
	     * and a play button.
	     */
	    public CreateVideoPlayer(VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks handler,LinearLayout videoContainer,VideoItem item){
	    	this.handler = handler;
	    	// If the handler is not an Activity, activity stays null, yet showVideo below calls
	    	// activity.getSystemService.
	    	if(this.handler instanceof Activity)
	    		this.activity = (Activity) this.handler;
	    	this.VideoContainer = videoContainer;
	    	this.item = item;
	    	this.showVideo();
	    }
	    
	    public CreateVideoPlayer(VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks handler,LinearLayout videoContainer,VideoItem item,boolean isTablet){
	    	this.handler = handler;
	    	if(this.handler instanceof Activity)
	    		this.activity = (Activity) this.handler;
	    	this.VideoContainer = videoContainer;
	    	this.item = item;
	    	this.isTablet = isTablet;
	    	this.showVideo();
	    }



	    /**
	     * Nests the views as videoOverlay, then videoPlayerWithAdPlayback, then videoPlayer,
	     * adUiContainer and the optional play button, and attaches them to VideoContainer before
	     * creating the controller that drives them.
	     */
	    public void showVideo(){
			KeyguardManager myKM = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);

			// The views are built only once, and only when the keyguard is not restricting input;
			// the else branch refreshes an existing controller instead.
			if (myKM.inKeyguardRestrictedInputMode() == false && mVideoPlayerController == null) {
	           
	            LinearLayout videoOverlay = new LinearLayout(activity);
	            LinearLayout.LayoutParams layoutparamsVideoOverlay = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	            videoOverlay.setLayoutParams(layoutparamsVideoOverlay);
	            videoOverlay.setBackgroundColor(Color.BLACK);

	            // Setup the main Video Player
	            GoogleVideoPlayerFOXSports videoPlayer = new GoogleVideoPlayerFOXSports(activity);
	            RelativeLayout.LayoutParams layoutparamsVideoPlayer = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	            layoutparamsVideoPlayer.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
	            videoPlayer.setLayoutParams(layoutparamsVideoPlayer);
	            videoPlayer.setId(R.id.videoPlayer);

	            // Setup the video player to play an ad
	            FrameLayout adUiContainer = new FrameLayout(activity);
	            // Example: on a phone, a height_video_player dimension of 202.5 px is cast to int
	            // and becomes 202 px; on a tablet the height is MATCH_PARENT.
	            LinearLayout.LayoutParams layoutparamsAdUiContainer = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, isTablet?LayoutParams.MATCH_PARENT:(int)activity.getResources().getDimension(R.dimen.height_video_player));
	            adUiContainer.setLayoutParams(layoutparamsAdUiContainer);
	            adUiContainer.setId(R.id.adUiContainer);

	            
	            VideoPlayerWithAdPlayback videoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(activity, videoPlayer, adUiContainer);
	            LinearLayout.LayoutParams layoutparamsVideoPlayerWithAdPlayback = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, isTablet?LayoutParams.MATCH_PARENT:(int)activity.getResources().getDimension(R.dimen.height_video_player));
	            videoPlayerWithAdPlayback.setLayoutParams(layoutparamsVideoPlayerWithAdPlayback);
	            videoPlayerWithAdPlayback.setId(R.id.videoPlayerWithAdPlayback);

	            ImageButton playButton = null;
	            
	            if(!isTablet){
	            	playButton = new ImageButton(activity);
	            	playButton.setContentDescription("Play Button");
		            RelativeLayout.LayoutParams layoutparamsPlayButton = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		            layoutparamsPlayButton.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		            playButton.setLayoutParams(layoutparamsPlayButton);
		            // Resource 0 clears the default button background, so only the play icon is
		            // drawn over the video.
		            playButton.setBackgroundResource(0);
		            playButton.setImageResource(R.drawable.ic_action_play_over_video);
		            playButton.setId(R.id.playButton);
	            }

	            // The children are added in this order so that adUiContainer and then the play
	            // button are drawn above the video surface.
	            videoOverlay.addView(videoPlayerWithAdPlayback);
	            videoPlayerWithAdPlayback.addView(videoPlayer);
	            videoPlayerWithAdPlayback.addView(adUiContainer);
	            if(playButton!=null)videoPlayerWithAdPlayback.addView(playButton);
	
	            // Example: a release URL of "…/media?x=1" becomes
	            // "…/media?x=1&manifest=m3u&format=SMIL&formats=MPEG4%2CMP3".
	            String url = item.getReleaseUrl()+parameters;
	            String url_to_share = "";
	            String category = "";
	            String reference = "";
	            VideoContainer.addView(videoOverlay);
	
	            // reference is an empty string, so the ad tag comes from PrepareVideoTagDfp's
	            // fixed text, and its vid value stays empty.
	            mVideoPlayerController = new VideoPlayerAdsManagerFOXSports(handler, videoPlayerWithAdPlayback, playButton,videoOverlay, PrepareVideoTagDfp(reference),url,url_to_share,category);
	           
			}else if(myKM.inKeyguardRestrictedInputMode() == false && mVideoPlayerController!=null){
				mVideoPlayerController.updateLastState();
			}
	    }

	    /**
	     * Returns a fixed ad request URL with the VideoBase path inserted as the iu value; the
	     * reference argument does not change the result. The bracketed placeholders are left
	     * unreplaced here.
	     */
	    public String PrepareVideoTagDfp(String reference){
	    	String VideoBase = "";
	    	
	    	VideoBase = "/62955556/foxlife-app/ros/clip";
	    	
			Log.d("VideoTag", VideoBase);

	    	return "http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu="+VideoBase+"&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]&cmsid=2316&vid=";
	    }

	    /**
	     * Maps 0 to 5 to fixed ad tag strings, and 6 or any other value to an empty string. Cases
	     * 3 and 4 return identical strings.
	     */
	    public String selectVideoTagByCase(int case_selected){
	    	String VideoTag = "";
	    	switch(case_selected){
	    	case 0: VideoTag = "http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/62955556/Video-Test-pre&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
		    break; 
	    	case 1: VideoTag = "http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/62955556/Video-Test-mid&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
		    break; 
	    	case 2: VideoTag = "http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=/62955556/Video-Test-1&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&description_url=[description_url]&correlator=[timestamp]";
	    	break; 
	    	case 3: VideoTag = "https://pubads.g.doubleclick.net/gampad/ads?sz=400x300&iu=%2F6062%2Fgmf_demo&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&correlator=[timestamp]&ad_rule=1&cmsid=11924&vid=cWCkSYdFlU0&cust_params=gmf_format%3Dstd%2Cskip";
				    break; 
	    	case 4: VideoTag = "https://pubads.g.doubleclick.net/gampad/ads?sz=400x300&iu=%2F6062%2Fgmf_demo&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&correlator=[timestamp]&ad_rule=1&cmsid=11924&vid=cWCkSYdFlU0&cust_params=gmf_format%3Dstd%2Cskip";
				    break; 
				    
	    	case 5: VideoTag = "http://pubads.g.doubleclick.net/gampad/ads?sz=400x300&iu=%2F6062%2Fgmf_demo&ciu_szs&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&correlator=[timestamp]&cust_params=gmf_format%3Dskip";
				    break; 
			case 6: VideoTag = "";
		   break; 
	    		   
	    	default: VideoTag = "";
		    break; 

	    	}
	    	return VideoTag;
	    }


	    public void onStart() {
		}

		/**
		 * The saved position is restored only once some playback has happened (current time above
		 * 0). The following showVideo either builds the player, if none exists yet, or calls
		 * updateLastState.
		 */
		public void onResume() {
           System.out.println("Player Action onResume");
           
           if(mVideoPlayerController!=null){
				   if(mVideoPlayerController.getCurrentTime()>0){
						mVideoPlayerController.restorePosition();
						mVideoPlayerController.initStatus();
				   }
           }
		    this.showVideo();
		    Tools.setStatusVideo(activity.getApplicationContext(), true);
		}

		/**
		 * Position is saved only when playback has advanced past time 0; the status flag is
		 * cleared either way.
		 */
		public void onPause() {
		    System.out.println("Player Action onPause");
		    if(mVideoPlayerController!=null)
		    if(mVideoPlayerController.getCurrentTime()>0){
		    	mVideoPlayerController.savePosition();
		    	mVideoPlayerController.stopStatus();
		    }
		    Tools.setStatusVideo(activity.getApplicationContext(), false);
		}

		/**
		 * Does the same work as onPause, so a pause followed by a stop saves the position twice.
		 */
		public void onStop() {
            System.out.println("Player Action onStop");
            if(mVideoPlayerController!=null)
            if(mVideoPlayerController.getCurrentTime()>0){
                mVideoPlayerController.savePosition();
                mVideoPlayerController.stopStatus();
            }
            Tools.setStatusVideo(activity.getApplicationContext(), false);
		}

			/**
			 * showVideo passes the constructor's handler to the controller, not this object, so
			 * these bodies only run if something registers this instance directly.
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

			/**
			 * Always returns an empty string; showVideo reads the URL from item.getReleaseUrl()
			 * instead.
			 */
			public String getReleaseUrl() {
				return "";
			}
	}

package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

import java.util.HashMap;
import java.util.List;

public class VideoPlayerAdsManagerFOXSports implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener, 
		VideoPlayerWithAdPlayback.OnContentCompleteListener, ExtractorThePlatform.LoadVideoThePlatform {

	/**
	 * Static, so every instance shares it. It is set on LOADED and cleared on
	 * CONTENT_RESUME_REQUESTED, on ALL_ADS_COMPLETED and in the constructor.
	 * VideoPlayerAnalytics.sendTrack reads it to hold back events while an ad is active.
	 */
	public static boolean isAdsActivate = false;

	// The UI to play the video and ad.
	  public VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
	  // The container for the ad's UI.
	  public AdDisplayContainer mAdDisplayContainer;
	  // Factory class for creating SDK objects.
	  public ImaSdkFactory mSdkFactory;
	  // The AdsLoader instance exposes the requestAds method.
	  public AdsLoader mAdsLoader;
	  // AdsManager exposes methods to control ad playback and listen to ad events.
	  public  AdsManager mAdsManager;
	  // Ad-enabled video player.
	  public GoogleVideoPlayerFOXSports videoPlayer;
	  // Android context;
	  public Context context;
	  // Containers for the custom play UI.
	  public View mPlayButton;
	  public View mPlayPauseToggle;
	    // URL of ad's tag.
	  public String mDefaultAdTagUrl;
	  // Used to tell whether ad is playing.
	  public boolean mIsAdPlaying;
	  public int porcent = 0;
	  // InterfaceCallback for the View
	  public GoogleVideoPlayerCallbacks handler;
	  // URL for the share video
	  public String url_to_share;
	  // Category for the share video
	  public String category;
	  
	  /**
	   * Static cue points of the most recently loaded AdsManager, where -1 marks a post-roll.
	   * Filled in onAdsManagerLoaded and read again on ALL_ADS_COMPLETED.
	   */
	  public static List<Float> arr_adManager;
	    
	  public VideoPlayerAdsManagerFOXSports(GoogleVideoPlayerCallbacks handler, VideoPlayerWithAdPlayback videoPlayerAds,
		        View playButton, View playPauseToggle, String adTag, String url, String url_to_share, String category) {
		      
		      this.isAdsActivate = false;
		      // Get references to views from layout resource.
		      mVideoPlayerWithAdPlayback = videoPlayerAds;
		      mPlayButton = playButton;
		      mPlayPauseToggle = playPauseToggle;

		      // Register for ad complete callbacks from the video player.
		      mVideoPlayerWithAdPlayback.setOnContentCompleteListener(this);
		      // Set the ad tag URL.
		      this.mDefaultAdTagUrl = adTag;
		      mIsAdPlaying = false;
		      this.handler = handler;
		      // Check if handler is conform with Activity to get context
		      if(handler instanceof Activity){
		    	  // context stays null when the handler is not an Activity.
		    	  context = (Activity) handler;
		      }
		      // Url to share field
		      this.url_to_share = url_to_share;
		      // Field for category
		      this.category = category;
		      
		      mSdkFactory = ImaSdkFactory.getInstance();
		      // Create an AdsLoader.
		      mAdsLoader = mSdkFactory.createAdsLoader(context);
		      // Add listeners for when ads are loaded and for errors.
		      mAdsLoader.addAdErrorListener(this);
		      mAdsLoader.addAdsLoadedListener(this);

		      // Resolve the video URL through The Platform when needed
		      getUrlTPL(url);
		    }
	  
	  public void updateLastState(){
		  ((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).mMediaController.doResumeAfterShare();
	  }
	  public void getUrlTPL(String url){
		  // Only URLs containing "SMIL" (case-sensitive) are resolved through
		  // ExtractorThePlatform, and their ads are wired in UrlThePlatformRequestComplete. Any
		  // other URL plays as given and its ads are wired at once.
		  if(url.indexOf("SMIL") != -1){
			  ExtractorThePlatform.getFinalURL(this, url);
		  }else{
			  setContentVideo(url);
			  setCallbackVideoAds();
		  }		  
	  }
	  
	  /**
	   * With a play button, ads are requested on its click and the button is hidden. Without one,
	   * the request goes out immediately.
	   */
	  public void setCallbackVideoAds(){
		  if (mPlayButton != null) {
			  // Wire button to initialize ad playback on click.
			  mPlayButton.setOnClickListener(new View.OnClickListener() {
				  @Override
				  public void onClick(View view) {
					  requestAds();
					  mPlayButton.setVisibility(View.GONE);
			      }
			  });
		  } else {
			  requestAds();
		  }
	  }
	  
	  public void requestAds(){
		  requestAds(mDefaultAdTagUrl);
	  }
	  
	  /**
	   * Each call builds a new container and request. The progress provider lets IMA time
	   * mid-rolls and post-rolls against content position.
	   */
	  public void requestAds(String address) {
			  // Loading gif
			  ((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).createLoading(context);
		      // Create a container object for the ads to be presented.
		      mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
		      mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
		      mAdDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());

		      // Create the ads request.
		      AdsRequest request = mSdkFactory.createAdsRequest();
		      request.setAdTagUrl(address);
		      request.setAdDisplayContainer(mAdDisplayContainer);
		      request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());

		      // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
		      mAdsLoader.requestAds(request);
	  }
	  
	@Override
	public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
		// Ads were successfully loaded, so get the AdsManager instance. AdsManager has
	    // events for ad playback and errors.
	    mAdsManager = adsManagerLoadedEvent.getAdsManager();

	    // Attach event and error event listeners.
	    mAdsManager.addAdErrorListener(this);
	    mAdsManager.addAdEventListener(this);
	    // init() comes after the listeners are attached so that LOADED reaches onAdEvent, which
	    // calls start().
	    mAdsManager.init();

	    arr_adManager = mAdsManager.getAdCuePoints();
	}

	@Override
	public void onAdEvent(AdEvent adEvent) {
		Log.i("ImaExample", "Event: " + adEvent.getType());
	    // These are the suggested event types to handle. For full list of all ad event
	    // types, see the documentation for AdEvent.AdEventType.
	    switch (adEvent.getType()) {
	      case LOADED:
	    	isAdsActivate = true;
	        mAdsManager.start();
	        
	        break;
	      case CONTENT_PAUSE_REQUESTED:
	    	// Show loading dialog while ads detect and download
	    	((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).createLoading(context);
	    	  
	    	// AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
	        // ad is played.
	        mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
	        mIsAdPlaying = true;
	        // The toggle controls the ad only during a break, and it is removed on
	        // CONTENT_RESUME_REQUESTED.
	        setPlayPauseOnAdTouch();
	        break;
	      case CONTENT_RESUME_REQUESTED:
	    	// AdEventType.CONTENT_RESUME_REQUESTED is fired in
	        // the following cases:
	        //   1. When the entire ad is complete
	        //   2. When app calls adsManager.stop()
	        //   3. When an unrecoverable error happens during ad load or play
	    	  
	    	isAdsActivate = false;
	        // AdEventType.CONTENT_RESUME_REQUESTED is fired when ads are completed
	        // and you should start playing your content.
	        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
	        mIsAdPlaying = false;
	        removePlayPauseOnAdTouch();
	        break;
	      case ALL_ADS_COMPLETED:
	    	// Read again before destroy(), because mAdsManager becomes null just below.
	    	arr_adManager = mAdsManager.getAdCuePoints();
	        // This is the last event based on the current code, so mAdsManager can
	        // be released.
	        float post_roll = 0;
	    	if (mAdsManager != null) {
	          mAdsManager.destroy();
	          mAdsManager = null;
	          isAdsActivate = false;
	        }
	        // A -1 cue point means a post-roll was scheduled, so all ads being complete implies
	        // the content has ended and the Activity is closed. For example, cue points [0, 300,
	        // -1] finish the screen, while [0, 300] leave it open.
	        if(arr_adManager.contains(-1f)){
	        	post_roll = -1;
	        }
	        
	        // A post-roll cue point (-1) means the whole content has been played
	        if(post_roll == -1){
		        if(handler != null){
		        	arr_adManager = null;
		        }
		        ((Activity) handler).finish();
	        }
	        break;
	      case PAUSED:
	        mIsAdPlaying = false;
	        break;
	      case RESUMED:
	        mIsAdPlaying = true;
	        break;
	      default:
	        break;
	    }
		
	}
	
	public void setPlayPauseOnAdTouch() {
		mPlayPauseToggle.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				boolean handledAction = false;
				// Only ACTION_DOWN toggles, so one tap pauses or resumes once. mIsAdPlaying itself
				// changes later through the PAUSED and RESUMED events.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					if (mIsAdPlaying) {
						mAdsManager.pause();
					} else {
						mAdsManager.resume();
					}
					handledAction = true;
					
				}
				return handledAction;
			}
        });
	}
  
  public void removePlayPauseOnAdTouch() {
    // Remove listener once ads have finished playing.
	mPlayPauseToggle.setOnTouchListener(null);
	}
  
	@Override
	public void onAdError(AdErrorEvent adErrorEvent) {
		Log.e("ImaExample", "Ad Error: " + adErrorEvent.getError().getMessage());
	    mIsAdPlaying = false;
	    // Any ad error falls back to playing content without ads.
	    mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
	}

	@Override
	public void onContentComplete() {
		// Tells IMA the content has ended, so a scheduled post-roll can play.
		mAdsLoader.contentComplete();
	}
	public void setContentVideo(String path) {
		mVideoPlayerWithAdPlayback.setContentVideoPath(path);
	}
	
	public void savePosition(){
		mVideoPlayerWithAdPlayback.savePosition();
	}
	
	public void restorePosition(){
		mVideoPlayerWithAdPlayback.restorePosition();
	}
	
	// Implements the method if LoadVideoThePlatform is success
	@Override
	public void UrlThePlatformRequestComplete(HashMap<String, String> urlVideo) {
		((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).setGlobalVideo(urlVideo, url_to_share, category);
		((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).setGlobalCallbacks(handler);
		
		setContentVideo(urlVideo.get(ExtractorThePlatform.video_tag_url));
		
		// Append the guid to the ad tag if it exists in the hashmap
		if(urlVideo.get("guid") != null)
			mDefaultAdTagUrl = mDefaultAdTagUrl + urlVideo.get("guid");
		
		System.out.println("GUID" + "-" +mDefaultAdTagUrl);
		setCallbackVideoAds();

	}

	@Override
	public void UrlThePlatformRequestError() {
		try{
			Toast.makeText(context, "Error URL", Toast.LENGTH_LONG).show();
			if(context instanceof Activity){
				((Activity) context).finish();
			}
		}catch(Exception e){		
			Toast.makeText(context, "Error URL", Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
	}
	
	public void stopStatus(){
		if(mVideoPlayerWithAdPlayback.getVideoPlayerFX() != null){
			((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).pause();
			((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX() ).cancelTimer();
		}
	}
	
	public void initStatus(){
		if(mVideoPlayerWithAdPlayback.getVideoPlayerFX() != null){
			((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).play();
			((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).initTimer();
		}
	}
	
	public int getCurrentTime(){
		if(mVideoPlayerWithAdPlayback.getVideoPlayerFX() != null){
			return ((GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX()).getCurrentPosition();
		}
		// Returns 0 when there is no player, which cannot be told apart from the start position.
		return 0;
	}
	
	public GoogleVideoPlayerFOXSports getPlayer(){
		return (GoogleVideoPlayerFOXSports) mVideoPlayerWithAdPlayback.getVideoPlayerFX();
	}
	
	/* INTERFACE CALLBACKS */
	
	public interface GoogleVideoPlayerCallbacks {
		
		/** onPlayerLoad is fire when click play button */
		public void onPlayerLoad();
		/** onPlayerCreate is fire when player is created */
		public void onPlayerCreate();
		
		public void run(int pos);
		public void onPlayerPlay(); 
		public void onPlayerPause();
		public void startPlayBack();
		public void onPlayerStop();
		public void onPlayerResume();
		public void onPlayerForward();
		public void onPlayerPrev();
		public void onCompletion();
		public void onPlayerError();
		public void onPlayerComplete();
		public void onPrepared();
		
	}


}

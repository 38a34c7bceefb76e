/*
 * Extends Android's VideoView as the content player and forwards playback events to a
 * GoogleVideoPlayerCallbacks handler, to registered PlayerCallback objects and to
 * VideoPlayerAnalytics. init installs fixed prepared, completion and error listeners on the base
 * class and blocks callers from replacing the completion and error listeners. Once media is
 * prepared, a PlayerTimer ticks every 500 ms into onTimerComplete, which computes the watched
 * percentage, sends progress and bitrate events at set marks, and shows or hides a loading dialog
 * when the position stalls. mPlaybackState records STOPPED, PAUSED or PLAYING so start can tell a
 * resume from a first start. setGlobalCallbacks must run before playback, since Handler is called
 * without a null check.
 */
package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.MediaController.FoxMediaController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Clase GoogleVideoPlayer de videoView
 * 
 * 
 */

public class GoogleVideoPlayerFOXSports extends VideoView implements VideoPlayerCallbackFOXSports, PlayerTimer.TimerResponses {

	/**
	 * Metadata map from ExtractorThePlatform, used for every analytics label and for the media
	 * controller's info; set through setGlobalVideo.
	 */
	public HashMap<String,String> globalVideo;
    public static String appTag = "fsapp";
	public enum PlaybackState {
		STOPPED,
		PAUSED,
		PLAYING
	}		
	
	public FoxMediaController mMediaController;
	/**
	 * start reads the previous value of this field to choose between resume and start events.
	 */
	public PlaybackState mPlaybackState;
	/**
	 * Observers notified on play, pause, resume, completion and error, in list order.
	 */
	public final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<PlayerCallback>(1);
	/**
	 * Non-null only while the 500 ms progress timer runs; initTimer and cancelTimer use null to
	 * mean stopped.
	 */
	public PlayerTimer FoxSportsVideoStatus;
	public int currentTime;
	/**
	 * Position seen on the previous tick; the starting value of -1 never equals a real position,
	 * so the first tick never shows the stall dialog.
	 */
	public int lastTime = -1;
	public VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks Handler;
    public long CurrentTimeCal;  
    /**
     * CurrentTime and CurrentAppBytes are the baseline taken in onPrepared; getKbps measures from
     * them to the present.
     */
    public long CurrentTime;
    public long CurrentTimeEnd;
    public long CurrentAppBytes;
    public long CurrentAppBytesEnd;
    /**
     * Null means no dialog is shown; createLoading keeps at most one.
     */
    public ProgressDialog GlobalDialog;
    public long CurrentApp;
    public long Bandwidth;
    public Context context;
    
	public GoogleVideoPlayerFOXSports(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public GoogleVideoPlayerFOXSports(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public GoogleVideoPlayerFOXSports(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

    /**
     * Builds a non-cancelable dialog only when context is non-null and none is showing, so
     * repeated stall ticks reuse one dialog; if building or showing throws, the field is reset so
     * the next call tries again.
     */
    public void createLoading(Context context) {
        try {
            if(context!=null)
            if(GlobalDialog==null){
                System.out.println("fsapp Loading ---- "+context);
                GlobalDialog = new ProgressDialog(context);
                GlobalDialog.setMessage("Loading, Please Wait...");
                GlobalDialog.setCancelable(false);
                GlobalDialog.show();
            }
            System.out.println("fsapp Loading. Please Wait...");
        } catch (Exception e) {
            System.out.println("fsapp Loading ---- FAIL -- "+context);
            GlobalDialog=null;
            e.printStackTrace();
        }
        
    }
    
    public void hideLoading(){
        try {
            if (GlobalDialog!=null) {
                if (context!=null) {
                    GlobalDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even when dismiss throws, so a later createLoading can build a new dialog.
        GlobalDialog=null;
    }

	
	
	/**
	 * Keeps the caller's map itself and changes it: url_to_share is added and the categories value
	 * from the feed is replaced by category.
	 */
	public void setGlobalVideo(HashMap<String,String> videoTags, String url_to_share, String category){
		this.globalVideo=videoTags;
		globalVideo.put(ExtractorThePlatform.video_tag_url_to_share,url_to_share);
		globalVideo.put(ExtractorThePlatform.video_tag_showName,category);
	}

    public void setGlobalCallbacks(VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks handler){
        this.Handler=handler;
    }
    

    /**
     * Called from every constructor; listeners are set through super because this class's
     * completion and error setters throw.
     */
    public void init() {
        mPlaybackState = PlaybackState.STOPPED;
        mMediaController = new FoxMediaController(getContext());

        mMediaController.setAnchorView((View) this.getParent());
        enablePlaybackControls();

        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {

                mMediaController.setVideoInfo(globalVideo);

                // Baseline time and device-wide received-byte count for getKbps, taken when the
                // media becomes ready.
                CurrentTime = System.currentTimeMillis();
                CurrentAppBytes = TrafficStats.getTotalRxBytes();

                Handler.onPlayerLoad();
                VideoPlayerAnalytics.sendTrack(getContext(), appTag, "player_load", VideoPlayerAnalytics.prepareLabel(globalVideo));
                VideoPlayerAnalytics.sendTrack(getContext(), appTag, "video_start", VideoPlayerAnalytics.prepareLabel(globalVideo));
                VideoPlayerAnalytics.resetPersentage();

                // Progress ticks begin only once media is prepared; initTimer does nothing if a
                // timer is already running.
                initTimer();

                mPlaybackState = PlaybackState.PLAYING;

                // The MediaPlayer is started directly rather than through start, so the STOPPED
                // branch there (startPlayBack and its event) does not run; this method sets
                // PLAYING and fires onPlay itself.
                mp.start();
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onPlay();
                }
            }
        });

        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {

                Handler.onPlayerComplete();
                VideoPlayerAnalytics.sendTrack(getContext(),  appTag, "video_complete", VideoPlayerAnalytics.prepareLabel(globalVideo));
                disablePlaybackControls();
                // Reset returns the MediaPlayer to idle and the surface is reattached so the same
                // view can play again; controls are detached while this happens.
                mediaPlayer.reset();
                mediaPlayer.setDisplay(getHolder());
                enablePlaybackControls();

                mPlaybackState = PlaybackState.STOPPED;

                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onCompleted();
                }
                
                // With no ad active, the hosting Activity is closed when the ad list is null or
                // empty; with an ad active, a loading dialog is shown instead. context must be an
                // Activity for the cast.
                if (!VideoPlayerAdsManagerFOXSports.isAdsActivate) {
                	if(VideoPlayerAdsManagerFOXSports.arr_adManager!=null){
                		 if (VideoPlayerAdsManagerFOXSports.arr_adManager.isEmpty() && context!=null) {  
                             ((Activity) context).finish();
                         }
                	}else{
                		if(context!=null){
                			((Activity) context).finish();
                		}
                	}
                    
                }else{
                    createLoading(context);
                }
            }
        });

        super.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d("setOnErrorListener", "Error code: " + what + " Extra code: " + extra);
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                        break;
                }

                // Playback is marked stopped and both timers cancelled before observers hear of
                // the error.
                mPlaybackState = PlaybackState.STOPPED;
                cancelTimer();
                for (PlayerCallback callback : mVideoPlayerCallbacks) {
                    callback.onError();
                }
                // Returning true marks the error handled, so MediaPlayer does not then call the
                // completion listener.
                return true;
            }
        });
    }

    /**
     * Stops the controller's timer and the progress timer; nulling the latter lets initTimer
     * create a fresh one.
     */
    public void cancelTimer() {
        if (mMediaController != null) {
            mMediaController.cancelTimer();
        }
        
        if (FoxSportsVideoStatus != null) {
            FoxSportsVideoStatus.cancel();
            FoxSportsVideoStatus = null;
        }
    }

    public void initTimer() {
        if (FoxSportsVideoStatus == null) {
            FoxSportsVideoStatus = new PlayerTimer(this, 500);
            FoxSportsVideoStatus.start();
        }
    }
    

    /**
     * Blocked so outside code cannot replace the listener installed in init; setOnErrorListener
     * below does the same.
     */
    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        throw new UnsupportedOperationException();
    }

	@Override
	public void play() {
        // Tells the handler first; start then sends the start or resume events.
        Handler.onPrepared();
        this.start();

	}
	
	@Override
	public void start() {

		super.start();
		PlaybackState oldPlaybackState = mPlaybackState;
		mPlaybackState = PlaybackState.PLAYING;

		// Events depend on the previous state: PAUSED sends resume events, STOPPED sends start
		// events, and PLAYING sends none.
		switch (oldPlaybackState) {
			case PAUSED: {
				Handler.onPlayerResume();
				VideoPlayerAnalytics.sendTrack(getContext(), appTag, "video_resume", VideoPlayerAnalytics.prepareLabel(globalVideo));
				for (PlayerCallback callback : mVideoPlayerCallbacks) {
					callback.onResume();
				}
				break;
			}
			case STOPPED: {
                Handler.startPlayBack();
				VideoPlayerAnalytics.sendTrack(getContext(), appTag, "video_start", VideoPlayerAnalytics.prepareLabel(globalVideo));
				for (PlayerCallback callback : mVideoPlayerCallbacks) {
					callback.onPlay();
				}
				break;
			}
            default:{
                
                
            }
		}
	}

	@Override
	public void pause() {
		super.pause();		
        Handler.onPlayerPause();
		VideoPlayerAnalytics.sendTrack(getContext(), appTag, "video_pause", VideoPlayerAnalytics.prepareLabel(globalVideo));
		mPlaybackState = PlaybackState.PAUSED;
		for (PlayerCallback callback : mVideoPlayerCallbacks) {
			callback.onPause();
		}
	}

	/**
	 * Sets STOPPED so a later start counts as a fresh start; the progress timer keeps running
	 * here.
	 */
	@Override
	public void stopPlayback() {
		super.stopPlayback();
		mPlaybackState = PlaybackState.STOPPED;
		Handler.onPlayerStop();
	}

	@Override
	public void disablePlaybackControls() {
		setMediaController(null);
	}

	@Override
	public void enablePlaybackControls() {
		setMediaController(mMediaController);
	}

	@Override
	public void addPlayerCallback(PlayerCallback callback) {
		mVideoPlayerCallbacks.add(callback);
	}

	@Override
	public void removePlayerCallback(PlayerCallback callback) {
		mVideoPlayerCallbacks.remove(callback);
	}

	@Override
	public int getDuration() {
		return super.getDuration();
	}

	@Override
	public int getCurrentPosition() {
		return super.getCurrentPosition();
	}

	
	/**
	 * Runs on each timer tick and does nothing while the duration is 0 or less or an ad is active.
	 * The percentage is truncated, e.g. position 30000 of 120000 ms gives 25, and cases 25, 50, 80
	 * and 90 all fall through to the one block that sends bitrate and progress events.
	 */
	public void getPersentage(){
		try {
			if(this.getDuration()>0){
                if (!VideoPlayerAdsManagerFOXSports.isAdsActivate)
                {
                	validateLoader();
                    int currentPosition = this.getCurrentPosition();
                    int persentage = (currentPosition * 100) / this.getDuration();
                    switch(persentage){
                    case 25:
                  
                    case 50:
                      
                    case 80:
                        
                    case 90:
                    	
                    	VideoPlayerAnalytics.sendTrack(getContext(), appTag, "rendition", VideoPlayerAnalytics.prepareLabelRendition(globalVideo, getKbps()));
                    	VideoPlayerAnalytics.sendTrack(getContext(), appTag, "video_progress", VideoPlayerAnalytics.prepareLabelPorcentage(globalVideo, persentage));
                        break;
                    default:
                        break;
                    }

                    // The handler receives the percentage only on ticks where the position in
                    // milliseconds is a multiple of 10.
                    if (currentPosition%10 == 0) {
                        System.out.println("position->"+currentPosition);
                        Handler.run(persentage);
                    }
                }
			}
		} catch(Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * An unchanged position while isPlaying is true counts as a stall and shows the loading
	 * dialog; any change hides it. E.g. ticks at 8000 then 8000 show it, and a later 8500 hides
	 * it.
	 */
	public void validateLoader(){
		try {
			currentTime = this.getCurrentPosition();
            if(currentTime == lastTime && isPlaying()) {
                createLoading(context);
            } else  {
                hideLoading();
            }
            lastTime = currentTime;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Average rate since onPrepared in kilobits per second from device-wide received bytes:
	 * 2,500,000 bytes over 10 s gives 2,500,000*8/1000/10 = 2000, returned as "2000Kbps". Elapsed
	 * time is in whole seconds, so under one second the long division throws and the caught
	 * exception leaves "0Kbps".
	 */
	public String getKbps(){
		  String bytesTextRX = "0Kbps";
			try {                
	            CurrentTimeEnd  = System.currentTimeMillis();
	            
	            CurrentAppBytesEnd = TrafficStats.getTotalRxBytes();
	            
	            CurrentApp = CurrentAppBytesEnd - CurrentAppBytes;
	            
	            CurrentTimeCal = (CurrentTimeEnd - CurrentTime)/1000;
	            
	            Bandwidth = CurrentApp*8/1000/CurrentTimeCal;
	            bytesTextRX =  Bandwidth+"Kbps";
			} catch (Exception e) {
				e.printStackTrace();
			}
            return bytesTextRX;
            
	}
	
	 @Override
	 public void seekTo(int msec) {
	        this.getCurrentPosition();
	        super.seekTo(msec);
	 }
	
	/**
	 * Integer division drops fractions: 3725000 ms is 3725 s, giving 1 hour, remainder 125, then 2
	 * minutes and 5 seconds, so "01:02:05"; parts below 10 get a leading zero.
	 */
	public static String MlsToHHMMSS(double mil){
		double seconds = mil / 1000;
		int hours = (int) seconds / 3600;
        int remainder =  (int) seconds - hours * 3600;
        int mins = remainder / 60;
        remainder = remainder - mins * 60;
        int secs = remainder;
		return (hours<10?"0"+hours:hours)+":"+(mins<10?"0"+mins:mins)+":"+(secs<10?"0"+secs:secs);
	}

	/**
	 * Runs on the thread that started the timer in onPrepared, so the view and dialog calls in
	 * getPersentage happen there.
	 */
	@Override
	public void onTimerComplete() {
		getPersentage();
		
	}



}

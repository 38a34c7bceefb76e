/*
 * Shares one player between IMA ads and the content by switching on isAdDisplayed. loadAd sets it
 * and points the player at the ad, and resumeContentAfterAdPlayback clears it and reloads the
 * content URL. While it is set, player events go to the registered ad callbacks and only
 * getAdProgress reports time. While it is clear, only getContentProgress reports time, and
 * completion goes to the content listener. The expected order is setContentVideoPath, then
 * pauseContentForAdPlayback, loadAd and playAd for each ad, then resumeContentAfterAdPlayback.
 */
package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

/**
 * Contenedor del reproductor y de los anuncios: los anuncios del IMA se reproducen en el mismo reproductor que el
 * contenido, que se retoma donde quedó cuando terminan.
 */
public class VideoPlayerWithAdPlayback extends RelativeLayout {

	public interface OnContentCompleteListener {
		void onContentComplete();
	}

	private VideoPlayerCallbackFOXSports videoPlayer;
	private ViewGroup adUiContainer;
	private String contentVideoUrl;
	/**
	 * There is one position in milliseconds for each mode, so saving during an ad does not
	 * overwrite where the content stopped.
	 */
	private int savedContentPosition;
	private int savedAdPosition;
	private boolean isAdDisplayed;
	private OnContentCompleteListener onContentCompleteListener;
	private VideoAdPlayer videoAdPlayer;
	private ContentProgressProvider contentProgressProvider;
	/**
	 * The IMA SDK fills this through addCallback. It starts sized for one callback but grows if
	 * more are added.
	 */
	private final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(1);

	public VideoPlayerWithAdPlayback(Context context, VideoPlayerCallbackFOXSports videoPlayer, ViewGroup adUiContainer) {
		super(context);
		this.videoPlayer = videoPlayer;
		this.adUiContainer = adUiContainer;
		init();
	}

	private void init() {
		videoAdPlayer = new VideoAdPlayer() {

			@Override
			public void loadAd(String url) {
				// Ad mode is set before the path changes, so events from this load already go to
				// the ad callbacks; the ad position starts again at 0.
				isAdDisplayed = true;
				savedAdPosition = 0;
				videoPlayer.setVideoPath(url);
			}

			@Override
			public void playAd() {
				videoPlayer.play();
			}

			@Override
			public void pauseAd() {
				videoPlayer.pause();
			}

			@Override
			public void resumeAd() {
				videoPlayer.play();
			}

			@Override
			public void stopAd() {
				videoPlayer.stopPlayback();
			}

			@Override
			public void addCallback(VideoAdPlayerCallback callback) {
				adCallbacks.add(callback);
			}

			@Override
			public void removeCallback(VideoAdPlayerCallback callback) {
				adCallbacks.remove(callback);
			}

			@Override
			public VideoProgressUpdate getAdProgress() {
				// IMA is told the time is not ready outside ad mode, or while the player reports
				// no duration, for example a duration of 0 before the media is prepared.
				if (!isAdDisplayed || videoPlayer.getDuration() <= 0) {
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}
				return new VideoProgressUpdate(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
			}
		};

		contentProgressProvider = new ContentProgressProvider() {

			@Override
			public VideoProgressUpdate getContentProgress() {
				// During an ad the content time is withheld, so the ad's own clock is never
				// reported as content progress.
				if (isAdDisplayed || videoPlayer.getDuration() <= 0) {
					return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
				}
				return new VideoProgressUpdate(videoPlayer.getCurrentPosition(), videoPlayer.getDuration());
			}
		};

		videoPlayer.addPlayerCallback(new VideoPlayerCallbackFOXSports.PlayerCallback() {

			@Override
			public void onPlay() {
				if (isAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
						callback.onPlay();
					}
				}
			}

			@Override
			public void onPause() {
				if (isAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
						callback.onPause();
					}
				}
			}

			@Override
			public void onResume() {
				if (isAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
						callback.onResume();
					}
				}
			}

			@Override
			public void onError() {
				if (isAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
						callback.onError();
					}
				}
			}

			@Override
			public void onCompleted() {
				// The same completion event means the ad ended in ad mode and the content finished
				// otherwise; the content listener may be null.
				if (isAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
						callback.onEnded();
					}
				} else if (onContentCompleteListener != null) {
					onContentCompleteListener.onContentComplete();
				}
			}
		});
	}

	public void setOnContentCompleteListener(OnContentCompleteListener listener) {
		onContentCompleteListener = listener;
	}

	public VideoPlayerCallbackFOXSports getVideoPlayerFX() {
		return videoPlayer;
	}

	public VideoAdPlayer getVideoAdPlayer() {
		return videoAdPlayer;
	}

	public ViewGroup getAdUiContainer() {
		return adUiContainer;
	}

	public ContentProgressProvider getContentProgressProvider() {
		return contentProgressProvider;
	}

	public void setContentVideoPath(String url) {
		contentVideoUrl = url;
	}

	/**
	 * Writes the current time into the slot of the current mode. restorePosition reads the same
	 * slot, so both must run in the same mode to match.
	 */
	public void savePosition() {
		if (isAdDisplayed) {
			savedAdPosition = videoPlayer.getCurrentPosition();
		} else {
			savedContentPosition = videoPlayer.getCurrentPosition();
		}
	}

	public void restorePosition() {
		if (isAdDisplayed) {
			videoPlayer.seekTo(savedAdPosition);
		} else {
			videoPlayer.seekTo(savedContentPosition);
		}
	}

	/**
	 * The content position is saved before stopping, so it is read while the content is still
	 * loaded.
	 */
	public void pauseContentForAdPlayback() {
		videoPlayer.disablePlaybackControls();
		savePosition();
		videoPlayer.stopPlayback();
	}

	/**
	 * Leaving ad mode first makes the reload count as content. setContentVideoPath must have run
	 * before, or setVideoPath receives null.
	 */
	public void resumeContentAfterAdPlayback() {
		isAdDisplayed = false;
		videoPlayer.setVideoPath(contentVideoUrl);
		videoPlayer.enablePlaybackControls();
		// Seeking before play resumes the content where pauseContentForAdPlayback saved it, for
		// example at 95000 ms rather than from 0.
		videoPlayer.seekTo(savedContentPosition);
		videoPlayer.play();
	}
}

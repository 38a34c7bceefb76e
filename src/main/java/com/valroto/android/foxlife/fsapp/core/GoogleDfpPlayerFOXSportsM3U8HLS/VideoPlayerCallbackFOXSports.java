package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS;

/**
 * Reproductor que VideoPlayerWithAdPlayback usa para el contenido y para los anuncios.
 */
public interface VideoPlayerCallbackFOXSports {

	void play();

	void pause();

	void stopPlayback();

	void seekTo(int msec);

	int getDuration();

	int getCurrentPosition();

	void setVideoPath(String path);

	void disablePlaybackControls();

	void enablePlaybackControls();

	void addPlayerCallback(PlayerCallback callback);

	void removePlayerCallback(PlayerCallback callback);

	/**
	 * Eventos del reproductor.
	 */
	interface PlayerCallback {

		void onPlay();

		void onPause();

		void onResume();

		void onError();

		void onCompleted();
	}
}

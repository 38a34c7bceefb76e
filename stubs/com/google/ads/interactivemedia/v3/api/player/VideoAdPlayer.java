/* Stand-in for the IMA SDK's VideoAdPlayer (com.google.ads.interactivemedia.v3.api.player): the player the app hands to the SDK to play ads on. */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
  void loadAd(String url);

  void playAd();

  void pauseAd();

  void resumeAd();

  void stopAd();

  void addCallback(VideoAdPlayerCallback callback);

  void removeCallback(VideoAdPlayerCallback callback);

  VideoProgressUpdate getAdProgress();

  // What the player tells the SDK about the ad it plays.
  public interface VideoAdPlayerCallback {
    void onPlay();

    void onPause();

    void onResume();

    void onError();

    void onEnded();
  }
}

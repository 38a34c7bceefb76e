/* Stand-in for the IMA SDK's AdsLoader (com.google.ads.interactivemedia.v3.api): only what the app calls. */
package com.google.ads.interactivemedia.v3.api;

public interface AdsLoader {
  void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

  void addAdsLoadedListener(AdsLoadedListener listener);

  void requestAds(AdsRequest request);

  // Tells the loader that the content has played to its end.
  void contentComplete();

  public interface AdsLoadedListener {
    void onAdsManagerLoaded(AdsManagerLoadedEvent event);
  }
}

/* Stand-in for the IMA SDK's AdsManager (com.google.ads.interactivemedia.v3.api): only what the app calls. */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsManager {
  void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

  void addAdEventListener(AdEvent.AdEventListener listener);

  void init();

  void start();

  void pause();

  void resume();

  void destroy();

  // The content times (seconds) at which ads play: 0 for a pre-roll, -1 for a post-roll.
  List<Float> getAdCuePoints();
}

/* Stand-in for the IMA SDK's ContentProgressProvider (com.google.ads.interactivemedia.v3.api.player): only what the app implements. */
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
  VideoProgressUpdate getContentProgress();
}

/* Stand-in for the IMA SDK's AdErrorEvent (com.google.ads.interactivemedia.v3.api): only what the app calls. */
package com.google.ads.interactivemedia.v3.api;

public interface AdErrorEvent {
  AdError getError();

  public interface AdErrorListener {
    void onAdError(AdErrorEvent event);
  }
}

/* Stand-in for the IMA SDK's AdEvent (com.google.ads.interactivemedia.v3.api): only what the app calls. */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
  AdEventType getType();

  /**
   * The IMA enum has many more types than these.
   */
  public enum AdEventType {
    LOADED,
    CONTENT_PAUSE_REQUESTED,
    CONTENT_RESUME_REQUESTED,
    ALL_ADS_COMPLETED,
    PAUSED,
    RESUMED
  }

  public interface AdEventListener {
    void onAdEvent(AdEvent event);
  }
}

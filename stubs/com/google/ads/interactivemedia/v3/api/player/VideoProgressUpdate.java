/* Stand-in for the IMA SDK's VideoProgressUpdate (com.google.ads.interactivemedia.v3.api.player): only what the app calls. */
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
  // Progress of a video that is not playing yet.
  public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

  private final long currentTimeMs;
  private final long durationMs;

  public VideoProgressUpdate(long currentTimeMs, long durationMs) {
    this.currentTimeMs = currentTimeMs;
    this.durationMs = durationMs;
  }
}

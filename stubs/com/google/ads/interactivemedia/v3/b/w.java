/* Stand-in for the IMA SDK's internal progress-listener holder (com.google.ads.interactivemedia.v3.b): only what v3.b.i uses. */
package com.google.ads.interactivemedia.v3.b;

import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

public class w {
  public interface b {
    void a(VideoProgressUpdate update);
  }
}

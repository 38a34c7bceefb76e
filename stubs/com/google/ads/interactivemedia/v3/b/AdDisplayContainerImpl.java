/* Stand-in for the IMA SDK's internal AdDisplayContainer (com.google.ads.interactivemedia.v3.b): holds the app's ad player and ad view. */
package com.google.ads.interactivemedia.v3.b;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public class AdDisplayContainerImpl implements AdDisplayContainer {
  private VideoAdPlayer player;
  private ViewGroup adContainer;

  @Override
  public VideoAdPlayer getPlayer() {
    return player;
  }

  @Override
  public void setPlayer(VideoAdPlayer player) {
    this.player = player;
  }

  @Override
  public ViewGroup getAdContainer() {
    return adContainer;
  }

  @Override
  public void setAdContainer(ViewGroup container) {
    this.adContainer = container;
  }
}

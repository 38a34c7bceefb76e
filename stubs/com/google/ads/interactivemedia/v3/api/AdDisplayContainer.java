/* Stand-in for the IMA SDK's AdDisplayContainer (com.google.ads.interactivemedia.v3.api): only what the app calls. */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

public interface AdDisplayContainer {
  VideoAdPlayer getPlayer();

  void setPlayer(VideoAdPlayer player);

  ViewGroup getAdContainer();

  void setAdContainer(ViewGroup container);
}

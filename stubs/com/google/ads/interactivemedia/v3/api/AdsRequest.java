/* Stand-in for the IMA SDK's AdsRequest (com.google.ads.interactivemedia.v3.api): only what the app and the stand-in loader call. */
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public interface AdsRequest {
  void setAdTagUrl(String adTagUrl);

  String getAdTagUrl();

  void setAdDisplayContainer(AdDisplayContainer container);

  void setContentProgressProvider(ContentProgressProvider provider);
}

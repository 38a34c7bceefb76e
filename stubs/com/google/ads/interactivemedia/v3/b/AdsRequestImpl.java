/* Stand-in for the IMA SDK's internal AdsRequest (com.google.ads.interactivemedia.v3.b): holds what the app sets. */
package com.google.ads.interactivemedia.v3.b;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/**
 * Stores the ad tag, display container and progress provider, but only the tag can be read back,
 * unlike the SDK's request, which also returns the other two.
 */
public class AdsRequestImpl implements AdsRequest {
  private String adTagUrl;
  private AdDisplayContainer container;
  private ContentProgressProvider progressProvider;

  @Override
  public void setAdTagUrl(String adTagUrl) {
    this.adTagUrl = adTagUrl;
  }

  @Override
  public String getAdTagUrl() {
    return adTagUrl;
  }

  @Override
  public void setAdDisplayContainer(AdDisplayContainer container) {
    this.container = container;
  }

  @Override
  public void setContentProgressProvider(ContentProgressProvider provider) {
    this.progressProvider = provider;
  }
}

/*
 * Stores the AdsManager and the caller's request context from an ads load, and returns each
 * unchanged through the event's getters.
 */
package com.google.ads.interactivemedia.v3.b;

import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;

/**
 * Internal implementation of {@link AdsManagerLoadedEvent}.
 */
public class h implements AdsManagerLoadedEvent {

  /**
   * Both fields are fixed at construction, and only code in this package can call the constructor.
   */
  private final AdsManager adsManager;
  private final Object userRequestContext;

  /*package*/ h(AdsManager adsManager, Object userRequestContext) {
    this.adsManager = adsManager;
    this.userRequestContext = userRequestContext;
  }

  @Override
  public AdsManager getAdsManager() {
    return adsManager;
  }

  @Override
  public Object getUserRequestContext() {
    return userRequestContext;
  }

}

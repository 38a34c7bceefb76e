/* Stand-in for the IMA SDK's ImaSdkFactory (com.google.ads.interactivemedia.v3.api): only what the app calls. The loaders it makes answer from no ad server (see v3.b.AdsLoaderImpl). */
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

import com.google.ads.interactivemedia.v3.b.AdDisplayContainerImpl;
import com.google.ads.interactivemedia.v3.b.AdsLoaderImpl;
import com.google.ads.interactivemedia.v3.b.AdsRequestImpl;

public class ImaSdkFactory {
  private static ImaSdkFactory instance;

  private ImaSdkFactory() {
  }

  public static synchronized ImaSdkFactory getInstance() {
    if (instance == null) {
      instance = new ImaSdkFactory();
    }
    return instance;
  }

  public AdsLoader createAdsLoader(Context context) {
    return new AdsLoaderImpl();
  }

  public AdDisplayContainer createAdDisplayContainer() {
    return new AdDisplayContainerImpl();
  }

  public AdsRequest createAdsRequest() {
    return new AdsRequestImpl();
  }
}

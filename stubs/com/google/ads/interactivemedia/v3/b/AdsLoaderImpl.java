/*
 * Stand-in for the IMA SDK's internal AdsLoader (com.google.ads.interactivemedia.v3.b). No ad server is reached: every
 * request with an ad tag loads an ads manager that has no ad to play (AdsManagerImpl); a request without one is
 * answered with an ad error, as the SDK does. Answers arrive later on the main thread, as the SDK's do.
 */
package com.google.ads.interactivemedia.v3.b;

import android.os.Handler;
import android.os.Looper;

import com.google.ads.interactivemedia.v3.api.AdError;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;

import java.util.ArrayList;
import java.util.List;

public class AdsLoaderImpl implements AdsLoader {
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
  private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();
  private AdsManagerImpl adsManager;

  @Override
  public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    errorListeners.add(listener);
  }

  @Override
  public void addAdsLoadedListener(AdsLoadedListener listener) {
    loadedListeners.add(listener);
  }

  @Override
  public void requestAds(AdsRequest request) {
    String adTagUrl = request.getAdTagUrl();
    if (adTagUrl == null || adTagUrl.isEmpty()) {
      final AdError error = new AdError("Ad tag url must be set");
      handler.post(new Runnable() {
        @Override
        public void run() {
          for (AdErrorEvent.AdErrorListener listener : new ArrayList<>(errorListeners)) {
            listener.onAdError(new AdErrorEvent() {
              @Override
              public AdError getError() {
                return error;
              }
            });
          }
        }
      });
      return;
    }
    adsManager = new AdsManagerImpl(handler);
    final AdsManagerLoadedEvent event = new h(adsManager, null);
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (AdsLoadedListener listener : new ArrayList<>(loadedListeners)) {
          listener.onAdsManagerLoaded(event);
        }
      }
    });
  }

  @Override
  public void contentComplete() {
    if (adsManager != null) {
      adsManager.contentComplete();
    }
  }
}

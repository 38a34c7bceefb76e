/*
 * Manages the on-screen UI of the current linear ad in one display container, using the native or
 * web view mode that uiMode reports. Starting an ad first tears down any earlier UI, then attaches
 * the view for the chosen mode. Stopping removes that view and clears linearAd. Progress updates
 * go only to an attached native view, and a nested handler turns native skip and click callbacks
 * into events sent through webAdView.
 */
package com.google.ads.interactivemedia.v3.b;

import android.content.Context;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.b.a.a;
import com.google.ads.interactivemedia.v3.b.b.d;
import com.google.ads.interactivemedia.v3.b.b.e;

public class i implements w.b {
  private e nativeAdView;
  private a linearAd;
  private t webAdView;
  private v uiMode;
  private Context context;
  private final String slotId;
  private AdDisplayContainer displayContainer;
  private NativeAdEventHandler uiListener;

  public i(
      String slotId,
      v uiMode,
      t webAdView,
      AdDisplayContainer displayContainer,
      Context context) {
    this.webAdView = webAdView;
    this.uiMode = uiMode;
    this.context = context;
    this.slotId = slotId;
    this.displayContainer = displayContainer;
    this.uiListener = new NativeAdEventHandler();
  }

  /**
   * Stops the UI of the current ad, then shows the UI for the given ad if it is linear.
   */
  public void a(a ad) {
    // Passes linearAd itself, so the equality check in a(Ad) always succeeds, the old UI is
    // removed, and linearAd is cleared.
    if (linearAd != null) {
      a((Ad) linearAd);
    }
    // A non-linear ad attaches no UI and leaves linearAd null after the teardown above.
    if (ad.isLinear()) {
      linearAd = ad;
      showAd(ad);
    }
  }

  /**
   * Stops the UI of the given ad. Logs an error if another ad is currently shown.
   */
  public void a(Ad ad) {
    // When no ad is current, any ad passes this check, so teardown still runs.
    if (linearAd == null || linearAd.equals(ad)) {
      a();
      linearAd = null;
    } else {
      Log.e("IMASDK", "Cannot stop non current ad UI");
    }
  }

  private void showAd(Ad ad) {
    switch (uiMode.b()) {
      case nativeUi:
        d viewData = d.a(ad);
        nativeAdView = new e(context, displayContainer.getPlayer(), viewData, webAdView,
            slotId);
        webAdView.a(nativeAdView, slotId);
        nativeAdView.a(uiListener);
        displayContainer.getAdContainer().addView(nativeAdView.a());
        nativeAdView.a(ad);
        break;
      case webView:
        displayContainer.getAdContainer().addView(webAdView.a());
        break;
      default:
        break;
    }
  }

  public void a() {
    switch (uiMode.b()) {
      case nativeUi:
        // The null check makes a repeated stop in native mode do nothing, while the web view
        // branch calls removeView on every stop.
        if (nativeAdView != null) {
          nativeAdView.b();
          displayContainer.getAdContainer().removeView(nativeAdView.a());
          nativeAdView = null;
          webAdView.a(slotId);
        }
        break;
      case webView:
        displayContainer.getAdContainer().removeView(webAdView.a());
        break;
      default:
        break;
    }
  }

  @Override
  public void a(VideoProgressUpdate update) {
    // In web view mode nativeAdView stays null, so updates are dropped.
    if (nativeAdView != null) {
      nativeAdView.a(update);
    }
  }

  private class NativeAdEventHandler implements e.a {
    // Reports a skip of the native ad UI.
    @Override
    public void a() {
      webAdView.b(new s(s.b.videoDisplay, s.c.skip, slotId));
    }

    @Override
    public void b() {
    }

    // Reports a click and opens the click-through URL, if the ad has one.
    @Override
    public void c() {
      String clickUrl = linearAd.getClickThruUrl();
      if (!com.google.a.a.d.a(clickUrl)) {
        webAdView.b(new s(s.b.videoDisplay, s.c.click, slotId));
        webAdView.b(clickUrl);
      }
    }
  }
}

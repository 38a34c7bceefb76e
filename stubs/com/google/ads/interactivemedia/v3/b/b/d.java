/* Stand-in for the IMA SDK's internal native-ad view data (com.google.ads.interactivemedia.v3.b.b): only what v3.b.i uses. */
package com.google.ads.interactivemedia.v3.b.b;

import com.google.ads.interactivemedia.v3.api.Ad;

public class d {
  private final Ad ad;

  private d(Ad ad) {
    this.ad = ad;
  }

  // The view data for the given ad.
  public static d a(Ad ad) {
    return new d(ad);
  }
}

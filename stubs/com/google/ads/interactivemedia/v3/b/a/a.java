/* Stand-in for the IMA SDK's internal Ad implementation (com.google.ads.interactivemedia.v3.b.a): only what v3.b.i uses. */
package com.google.ads.interactivemedia.v3.b.a;

import com.google.ads.interactivemedia.v3.api.Ad;

public class a implements Ad {
  private final boolean linear;
  private final String clickThruUrl;

  public a(boolean linear, String clickThruUrl) {
    this.linear = linear;
    this.clickThruUrl = clickThruUrl;
  }

  @Override
  public boolean isLinear() {
    return linear;
  }

  public String getClickThruUrl() {
    return clickThruUrl;
  }
}

/* Stand-in for the IMA SDK's internal UI-mode holder (com.google.ads.interactivemedia.v3.b): only what v3.b.i uses. */
package com.google.ads.interactivemedia.v3.b;

public class v {
  private final a mode;

  public v(a mode) {
    this.mode = mode;
  }

  public a b() {
    return mode;
  }

  public enum a {
    nativeUi, webView
  }
}

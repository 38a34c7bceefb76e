/* Stand-in for the IMA SDK's Ad (com.google.ads.interactivemedia.v3.api): only what the app calls. */
package com.google.ads.interactivemedia.v3.api;

public interface Ad {
  boolean isLinear();
}

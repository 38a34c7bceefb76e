/* Stand-in for the IMA SDK's AdsManager (com.google.ads.interactivemedia.v3.api): used as a type only. */
package com.google.ads.interactivemedia.v3.api;

public interface AdsManager {
}

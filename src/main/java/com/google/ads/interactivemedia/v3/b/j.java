/*
 * Holds two ads rendering settings, a bitrate and a MIME type list, each tagged with a b
 * annotation carrying its name, and prints both in toString.
 */
package com.google.ads.interactivemedia.v3.b;

import com.google.ads.interactivemedia.v3.a.a.b;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;

import java.util.List;

/**
 * Internal implementation of {@link AdsRenderingSettings}.
 */
public class j implements AdsRenderingSettings {
  /**
   * Reads -1 until setBitrateKbps is called, and the setter stores any value without checks.
   */
  @b(a = "bitrate")
  private int bitrate = -1;

  @b(a = "mimeTypes")
  private List<String> mimeTypes = null;

  @Override
  public int getBitrateKbps() {
    return bitrate;
  }

  @Override
  public void setBitrateKbps(int bitrateKbps) {
    this.bitrate = bitrateKbps;
  }

  @Override
  public List<String> getMimeTypes() {
    return mimeTypes;
  }

  @Override
  public void setMimeTypes(List<String> mimeTypes) {
    // Keeps the caller's list reference, so later changes to that list show through getMimeTypes.
    this.mimeTypes = mimeTypes;
  }

  @Override
  public String toString() {
    return "AdsRenderingSettings [bitrate=" + bitrate + ", mimeTypes=" + mimeTypes + "]";
  }
}

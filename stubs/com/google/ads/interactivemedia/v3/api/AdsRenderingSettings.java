/* Stand-in for the IMA SDK's AdsRenderingSettings (com.google.ads.interactivemedia.v3.api): the methods v3.b.j implements. */
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

public interface AdsRenderingSettings {
  int getBitrateKbps();

  void setBitrateKbps(int bitrateKbps);

  List<String> getMimeTypes();

  void setMimeTypes(List<String> mimeTypes);
}

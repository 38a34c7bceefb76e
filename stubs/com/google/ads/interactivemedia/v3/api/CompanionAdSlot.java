/* Stand-in for the IMA SDK's CompanionAdSlot (com.google.ads.interactivemedia.v3.api): the methods v3.b.l implements. */
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

public interface CompanionAdSlot {
  int getWidth();

  int getHeight();

  void setSize(int width, int height);

  ViewGroup getContainer();

  void setContainer(ViewGroup container);
}

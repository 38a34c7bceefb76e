/*
 * Stores a companion slot's size and container exactly as set, with no checks; width and height
 * read 0 and the container null until set.
 */
package com.google.ads.interactivemedia.v3.b;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.CompanionAdSlot;

public class l implements CompanionAdSlot {
  private int width;
  private int height;
  private ViewGroup container;

  @Override
  public int getWidth() {
    return width;
  }

  @Override
  public int getHeight() {
    return height;
  }

  @Override
  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public ViewGroup getContainer() {
    return container;
  }

  @Override
  public void setContainer(ViewGroup container) {
    this.container = container;
  }
}

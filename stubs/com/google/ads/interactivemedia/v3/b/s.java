/* Stand-in for the IMA SDK's internal UI event message (com.google.ads.interactivemedia.v3.b): only what v3.b.i uses. */
package com.google.ads.interactivemedia.v3.b;

public class s {
  private final b channel;
  private final c type;
  private final String slotId;

  public s(b channel, c type, String slotId) {
    this.channel = channel;
    this.type = type;
    this.slotId = slotId;
  }

  public enum b {
    videoDisplay
  }

  public enum c {
    skip, click
  }
}

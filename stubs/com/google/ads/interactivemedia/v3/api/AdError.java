/* Stand-in for the IMA SDK's AdError (com.google.ads.interactivemedia.v3.api): an exception with its message. */
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
  /**
   * The IMA class also takes an error type and code.
   */
  public AdError(String message) {
    super(message);
  }
}

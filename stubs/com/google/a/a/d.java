/* Stand-in for an internal IMA/Guava-style string helper (com.google.a.a): only what v3.b.i uses. */
package com.google.a.a;

public final class d {
  private d() {
  }

  // True if the string is null or empty.
  public static boolean a(String s) {
    return s == null || s.isEmpty();
  }
}

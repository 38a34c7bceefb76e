/* Stand-in for an internal IMA/Guava-style precondition helper (com.google.a.a): only what c uses. */
package com.google.a.a;

public final class b {
  private b() {
  }

  // Null check: throws on null, else returns its argument.
  public static <T> T a(T ref) {
    if (ref == null) {
      throw new NullPointerException();
    }
    return ref;
  }
}

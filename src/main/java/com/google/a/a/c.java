/*
 * Holds an immutable set of options: a strategy, a flag, a trimmer value and a limit. Static
 * factories wrap a separator in an anonymous strategy, and a() returns a copy with the flag turned
 * on.
 */
package com.google.a.a;

public final class c {
  private final a strategy;
  private final boolean omitEmptyStrings;
  private final com.google.a.a.a trimmer;
  private final int limit;

  private c(a strategy) {
    // Defaults are the flag off, the trimmer taken from static field m, and Integer.MAX_VALUE as
    // the limit.
    this(strategy, false, com.google.a.a.a.m, Integer.MAX_VALUE);
  }

  private c(a strategy, boolean omitEmpty,
      com.google.a.a.a trimmer, int limit) {
    this.strategy = strategy;
    omitEmptyStrings = omitEmpty;
    this.trimmer = trimmer;
    this.limit = limit;
  }

  public static c a(char separatorChar) {
    return a(com.google.a.a.a.a(separatorChar));
  }

  public static c a(final com.google.a.a.a separatorMatcher) {
    b.a(separatorMatcher);

    return new c(new a() {
    });
  }

  // Returns a copy of this instance with the boolean option turned on.
  public c a() {
    // The other three fields pass through unchanged, so the receiver itself is never modified.
    return new c(strategy, true, trimmer, limit);
  }

  private interface a {
  }
}

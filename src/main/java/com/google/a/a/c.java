package com.google.a.a;

public final class c {
  private final a_2 strategy;
  private final boolean omitEmptyStrings;
  private final com.google.a.a.a_2 trimmer;
  private final int limit;

  private c(a_2 strategy) {
    this(strategy, false, com.google.a.a.a_2.m, Integer.MAX_VALUE);
  }

  private c(a_2 strategy, boolean omitEmpty,
      com.google.a.a.a_2 trimmer, int limit) {
    this.strategy = strategy;
    omitEmptyStrings = omitEmpty;
    this.trimmer = trimmer;
    this.limit = limit;
  }

  public static c a(char separatorChar) {
    return a(com.google.a.a.a_2.a(separatorChar));
  }

  public static c a(final com.google.a.a.a_2 separatorMatcher) {
    b.a(separatorMatcher);

    return new c(new a_2() {
    });
  }

  // Returns a copy of this instance with the boolean option turned on.
  public c a() {
    return new c(strategy, true, trimmer, limit);
  }

  private interface a_2 {
  }
}

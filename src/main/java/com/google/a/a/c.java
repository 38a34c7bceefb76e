package com.google.a.a;

public final class c {
  private final a_2 c;
  private final boolean b_3;
  private final com.google.a.a.a_2 a;
  private final int d;

  private c(a_2 strategy) {
    this(strategy, false, com.google.a.a.a_2.m, Integer.MAX_VALUE);
  }

  private c(a_2 strategy, boolean omitEmpty,
      com.google.a.a.a_2 trimmer, int limit) {
    c = strategy;
    b_3 = omitEmpty;
    a = trimmer;
    d = limit;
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
    return new c(c, true, a, d);
  }

  private interface a_2 {
  }
}

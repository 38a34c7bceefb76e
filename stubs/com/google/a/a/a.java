/* Stand-in for an internal IMA/Guava-style char matcher (com.google.a.a): only what c uses. */
package com.google.a.a;

public class a {
  // Matches no character.
  public static final a m = new a(null);

  private final Character ch;

  private a(Character ch) {
    this.ch = ch;
  }

  // A matcher for the single given character.
  public static a a(char ch) {
    return new a(ch);
  }
}

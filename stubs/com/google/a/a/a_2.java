/* Stand-in for an internal IMA/Guava-style char matcher (com.google.a.a): only what c uses. */
package com.google.a.a;

public class a_2 {
  // Matches no character.
  public static final a_2 m = new a_2(null);

  private final Character ch;

  private a_2(Character ch) {
    this.ch = ch;
  }

  // A matcher for the single given character.
  public static a_2 a(char ch) {
    return new a_2(ch);
  }
}

/* Stand-in for an internal IMA field-name annotation (com.google.ads.interactivemedia.v3.a.a): only what v3.b.j uses. */
package com.google.ads.interactivemedia.v3.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface b {
  String a();
}

/* Stand-in for the IMA SDK's internal web ad view/bridge (com.google.ads.interactivemedia.v3.b): only what v3.b.i uses. */
package com.google.ads.interactivemedia.v3.b;

import android.content.Context;
import android.view.View;

import com.google.ads.interactivemedia.v3.b.b.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class t {
  private final View view;
  private final Map<String, e> nativeViews = new HashMap<>();
  private final List<Object> sent = new ArrayList<>();

  public t(Context context) {
    view = new View(context);
  }

  // Registers the native view shown for a slot.
  public void a(e nativeView, String slotId) {
    nativeViews.put(slotId, nativeView);
  }

  public View a() {
    return view;
  }

  // Forgets the native view of a slot.
  public void a(String slotId) {
    nativeViews.remove(slotId);
  }

  // Sends a UI event.
  public void b(s message) {
    sent.add(message);
  }

  // Opens a click-through URL (here: only recorded).
  public void b(String url) {
    sent.add(url);
  }
}

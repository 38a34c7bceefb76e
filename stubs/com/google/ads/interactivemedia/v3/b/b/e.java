/* Stand-in for the IMA SDK's internal native ad view (com.google.ads.interactivemedia.v3.b.b): a plain view holder, only what v3.b.i uses. */
package com.google.ads.interactivemedia.v3.b.b;

import android.content.Context;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.b.t;

public class e {
  private final View view;
  private final VideoAdPlayer player;
  private final d data;
  private final t webView;
  private final String slotId;
  private a listener;
  private Ad ad;
  private VideoProgressUpdate progress;

  public e(Context context, VideoAdPlayer player, d data, t webView, String slotId) {
    this.view = new View(context);
    this.player = player;
    this.data = data;
    this.webView = webView;
    this.slotId = slotId;
  }

  public void a(a listener) {
    this.listener = listener;
  }

  public View a() {
    return view;
  }

  // Shows the UI for the given ad.
  public void a(Ad ad) {
    this.ad = ad;
    view.setVisibility(View.VISIBLE);
  }

  // Stops the UI.
  public void b() {
    ad = null;
    listener = null;
    view.setVisibility(View.GONE);
  }

  public void a(VideoProgressUpdate update) {
    progress = update;
  }

  // Events from the native UI: a() skip, b() unused, c() click.
  public interface a {
    void a();

    void b();

    void c();
  }
}

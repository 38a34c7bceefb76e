/*
 * Stand-in for the IMA SDK's internal AdsManager (com.google.ads.interactivemedia.v3.b) for an ad response with no ad:
 * it has no cue point; init() (or start()) asks the app to play its content (CONTENT_RESUME_REQUESTED), and once
 * the content has ended, with no post-roll to play, it reports ALL_ADS_COMPLETED. Events arrive later on the
 * given handler's thread; none arrives after destroy().
 */
package com.google.ads.interactivemedia.v3.b;

import android.os.Handler;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;

import java.util.ArrayList;
import java.util.List;

public class AdsManagerImpl implements AdsManager {
  private final Handler handler;
  private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
  private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
  private final List<Float> cuePoints = new ArrayList<>();
  private boolean contentResumed;
  private boolean completed;
  private boolean destroyed;

  AdsManagerImpl(Handler handler) {
    this.handler = handler;
  }

  @Override
  public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
    errorListeners.add(listener);
  }

  @Override
  public void addAdEventListener(AdEvent.AdEventListener listener) {
    eventListeners.add(listener);
  }

  @Override
  public void init() {
    resumeContent();
  }

  @Override
  public void start() {
    resumeContent();
  }

  // No ad is playing: there is nothing to pause.
  @Override
  public void pause() {
  }

  // No ad is paused: there is nothing to resume.
  @Override
  public void resume() {
  }

  @Override
  public void destroy() {
    destroyed = true;
    eventListeners.clear();
    errorListeners.clear();
  }

  @Override
  public List<Float> getAdCuePoints() {
    return new ArrayList<>(cuePoints);
  }

  // The content has ended: with no post-roll, every ad is done.
  void contentComplete() {
    if (!completed) {
      completed = true;
      send(AdEvent.AdEventType.ALL_ADS_COMPLETED);
    }
  }

  private void resumeContent() {
    if (!contentResumed) {
      contentResumed = true;
      send(AdEvent.AdEventType.CONTENT_RESUME_REQUESTED);
    }
  }

  private void send(final AdEvent.AdEventType type) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (destroyed) {
          return;
        }
        AdEvent event = new AdEvent() {
          @Override
          public AdEventType getType() {
            return type;
          }
        };
        for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
          listener.onAdEvent(event);
        }
      }
    });
  }
}

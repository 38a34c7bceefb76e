/* Stand-in for the IMA SDK's VideoAdPlayer (com.google.ads.interactivemedia.v3.api.player): used as a type only. */
package com.google.ads.interactivemedia.v3.api.player;

public interface VideoAdPlayer {
}

/* Stand-in for the IMA SDK's VideoProgressUpdate (com.google.ads.interactivemedia.v3.api.player): used as a type only. */
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
}

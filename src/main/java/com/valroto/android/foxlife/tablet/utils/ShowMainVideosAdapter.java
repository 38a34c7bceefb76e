/*
 * The videos screen's list, with the same rows, playback and purchase check as ShowVideosAdapter.
 */
package com.valroto.android.foxlife.tablet.utils;

import android.content.Context;

import com.valroto.android.foxlife.fsapp.core.CreateVideoPlayer;
import com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS.VideoPlayerAdsManagerFOXSports;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

/** The videos screen's list: the same rows as the videos of a show. */
public class ShowMainVideosAdapter extends ShowVideosAdapter {

	/**
	 * hnd and cvp are the player callbacks and player factory passed on to each VideoPopUp.
	 */
	public ShowMainVideosAdapter(Context context, int textViewResourceId, ArrayList<VideoItem> videos,
			VideoPlayerAdsManagerFOXSports.GoogleVideoPlayerCallbacks hnd, CreateVideoPlayer cvp) {
		super(context, textViewResourceId, videos, hnd, cvp);
	}
}

/*
 * Builds pipe-separated analytics labels from video tag maps and prints track events, skipping
 * them while the ad manager's static flag says ads are active; the shared static percentage keeps
 * percentage labels from repeating.
 */
package com.valroto.android.foxlife.fsapp.core.GoogleDfpPlayerFOXSportsM3U8HLS;

import android.content.Context;

import java.util.HashMap;

public class VideoPlayerAnalytics {
	
	public static int per = 0;
	
	public static void sendTrack(Context context, String category, String event){
		sendTrack(context, category, event, null);
	}
	
	/**
	 * A null label passes this check, because "".equals(null) is false; an empty label does not.
	 */
	public static void sendTrack(Context context, String category, String event, String label){
		// Validation -> category OR event OR label EMPTY (null: no label) OR (FLAG for ADS)
		if(!category.equals("") && !event.equals("") && !"".equals(label) && !VideoPlayerAdsManagerFOXSports.isAdsActivate )
			System.out.println("Send Event Analytics " + category + " --> " + event + " --> " + label + " --> "+ context);
	}
	
	public static String prepareLabel(HashMap<String, String> vtags){
		String label = "";
		String vShow = vtags.get(ExtractorThePlatform.video_tag_showName);
		String vEpisodeTitle = vtags.get(ExtractorThePlatform.video_tag_episodeTitle);
		label   = concatPipe(label, vShow);
		label   = concatPipe(label, vEpisodeTitle);
		return label;	
	}
	
	public static String prepareLabelPorcentage(HashMap<String, String> vtags, int perc){
		String label = "";
		// A repeated percentage yields "", e.g. 25 then 25 again returns "" the second time, until
		// resetPersentage sets per back to 0.
		if(per != perc){
			per = perc;
			label = prepareLabel(vtags);
			label = concatPipe(label, "Percentage "+per+"%");
		}
		return label;
	}
	
	public static String prepareLabelRendition(HashMap<String, String> vtags, String rendition){
		String label = "";
		label = prepareLabel(vtags);
		label = concatPipe(label, "Rendition "+rendition);
		return label;
	}

	/**
	 * An empty complement leaves the label unchanged, so ("", "Show") gives "Show" and ("Show",
	 * "Ep") gives "Show | Ep".
	 */
	public static String concatPipe(String label, String complement){
		if(!complement.equals("")){
			if(label.equals(""))
				label +=complement;
			else
				label +=" | "+complement; 
		}
		return label;
	}
	
	public static void resetPersentage(){
		per = 0;
	}

}

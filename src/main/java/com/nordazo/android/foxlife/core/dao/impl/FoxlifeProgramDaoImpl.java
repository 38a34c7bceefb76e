/*
 * Lists the programs from a JSON "programs" array and fetches a program's videos by parsing a feed
 * with GalleryVideosHandler. The feed address is either a given address, lightly escaped, or a
 * search address built from the given words.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.FoxlifeProgramDao;
import com.nordazo.android.foxlife.core.dao.impl.handler.GalleryVideosHandler;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoxlifeProgramDaoImpl extends FoxlifeDao<FoxlifeProgram> implements FoxlifeProgramDao {

	@Override
	public ArrayList<FoxlifeProgram> getFoxlifeProgramas() {
		ArrayList<FoxlifeProgram> programs = new ArrayList<FoxlifeProgram>();
		try {
			JSONArray items = loadJson(url("programs.url")).getJSONArray("programs");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				FoxlifeProgram program = new FoxlifeProgram();
				// The opt calls make a missing title or feed empty text and a missing id 0; only a
				// missing "programs" array or a non-object entry throws.
				program.setTitle(item.optString("title", ""));
				program.setProductionId(item.optInt("id_production"));
				program.setFeed(item.optString("feed", ""));
				programs.add(program);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		}
		return programs;
	}

	// foxlifeProduction: a program's feed (an MRSS URL), or words to search for
	@Override
	public ArrayList<VideoItem> getProgramVideos(String foxlifeProduction) {
		String url;
		// The choice rests only on the http prefix, so search words that begin with http would be
		// used as an address.
		if (foxlifeProduction.startsWith("http")) {
			// feeds may come with characters a URL can't carry as they are, e.g. byCustomValue={type}{clips}
			url = foxlifeProduction.replace(" ", "%20").replace("{", "%7B").replace("}", "%7D");
		} else {
			url = url("program.videos.search", encode(foxlifeProduction));
		}
		return parse(url, new GalleryVideosHandler()).getVideos();
	}

}

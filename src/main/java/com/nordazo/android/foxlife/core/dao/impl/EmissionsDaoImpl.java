/*
 * Reads a production's airings from a JSON answer whose "emissions" array holds one object per
 * airing, turning each object's day and start time into a TvEmission start date. Malformed JSON or
 * an unparseable date ends the whole call with an unchecked exception that carries only the
 * message, so no partial list is returned.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.EmissionsDao;
import com.nordazo.android.foxlife.core.domain.TvEmission;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmissionsDaoImpl extends FoxlifeDao<TvEmission> implements EmissionsDao {

	// the template may use cableRelationId (0: every cable operator) as its second argument
	@Override
	public ArrayList<TvEmission> getTvEmissions(int foxlifeProductionId, int cableRelationId) {
		ArrayList<TvEmission> emissions = new ArrayList<TvEmission>();
		// A new formatter per call, because SimpleDateFormat is not safe to share between threads;
		// Locale.US keeps parsing independent of the device language.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd HH:mm", Locale.US);
		try {
			JSONArray items = loadJson(url("emissions.url", foxlifeProductionId, cableRelationId))
					.getJSONArray("emissions");
			for (int i = 0; i < items.length(); i++) {
				JSONObject item = items.getJSONObject(i);
				TvEmission emission = new TvEmission();
				// Day and time are joined with one space to match the pattern, e.g. an iso_date in
				// yyyyMMdd form plus " 21:30"; a missing key throws JSONException.
				emission.setStartDate(format.parse(item.getString("iso_date") + " " + item.getString("start_time")));
				emissions.add(emission);
			}
		} catch (JSONException e) {
			throw new RuntimeException(e.getMessage());
		} catch (ParseException e) {
			throw new RuntimeException(e.getMessage());
		}
		return emissions;
	}

}

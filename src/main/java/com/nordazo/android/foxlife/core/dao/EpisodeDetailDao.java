/*
 * Fetches one episode's details by production and episode ids, and a production's data as a
 * TvSpecial.
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

public interface EpisodeDetailDao {

	public FoxlifeEpisode getEpisodeDetails(String productionId, String episodeId);

	public TvSpecial getTvProgramData(int productionId);
}

/*
 * Fetches one episode's details and a production's show data, each by building the address from a
 * property key and parsing the answer with its own handler. Both text ids pass through encode
 * before entering the episode address; the int production id goes in as is.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.EpisodeDetailDao;
import com.nordazo.android.foxlife.core.dao.impl.handler.EpisodeDetailsHandler;
import com.nordazo.android.foxlife.core.dao.impl.handler.ShowHandler;
import com.nordazo.android.foxlife.core.domain.FoxlifeEpisode;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

public class EpisodeDetailDaoImpl extends FoxlifeDao<FoxlifeEpisode> implements EpisodeDetailDao {

	@Override
	public FoxlifeEpisode getEpisodeDetails(String productionId, String episodeId) {
		return parse(url("episode.details.url", encode(productionId), encode(episodeId)),
				new EpisodeDetailsHandler()).getEpisode();
	}

	@Override
	public TvSpecial getTvProgramData(int productionId) {
		return parse(url("show.url", productionId), new ShowHandler()).getSpecial();
	}

}

/*
 * Lists all shows with ShowsHandler and fetches a single show with ShowHandler, the same handler
 * EpisodeDetailDaoImpl and SpecialsDaoImpl use for their TvSpecial, though each builds its address
 * from its own key.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.ShowDao;
import com.nordazo.android.foxlife.core.dao.impl.handler.ShowHandler;
import com.nordazo.android.foxlife.core.dao.impl.handler.ShowsHandler;
import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

public class ShowDaoImpl extends FoxlifeDao<TvSpecial> implements ShowDao {

	@Override
	public ArrayList<TvSpecial> getAllShows() {
		return parse(url("shows.url"), new ShowsHandler()).getShows();
	}

	// id: the show's Show_id, as in a chef's shows
	@Override
	public TvSpecial getTvProgramData(int id) {
		return parse(url("chef.show.url", id), new ShowHandler()).getSpecial();
	}

}

/*
 * Lists all shows and fetches one show's data by its id.
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.TvSpecial;

import java.util.ArrayList;

public interface ShowDao {

	public ArrayList<TvSpecial> getAllShows();

	public TvSpecial getTvProgramData(int id);
}

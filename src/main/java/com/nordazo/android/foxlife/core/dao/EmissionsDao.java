/*
 * Looks up a production's airings for a cable relation (0 meaning every operator).
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.TvEmission;

import java.util.ArrayList;

public interface EmissionsDao {

	public ArrayList<TvEmission> getTvEmissions(int foxlifeProductionId, int cableRelationId);
}

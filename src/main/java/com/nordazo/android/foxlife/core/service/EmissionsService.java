/*
 * Declares one lookup of TV emissions by production id and cable relation id, with the result
 * reported through a listener.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface EmissionsService {
	
	public void getTvEmissions( ServiceExecutionListener listener, int foxlifeProductionId, int cableRelationId );
}

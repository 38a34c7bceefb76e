/*
 * Declares two listener-based lookups that return nothing: episode details keyed by two id
 * strings, and program data keyed by one numeric id.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface EpisodeDetailsService {
	
	public void getEpisodeDetails( ServiceExecutionListener listener, String productionId, String episodeId );
	
	public void getTvProgramData(ServiceExecutionListener listener, int id);
}

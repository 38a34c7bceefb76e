/*
 * Declares listener-based fetches of the whole program list and of the videos for one production,
 * named by a string.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface FoxlifeProgramService {
	
	public void getProgramas( ServiceExecutionListener listener );
	
	public void getProgramVideos( ServiceExecutionListener listener, String foxlifeProduction );
}

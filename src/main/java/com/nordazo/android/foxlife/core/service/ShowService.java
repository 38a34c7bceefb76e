/*
 * Declares listener-based fetches of all shows and of the program data for one numeric id.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface ShowService {
	
	public void getAllShows( ServiceExecutionListener listener );
	
	public void getTvProgramData(ServiceExecutionListener listener, int id);

}

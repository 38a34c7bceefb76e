/*
 * Declares one listener-based fetch of the programation for a day, which is given as a string.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface ProgramationService {
	
	public void getProgramation( ServiceExecutionListener listener, String day );
}

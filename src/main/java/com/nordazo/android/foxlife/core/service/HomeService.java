/*
 * Declares a single home-info fetch that takes no parameters and reports through a listener.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface HomeService {
	
	public void getHomeInfo( ServiceExecutionListener listener );
}

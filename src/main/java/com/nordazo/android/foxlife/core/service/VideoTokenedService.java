/*
 * Declares a fetch of a video token and a URL fetch that takes a token string plus a content id.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface VideoTokenedService {
	
	public void getVideoToken( ServiceExecutionListener listener );
	
	public void getVideoUrl( ServiceExecutionListener listener, String videoToken, String foxlifeContentId );
}

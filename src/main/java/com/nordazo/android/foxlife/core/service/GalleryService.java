/*
 * Declares listener-based gallery fetches: pictures keyed by a numeric production id, and videos
 * keyed by a show name string.
 */
package com.nordazo.android.foxlife.core.service;

import com.nordazo.android.commons.core.service.ServiceExecutionListener;

public interface GalleryService {
	
	public void getPictures( ServiceExecutionListener listener, int foxlifeProductionId );
	
	public void getVideos( ServiceExecutionListener listener, String showName );
}

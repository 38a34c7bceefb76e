/*
 * Serves the picture and video gallery requests. Each method wraps the matching GalleryDao call in
 * a Callable and passes it with the listener to the inherited run.
 */
package com.nordazo.android.foxlife.core.service.impl;

import com.nordazo.android.commons.core.service.AbstractService;
import com.nordazo.android.commons.core.service.ServiceExecutionListener;
import com.nordazo.android.foxlife.core.dao.GalleryDao;
import com.nordazo.android.foxlife.core.service.GalleryService;

import java.util.concurrent.Callable;

public class GalleryServiceImpl extends AbstractService implements GalleryService {

	GalleryDao galleryDao;
	
	@Override
	public void getPictures(ServiceExecutionListener listener, final int foxlifeProductionId) 
	{
		// Checked exceptions from the DAO can leave call(), because Callable.call declares throws
		// Exception; nothing here catches them.
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return galleryDao.getPictures(foxlifeProductionId);
			}
		} , listener);
	}

	@Override
	public void getVideos(ServiceExecutionListener listener, final String showName)
	{
		run( new Callable<Object>(){
			public Object call() throws Exception {
				return galleryDao.getVideos(showName);
			}
		} , listener);
	}

	public GalleryDao getGalleryDao() {
		return galleryDao;
	}

	/**
	 * Must be called before any Callable runs, since both methods read this field inside call().
	 */
	public void setGalleryDao(GalleryDao galleryDao) {
		this.galleryDao = galleryDao;
	}

}

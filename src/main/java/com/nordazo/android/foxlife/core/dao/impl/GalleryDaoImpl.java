/*
 * Fetches a show's picture galleries by production id and its videos by show name, each parsed
 * from the answer by its own handler.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.GalleryDao;
import com.nordazo.android.foxlife.core.dao.impl.handler.GalleryPicsHandler;
import com.nordazo.android.foxlife.core.dao.impl.handler.GalleryVideosHandler;
import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

public class GalleryDaoImpl extends FoxlifeDao<Gallery> implements GalleryDao {

	// foxlifeProductionId: the show's id
	@Override
	public ArrayList<Gallery> getPictures(int foxlifeProductionId) {
		return parse(url("gallery.pictures.url", foxlifeProductionId), new GalleryPicsHandler()).getGalleries();
	}

	@Override
	public ArrayList<VideoItem> getVideos(String showName) {
		// The free-text name goes through encode before entering the address; the int id above is
		// used as is.
		return parse(url("gallery.videos.url", encode(showName)), new GalleryVideosHandler()).getVideos();
	}

}

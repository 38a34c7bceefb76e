/*
 * Fetches a show's picture galleries by its production id and its videos by the show's name.
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.Gallery;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

public interface GalleryDao {

	public ArrayList<Gallery> getPictures(int foxlifeProductionId);

	public ArrayList<VideoItem> getVideos(String showName);
}

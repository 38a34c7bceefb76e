/*
 * Callbacks a videos screen needs: the programs for its selector and the videos to list.
 */
package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.valroto.android.foxlife.phone.ui.delegate.Delegate;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;
import java.util.List;

public interface VideosMainDelegate extends Delegate{

	
	/**
	 * VideosActivity sorts these by title for its spinner.
	 */
	public void setVideosSpinnerInfo(ArrayList<FoxlifeProgram> videosSpinnerInfo);
	public void showVideos(List<VideoItem> videos);
	
}

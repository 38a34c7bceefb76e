package com.valroto.android.foxlife.tablet.delegate;

import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

/**
 * Interfaz para la comunicacion con el activity de los videos.
 *
 */
public interface MainVideosDelegate extends Delegate {

	public void readyVideosList(ArrayList<VideoItem> videosList);
	public void readyShowList(ArrayList<FoxlifeProgram> showsList);
}

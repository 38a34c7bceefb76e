/*
 * Lists the programs and fetches a program's videos, either from its feed address or from search
 * words.
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;
import com.nordazo.android.foxlife.core.domain.VideoItem;

import java.util.ArrayList;

public interface FoxlifeProgramDao {

	public ArrayList<FoxlifeProgram> getFoxlifeProgramas();

	public ArrayList<VideoItem> getProgramVideos(String foxlifeProduction);
}

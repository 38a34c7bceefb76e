/*
 * Fetches the schedule as programs grouped by day, each key a day in yyyyMMdd form.
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;

import java.util.ArrayList;
import java.util.HashMap;

public interface ProgramacionDao {

	public HashMap<String, ArrayList<FoxlifeProgram>> getProgramation(String day);
}

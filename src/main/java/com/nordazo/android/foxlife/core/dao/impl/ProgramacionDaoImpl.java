package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.ProgramacionDao;
import com.nordazo.android.foxlife.core.dao.impl.handler.ProgramacionHandler;
import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgramacionDaoImpl extends FoxlifeDao<FoxlifeProgram> implements ProgramacionDao {

	// day: how many days of schedule, from today; the map's keys are the days (yyyyMMdd)
	@Override
	public HashMap<String, ArrayList<FoxlifeProgram>> getProgramation(String day) {
		return parse(url("programation.url", day), new ProgramacionHandler()).getPrograms();
	}

}

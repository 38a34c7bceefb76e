package com.valroto.android.foxlife.phone.ui.activity.delegate;

import com.nordazo.android.foxlife.core.domain.FoxlifeProgram;

/**
 * Interfaz para la comunicaci√≥n de la celda con la grilla de programacion.
 *
 */
public interface ScheduleListDelegate {

	/**
	 * Called with the program of the cell whose calendar control was clicked.
	 */
	public void onClickCalendar(FoxlifeProgram foxlifeProgram);	
}

/*
 * Holds one start time; the Date is kept and returned by reference, not copied.
 */
package com.nordazo.android.foxlife.core.domain;

import java.util.Date;

/** A broadcast of a show. */
public class TvEmission {

	private Date startDate;

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}
}

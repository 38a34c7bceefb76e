/*
 * Fetches the home information as one HomeServiceReturn object.
 */
package com.nordazo.android.foxlife.core.dao;

import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;

public interface HomeDao {

	public HomeServiceReturn getHomeInfo();
}

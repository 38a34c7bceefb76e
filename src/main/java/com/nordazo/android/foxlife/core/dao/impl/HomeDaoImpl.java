/*
 * Fetches the home information from the address under the "home.url" key, parsed by
 * HomeInfoHandler into one HomeServiceReturn.
 */
package com.nordazo.android.foxlife.core.dao.impl;

import com.nordazo.android.foxlife.core.dao.HomeDao;
import com.nordazo.android.foxlife.core.dao.impl.handler.HomeInfoHandler;
import com.nordazo.android.foxlife.core.domain.HomeServiceReturn;

public class HomeDaoImpl extends FoxlifeDao<HomeServiceReturn> implements HomeDao {

	@Override
	public HomeServiceReturn getHomeInfo() {
		return parse(url("home.url"), new HomeInfoHandler()).getInformation();
	}

}

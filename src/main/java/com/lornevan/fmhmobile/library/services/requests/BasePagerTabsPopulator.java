/*
 * Base for requests that build a map of pager tab values from local data instead of the network.
 * doGet returns null, and executeDBRequest stores the result of the subclass's populateTabs as the
 * cached response.
 */
package com.lornevan.fmhmobile.library.services.requests;

import java.sql.SQLException;
import java.util.HashMap;

/**
 * Represents a base populator for pager tab values
 */
public abstract class BasePagerTabsPopulator extends PersistableGetWebRequest<HashMap<Integer, Integer>> {

	@Override
	public HashMap<Integer, Integer> doGet () {
		return null;
	}

	@Override
	protected void clearCache() {
	}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
		overrideCache(populateTabs());
	}

	/**
	 * Subclasses compute the map here, and any SQLException propagates out of executeDBRequest.
	 */
	public abstract HashMap<Integer, Integer> populateTabs() throws SQLException;
}

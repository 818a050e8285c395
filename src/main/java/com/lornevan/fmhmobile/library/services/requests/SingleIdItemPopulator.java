package com.lornevan.fmhmobile.library.services.requests;

import androidx.core.util.Pair;

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.sql.SQLException;

/**
 * Assumes a single Id based class.  This is used in those cases where it is necessary to go back
 * and get an object from the database in order to use it for other kinds of display.
 * This is mainly for the case where we get object links and we need to convert them to a
 * full object then display it.
 */

public class SingleIdItemPopulator<T extends BaseIDItem> extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Pair<Id, Class<T>>>, T> {

	/**
	 * The type and id travel as one Pair. The raw types mean the caller must pass a BaseIDItem
	 * subclass, or the DAO lookup will fail at runtime.
	 */
	public static <T> SingleIdItemPopulator create(Class<T> type, Id id) {
		GenericParameterObject parameter = new GenericParameterObject<>(SessionState.getEventBus(), new Pair<>(id, type));
		SingleIdItemPopulator retval = new SingleIdItemPopulator<>();
		retval.setParameter(parameter);

		return retval;
	}

	@Override
	protected void clearCache() {
		// no cache, can't really clear this
	}

	/** No webservice call for this */
	@Override
	protected T doGet() {
		return null;
	}

	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor executor) throws SQLException {
		Pair<Id, Class<T>> pair = getParameter().getParameterObject();
		// If no row matches the id, the cache is overridden with null.
		overrideCache(FMHDBHelper.getFMHDao(pair.second).queryForId(pair.first));
	}

	@Override
	public boolean isSticky() {
		return true;
	}
}

/*
 * Persistable GET request base whose cache clearing does nothing.
 */
package com.lornevan.fmhmobile.library.services.requests;

public abstract class BasePopulator<T> extends PersistableGetWebRequest<T> {

	@Override
	protected void clearCache() {
	}

}

package com.lornevan.fmhmobile.library.services.exceptions;

/**
 * Exception to throw when a persistable request wasn't able to persist correctly.
 *
 */
public final class DataNotPersistedException extends Exception {

	/**
	 * Thrown when a persistable request could not store its data.
	 */
	private static final long serialVersionUID = 1L;

}

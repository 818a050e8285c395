package com.lornevan.fmhmobile.library.services.exceptions;

/**
 * Exception to throw when data was already persisted when it normally shouldn't be.
 *
 */
public final class DataAlreadyPersistedException extends Exception {

	/**
	 * Thrown when data that should not yet exist has already been stored.
	 */
	private static final long serialVersionUID = 1L;

}

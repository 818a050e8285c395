package com.lornevan.fmhmobile.library;

/**
 * Android manifest constants
 *
 */
public final class Manifest {
	/**
	 * Permissions related to this manifest
	 *
	 */
	public final static class permission {
		/**
		 * Permission to receive c2dm messages
		 */
		public final static String C2D_MESSAGE = "com.lornevan.fmhmobile.permission.C2D_MESSAGE";
	}
}

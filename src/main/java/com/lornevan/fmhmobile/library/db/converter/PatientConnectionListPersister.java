/*
 * Binds SimpleGsonPersister to PatientConnection.PatientConnectionList by passing that class to
 * the base constructor.
 */
package com.lornevan.fmhmobile.library.db.converter;

import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;

public class PatientConnectionListPersister extends SimpleGsonPersister<PatientConnection.PatientConnectionList> {

	public PatientConnectionListPersister() {
		super(PatientConnection.PatientConnectionList.class);
	}
}

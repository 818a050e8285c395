package com.lornevan.fmhmobile.library.db.converter;

import com.j256.ormlite.field.FieldType;
import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.businessobjects.connections.PatientConnection;

import java.sql.SQLException;

public class PatientConnectionListPersister extends SimpleGsonPersister<PatientConnection.PatientConnectionList> {

	public PatientConnectionListPersister() {
		super(PatientConnection.PatientConnectionList.class);
	}
	
	@Override
	public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) throws SQLException {
		// Reads the column through the parent persister, which decodes the stored form it writes.
		Object pcl = super.sqlArgToJava(fieldType, sqlArg, columnPos);
		return pcl;
	}
}

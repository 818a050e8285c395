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
		// Reads the column as a JSON string through the shared Gson instance; a non-string column
		// value throws ClassCastException, and a null value yields null.
		PatientConnection.PatientConnectionList pcl = BaseApplication.INTERNAL_GSON.fromJson((String)sqlArg, PatientConnection.PatientConnectionList.class);
		return pcl;
	}
}

package com.lornevan.fmhmobile.library.services.requests;

import java.sql.SQLException;

/**
 * Represents an interface for a request that will go down into the databasing
 * engine of the app.
 * 
 * 
 */
public interface DBRequest extends Request {

	public interface DBRequestExecutor {

		<RequestType, ResponseType> int performUpdateOperation(Class<RequestType> dataType, ResponseType response);
		<RequestType, ResponseType> void performDeleteOperation(Class<RequestType> dataType, ResponseType response);
	}

	public void executeDBRequest(DBRequestExecutor executor) throws SQLException;
	
	public int getUpdateCnt();

	public void setState(byte state);
}

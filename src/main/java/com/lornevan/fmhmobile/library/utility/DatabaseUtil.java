/*
 * Static helpers that each run one ORMLite operation on the DAO for the given class, fetched from
 * the FMHDBHelper singleton on every call; any SQLException from the DAO reaches the caller. The
 * id-based deletes use getFMHDao with deleteById and deleteIds instead.
 */
package com.lornevan.fmhmobile.library.utility;

import com.j256.ormlite.dao.Dao;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.sql.SQLException;
import java.util.Collection;

/**
 * Use this to get, update, or delete from the database.
 */
public class DatabaseUtil
{
	public static <T> void createObject(Class<T> pType, T pObject) throws SQLException
	{
		FMHDBHelper.getInstance().<Dao<T, Object>, T> getDao(pType).create(pObject);

	}

	public static <T> void deleteObject(Class<T> pType, T pObject) throws SQLException
	{
		FMHDBHelper.getInstance().<Dao<T, Object>, T> getDao(pType).delete(pObject);
	}

	public static <T> void deleteObjects(Class<T> pType, Collection<T> pObjects) throws SQLException
	{
		// Uses the collection form of delete, removing every object in pObjects in one DAO call.
		FMHDBHelper.getInstance().getDao(pType).delete(pObjects);
	}

	public static <T> void deleteObjectById(Class<T> pType, Id pId) throws SQLException
	{
		FMHDBHelper.getFMHDao(pType).deleteById(pId);
	}

	public static <T> void deleteObjectsByIds(Class<T> pType, Collection<Id> pIds) throws SQLException
	{
		FMHDBHelper.getFMHDao(pType).deleteIds(pIds);
	}

	public static <T, ID> T getObject(Class<T> pType, ID pId) throws SQLException
	{
		// Returns the queryForId result, which is null when no row has that id.
		return FMHDBHelper.getInstance().<Dao<T, Object>, T> getDao(pType).queryForId(pId);
	}

	public static <T> void updateObject(Class<T> pType, T pObject) throws SQLException
	{
		FMHDBHelper.getInstance().<Dao<T, Object>, T> getDao(pType).update(pObject);
	}

	public static <T> void refreshObject(Class<T> pType, T pObject) throws SQLException
	{
		// Overwrites the fields of pObject with the values stored in the database for its id.
		FMHDBHelper.getInstance().<Dao<T, Object>, T> getDao(pType).refresh(pObject);
	}
}

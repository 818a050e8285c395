package com.lornevan.fmhmobile.library.utility;

import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;

import java.util.Collection;

/**
 * Use this to get, update, or delete from the database.
 */
public class DatabaseUtil
{
	/**
	 * Thin wrappers over the helper's DAOs. Errors from the DAO are not caught here.
	 */
	public static <T> void createObject(Class<T> pType, T pObject)
	{
		FMHDBHelper.getInstance().<T, Object> getDao(pType).create(pObject);

	}

	public static <T> void deleteObject(Class<T> pType, T pObject)
	{
		FMHDBHelper.getInstance().<T, Object> getDao(pType).delete(pObject);
	}

	public static <T> void deleteObjects(Class<T> pType, Collection<T> pObjects)
	{
		// Deletes the whole collection in one DAO call.
		FMHDBHelper.getInstance().getDao(pType).delete(pObjects);
	}

	public static <T> void deleteObjectById(Class<T> pType, Id pId)
	{
		// Deleting by Id goes through the FMH DAO, not the generic one.
		FMHDBHelper.getFMHDao(pType).deleteById(pId);
	}

	public static <T> void deleteObjectsByIds(Class<T> pType, Collection<Id> pIds)
	{
		FMHDBHelper.getFMHDao(pType).deleteIds(pIds);
	}

	public static <T, ID> T getObject(Class<T> pType, ID pId)
	{
		return FMHDBHelper.getInstance().<T, Object> getDao(pType).queryForId(pId);
	}

	public static <T> void updateObject(Class<T> pType, T pObject)
	{
		FMHDBHelper.getInstance().<T, Object> getDao(pType).update(pObject);
	}

	public static <T> void refreshObject(Class<T> pType, T pObject)
	{
		FMHDBHelper.getInstance().<T, Object> getDao(pType).refresh(pObject);
	}
}

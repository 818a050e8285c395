/*
 * Marks clinical items as viewed, given a map from item class to the ids to mark; a null or empty
 * id list means every flagged row of that class. doGet does all the work. For each class it reads
 * the flagged rows, clears their hasUpdatedInformation flag locally, and then sends their ids and
 * sub-item ids to the REST service in one call. The flags are cleared before the REST call is
 * made, and executeDBRequest does nothing. The create overloads only shape the map that doGet
 * reads.
 */
package com.lornevan.fmhmobile.library.views.myhealth.request;

import androidx.collection.ArraySet;

import com.google.common.base.Strings;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.lornevan.fmhmobile.library.businessobjects.Id;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.db.FMHDBHelper;
import com.lornevan.fmhmobile.library.services.requests.DBRequest;
import com.lornevan.fmhmobile.library.services.requests.ParameterizedPersistableGetWebRequest;
import com.lornevan.fmhmobile.library.services.requests.parameter.GenericParameterObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MarkHealthRecAsRead extends ParameterizedPersistableGetWebRequest<GenericParameterObject<Map<Class<? extends BaseClinicalItem>, List<Id>>>,
        Boolean> {
	public static MarkHealthRecAsRead create(EventBus bus, Class<? extends BaseClinicalItem> clazz, final String id) {
		// Wraps a single id string into a one-element list for the list overload.
		return MarkHealthRecAsRead.create(bus, clazz, new LinkedList<Id>() {
			{
				add(new Id(id));
			}
		});
	}

	public static MarkHealthRecAsRead create(EventBus bus, Class<? extends BaseClinicalItem> clazz, List<Id> ids) {
		Map<Class<? extends BaseClinicalItem>, List<Id>> map = new HashMap<Class<? extends BaseClinicalItem>, List<Id>>();
		
		map.put(clazz, ids);
		return MarkHealthRecAsRead.create(bus, map);
	}

	@Override
	protected Boolean doGet() {
		Map<Class<? extends BaseClinicalItem>, List<Id>> map = getParameter().getParameterObject();
		List<BaseClinicalItem> items = new LinkedList<BaseClinicalItem>();
		try {
			for (Map.Entry<Class<? extends BaseClinicalItem>, List<Id>> entry : map.entrySet()) {
				Dao<? extends BaseClinicalItem, Id> dao = FMHDBHelper.getFMHDao(entry.getKey());
				Where<? extends BaseClinicalItem, Id> where = dao.queryBuilder().where();
				// With no ids, every row of the class whose flag is true is selected. With ids,
				// only the listed rows that are still flagged are selected.
				if (entry.getValue() == null || entry.getValue().isEmpty()) {
					where.in("hasUpdatedInformation", true);
				} else {
					where.in("_id", entry.getValue()).and().eq("hasUpdatedInformation", true);
				}
				items.addAll(where.query());

				// The update runs after the query, so the query still sees the rows as flagged.
				// With explicit ids, the flag is set false on every listed row, flagged or not.
				UpdateBuilder<? extends BaseClinicalItem, Id> builder = dao.updateBuilder();
				builder.updateColumnValue("hasUpdatedInformation", false);
				if(entry.getValue() == null || entry.getValue().isEmpty()) {
					builder.where().in("hasUpdatedInformation", true);
				} else {
					builder.where().in("_id", entry.getValue());					
				}
				builder.update();
			}
			// The set removes duplicate ids. Sub-item ids carry the ids of merged duplicates to
			// the server as well. Example: an item with id 7 and sub-items "8", "" and null sends
			// 7 and 8.
			ArraySet<Id> set = new ArraySet<Id>();
			for (BaseClinicalItem item : items) {
				set.add(item.getId());	
				if(item.getSubItemIds() == null || item.getSubItemIds().isEmpty()) {
					continue;
				}
				
				for(String str : (List<String>) item.getSubItemIds()) {
					if(!Strings.isNullOrEmpty(str)) {
						set.add(new Id(str));
					}
				}
			}

			if(!set.isEmpty()) {
				// The REST call is skipped when no flagged item was found.
				getFMHRestService().markHealthRecordAsViewed("", new ArrayList<Id>(set));				
			}
			return true;
		} catch (Throwable t) {
			// Any failure, whether in the database or in the REST call, is rethrown unchecked.
			throw new RuntimeException(t);
		} 
	}
	
	@Override
	public void executeDBRequest(DBRequest.DBRequestExecutor sReturn) {
	}
	
	public static MarkHealthRecAsRead create(EventBus bus, List<Class<? extends BaseClinicalItem>> clazzes) {
		Map<Class<? extends BaseClinicalItem>, List<Id>> map = new HashMap<Class<? extends BaseClinicalItem>, List<Id>>();
		for(Class<? extends BaseClinicalItem> clazz : clazzes) {
			// A null list makes doGet mark every flagged row of that class.
			map.put(clazz, null);
		}
		
		return MarkHealthRecAsRead.create(bus, map);
	}

	public static MarkHealthRecAsRead create(EventBus bus, Map<Class<? extends BaseClinicalItem>, List<Id>> items) {
		MarkHealthRecAsRead request = new MarkHealthRecAsRead();
		request.setParameter(new GenericParameterObject<Map<Class<? extends BaseClinicalItem>, List<Id>>>(bus, items));
		return request;
	}
}

/*
 * Holds an ordered list of health journal entries and can remove one by id. The constructor starts
 * the list empty, the getter hands out the live list, and the setter replaces it wholesale.
 */
package com.lornevan.fmhmobile.library.businessobjects.healthjournal;

import com.lornevan.fmhmobile.library.businessobjects.BaseIDItem;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.businessobjects.Id;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HealthJournalEntryCollection extends BaseItem
{
	private List<HealthJournal> mHealthJournalEntryCollection;

	public HealthJournalEntryCollection(){
		setHealthJournalEntryCollection(new ArrayList<HealthJournal>());
	}

	/**
	 * Matching uses ==, so an entry is removed only when its getId() returns the very Id instance
	 * passed in. At most the first match is removed, and an id with no match leaves the list
	 * unchanged.
	 */
	public void deleteHealthJournal(Id healthJournalId) {
		Iterator<HealthJournal> iterator = mHealthJournalEntryCollection.iterator();
		while (iterator.hasNext()) {
			BaseIDItem journalEntry = iterator.next();
			if(journalEntry.getId() == healthJournalId) {
				// The removal goes through the list rather than the iterator, so the loop breaks
				// straight away and the iterator is never advanced over a list that has changed.
				mHealthJournalEntryCollection.remove(journalEntry);
				break;
			}
		}
	}

	public List<HealthJournal> getHealthJournalEntryCollection() {
		return mHealthJournalEntryCollection;
	}

	public void setHealthJournalEntryCollection(
			List<HealthJournal> mHealthJournalEntryCollection) {
		if (this.mHealthJournalEntryCollection != mHealthJournalEntryCollection)
			this.mHealthJournalEntryCollection = mHealthJournalEntryCollection;
	}

}

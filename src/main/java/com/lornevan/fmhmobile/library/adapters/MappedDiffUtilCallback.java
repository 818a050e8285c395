/*
 * DiffUtil callback that compares two lists by position. Strings are compared by content,
 * DiffComparable items by their own checks and anything else by equals. A null old list counts as
 * empty, so every new item appears as an insertion.
 */
package com.lornevan.fmhmobile.library.adapters;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class MappedDiffUtilCallback<T> extends DiffUtil.Callback {

	private List<T> newList, oldList;

	public MappedDiffUtilCallback(List<T> oldList, List<T> newList){
		this.newList = newList;
		this.oldList = oldList;
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		T oldObject = oldList.get(oldItemPosition);
		T newObject = newList.get(newItemPosition);
		// Items that are not both DiffComparable always count as changed, so plain objects and
		// Strings are rebound on every diff.
		if(!(oldObject instanceof DiffComparable && newObject instanceof DiffComparable)){
			return false;
		}
		return ((DiffComparable)oldObject).areContentsTheSame(newObject);
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		T oldObject = oldList.get(oldItemPosition);
		T newObject = newList.get(newItemPosition);

		if(oldObject instanceof String && newObject instanceof String){
			String oldString = (String)oldObject;
			return oldString.contentEquals((String)newObject);
		}
		else if(oldObject instanceof DiffComparable && newObject instanceof DiffComparable){
			return ((DiffComparable)oldObject).areItemsTheSame(newObject);
		}
		// Falls back to equals, so items that do not override it match only when they are the same
		// object.
		return oldObject.equals(newObject);
	}

	@Override
	public int getNewListSize() {
		return newList.size();
	}

	@Override
	public int getOldListSize() {
		return oldList == null ? 0 : oldList.size();
	}

	public interface DiffComparable {
		boolean areContentsTheSame(Object otherObject);
		boolean areItemsTheSame(Object otherItem);
	}

}

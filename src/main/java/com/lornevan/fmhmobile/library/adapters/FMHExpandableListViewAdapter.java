/*
 * Backs an ExpandableListView with a map from group keys to child lists. Groups are the map's keys
 * in its iteration order at construction, and children are drawn by a prototype ViewHolder that is
 * copied once per inflated row. mGroupToChild and mGroups are the current view of the data and may
 * be replaced by subclasses, while mInitialGroupToChildMap keeps the map passed in so the full set
 * stays reachable. Group headers show the key cast to String, so keys must be Strings.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FMHExpandableListViewAdapter<K, V> extends BaseExpandableListAdapter
{
	protected Map<K, List<V>> mGroupToChild;
	/**
	 * The same map object as the constructor argument and never reassigned, so subclasses can
	 * rebuild from the complete data after narrowing mGroupToChild.
	 */
	protected final Map<K, List<V>> mInitialGroupToChildMap;
	protected List<K> mGroups;
	private int mChildLayout;
	private final LayoutInflater mInflater;
	private final ViewHolder<V> mHolder;

	public FMHExpandableListViewAdapter(Context context,
			Map<K, List<V>> groupToChildMap, int childLayoutResource, ViewHolder<V> viewHolder) {
		// intitialize variables
		mChildLayout = childLayoutResource;
		mGroupToChild = groupToChildMap;
		mInitialGroupToChildMap = groupToChildMap;
		// A snapshot of the keys; later changes to the map's key set are not reflected until
		// mGroups is rebuilt.
		mGroups = new ArrayList<K>(mGroupToChild.keySet());
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.mHolder = viewHolder;
	}

	public Object getChild(int groupPosition, int childPosition) {
		List<V> childSet = mGroupToChild.get(mGroups.get(groupPosition));
		try{
			// a group without children yields an empty list instead of a child
			return childSet == null ? Collections.<V> emptyList() : childSet.get(childPosition);
		}
		catch(RuntimeException re){
			// The failing map, group and sizes are logged before the rethrow so a crash report
			// carries the data that caused it.
			BaseApplication.mCrashlytics.log("ExpandableListView throwing " + mGroupToChild);
			BaseApplication.mCrashlytics.log("Group - " + mGroups.get(groupPosition));
			BaseApplication.mCrashlytics.log("size " + mGroupToChild.size() + " childset " + childSet);
            throw re;
		}
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder<V> holder;
		
		if (convertView == null){
			convertView = mInflater.inflate(mChildLayout, null);
			// Each new row gets its own holder, whose view lookups run once here; reused rows take
			// the holder stored in the tag.
			holder = mHolder.newInstance();
			holder.doFindViewById(convertView);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder<V>) convertView.getTag();
		}
		try {
			holder.populateViews((V) getChild(groupPosition, childPosition), convertView);
		}
		catch (ClassCastException e){
			BaseApplication.mCrashlytics.log("ClassCastException -> " + getGroup(groupPosition));
			BaseApplication.mCrashlytics.recordException(new IllegalArgumentException(e));
		}
        return convertView;
	}

	public int getChildrenCount(int groupPosition) {
		List<V> childSet = mGroupToChild.get(mGroups.get(groupPosition));
		// A group key without a list counts as zero children.
		return childSet == null ? 0 : childSet.size();
	}

	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	public int getGroupCount() {
		return mGroups.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = mInflater.inflate(R.layout.fmhexpandablelist_group_title,
					null);
		((TextView) convertView.findViewById(R.id.tableheader_textview))
				.setText((String) getGroup(groupPosition));

		return convertView;
	}

	public boolean hasStableIds() {
		// Ids are positions, which shift when groups are rebuilt, so they are reported as
		// unstable.
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}

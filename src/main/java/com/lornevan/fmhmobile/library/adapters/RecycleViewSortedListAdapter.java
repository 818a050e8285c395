/*
 * Adapter that shows the items of a SortedList, which owns their order; this class only counts,
 * reads and binds them. Each holder is made by the prototype holder's newInstance, linked to this
 * adapter, has its views looked up and is filled through the one-argument populateViews, so the
 * row position is not passed. There is no footer, click or swipe handling.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

public class RecycleViewSortedListAdapter<T, VH extends RecycleViewMappedArrayAdapter.ViewHolder>
        extends RecyclerView.Adapter<VH> {
	protected int mListItemResource;
	protected VH mViewHolder;
	protected SortedList<T> mList;

	public RecycleViewSortedListAdapter(@LayoutRes int listItemResource, VH mViewHolder, SortedList<T> mList) {
		this.mListItemResource = listItemResource;
		this.mViewHolder = mViewHolder;
		this.mList = mList;
	}

	protected View createView(ViewGroup parent) {
		Context context = parent.getContext();
		return LayoutInflater.from(context).inflate(mListItemResource, parent, false);
	}

	@Override
	public int getItemCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// With stable ids the id is the item's hashCode, so items with equal hash codes share an
		// id.
		return hasStableIds() ? mList.get(position).hashCode() : super.getItemId(position);
	}

	public int indexOf(T item) {
		return mList.indexOf(item);
	}

	@Override
	public void onBindViewHolder(VH holder, int position) {
		holder.populateViews(mList.get(position));
	}

	@NonNull
	@Override
	public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = createView(parent);
		VH holder = (VH) mViewHolder.newInstance(view);
		holder.setAdapter(this);
		holder.doFindViewById(view);
		return holder;
	}

	@Override
	public void onViewRecycled(@NonNull VH holder) {
		holder.aboutToRecycle();
		super.onViewRecycled(holder);
	}
}

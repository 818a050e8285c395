/*
 * Supplies autocomplete suggestions to a filterable list view. The filter asks a pluggable
 * ResultRetriever for entries that match the typed prefix, then swaps in the adapter's list and
 * notifies observers. Filtering runs on the Filter's worker thread while publishResults runs on
 * the UI thread, so resultsList is replaced only there and is read by getCount, getItem and
 * getView. Each row shows the result's mValue text.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService;
import com.lornevan.fmhmobile.library.services.servicecalls.FMHRestService.AutoCompleteSearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter implements Filterable {
	/**
	 * Optional source of suggestions; when it is null, every non-empty constraint produces zero
	 * results.
	 */
	ResultRetriever retriever;
	/**
	 * Starts empty and holds the last non-empty result set; it is replaced as a whole, never
	 * appended to.
	 */
	List<AutoCompleteSearchResult> resultsList = new ArrayList<AutoCompleteSearchResult>();
	private Context mContext;
	

	public interface ResultRetriever
	{
		public AutoCompleteSearchResult[] retrieveAutoCompleteEntries(CharSequence prefix) ;
	}
			
	@Override
	public AutoCompleteSearchResult getItem(int position) {
		return resultsList.get(position);
	}

	public AutoCompleteAdapter(Context context, ResultRetriever retriever) {
		mContext = context;
		this.retriever = retriever;

	}

	@Override
	public int getCount() {
		return resultsList.size();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults filterResults = new FilterResults();
				// A null or empty constraint leaves count at zero, which publishResults treats as
				// no results.
				if (constraint != null && !constraint.equals("")) {
					AutoCompleteSearchResult[] autoEntries = new AutoCompleteSearchResult[0];
					if(retriever != null)
						autoEntries = retriever.retrieveAutoCompleteEntries(constraint);
					// Assign the data to the FilterResults
					filterResults.values = Arrays.asList(autoEntries);
					filterResults.count = autoEntries.length;
				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results) {
				// On zero results the old list is kept but observers are told the data is invalid.
				// For example, typing xy with no matches invalidates the previous three
				// suggestions rather than clearing them.
				if (results != null && results.count > 0) {
					resultsList = ( List<AutoCompleteSearchResult>) results.values;
					notifyDataSetChanged();
				} else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the result list is replaced.
		return position;
	}

	public List<FMHRestService.AutoCompleteSearchResult> getResultsList() {
		return resultsList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.view_autocomplete_item,
					parent, false);
		}
		((TextView) convertView.findViewById(R.id.textview)).setText(getItem(
				position).mValue);
		return convertView;
	}

}

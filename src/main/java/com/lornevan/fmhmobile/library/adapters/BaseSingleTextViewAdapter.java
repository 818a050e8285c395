/*
 * Generic single-TextView adapter for spinners and lists. Each row's text comes from
 * getTextToDisplay, which is toString by default, and an optional icon comes from a parallel
 * Drawable list indexed by the same positions. The constructors differ only in layout, hint prompt
 * and icon list, and the layout must contain a TextView with id text. getView adds one extra case:
 * a position equal to getCount shows the hint prompt as a TextView hint, while getDropDownView
 * always shows item text. Views are reused when passed in and inflated otherwise.
 */
package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;

import java.util.List;

public class BaseSingleTextViewAdapter<T> extends BaseAdapter implements Filterable{
	protected transient LayoutInflater inflater;
	protected transient Context mContext;
	protected List<T> items;
	private int mLayoutId;
	/**
	 * Parallel to items by position; it may be null, in which case getIcon yields null for every
	 * position.
	 */
	private List<Drawable> mIcons;
	/**
	 * Set only by the hint constructors; when null, getView has no prompt row.
	 */
	private String defaultPromptText;

	
	public BaseSingleTextViewAdapter(Context context, List<T> items) {
		this(context, items, R.layout.single_text_view);
	}

	public BaseSingleTextViewAdapter(Context context, List<T> items, int layoutId){
		this.mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		mLayoutId = layoutId;
	}
	
	public BaseSingleTextViewAdapter(Context context, List<T> items, String hintToUse){
		this.mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.mLayoutId = R.layout.single_text_view;
		this.defaultPromptText = hintToUse;
	}
	
	public BaseSingleTextViewAdapter(Context context, List<T> items, int layoutId, String hintToUse) {
		this.mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.mLayoutId = layoutId;
		this.defaultPromptText = hintToUse;
	}
	
	public BaseSingleTextViewAdapter(Context context, List<T> items, List<Drawable> icons){
		this.mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.mLayoutId = R.layout.single_text_view;
		mIcons = icons;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getDropDownView(final int position, View convertView, ViewGroup parent) {
		final String textToDisplay = getTextToDisplay(position);
		final Drawable iconToDisplay = getIconToDisplay(position);

		if (convertView == null){
			convertView = inflater.inflate(mLayoutId, null);
		}
		
		TextView txt = (TextView) convertView.findViewById(R.id.text);

		if (textToDisplay != null) {
			txt.setText(textToDisplay);
			
			if (iconToDisplay != null){
				// setCompoundDrawables draws using the drawable's own bounds, so the bounds must
				// be set first; drop-down icons are 50 by 50 pixels and the closed view uses 40 by
				// 40.
				iconToDisplay.setBounds(new Rect(0, 0, 50, 50));
				txt.setCompoundDrawables(iconToDisplay, null, null, null);
			}
		}

		return convertView;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				
			}
			
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				return null;
			}
		};
	}

	public Drawable getIcon(int position){
		Drawable icon = null;
		// Any failure, including a null icon list or a position past its end, yields null, so
		// callers get no icon instead of an exception.
		try {
			icon = mIcons.get(position);
		}
		catch(Throwable th){
			//set the icon as null
		}
				
		return icon;
	}

	public int getIconCount(){
		return mIcons.size();
	}

	public Drawable getIconToDisplay(int position){
		return getIcon(position);
	}
	
	@Override
	public T getItem(int position) {
		return items.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	/**
	 * Default implementation to return the String representation of the object. Change to show a
	 * different representation instead.
	 */
	public String getTextToDisplay(int position){
		return getItem(position).toString();
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
  	  	
    	final String textToDisplay;
    	
    	// One past the last item selects the prompt: with three items, position 3 shows the hint.
    	// The icon lookup for that position falls outside the icon list and yields null.
    	if(position == getCount()){
    		textToDisplay = defaultPromptText;
    	}
    	else{
			textToDisplay = getTextToDisplay(position);
    	}
    	
		final Drawable iconToDisplay = getIconToDisplay(position);		
				
    	if (convertView == null) {
		    convertView = inflater.inflate(mLayoutId, null);
		}

    	TextView txt = (TextView) convertView.findViewById(R.id.text);

    	if(textToDisplay != null){
    		// This is a reference comparison: only the prompt string itself becomes a hint, and an
    		// item whose text merely equals the prompt still goes through setText.
    		if(defaultPromptText == textToDisplay){
    			txt.setHint(textToDisplay);
    		}
    		else{
    			txt.setText(textToDisplay);
    		}
    		
    		if (iconToDisplay != null){
    			iconToDisplay.setBounds(new Rect(0, 0, 40, 40));
    			txt.setCompoundDrawables(iconToDisplay, null, null, null);
    		}
		}
		
	    return convertView;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}

package com.lornevan.fmhmobile.library.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lornevan.fmhmobile.library.R;

import java.util.List;

/**
 * Assumes that the single_text_view has a TextView with the id of text.
 * Can also be used for a regular spinner. It just displays a hint until a selection has been made.
 * To use as a regular spinner, call setSelectionMadeMode(true). The String passed in will be ignored.
 * Call setSelectionMadeMode(false) to switch back to the hint mode.
 *
 */
public class HintSpinnerAdapter<T> extends BaseAdapter{
	protected transient LayoutInflater inflater;
	protected transient Context mContext;
	protected List<T> items;
	private int mLayoutId;
	private String defaultPromptText;
    private boolean selectionMade = false;
    private int dropdownBackgroundColor;
    @LayoutRes
    private int mSelectedLayout;

    /**
     * A colour of -1 means no drop-down background is applied.
     */
    public HintSpinnerAdapter(Context context, List<T> items, @LayoutRes int layoutId, String hintToUse){
        this(context, items, layoutId, hintToUse, -1);
    }
	
	public HintSpinnerAdapter(Context context, List<T> items, @LayoutRes int layoutId, String hintToUse, int dropdownBackgroundColor) {
		this.mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
		this.mLayoutId = layoutId;
        this.mSelectedLayout = layoutId;
		this.defaultPromptText = hintToUse;
		this.dropdownBackgroundColor = dropdownBackgroundColor;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getDropDownView(final int position, View convertView, ViewGroup parent) {
		final String textToDisplay = getTextToDisplay(position);

		if (convertView == null){
			convertView = inflater.inflate(mLayoutId, null);
		}
		
		TextView txt = (TextView) convertView.findViewById(R.id.text);
		// Despite its name, this value is used as a resource id; only positive values are applied.
		if(dropdownBackgroundColor > 0) {
			txt.setBackgroundResource(dropdownBackgroundColor);
		}

		if (textToDisplay != null) {
			txt.setText(textToDisplay);
		}

		return convertView;
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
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
    	
    	// Position 0 shows the hint until selection mode is on; every other position shows its
    	// item text.
    	if(selectionMade || position > 0){
			textToDisplay = getTextToDisplay(position);
    	}
    	else{
    		textToDisplay = defaultPromptText;
    	}

		
    	if (convertView == null) {
		    // mSelectedLayout only affects views created after setSelectedLayout; recycled views
		    // keep their old layout.
		    convertView = inflater.inflate(mSelectedLayout, null);
		}

    	TextView txt = (TextView) convertView.findViewById(R.id.text);

    	if(textToDisplay != null){
    		// Reference comparison against the prompt instance decides between hint and text.
    		if(defaultPromptText == textToDisplay){
    			txt.setText("");
    			txt.setHint(textToDisplay);
    		}
    		else{
    			txt.setText(textToDisplay);
    		}
    		
		}
		
	    return convertView;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * Get rid of the hint and default back to the spinner behavior.
     * @param selectionMade - pass false to continue displaying the hint
     */
    public void setSelectionMadeMode(boolean selectionMade){
        this.selectionMade = selectionMade;
    }

    public void setSelectedLayout(@LayoutRes int layout) {
        mSelectedLayout = layout;
    }

    public void onBackPressed(){}

}

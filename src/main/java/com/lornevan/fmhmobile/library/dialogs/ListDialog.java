/*
 * Shows a list of DisplayListObject entries in a RecyclerView inside an AlertDialog, with an
 * optional custom title that can carry a close icon, and up to three buttons. Callers fill the
 * header, data, labels and listeners through the setters before the dialog is built.
 * onCreateDialog reads those fields once to assemble the builder. The nested holder is handed to
 * RecycleViewMappedArrayAdapter as a template, and its newInstance yields holders with the same
 * activity and header flag. All of this state lives in plain fields rather than fragment
 * arguments, so setRetainInstance(true) is what carries it across a configuration change.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.RecycleViewMappedArrayAdapter;
import com.lornevan.fmhmobile.library.displayable.DisplayListObject;

import java.util.ArrayList;

/**
 * A DialogFragment Usable for simple, "headerless" lists
 * implements
 * 	a Header String
 * 	A list of Strings
 * 	Up to 3 Buttons
 * 	A Cancel Button.
 */

public class ListDialog extends DialogFragment {

	/**
	 * Binds one DisplayListObject to a row: a header TextView and a TableLayout that gets one
	 * inflated TextView per data value.
	 */
	public static class DisplayListObjectHolder extends RecycleViewMappedArrayAdapter.ViewHolder<DisplayListObject> {
		private Activity activity;
		private TextView mHeader;
		private TableLayout mTable;
		private LayoutInflater inflater;
		private View mView;
        private Boolean hideHeaderIfEmpty;

		/**
		 * Set nowhere in the code shown here.
		 */
		Boolean viewIsSet = false;

		/**
		 * The activity is kept for inflating rows and resolving colours, and the inflater is built
		 * once here and reused for every value added in populateViews.
		 */
		public DisplayListObjectHolder(Activity activity, View view, Boolean hideHeaderIfEmpty) {
			super(view);
			this.activity = activity;
            this.hideHeaderIfEmpty = hideHeaderIfEmpty;
			//Initialize an inflater for use on each item
			inflater = LayoutInflater.from(activity);		
		}
		
		@Override
		public void doFindViewById(View itemView) {
			// The whole row view is the click target that receives the entry's listener in
			// populateViews.
			mView = itemView.findViewById(R.id.row);
            mHeader = (TextView) itemView.findViewById(R.id.row_header);
			mTable = (TableLayout) itemView.findViewById(R.id.row_content);
			
		}

		@Override
		public RecycleViewMappedArrayAdapter.ViewHolder<DisplayListObject> newInstance(View itemView) {
			// Copies carry this holder's activity and hideHeaderIfEmpty flag, so every row built
			// from the template behaves the same way.
			return new ListDialog.DisplayListObjectHolder(activity, itemView, hideHeaderIfEmpty);

		}

		/**
		 * The table is cleared first because a recycled row still holds the TextViews of the entry
		 * it showed before, and without clearing it they would pile up.
		 */
		@Override
		public void populateViews(DisplayListObject thisEntry) {

			//Set the content to populate
			mTable.removeAllViews();

			//Add the header
			mHeader.setText(thisEntry.getHeader());
            // The header is hidden only when the flag is on and the text set from the entry is
            // empty. ListDialog itself passes false, so its rows always keep the header.
            if(hideHeaderIfEmpty && mHeader.getText().toString().isEmpty())
                mHeader.setVisibility(View.GONE);

			//Add all entries.
			if(thisEntry.getSingleData() != null) {
				//Show a single entry, non-bulleted
				TextView mTextView = inflater.inflate(R.layout.textview_simple, null).findViewById(R.id.textview);
				mTextView.setText(thisEntry.getSingleData());
				mTextView.setTextColor(activity.getResources().getColor(R.color.blackColor));
				mTable.addView(mTextView);

			} else {
				//Show multiple entries.
				for (Object data: thisEntry.getData()){
					TextView mTextView = inflater.inflate(R.layout.textview_simple, null).findViewById(R.id.textview);
					mTextView.setText(data.toString());
					mTextView.setTextColor(activity.getResources().getColor(R.color.blackColor));
					mTable.addView(mTextView);
				}
			}

			// A recycled row loses the previous entry's listener when the new entry has none.
			if(thisEntry.getOnClickListener() != null){
				mView.setOnClickListener(thisEntry.getOnClickListener());
			} else {
				mView.setOnClickListener(null);
			}
			
		}
		
	}
	
	/**
	 * Optional title text; when it stays null no custom title, and so no close icon, is added.
	 */
	private String mHeader;
	/**
	 * Starts empty so addData works without setData. setData replaces this reference rather than
	 * copying into it.
	 */
	private ArrayList<DisplayListObject> mData = new ArrayList<>();

	private RecyclerView mListView;

	private String mLeftButtonLabel;
	private DialogInterface.OnClickListener mLeftButtonListener;
	
	private String mMiddleButtonLabel;
	private DialogInterface.OnClickListener mMiddleButtonListener;
	
	private String mRightButtonLabel;
	private DialogInterface.OnClickListener mRightButtonListener;
	
	/**
	 * Only has an effect when a header is set, since the close icon lives in the custom title.
	 */
	private boolean showCloseIcon = true;
	
	public ListDialog() {
		//Fragments need an empty constructor to be re-created
	}
	
	/**
	 * Must be called before onCreateDialog runs, because the adapter is built from mData there.
	 */
	public void addData(DisplayListObject mdata){
		mData.add(mdata);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		// Inflated without a parent because the builder attaches it through setView at the end.
		View dialogBody = inflater.inflate(R.layout.fragment_list_dialog, null);
		mListView = (RecyclerView) dialogBody.findViewById(R.id.listView);
		mListView.setHasFixedSize(true);
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // This holder wraps the RecyclerView only to act as the adapter's template. It passes
        // false, so empty headers stay visible.
        DisplayListObjectHolder mHolder = new DisplayListObjectHolder(getActivity(), mListView, false);

        RecycleViewMappedArrayAdapter<DisplayListObject, ?> adapter = new RecycleViewMappedArrayAdapter<>
                (R.layout.listitem_healthrecord_details, mHolder, mData);
        //Check if we have a header, set it
		if (mHeader != null){
			// Inflated against dialogBody for layout params but not attached to it, because the
			// builder places it as the custom title.
			View mTitle = inflater.inflate(R.layout.listview_header, (ViewGroup) dialogBody, false);
			((TextView) mTitle.findViewById(R.id.header)).setText(mHeader);
			ImageView cancelButton = (ImageView) mTitle.findViewById(R.id.cancel_button);
			// When the icon is turned off it is hidden rather than left inert. Tapping it simply
			// dismisses the dialog.
			if(showCloseIcon){
				cancelButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ListDialog.this.dismiss();						
					}
				});					
			} else {
				cancelButton.setVisibility(View.GONE);
			}				
			builder.setCustomTitle(mTitle);
		}
		
		//Set the adapter
        mListView.setAdapter(adapter);

		//Set the buttons
		if(mLeftButtonLabel != null){
			// Left maps to the negative slot, right to positive and middle to neutral. A button
			// only appears when its label is non-null, so a listener set without a label is never
			// attached.
			builder.setNegativeButton(mLeftButtonLabel, mLeftButtonListener);
		}
		
		if(mRightButtonLabel != null){
			builder.setPositiveButton(mRightButtonLabel, mRightButtonListener);
		}
		
		if(mMiddleButtonLabel != null){
			builder.setNeutralButton(mMiddleButtonLabel, mMiddleButtonListener);
		}
		
		//Set up the dialog body
		builder.setView(dialogBody);
		// Keeps this fragment instance, and with it every field set by the setters, when the
		// activity is re-created.
		setRetainInstance(true);
	
		return builder.create();
	}

	@Override
	public void onDestroyView() {
		  // With a retained instance, clearing the dialog's dismiss message stops the dialog being
		  // dismissed when its view is torn down during a configuration change.
		  if (getDialog() != null )
		    getDialog().setDismissMessage(null);
		  super.onDestroyView();
	}

	/**
	 * The caller's list is used directly, so anything the caller adds to it later also ends up in
	 * the adapter's data.
	 */
	public void setData(ArrayList<DisplayListObject> mData){
		this.mData = mData;
	}
	
	public void setHasCloseIconInHeader(boolean hasCloseIcon){
		showCloseIcon = hasCloseIcon;
	}
	
	public void setHeader(String mHeader){
		this.mHeader = mHeader;
	}

	public void setLeftButtonLabel(String label){
		mLeftButtonLabel = label;
	}
	
	public void setLeftButtonOnClickListener(android.content.DialogInterface.OnClickListener listener){
		mLeftButtonListener = listener;
	}
	
	public void setMiddleButtonLabel(String label){
		mMiddleButtonLabel = label;
	}
	
	public void setMiddleButtonOnClickListener(android.content.DialogInterface.OnClickListener listener){
		mMiddleButtonListener = listener;
	}
	
	public void setRightButtonLabel(String label){
		mRightButtonLabel = label;
	}
	
	public void setRightButtonOnClickListener(android.content.DialogInterface.OnClickListener listener){
		mRightButtonListener = listener;
	}
}

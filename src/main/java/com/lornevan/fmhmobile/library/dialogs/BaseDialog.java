/*
 * Shows a list of DisplayObject rows in a dialog, with an optional header that has a close icon
 * and an optional button below the list. Data, header text, button label, button visibility and
 * button listener must be set before the dialog is created, because onCreateDialog reads them
 * once. They are not written to a bundle. Instead the fragment is retained across configuration
 * changes, so the fields survive. Rows are bound through MappedArrayAdapter by the inner view
 * holder.
 */
package com.lornevan.fmhmobile.library.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.displayable.DisplayObject;

import java.util.ArrayList;

public class BaseDialog extends DialogFragment{

    /**
     * Starts empty so the button text is never null when the button is shown without a label.
     */
    private String mButtonLabel = "";
    private String mHeader;
    private ArrayList<DisplayObject> mData;
    private ListView mListView;
    private View.OnClickListener mButtonOnClickListener;
    /**
     * Defaults to false, which hides the button.
     */
    private boolean showButton;


    public View.OnClickListener getButtonOnClickListener(){
        return mButtonOnClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_base, null);
        Button button = v.findViewById(R.id.button);
        mListView = v.findViewById(R.id.listView);

        // The header is added only when a name was set, and it is added before setAdapter, the
        // order older ListView versions require.
        if(mHeader != null){
            View header = inflater.inflate(R.layout.listview_header, null);
            TextView headerView  = header.findViewById(R.id.header);
            headerView.setText(mHeader);
            ImageView cancel = header.findViewById(R.id.cancel_button);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseDialog.this.dismiss();
                }
            });
            mListView.addHeaderView(header);
        }

        BaseDialogViewHolder viewHolder = new BaseDialogViewHolder();
        // The list given to setData is used directly, so it must be set before the dialog is
        // created.
        MappedArrayAdapter<DisplayObject> adapter = new MappedArrayAdapter<DisplayObject>(getActivity(), R.layout.tablerow_list_item, mData,viewHolder);
        mListView.setAdapter(adapter);

        if(!showButton){
            button.setVisibility(View.GONE);
        }else{
            button.setOnClickListener(mButtonOnClickListener);
            button.setText(mButtonLabel);
        }

        builder.setView(v);
        // Keeps this fragment instance, and the fields set through the setters, across
        // configuration changes.
        setRetainInstance(true);
        return builder.create();
    }

    public void setButtonOnClickListener(View.OnClickListener listener){
        mButtonOnClickListener = listener;
    }

    public void setData(ArrayList<DisplayObject> list){
        mData = list;
    }

    public void setHeaderName(String header){
        this.mHeader = header;
    }

    public void setLabel(String label){
        mButtonLabel = label;
    }

    public void setShowButton(boolean show){
        showButton = show;
    }

    /**
     * Each instance belongs to one row view and remembers that row's original clickable state and
     * whether it last attached a click listener.
     */
    private class BaseDialogViewHolder extends MappedArrayAdapter.ViewHolder<DisplayObject>{
        private TextView mValue;
        private TextView mName;
        private TextView mSource;
        private TextView mNew;
        private View mView;
        private Boolean viewIsSet = Boolean.FALSE;
        /**
         * Captured in doFindViewById before any listener is attached, because setOnClickListener
         * makes a view clickable.
         */
        private boolean mWasClickable;

        @Override
        public void populateViews(DisplayObject data, View view)
        {
            // Views are filled on every call, so a row view reused for other data shows that data.
            {
                mName.setText(data.getLabel());
                mSource.setText(data.getSource());
                mValue.setText(data.getValue());
                // The new-item marker is hidden on every row.
                mNew.setVisibility(View.GONE);

                // Example: a row bound to an item with a listener and then reused for an item
                // without one has the listener removed and its clickability restored to the value
                // captured in mWasClickable.
                if(data.getOnClickListener() != null){
                    mView.setOnClickListener(data.getOnClickListener());
                }else if(viewIsSet){
                    mView.setOnClickListener(null);
                    mView.setClickable(mWasClickable);
                }
                viewIsSet = data.getOnClickListener() != null;
            }
        }

        @Override
        public void doFindViewById(View baseView)
        {
            mView = baseView;
            mWasClickable = baseView.isClickable();
            mValue = baseView.findViewById(R.id.value);
            mName = baseView.findViewById(R.id.name);
            mSource = baseView.findViewById(R.id.source);
            mNew = baseView.findViewById(R.id.new_item);
        }

        /**
         * Lets the adapter create a separate holder for each new row view.
         */
        @Override
        public MappedArrayAdapter.ViewHolder<DisplayObject> newInstance()
        {
            return new BaseDialogViewHolder();
        }
    }
}

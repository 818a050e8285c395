/*
 * Base for fragments that show a list of T items in an ExpandableListView inflated from a view
 * binding. A subclass calls onCreateViewWithTitle to inflate the layout and capture the list view,
 * and sets mExpandableAdapter. It may then call setupNoItems to attach that adapter and expandAll
 * to open the groups. On resume, a non-empty title from getActivityTitle is pushed to the host
 * activity before the parent resume hook runs.
 */
package com.lornevan.fmhmobile.library.base.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.GenericActivity;
import com.lornevan.fmhmobile.library.businessobjects.BaseItem;
import com.lornevan.fmhmobile.library.databinding.FragmentExpandableListItemBinding;

import java.util.ArrayList;

/**
 * this class expects the user to implement handling of the item click within the concrete claass
 *
 *          @param <T>
 */
public abstract class ExpandableFragmentItemList<T> extends MainFragment
{
    protected ExpandableListView               mExpandableListView;
    protected FragmentExpandableListItemBinding mRootView;
    protected ArrayList<T>                     mData = new ArrayList<T>();
    protected BaseExpandableListAdapter mExpandableAdapter;

    protected void expandAll()
    {
        // The count is read once, so the loop bound stays fixed even though expanding a group adds
        // its child rows to the list view's count.
        int count = mExpandableListView.getCount();
        for (int i = 0; i < count; i++)
        {
            mExpandableListView.expandGroup(i);
        }
    }

    /*
     * This method can be overridden or returned null to indicate that we are
     * OK using the existing title.
     */
    protected String getActivityTitle()
    {
        // An empty string fails the length check in onFMHResume, so the activity title is left as
        // it is; a subclass returns a non-empty string to replace it.
        return "";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    protected abstract void showPopupDialog(BaseItem item);

    public void onCreateViewWithTitle(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // The inflater passed in is not used; one is taken from the fragment's context, and the
        // binding is inflated without a parent.
        final LayoutInflater localInflater = LayoutInflater.from(getContext());

        mRootView = FragmentExpandableListItemBinding.inflate(localInflater);
        // get reference to the ListView
        mExpandableListView = mRootView.expandable;
    }

    @Override
    public void onFMHResume()
    {
        String title = getActivityTitle();
        if (title != null && title.length() > 0)
        {
            // The host activity must be a GenericActivity, otherwise this cast throws.
            GenericActivity ga = (GenericActivity) getActivity();
            ga.setActionBarTitle(title);
        }

        super.onFMHResume();
    }

    public void setupNoItems(String stringToShowIfNothing)
    {
        ArrayList<View> adapterList = new ArrayList<View>();
        View emptyListItem = getActivity().getLayoutInflater().inflate(
                R.layout.tablerow_empty, null);
        TextView emptyText = (TextView) emptyListItem.findViewById(R.id.blankText);
        if (stringToShowIfNothing != null)
            emptyText.setText(stringToShowIfNothing);
        emptyListItem.setOnClickListener(null);
        adapterList.add(emptyListItem);
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setAdapter(mExpandableAdapter);
    }
}

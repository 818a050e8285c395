/*
 * Shows immunizations in an expandable list grouped by series name. addDataItem files each
 * immunization under every series it belongs to, creating and storing a series named after the
 * immunization when it has none. showData drops empty groups, sorts each group newest-first and
 * builds the adapter, refreshing views on the main thread. performDelete and markItemAsRead keep
 * the group map, the per-series counts and the parent header count in step. The options menu opens
 * a dialog of schedule pages that launch in an external viewer.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.core.widget.TextViewCompat;
import androidx.appcompat.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.crashlytics.android.core.CrashlyticsCore;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.adapters.FMHExpandableListViewAdapter;
import com.lornevan.fmhmobile.library.adapters.MappedArrayAdapter;
import com.lornevan.fmhmobile.library.businessobjects.enums.ImmunizationStatusType;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.Immunization;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.ImmunizationSeries;
import com.lornevan.fmhmobile.library.utility.DatabaseUtil;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ClinicalItemPopulator;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * An expanded list for Immunizations.
 */

public class ImmunizationFragmentList extends MyHealthFragmentItemList {

    /**
     * Instantiates a new Immunization fragment list.
     */
    public ImmunizationFragmentList() {
        super();
        // Groups sort case-insensitively, and case-sensitive order only breaks ties, so "flu" and
        // "Flu" stay separate keys in the order "Flu", "flu", "Hep B". Keys must be non-null.
        mGroupToClinicalItem = new TreeMap<>((s1, s2) -> {
            // Custom sort to sort order lower case
            int sortVal = s1.toLowerCase().compareTo(s2.toLowerCase());
            if (sortVal == 0) {
                sortVal = s1.compareTo(s2);
            }
            return sortVal;
        });
    }

    /**
     * Create fragment fragment.
     *
     * @param populatorClazz the populator clazz
     * @param title          the title
     * @param position       the position
     * @return the fragment
     */
    public static ImmunizationFragmentList createFragment(Class<? extends ClinicalItemPopulator> populatorClazz, String title, int position) {
        // The populator class, position and title travel as fragment arguments, so they survive
        // fragment recreation.
        Bundle bundle = new Bundle();
        bundle.putSerializable("tag_populator", populatorClazz);
        bundle.putInt("tag_position", position);
        bundle.putString("tag_title", title);
        ImmunizationFragmentList fragmentList = new ImmunizationFragmentList();
        fragmentList.setArguments(bundle);
        return fragmentList;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem immunScheduleItem = menu.findItem(R.id.schedules);
        // The menu must contain R.id.schedules; the icon is set and the item shown only while the
        // fragment is attached to an activity.
        if (getActivity() != null) {
            immunScheduleItem.setIcon(new IconDrawable(getActivity(), FontAwesomeIcons.fa_calendar)
                    .colorRes(R.color.whiteColor)
                    .actionBarSize());
            immunScheduleItem.setVisible(true);
        }
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.schedules) {
            final LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View dialogView = layoutInflater.inflate(R.layout.layout_immunization_schedule_menu, null, false);
            AlertDialog scheduleMenu = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                    getActivity(), R.array.immun_schedule_types, R.layout.single_dialog_textview_colored);
            ListView listView = (ListView) dialogView.findViewById(R.id.listView);
            listView.setAdapter(adapter);
            // The clicked position picks one of three fixed schedule pages; any other position
            // leaves url null and the dialog stays open.
            listView.setOnItemClickListener((parent, view, position, id1) -> {
                String url = null;
                switch (position) {
                    case 0:
                        url = "http://www.cdc.gov/vaccines/schedules/easy-to-read/child-shell-easyread.html";
                        break;
                    case 1:
                        url = "http://www.cdc.gov/vaccines/schedules/easy-to-read/adolescent-shell-easyread.html";
                        break;
                    case 2:
                        url = "http://www.cdc.gov/vaccines/schedules/easy-to-read/adult-shell-easyread.html";
                        break;
                }
                if (url != null) {
                    scheduleMenu.dismiss();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    getActivity().startActivity(intent);
                }
            });
            scheduleMenu.show();
            // Returning true consumes the event so the base class doesn't handle the schedules
            // item too.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showData() {
        // The flag is set even when there is no activity or list view yet, so the data counts as
        // delivered although nothing is drawn.
        mDataSet = true;
        if (getActivity() != null && mExpandableListView != null) {
            Iterator<String> keyIterator = mGroupToClinicalItem.keySet().iterator();
            while (keyIterator.hasNext()) {
                String key = keyIterator.next();
                List<BaseClinicalItem> itemList = mGroupToClinicalItem.get(key);
                if (itemList == null || itemList.isEmpty()) {
                    // Removing through the iterator lets empty groups be dropped mid-loop without
                    // a ConcurrentModificationException.
                    keyIterator.remove();
                    CrashlyticsCore.getInstance().log("MyHealthFragmentItemList -> removing empty key->" + key);
                }
                else {
                    // The negated comparison gives descending order, so a later shot sorts above
                    // an earlier one; every item must be an Immunization with a non-null
                    // administered date.
                    Collections.sort(itemList, (o1, o2) -> -((Immunization) o1).getAdministeredDate().compareTo(((Immunization) o2).getAdministeredDate()));
                }
            }

            mExpandableAdapter = new FMHExpandableListViewAdapter<>(getActivity(),
                    mGroupToClinicalItem, R.layout.list_item_card, new ImmunizationsViewHolder(), this);
            // The adapter is built on the calling thread, but the view refresh is posted to the
            // main looper when showData runs off it.
            if (Looper.getMainLooper() != Looper.myLooper()) {
                new Handler(Looper.getMainLooper()).post(this::internalRefreshViews);
            }
            else {
                internalRefreshViews();
            }
        }
    }

    @Override
    public void addDataItem(BaseClinicalItem dataObject) {
        Immunization immunization = (Immunization) dataObject;
        // The raw item goes into mData before grouping, so it is kept even if grouping changes it.
        mData.add(dataObject);
        if (immunization.getSeriesCollection() == null) {
            immunization.setSeriesCollection(new ArrayList<>());
        }
        // With no series, the immunization is grouped under its own name: "Tetanus" becomes group
        // "Tetanus". The new series is stored so later loads find it, and a failed store is
        // ignored while the in-memory series is still used.
        if (immunization.getSeriesCollection().size() == 0) {
            // Without a series, group the immunization under its own name
            ImmunizationSeries series = new ImmunizationSeries();
            series.setSeries(immunization.getName());
            immunization.getSeriesCollection().add(series);
            try {
                DatabaseUtil.updateObject(Immunization.class, immunization);
            }
            catch (SQLException e) {
            }
        }
        // An immunization in two series appears in both groups; a new group starts collapsed, and
        // an existing group keeps its expansion state.
        for (ImmunizationSeries series : immunization.getSeriesCollection()) {
            String seriesName = series.getSeries();
            mapClinicalItem(immunization, seriesName);
            if (!mExpandedGroups.containsKey(seriesName)) {
                setExpandedGroup(seriesName, false);
            }
        }
    }

    @Override
    protected void performDelete(BaseClinicalItem dataObject) {
        Immunization immunization = (Immunization) dataObject;
        // The item leaves every group it was filed under, and any group left empty is removed;
        // each series group is expected to exist.
        for (ImmunizationSeries series : immunization.getSeriesCollection()) {
            String seriesName = series.getSeries();
            List<BaseClinicalItem> itemList = mGroupToClinicalItem.get(seriesName);
            itemList.remove(dataObject);
            if (itemList.size() == 0) {
                mGroupToClinicalItem.remove(seriesName);
            }
        }
        // The list is redrawn before the database delete, so the screen updates even if the delete
        // fails.
        showData();
        try {
            DatabaseUtil.deleteObject(Immunization.class, immunization);
        }
        catch (SQLException e) {
        }
    }

    @Override
    protected void markItemAsRead(BaseClinicalItem clinicalItem) {
        try {
            // Only items flagged as updated change anything; the flag is cleared before update()
            // so the stored row no longer shows it as new.
            if (clinicalItem.getHasUpdatedInformation()) {
                clinicalItem.setHasUpdatedInformation(false);
                clinicalItem.update();
                Immunization immunization = (Immunization) clinicalItem;
                for (ImmunizationSeries series : immunization.getSeriesCollection()) {
                    // The parent adapter's count and the series' itemCount are each decremented
                    // once per series; a series missing from itemCount is skipped.
                    mParentAdapter.decrementUpdateDisplay(mPagePosition);
                    String seriesName = series.getSeries();
                    Integer currentCount = itemCount.get(seriesName);
                    if (currentCount != null) {
                        itemCount.put(seriesName, --currentCount);
                    }
                }
                mParentFragment.updateHeaderCount(mPagePosition);
            }
        }
        catch (SQLException e) {
            // update() throws before any count changes, so restoring the flag leaves the item and
            // all counts as they were.
            clinicalItem.setHasUpdatedInformation(true);
        }
    }

    /**
     * Intentionally empty: no group here is treated as the active one.
     */
    @Override
    public void addActiveGroup() {
        // Immunizations don't have an active group.
    }

    /**
     * Fills one card row per immunization; newInstance gives each row its own holder.
     */
    protected class ImmunizationsViewHolder extends MyHealthFragmentItemList.HealthViewHolder {

        protected ImmunizationsViewHolder() {
            super();
        }

        @Override
        public MappedArrayAdapter.ViewHolder<BaseClinicalItem> newInstance() {
            return new ImmunizationsViewHolder();
        }

        @Override
        public void populateViews(BaseClinicalItem mClinicalItem, View view) {
            // When setVitalSourceView reports it handled the row, none of the fields below are
            // set.
            if (setVitalSourceView(mClinicalItem)) {
                return;
            }
            Immunization immuni = (Immunization) mClinicalItem;
            setNameTextView(mClinicalItem);

            // A date D and a status S give "D\nS"; either alone gives one line, and neither gives
            // an empty value.
            String vText = "";
            if (mClinicalItem.getDisplayDate() != null) {
                vText += mClinicalItem.getDisplayDate();
            }
            if (mClinicalItem.getStatusFriendlyName() != null) {
                if (vText.length() > 0) {
                    vText += "\n";
                }
                vText += mClinicalItem.getStatusFriendlyName();
            }
            vitalValue.setText(vText);
            // The badge is set both ways, because rows are recycled and may carry a previous
            // item's visibility.
            if (mClinicalItem.getHasUpdatedInformation()) {
                newItem.setVisibility(View.VISIBLE);
            }
            else {
                newItem.setVisibility(View.GONE);
            }
            if (mClinicalItem.getDisplayHeaders() != null) {
                // Items without headers get no click listener; any listener left on a recycled view
                // is cleared.
                mainView.setOnClickListener(v -> ImmunizationFragmentList.this.showPopupDialog(mClinicalItem));
            }
            else {
                mainView.setOnClickListener(null);
            }

            // Set textcolor to primary if status is active
            // Set to disabled if status inactive
            if (immuni.getStatus().equals(ImmunizationStatusType.Active)) {
                TextViewCompat.setTextAppearance(name, R.style.TextAppearance_Bold);
                TextViewCompat.setTextAppearance(vitalValue, R.style.TextAppearance_Small_Secondary);
                TextViewCompat.setTextAppearance(vitalSource, R.style.TextAppearance_Small_Secondary_Italic);
            }
            else {
                // Inactive rows are styled through direct color and typeface calls rather than a
                // text appearance style.
                name.setTextColor(ImmunizationFragmentList.this.getResources().getColor(R.color.disabled));
                name.setTypeface(null, Typeface.BOLD_ITALIC);
                vitalValue.setTextColor(ImmunizationFragmentList.this.getResources().getColor(R.color.disabled));
                vitalValue.setTypeface(null, Typeface.ITALIC);
                vitalSource.setTextColor(ImmunizationFragmentList.this.getResources().getColor(R.color.disabled));
                vitalSource.setTypeface(null, Typeface.ITALIC);
            }
        }
    }
}

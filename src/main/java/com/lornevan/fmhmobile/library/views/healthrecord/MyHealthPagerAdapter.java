/*
 * Drives the seven-tab health record pager: six clinical-item tabs (conditions, medications,
 * allergies, immunizations, results, vitals) and a scanned-documents tab at position 6.
 * Construction asks for a health record fetch when no fetch request is already sticky on the
 * patient event bus. It then builds the localized tab titles and pre-creates the documents
 * fragment. The clinical fragments are created lazily in getItem, each bound to the populator
 * class for its position, and cached in a sparse array. A per-position map of new-item counts
 * feeds the tab badges through getHeaderCount and is reset when a tab's new items are cleared.
 */
package com.lornevan.fmhmobile.library.views.healthrecord;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.SparseArray;
import android.view.View;

import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.activities.base.BasePagerAdapter;
import com.lornevan.fmhmobile.library.analytics.AnalyticsHandler;
import com.lornevan.fmhmobile.library.base.fragments.MainFragment;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.BaseClinicalItem;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.HealthRecordFetchRequest;
import com.lornevan.fmhmobile.library.views.documents.AddScannedDocumentActivity;
import com.lornevan.fmhmobile.library.views.documents.ScannedDocumentsFragmentList;
import com.lornevan.fmhmobile.library.views.healthrecord.support.AllergiesPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ConditionsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ImmunizationsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.MedicationsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ResultsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.VitalsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddAllergiesActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddConditionsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddImmunizationsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddMedicationActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddResultsActivity;
import com.lornevan.fmhmobile.library.views.healthrecord.uploading.AddVitalsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHealthPagerAdapter extends BasePagerAdapter {

    //Number of new each fragment contains
    private HashMap<Integer, Integer> displayNumber = new HashMap<>();

    /**
     * Cache of tab fragments by position, shared by getItem, replaceFragment and the clear
     * methods; position 6 is filled at construction and every other slot on its first getItem
     * call.
     */
    protected SparseArray<MainFragment> fragments;

    /**
     * Localized tab titles; the list's size is the page count and its order fixes which position
     * each tab has.
     */
    private ArrayList<String> mHealthHeaders = new ArrayList<>();

    public MyHealthPagerAdapter(FragmentManager fm) {
        super(fm);
        EventBus eventBus = SessionState.getInstance().getPatientEventBus();
        // A sticky fetch request already on the bus means one has been issued, so a new request
        // goes to the request processor only when none is found.
        HealthRecordFetchRequest healthRefreshRequest = eventBus.getStickyEvent(HealthRecordFetchRequest.class);
        if (healthRefreshRequest == null) {
            SessionState.requestProcessor.acceptRequest(HealthRecordFetchRequest.class, eventBus);
        }


        // Runs after the fetch check and reads the inherited mContext, which must already be
        // available at this point in the constructor.
        setupViews();
    }

    @Override
    public Fragment getItem(int position) {
        // The documents tab is never built here; it comes from the instance set in setupViews or
        // one given to replaceFragment.
        if(position == 6) {
            return fragments.get(position);
        }

        // Slots 0–5 start empty, so the first call for a position builds the fragment and later
        // calls return the cached one; the clear methods rely on this to act on the same instance
        // the pager shows.
        MyHealthFragmentItemList fragment = (MyHealthFragmentItemList) fragments.get(position);
        if(fragment == null){
            Class<? extends ClinicalItemPopulator> fragmentPopulatorClazz = setupFragmentInformationAtPosition(position);

            // Immunizations get their own list fragment type and every other clinical tab the
            // generic list; both receive the populator class, the tab title and the position.
            if(position == 3){
                fragment = ImmunizationFragmentList.createFragment(fragmentPopulatorClazz, (String) getPageTitle(position), position);
            }else{
                fragment = MyHealthFragmentItemList.createFragment(fragmentPopulatorClazz, (String) getPageTitle(position), position);
            }
            fragments.put(position, fragment);
        }
        return fragment;

    }

    @Override
    public void setupData() {

    }

    @Override
    public void proxySwitched() {
        // Dropping the cached populator events before notifyDataSetChanged makes the pager reload
        // its clinical pages after a proxy switch instead of showing the previous data.
        cleanupAdapter();
        notifyDataSetChanged();
    }

    /**
     * Builds the analytics subject from the position; for example position 4 gives
     * "MyHealth-Results".
     */
    @Override
    public String getPageSubject(int position) {
        String subject;
        switch (position) {
            case 0:
                subject = "Conditions";
                break;
            case 1:
                subject = "Medications";
                break;
            case 2:
                subject = "Allergies";
                break;
            case 3:
                subject = "Immunizations";
                break;
            case 4:
                subject = "Results";
                break;
            case 5:
                subject = "Vitals";
                break;
            case 6:
                subject = "Documents";
                break;
            default:
                subject = null;
                break;
        }
        return "MyHealth-" + subject;
    }

    /**
     * Maps positions 0–5 to their populator class; position 6 and anything else throws, so getItem
     * must handle the documents tab before calling this.
     */
    private Class<? extends ClinicalItemPopulator> setupFragmentInformationAtPosition(int position) {
        switch (position) {
            case 0:
                return ConditionsPopulator.class;
            case 1:
                return MedicationsPopulator.class;
            case 2:
                return AllergiesPopulator.class;
            case 3:
                return ImmunizationsPopulator.class;
            case 4:
                return ResultsPopulator.class;
            case 5:
                return VitalsPopulator.class;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public int getCount() {
        return mHealthHeaders.size();
    }

    private void setupViews(){
        setupHeaders();
        fragments = new SparseArray<>(mHealthHeaders.size()-1);
        fragments.put(6, new ScannedDocumentsFragmentList());
    }

    private void setupHeaders(){
        Resources res = mContext.getResources();
        // The emptiness check keeps a repeated call from appending a second set of titles.
        if(mHealthHeaders.isEmpty()){
            mHealthHeaders.add(res.getString(R.string.healthConditionsLabel));
            mHealthHeaders.add(res.getString(R.string.medicationsLabel));
            mHealthHeaders.add(res.getString(R.string.allergiesLabel));
            mHealthHeaders.add(res.getString(R.string.immunizationsLabel));
            mHealthHeaders.add(res.getString(R.string.labResultsLabel));
            mHealthHeaders.add(res.getString(R.string.vitalsLabel));
            mHealthHeaders.add(res.getString(R.string.documents)); //Last header always Documents.
        }

    }


    @Override
    public void cleanupAdapter() {
        // Removes the sticky events posted under each populator class, so the next load of a
        // clinical tab cannot reuse cached results; the documents tab has no entry here.
        EventBus eventBus = SessionState.getEventBus();
        if (eventBus != null) {
            eventBus.removeStickyEvent(AllergiesPopulator.class);
            eventBus.removeStickyEvent(ConditionsPopulator.class);
            eventBus.removeStickyEvent(ImmunizationsPopulator.class);
            eventBus.removeStickyEvent(MedicationsPopulator.class);
            eventBus.removeStickyEvent(ResultsPopulator.class);
            eventBus.removeStickyEvent(VitalsPopulator.class);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws for any position outside 0–6, the range of the header list.
        return mHealthHeaders.get(position);
    }

    @Override
    public void setDisplayNumbers(HashMap<Integer, Integer> displayData) {
        displayNumber = displayData;
    }

    public void decrementUpdateDisplay(int position) {
        // Only positions that already have a count change; for example a count of 3 becomes 2,
        // while a missing key stays missing.
        final Integer amountChanged = displayNumber.get(position);
        if(amountChanged != null){
            Integer value = amountChanged - 1;
            displayNumber.put(position, value);
        }
    }

    @Override
    public void clearNewItems(int position) {
        List<BaseClinicalItem> updatedItemList;
        // Both branches follow the same order: mark the items as read, empty the fragment's
        // updated list and zero the badge, then have the fragment redraw. The read marking uses
        // the list fetched before clearUpdatedItemList swaps in an empty one.
        if(position == 6){
            updatedItemList = ((ScannedDocumentsFragmentList)getItem(position)).getUpdatedItemList();
            // A null list means nothing is pending, so neither the read state nor the badge is
            // touched.
            if(updatedItemList != null){
                ClearNewItemsUtility.markItemAsRead(updatedItemList);
                clearUpdatedItemList(position);
                ((ScannedDocumentsFragmentList)getItem(position)).clearNewItemsList();
            }
        }else{
            updatedItemList = ((MyHealthFragmentItemList)getItem(position)).getUpdatedItemList();
            if(updatedItemList != null){
                ClearNewItemsUtility.markItemAsRead(updatedItemList);
                clearUpdatedItemList(position);
                ((MyHealthFragmentItemList)getItem(position)).refreshNewItems();
            }
        }
    }

    /**
     * Gives the fragment a new empty updated-item list and sets that position's badge count to
     * zero, adding the key if it was absent.
     */
    public void clearUpdatedItemList(int position) {
        if(position == 6){
            ((ScannedDocumentsFragmentList)getItem(position)).setUpdatedItemList(new ArrayList<BaseClinicalItem>());
        }else{
            ((MyHealthFragmentItemList)getItem(position)).setUpdatedItemList(new ArrayList<BaseClinicalItem>());
        }
        displayNumber.put(position, 0);
    }

    @Override
    public int getHeaderCount(int position) {
        // Positions without an entry show zero; for example after setDisplayNumbers with {0=3},
        // position 0 returns 3 and position 5 returns 0.
        Integer head = displayNumber.get(position);
        if (head == null) {
            head = 0;
        }
        return head;
    }

    /**
     * Overwrites the cached fragment for a position, so later getItem and clear calls use the new
     * one.
     */
    public void replaceFragment(MainFragment fragment, int position) {
        fragments.put(position, fragment);
    }


    @Override
    public void setupFab(FloatingActionButton fab) {
        // The add button is shown only when the current patient is not read-only.
        if(!SessionState.getPatient().isReadOnly()) {
            fab.setVisibility(View.VISIBLE);
        }else{
            fab.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFabClick(Activity a, int position) {
        // Logged on each click before the position is checked, so even an unmapped position
        // records the event.
        AnalyticsHandler.instance().trackEvent("MyHealth", "View", "", 0L);
        Intent intent;
        switch(position){
            case 0:
                intent = new Intent(a, AddConditionsActivity.class);
                break;
            case 1:
                intent = new Intent(a, AddMedicationActivity.class);
                break;
            case 2:
                intent = new Intent(a, AddAllergiesActivity.class);
                break;
            case 3:
                intent = new Intent(a, AddImmunizationsActivity.class);
                break;
            case 4:
                intent = new Intent(a, AddResultsActivity.class);
                break;
            case 5:
                intent = new Intent(a, AddVitalsActivity.class);
                break;
            case 6:
                intent = new Intent(a, AddScannedDocumentActivity.class);
                break;
            default:
                // An unmapped position leaves the intent null, so nothing is started.
                intent = null;
        }

        if(intent != null){
            // Documents use request code 400 and every clinical add screen uses 300; for example
            // position 6 starts AddScannedDocumentActivity with 400.
            int reqCode = position == 6 ? 400 : 300;
            a.startActivityForResult(intent, reqCode);
        }
    }

}

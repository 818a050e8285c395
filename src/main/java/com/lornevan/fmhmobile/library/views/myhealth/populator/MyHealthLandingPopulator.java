/*
 * Builds the seven landing rows by sending section requests out on a private event bus and waiting
 * on a latch. doGet queues the requests and fills the results row from a direct REST count. Each
 * section reply arrives as a sticky event on its own thread, fills its slot in the shared array
 * and counts the latch down. After six replies the tab-count request is queued, and its reply sets
 * every row's new count and releases the last count. doGet then sorts and returns the array.
 */
package com.lornevan.fmhmobile.library.views.myhealth.populator;

import com.lornevan.fmhmobile.library.BaseApplication;
import com.lornevan.fmhmobile.library.HealthRecordConstants;
import com.lornevan.fmhmobile.library.R;
import com.lornevan.fmhmobile.library.businessobjects.healthrecord.clinicalitems.NotesDocuments;
import com.lornevan.fmhmobile.library.services.SessionState;
import com.lornevan.fmhmobile.library.services.requests.GetWebRequest;
import com.lornevan.fmhmobile.library.utility.TemporarySessionStateHolder;
import com.lornevan.fmhmobile.library.views.documents.request.DocumentPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.AllergiesPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ConditionsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.DefaultClinicalItemPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.ImmunizationSeriesPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.MedicationsPopulator;
import com.lornevan.fmhmobile.library.views.healthrecord.support.VitalsPopulator;
import com.lornevan.fmhmobile.library.views.myhealth.model.HealthLandingModel;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHealthLandingPopulator extends GetWebRequest<HealthLandingModel[]> {

    /**
     * A bus built for this object alone; it is handed to every request, and it is nulled when
     * doGet ends.
     */
    EventBus privateBus = EventBus.builder().build();

    private TemporarySessionStateHolder tssh = new TemporarySessionStateHolder();

    /**
     * Indexed by the section type constants, so each constant used must be 0 to 6; written from
     * several handler threads.
     */
    HealthLandingModel[] list = new HealthLandingModel[7];

    /**
     * Six section replies (documents, medications, allergies, conditions, immunizations, vitals)
     * plus the tab-count reply.
     */
    CountDownLatch latch = new CountDownLatch(7);

    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void onEvent(MyHealthTabsPopulator tabs) {
        privateBus.removeStickyEvent(MyHealthTabsPopulator.class);
        HashMap<Integer, Integer> map = tabs.getCache();
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            int i = entry.getKey();
            int value = entry.getValue();
            // Every key needs a row already in place; the tab request is queued only after all six
            // sections counted down, and the results row is set before that.
            list[i].newCnt = value;
        }
        privateBus.unregister(this);
        latch.countDown();
    }


    @Override
    protected HealthLandingModel[] doGet() {
        // Must run first, because every request below reads tssh.sessionState.
        BaseApplication.getSessionComponent().inject(tssh);
        privateBus.register(this);
        tssh.sessionState.requestProcessor.acceptRequest(DocumentPopulator.class, privateBus);

        tssh.sessionState.requestProcessor.acceptRequest(MedicationsPopulator.class, privateBus);
        tssh.sessionState.requestProcessor.acceptRequest(AllergiesPopulator.class, privateBus);
        tssh.sessionState.requestProcessor.acceptRequest(ConditionsPopulator.class, privateBus);
        tssh.sessionState.requestProcessor.acceptRequest(ImmunizationSeriesPopulator.class, privateBus);

        // Results come from a direct REST count rather than a bus reply, so they never count the
        // latch down.
        int count = SessionState.getFMHRestService(tssh.sessionState.getCurrentUserAuthenticationToken()).getResultsCount();
        list[HealthRecordConstants.RESULTS] = HealthLandingModel.create(R.string.labResultsLabel, 0, count, HealthRecordConstants.RESULTS);

        // Vitals is queued only after the results row exists: the sixth countdown needs the vitals
        // reply, so the tab handler, which writes into every row, cannot run before list[RESULTS]
        // is set.
        tssh.sessionState.requestProcessor.acceptRequest(VitalsPopulator.class, privateBus);

        try {
            // Waits up to two minutes for all seven countdowns; on timeout the load fails instead
            // of returning a partly filled array.
            if (!latch.await(2, TimeUnit.MINUTES)) {
                throw new RuntimeException("Failed to catch all data");
            }
            Arrays.sort(list, (o1, o2) -> o1.type - o2.type);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        } finally {
            // Runs on success, timeout or interrupt.
            privateBus.removeAllStickyEvents();
            privateBus.unregister(this);
            privateBus = null;
        }
        return list;
    }

    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void onEvent(DocumentPopulator populator) {
        privateBus.removeStickyEvent(populator);
        // Only the "Documents" group is counted; a missing or empty group gives 0.
        List<NotesDocuments> notesDocuments = populator.mGroupToClinicalItem.get("Documents");
        int count = 0;
        if (notesDocuments != null && !notesDocuments.isEmpty()) {
            count = notesDocuments.size();
        }

        list[HealthRecordConstants.DOCUMENTS] = HealthLandingModel.create(R.string.Documents, 0, count, HealthRecordConstants.DOCUMENTS);
        // The decrement and the check share one lock, so exactly one handler, the one that takes
        // the count from 2 to 1, queues the tab request.
        synchronized (latch) {
            latch.countDown();
            // The sections reply in any order: when documents are the last of the six, the tab counts
            // are requested here.
            if (latch.getCount() == 1) {
                tssh.sessionState.requestProcessor.acceptRequest(MyHealthTabsPopulator.class, privateBus);
            }
        }
        populator.releaseCursor();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
    public void onEvent(ClinicalItemPopulator<?> populator) {
        privateBus.removeStickyEvent(populator);

        // This becomes the row's total; the new count stays 0 until the tab reply arrives.
        int count = populator.getCache();
        String key = populator.getClinicalType();

        // A clinical type not matched below keeps type at -1, and the array store then throws.
        int dataTypeRes = -1;
        int type = -1;
        boolean hasCategoryCounts = false;
        switch (key) {
            case "Allergies": {
                dataTypeRes = R.string.allergiesLabel;
                type = HealthRecordConstants.ALLERGIES;
                hasCategoryCounts = false;
                break;
            }
            case "Conditions": {
                dataTypeRes = R.string.healthConditionsLabel;
                type = HealthRecordConstants.CONDITIONS;
                hasCategoryCounts = false;
                break;
            }
            case "ImmunizationSeries": {
                dataTypeRes = R.string.immunizationsLabel;
                type = HealthRecordConstants.IMMUNIZATIONS;
                hasCategoryCounts = true;
                break;
            }

            case "Medications": {
                dataTypeRes = R.string.medicationsLabel;
                type = HealthRecordConstants.MEDICATIONS;
                hasCategoryCounts = false;
                break;
            }
            case "Results": {
                dataTypeRes = R.string.labResultsLabel;
                type = HealthRecordConstants.RESULTS;
                hasCategoryCounts = true;
                break;
            }
            case "Vitals": {
                dataTypeRes = R.string.vitalsLabel;
                type = HealthRecordConstants.VITALS;
                hasCategoryCounts = true;
                break;
            }
            case "Documents": {
                return; //handled by the DocumentPopulator subscriber
            }
        }
        HealthLandingModel m = HealthLandingModel.create(dataTypeRes, 0, count, type);
        list[type] = m;

        if (hasCategoryCounts) {
            // The row shares that populator's map; the cast requires these three populators to be
            // DefaultClinicalItemPopulator.
            m.categoryNewCnt = ((DefaultClinicalItemPopulator) populator).mCategoryNewCnt;
        }
        synchronized (latch) {
            latch.countDown();
            if (latch.getCount() == 1) {
                //only the tab counts are left, request them
                tssh.sessionState.requestProcessor.acceptRequest(MyHealthTabsPopulator.class, privateBus);
            }
        }
    }


    @Override
    protected void clearCache() {

    }
}
